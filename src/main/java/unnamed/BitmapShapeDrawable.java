/*
 * Draws a filled circle or oval of one fixed size with the given paint; the bitmap, n and n2 go
 * only to the parent constructor. Width and height both report size whatever the shape, so the
 * bounds are always a size-by-size square.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

// shape 0 draws a circle, any other value a flat oval.
public final class BitmapShapeDrawable extends Transformer {
    public final Paint paint;
    public final int size;
    public final int shape;

    public BitmapShapeDrawable(final Bitmap bitmap, final int size, final Paint paint, final int n, final float n2, final int shape) {
        super(bitmap, n, n2);
        this.shape = shape;
        this.size = size;
        this.paint = paint;
    }

    @Override
    public int getWidth() {
        // Both branches return size, so the shape never changes the reported width.
        switch(this.shape) {
            case 0 -> {
                return size;
            }
            default -> {
                return size;
            }
        }
    }

    @Override
    public int getHeight() {
        switch(this.shape) {
            case 0 -> {
                return size;
            }
            default -> {
                return size;
            }
        }
    }

    @Override
    public void draw(final Canvas canvas) {
        switch(this.shape) {
            case 0 -> {
                // Radius is half of size and the centre sits at that same point, e.g. size 100
                // gives centre (50, 50) and radius 50, touching all four edges.
                final float n = this.size / 2.0f;
                canvas.drawCircle(n, n, n, paint);
            }
            default -> {
                // The oval spans the full width but only a quarter of the height, e.g. size 100
                // gives a 100 by 25 box, leaving the lower three quarters of the square blank.
                canvas.drawOval(0.0f, 0.0f, (float)this.size, this.size / 4.0f, paint);
            }
        }
    }
}
