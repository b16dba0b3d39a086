// Stand-in for com.google.mlkit.vision.text.Text (ML Kit text recognition): blocks, lines and words with
// their text, bounding boxes and corner points.
package com.google.mlkit.vision.text;

import android.graphics.Point;
import android.graphics.Rect;

import java.util.Collections;
import java.util.List;

public class Text {
    private final String text;
    private final List<TextBlock> textBlocks;

    public Text(String text, List<TextBlock> textBlocks) {
        this.text = text;
        this.textBlocks = textBlocks;
    }

    public List<TextBlock> getTextBlocks() {
        return Collections.unmodifiableList(textBlocks);
    }

    static Point[] corners(Rect box) {
        return new Point[]{new Point(box.left, box.top), new Point(box.right, box.top),
                new Point(box.right, box.bottom), new Point(box.left, box.bottom)};
    }

    public static class Element {
        private final String text;
        private final Rect boundingBox;
        private final float confidence;

        public Element(String text, Rect boundingBox, float confidence) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.confidence = confidence;
        }

        public Rect getBoundingBox() {
            return new Rect(boundingBox);
        }
    }

    public static class Line {
        private final String text;
        private final Rect boundingBox;
        private final float confidence;

        /**
         * The elements argument is dropped, so this stub's Line has no getElements, unlike ML
         * Kit's Line, which returns its words.
         */
        public Line(String text, Rect boundingBox, float confidence, List<Element> elements) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.confidence = confidence;
        }

        public String getText() {
            return text;
        }

        public Rect getBoundingBox() {
            return new Rect(boundingBox);
        }

        /**
         * This stub always returns the four corners of the axis-aligned box, while ML Kit gives
         * corner points that follow tilted text.
         */
        public Point[] getCornerPoints() {
            return corners(boundingBox);
        }
    }

    public static class TextBlock {
        private final String text;
        private final Rect boundingBox;
        private final List<Line> lines;

        public TextBlock(String text, Rect boundingBox, List<Line> lines) {
            this.text = text;
            this.boundingBox = boundingBox;
            this.lines = lines;
        }

        public List<Line> getLines() {
            return Collections.unmodifiableList(lines);
        }
    }
}
