/*
 * Wraps one Activity in a final field, rejecting null at construction through Guava's
 * Preconditions.
 */
package unnamed;

import com.google.common.base.Preconditions;
import android.app.Activity;

public final class ActivityHolder
{
    public final Activity activity;

    public ActivityHolder(Activity activity1)
    {
        Preconditions.checkNotNull(activity1, "Activity must not be null");
        activity = activity1;
    }
}
