/*
 * Collects an ordered back stack of activity intents, placing the parent chain of each added
 * activity ahead of it, and turns the whole list into one PendingIntent. Parents are looked up one
 * ancestor at a time through ParentIntentResolver until it yields null.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActivityStackBuilder implements Iterable {
    public final ArrayList intents = new ArrayList();
    public final Context context;

    public ActivityStackBuilder(Context context) {
        this.context = context;
    }

    public final void addIntent(Intent intent) {
        ComponentName component = intent.getComponent();
        // An implicit intent has no component, so the package manager is asked which activity
        // would handle it; if none does, no parents are added but the intent is still appended.
        if (component == null) {
            component = intent.resolveActivity(this.context.getPackageManager());
        }
        if (component != null) {
            addParentActivities(component);
        }
        this.intents.add(intent);
    }

    public final void addParentActivities(ComponentName componentName) {
        Context context = this.context;
        ArrayList arrayList = this.intents;
        int size = arrayList.size();
        try {
            Intent parentIntent = ParentIntentResolver.getParentIntent(context, componentName);
            while (parentIntent != null) {
                // Every ancestor goes in at the same index, so higher ancestors land in front:
                // with [A] and parents B then R for C, the list becomes [A,B], then [A,R,B], and
                // addIntent appends C.
                arrayList.add(size, parentIntent);
                parentIntent = ParentIntentResolver.getParentIntent(context, parentIntent.getComponent());
            }
        } catch (PackageManager.NameNotFoundException e) {
            // On a bad component, the ancestors found so far stay in the list.
            Log.e("TaskStackBuilder", "Bad ComponentName while traversing activity parent metadata");
            ErrorReporter2.report(e);
        }
    }

    public final PendingIntent getPendingIntent(int i) {
        ArrayList arrayList = this.intents;
        if (!arrayList.isEmpty()) {
            Intent[] intentArr = (Intent[]) arrayList.toArray(new Intent[0]);
            // Only a copy of the first intent gets the extra flags, so the intent stored in the
            // list is left unchanged.
            intentArr[0] = new Intent(intentArr[0]).addFlags(268484608);
            return PendingIntent.getActivities(this.context, i, intentArr, 201326592, null);
        }
        ErrorsKt.fail("No intents added to TaskStackBuilder; cannot getPendingIntent");
        return null;
    }

    @Override
    public final Iterator iterator() {
        return this.intents.iterator();
    }
}
