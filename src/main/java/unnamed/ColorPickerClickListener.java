/*
 * Click listener shared by two buttons of a text color picker popup. Its kind decides whether a
 * click closes the popup or removes the color.
 */
package unnamed;

import android.view.View;

import com.valrarix.richeditor2.view.TextColorPickerPopup;

public final class ColorPickerClickListener implements View.OnClickListener {
    public final int kind;
    public final TextColorPickerPopup popup;

    public ColorPickerClickListener(TextColorPickerPopup popup, int kind) {
        this.kind = kind;
        this.popup = popup;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        TextColorPickerPopup popup = this.popup;
        // Only kind 0 closes the popup; every other value removes the color.
        switch (kind) {
            case 0:
                TextColorPickerPopup.onCloseClick(popup, view);
                break;
            default:
                TextColorPickerPopup.onRemoveColorClick(popup, view);
                break;
        }
    }
}
