/*
 * Writes the midpoint of a MotionEvent's first two pointers into the given PointF.
 */
package unnamed;

import android.graphics.PointF;
import android.view.MotionEvent;

public abstract class PointerMath {
    public static final void computeMidpoint(PointF point, MotionEvent event) {
        // Expects at least two pointers; e.g. x values 100 and 300 give 200.
        point.x = (event.getX(0) + event.getX(1)) / 2.0f;
        point.y = (event.getY(0) + event.getY(1)) / 2.0f;
    }
}
