package com.valrarix.richeditor2.style.listStyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.list.ListKind;
import com.valrarix.richeditor2.list.ListMarkers;

public class ListBulletCustomStyle extends ListMarkerSpan {
    // Size of the custom bullet, in pixels.
    private static final int DRAWABLE_SIZE = ListMarkerSpan.dp2px(19);

    private BulletStyle bulletStyle = BulletStyle.NUMERIC;
    private Drawable bulletDrawable;

    public ListBulletCustomStyle() {
        // Gives NUMERIC at level 0, with no drawable.
        this(0);
    }

    public ListBulletCustomStyle(int level) {
        super(level);
    }

    public ListBulletCustomStyle(Context context, BulletStyle bulletStyle) {
        this(context, bulletStyle, 0);
    }

    public ListBulletCustomStyle(Context context, BulletStyle bulletStyle, int level) {
        super(level);
        // A null style becomes NUMERIC.
        this.bulletStyle = bulletStyle != null ? bulletStyle : BulletStyle.NUMERIC;
        loadDrawable(context);
    }

    /**
     * Loads the drawable of a custom style; a simple style has none.
     * Falls back to the app context when no context is passed.
     */
    private void loadDrawable(Context context) {
        if (!bulletStyle.isCustomDrawable()) {
            bulletDrawable = null;
            return;
        }
        if (context == null) {
            // The app context is used only when the caller passes none.
            context = NotepadApplication.getAppContext();
        }
        // bulletDrawable stays null, and drawMarker retries on each draw until a context is there.
        if (context == null) {
            // no context, no drawable
            return;
        }

        Drawable loaded = context.getDrawable(bulletStyle.getDrawableResId());
        // mutate() gives this span its own drawable state, apart from other drawables loaded from
        // the same resource.
        bulletDrawable = loaded != null ? loaded.mutate() : null;
    }

    @Override
    public void drawMarker(Canvas canvas, Paint paint, int x, int dir, int top, int baseline, int bottom) {
        // Runs on every draw while a drawable style still has no drawable.
        if (bulletStyle.isCustomDrawable() && bulletDrawable == null) {
            // the drawable could not be loaded earlier (no context): try again now
            loadDrawable(null);
        }

        ListMarkers.Shape shape = ListMarkers.shape(
                bulletStyle.isCustomDrawable() ? ListKind.IMAGE : ListKind.BULLET,
                getLevel()
        );

        // Only an IMAGE shape uses the drawable; any other shape goes through drawShape.
        if (shape != ListMarkers.Shape.IMAGE) {
            drawShape(canvas, paint, shape, x, dir, top, bottom);
            return;
        }

        if (bulletDrawable == null) {
            // a custom bullet whose drawable is not here: draw a plain dot instead
            drawShape(canvas, paint, ListMarkers.Shape.DOT, x, dir, top, bottom);
            return;
        }

        // Centre the drawable vertically in the line and horizontally on the marker centre.
        int top$ = (top + bottom - DRAWABLE_SIZE) / 2;
        int left = ListMarkerSpan.markerCenter(x, dir) - DRAWABLE_SIZE / 2;
        bulletDrawable.setBounds(left, top$, left + DRAWABLE_SIZE, top$ + DRAWABLE_SIZE);
        bulletDrawable.draw(canvas);
    }

    public BulletStyle getBulletStyle() {
        return bulletStyle;
    }

    @Override
    public ListItemInfo toInfo() {
        // a simple dot marks the item as a bullet list, a drawable as an image list
        return bulletStyle.isCustomDrawable()
                ? ListItemInfo.image(bulletStyle.name(), getLevel())
                : ListItemInfo.bullet(getLevel());
    }
}
