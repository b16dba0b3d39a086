/*
 * Answers every touch with a constant picked at construction: modes 0 and 1 consume the event, and
 * any other mode leaves it unhandled.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public final class ConstantTouchListener
    implements android.view.View.OnTouchListener
{

    public final int mode;

    public ConstantTouchListener(int i)
    {
        mode = i;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        switch (mode)
        {
        default:
            return false;

        case 0:
            return true;

        case 1:
            return true;
        }
    }
}
