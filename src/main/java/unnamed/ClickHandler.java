/*
 * Routes a view click to one of two static handlers on FragmentTags, chosen by the kind value
 * fixed at construction.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.FragmentTags;

public final class ClickHandler implements View.OnClickListener {

    public final FragmentTags tags;
    public final int kind;

    public ClickHandler(FragmentTags tags, int kind) {
        this.kind = kind;
        this.tags = tags;
    }

    @Override
    public final void onClick(View view) {
        // Kind 0 goes to onPrimaryClick; every other value, negatives included, falls to the
        // default branch and goes to onSecondaryClick.
        switch (this.kind) {

            default:
                FragmentTags.onSecondaryClick(this.tags, view);
                break;

            case 0:
                FragmentTags.onPrimaryClick(this.tags, view);
                break;
        }
    }

}
