/*
 * Click listener that calls one of two static V2ColorsTipSheet handlers, chosen by the
 * constructor's integer: 0 runs handleCloseClick, and any other value runs handleTryClick, each
 * with the sheet and the clicked view.
 */
package unnamed;

import android.view.View;

import com.valrarix.notepad.v2home.V2ColorsTipSheet;

public final class TipSheetClickListener implements View.OnClickListener {

    public final int action;
    public final V2ColorsTipSheet sheet;

    public TipSheetClickListener(V2ColorsTipSheet v2ColorsTipSheet, int i) {
        this.action = i;
        this.sheet = v2ColorsTipSheet;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                V2ColorsTipSheet.handleCloseClick(this.sheet, view);
                return;
            // Any non-zero action, negative values included, goes to the try handler.
            default:
                V2ColorsTipSheet.handleTryClick(this.sheet, view);
                return;
        }
    }
}
