package com.valrarix.richeditor2.textRecognition;

import android.graphics.Point;

/**
 * One line of recognised text with the four corners of its box in the recognised bitmap
 * (top-left, top-right, bottom-right, bottom-left).
 */
public class RecognizedLine {
    private final String text;
    private final Point[] corners;

    public RecognizedLine(String text, Point[] corners) {
        this.text = text;
        this.corners = corners;
    }

    public String getText() {
        return text;
    }

    public Point[] getCorners() {
        return corners;
    }
}
