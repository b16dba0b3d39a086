/*
 * Forwards a click on a tag view to TagHandler along with the stored tag and the clicked view.
 * Mode 0 calls onTagPrimaryClick; any other mode calls onTagSecondaryClick.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.TagHandler;

// Обработчик нажатий на теги
public final class TagClickListener implements View.OnClickListener {
    public final int mode;
    public final TagHandler handler;
    public final View tag;

    public TagClickListener(TagHandler handler, View tag, int mode) {
        this.mode = mode;
        this.handler = handler;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                TagHandler.onTagPrimaryClick(handler, tag, v);
                break;
            default:
                TagHandler.onTagSecondaryClick(handler, tag, v);
                break;
        }

    }
}
