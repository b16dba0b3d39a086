package unnamed;

import android.app.Activity;

public final class ActivityHolder
{
    public final Activity activity;

    public ActivityHolder(Activity activity1)
    {
        Checks.checkNotNull(activity1, "Activity must not be null");
        activity = activity1;
    }
}
