// Stand-in for androidx.appcompat.graphics.drawable.DrawerArrowDrawable: a plain "burger" icon of three bars.
package androidx.appcompat.graphics.drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class DrawerArrowDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;

    public DrawerArrowDrawable(Context context) {
        size = (int) (24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Progress is ignored, so the icon always stays three bars; the library's drawable turns into
     * an arrow as progress goes from 0 to 1.
     */
    public void setProgress(float progress) { invalidateSelf(); }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float h = b.height() / 12f;
        for (int i = 0; i < 3; i++) {
            float top = b.top + b.height() * (0.25f + i * 0.25f) - h / 2;
            canvas.drawRect(b.left + b.width() * 0.15f, top, b.right - b.width() * 0.15f, top + h, paint);
        }
    }

    @Override public void setAlpha(int alpha) { paint.setAlpha(alpha); invalidateSelf(); }
    @Override public void setColorFilter(ColorFilter colorFilter) { paint.setColorFilter(colorFilter); invalidateSelf(); }
    @Override public int getOpacity() { return PixelFormat.TRANSLUCENT; }
    @Override public int getIntrinsicWidth() { return size; }
    @Override public int getIntrinsicHeight() { return size; }
}
