/*
 * Routes a view's focus changes to one of several handlers, chosen by the integer kind fixed at
 * construction, so one listener class serves many screens. The target's runtime type must match
 * its kind, or the cast in that branch throws ClassCastException. Kinds 1 and 5 hide the keyboard
 * here. The others act on the target or pass it to a static handler.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.valrarix.notepad.editor.FragmentSelectLinkedNote;
import com.valrarix.notepad.search.FindInNoteController;
import com.valrarix.richeditor2.table.TableEditController;
import com.google.android.material.search.SearchView;

public final class FocusChangeDispatcher implements View.OnFocusChangeListener {

    /**
     * Picks the branch in onFocusChange: values 0 to 5 each have a case, and any other value falls
     * to the table-cell handler.
     */
    public final int kind;
    public final Object target;

    public FocusChangeDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (this.kind) {
            case 0:
                com.google.android.material.textfield.b bVar = (com.google.android.material.textfield.b) this.target;
                bVar.s(bVar.t());
                return;
            case 1:
                // The keyboard stays open while any EditText in the array still reports focus;
                // only when none does is it hidden for v.
                for (EditText editText : (EditText[]) this.target) {
                    if (editText.hasFocus()) {
                        return;
                    }
                }
                ViewCompatUtils.hideKeyboard(v, false);
                return;
            case 2:
                com.google.android.material.textfield.d dVar = (com.google.android.material.textfield.d) this.target;
                dVar.l = hasFocus;
                dVar.p();
                // Gaining focus only records the flag and refreshes; losing focus also runs the
                // extra reset steps below.
                if (!hasFocus) {
                    dVar.s(false);
                    dVar.m = false;
                }
                return;
            case 3:
                FindInNoteController.onFocusChange((FindInNoteController) this.target, v, hasFocus);
                return;
            case 4:
                FragmentSelectLinkedNote.onSearchFocusChanged((FragmentSelectLinkedNote) this.target, v, hasFocus);
                return;
            case 5:
                SearchView searchView = (SearchView) this.target;
                // Gaining focus only reads a static field; losing focus hides the keyboard,
                // passing searchView.A as the second argument.
                if (hasFocus) {
                    int i = SearchView.G;
                    return;
                }
                ViewCompatUtils.hideKeyboard(v, searchView.A);
                return;
            // Every kind outside 0 to 5 lands here, so the target must then be a
            // TableEditController.
            default:
                TableEditController.onCellEditorFocusChanged((TableEditController) this.target, v, hasFocus);
                return;
        }
    }
}
