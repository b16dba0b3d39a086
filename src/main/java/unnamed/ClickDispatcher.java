/*
 * Packs many unrelated click handlers into one View.OnClickListener. Each instance stores an
 * integer selector, an owner object and an argument. onClick casts the owner and argument to the
 * types the selected case expects, then forwards them with the clicked view. The selector chosen
 * at construction must match the owner and argument types, or the cast fails with
 * ClassCastException at click time rather than when the listener is built.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.valrarix.notepad.calendar.SetupCalendar2;
import com.valrarix.notepad.calendar.SetupCalendar2$configureBinders$DayViewContainer;
import com.valrarix.notepad.scanner.Scan;
import com.valrarix.notepad.scanner.ScanListAdapter;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.task.CreateTaskBottomDialog;
import com.valrarix.notepad.utils.ReminderBottomDialog;
import com.valrarix.notepad.v2home.V2HomeFragment;
import com.valrarix.notepad.v2home.V2RenameColorSheet;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundRecyclerAdapter;
import com.valrarix.richeditor2.LinkArrowKeyMovementMethod;
import com.firebase.ui.auth.ui.email.EmailLinkFragment;
import com.firebase.ui.auth.ui.idp.WelcomeBackIdpPrompt;

import java.util.Map;

public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Picks the branch in onClick: 0 to 14 each select a named case, and any other value,
     * including negatives, falls to the default branch.
     */
    public final int kind;
    /**
     * Passed as the first parameter of the chosen handler in every branch except case 12.
     */
    public final Object owner;
    /**
     * Passed as the second parameter of the chosen handler.
     */
    public final Object argument;

    public ClickDispatcher(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Fields are read once into locals so every branch works from the same three values.
        int kind = this.kind;
        Object argument = this.argument;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                BackgroundRecyclerAdapter.onBackgroundClick((BackgroundRecyclerAdapter) owner, (Background) argument, view);
                break;
            case 1:
                CreateTaskBottomDialog.dayChipClick((CreateTaskBottomDialog) owner, (CreateTaskBottomDialog.Day) argument, view);
                break;
            case 2:
                CreateTaskBottomDialog.timelineEntryClick((CreateTaskBottomDialog) owner, (TimelineWidgetEntry) argument, view);
                break;
            case 3:
                CreateTaskBottomDialog.timeChipClick((CreateTaskBottomDialog) owner, (CreateTaskBottomDialog.Time) argument, view);
                break;
            case 4:
                EmailLinkFragment.j((EmailLinkFragment) owner, (String) argument, view);
                break;
            case 5:
                // In this branch the owner slot holds a String rather than a host object, and the
                // argument is the PopupWindow.
                LinkArrowKeyMovementMethod.onLinkActionClick((String) owner, (PopupWindow) argument, view);
                break;
            case 6:
                ReminderBottomDialog.timePickerResultClick((ReminderBottomDialog) owner, (com.google.android.material.timepicker.e) argument, view);
                break;
            case 7:
                ReminderBottomDialog.timeChipClick((ReminderBottomDialog) owner, (ReminderBottomDialog.Time) argument, view);
                break;
            case 8:
                ReminderBottomDialog.dayChipClick((ReminderBottomDialog) owner, (ReminderBottomDialog.Day) argument, view);
                break;
            case 9:
                ScanListAdapter.dispatchScanClick((ScanListAdapter) owner, (Scan) argument, view);
                break;
            case 10:
                // Here the owner is the Dialog itself and the argument is the Runnable that
                // confirmAndRun receives.
                ScannerDialogs.confirmAndRun((Dialog) owner, (Runnable) argument, view);
                break;
            case 11:
                // Here the order is reversed from most cases: the owner is the day container and
                // the argument is the SetupCalendar2 instance.
                SetupCalendar2$configureBinders$DayViewContainer.onDayClick((SetupCalendar2$configureBinders$DayViewContainer) owner, (SetupCalendar2) argument, view);
                break;
            case 12:
                StatefulHolder statefulHolder = (StateHolder) owner;
                ((View.OnClickListener) argument).onClick(view);
                statefulHolder.setState(1);
                break;
            case 13:
                V2HomeFragment.onUndoTrashClick((V2HomeFragment) owner, (Map) argument, view);
                break;
            case 14:
                V2RenameColorSheet.onColorClick((V2RenameColorSheet) owner, (String) argument, view);
                break;
            default:
                // Any kind outside 0 to 14 lands here, so a mistyped selector surfaces as a cast
                // failure to WelcomeBackIdpPrompt.
                WelcomeBackIdpPrompt.k((WelcomeBackIdpPrompt) owner, (String) argument, view);
                break;
        }
    }
}
