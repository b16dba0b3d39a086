/*
 * Adapter that builds list rows for an ActivityChooserView, inflating each row from a layout
 * resource with the chooser's own context and reusing a recycled view only when it carries the
 * expected id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.appcompat.widget.ActivityChooserView;

public final class ActivityChooserAdapter extends BaseAdapter {
    /**
     * The chooser view supplies the Context used for inflation and for the package manager.
     */
    public final ActivityChooserView chooserView;

    public ActivityChooserAdapter(ActivityChooserView activityChooserView) {
        this.chooserView = activityChooserView;
    }

    @Override public final Object getItem(int i) {
        throw null;
    }

    @Override public final long getItemId(int i) {
        // The position itself serves as the stable id.
        return i;
    }

    @Override public final int getItemViewType(int i) {
        return 0;
    }

    @Override public final int getViewTypeCount() {
        return 3;
    }

    @Override public final int getCount() {
        throw null;
    }

    @Override public final View getView(int i, View view, ViewGroup viewGroup) {
        ActivityChooserView activityChooserView = this.chooserView;
        // A recycled view with any other id is replaced, so a row of a different layout is never
        // reused.
        if (view == null || view.getId() != 2131362468) {
            // The parent is passed so layout params resolve, with attachToRoot false because the
            // AdapterView adds the row itself.
            view = LayoutInflater.from(activityChooserView.getContext()).inflate(2131558407, viewGroup, false);
        }
        activityChooserView.getContext().getPackageManager();
        ImageView imageView = (ImageView) view.findViewById(2131362368);
        throw null;
    }
}
