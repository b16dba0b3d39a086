package com.valrarix.richeditor2.style.listStyle;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.list.ListKind;
import com.valrarix.richeditor2.list.ListMarkers;

public class ListNumberCustomStyle extends ListMarkerSpan {
    /// For new objects the constructor sets it to the value equal to {@link #mNumber}
    private int confirmedNumber;
    private int mNumber;

    private String label;
    private String rtlLabel;

    private float labelWidth; //measured width of the label above
    private float measuredTextSize = -1; //the size labelWidth was measured at
    private Typeface measuredTypeface;

    public ListNumberCustomStyle() {
        // -1 means no number, so a dot is drawn until a positive number is set.
        this(-1);
    }

    public ListNumberCustomStyle(int number) {
        this(number, 0);
    }

    public ListNumberCustomStyle(int number, int level) {
        super(level);
        mNumber = number;
        confirmedNumber = number;
    }

    private void forgetLabel() {
        label = null;
        rtlLabel = null;
        measuredTextSize = -1; // the new label must be measured again
    }

    private boolean hasLabel() {
        // A label only for a positive number and a shape that ListMarkers counts.
        return mNumber > 0 && ListMarkers.isCounted(shape());
    }

    private String label() {
        if (label == null) label = ListMarkers.label(shape(), mNumber);
        return label;
    }

    private String rtlLabel() {
        // Needs a non-empty label, e.g. "12." becomes ".12".
        if (rtlLabel == null) {
            // the label's last character is dropped and a dot is put in front
            String label = label();
            rtlLabel = "." + label.substring(0, label.length() - 1);
        }
        return rtlLabel;
    }

    private ListMarkers.Shape shape() {
        return ListMarkers.shape(ListKind.NUMBERED, getLevel());
    }

    /**
     * Sets the number and stores it as confirmed.
     *
     * @param number The new number.
     * @return whether the number differs from the current or the last confirmed one.
     */
    public boolean confirmNumber(int number) {
        // Example: after setNumber(5) with 3 confirmed, confirmNumber(5) still returns true.
        boolean changed = number != mNumber || number != confirmedNumber;
        setNumber(number);
        confirmedNumber = number;

        return changed;
    }

    @Override
    public void drawMarker(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom) {
        if (hasLabel()) {
            drawLabel(canvas, paint, dir < 0 ? rtlLabel() : label(), x, dir, baseline);
        } else { //no label: a plain dot
            drawShape(canvas, paint, ListMarkers.Shape.DOT, x, dir, top, bottom);
        }
    }

    public int getNumber() {
        return mNumber;
    }

    /**
     * How many px the label lacks to fit before the text. The label's width
     * is measured with the paint the text is drawn with and cached until the
     * text size or typeface changes.
     */
    public int missingSpace(Paint paint) {
        if (!hasLabel()) return 0;

        String label = label();
        // The typeface is compared by reference; a new measure happens after forgetLabel() too,
        // since it sets the size to -1.
        if (measuredTextSize != paint.getTextSize() || measuredTypeface != paint.getTypeface()) {
            measuredTextSize = paint.getTextSize();
            measuredTypeface = paint.getTypeface();
            labelWidth = paint.measureText(label);
        }
        return ListMarkerSpan.missingSpace(label, labelWidth);
    }

    @Override
    public void setLevel(int level) {
        super.setLevel(level);
        // The shape depends on the level, so the cached label and its width are dropped.
        forgetLabel();
    }

    public void setNumber(int number) {
        // <= 0: no number: it keeps drawing dots
        if (number != mNumber) {
            mNumber = number;
            forgetLabel();
        }
    }

    @Override
    public ListItemInfo toInfo() {
        return ListItemInfo.numbered(getLevel());
    }
}
