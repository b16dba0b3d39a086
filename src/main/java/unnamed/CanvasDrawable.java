package unnamed;

import android.graphics.Canvas;

/**
 * Implemented by components that can draw themselves onto a {@link Canvas}.
 */
public interface CanvasDrawable {
    /**
     * Draws this component onto the given {@link Canvas}.
     *
     * @param canvas the canvas to draw onto
     */
    void draw(Canvas canvas);
}
