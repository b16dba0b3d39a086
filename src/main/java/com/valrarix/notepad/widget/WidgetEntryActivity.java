package com.valrarix.notepad.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.valrarix.notepad.NotepadApplication;

/**
 * Shim activity launched from a widget. Tells the application that it was opened from a widget,
 * then starts the real target activity stored by {@link WidgetEntry#mark(Intent)}. Intents without
 * a target just finish.
 */
public class WidgetEntryActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String target = getIntent().getStringExtra(WidgetEntry.EXTRA_TARGET);
        // An intent without a target only finishes, and the widget open is not recorded.
        if (target != null) {
            NotepadApplication.getAppContext().openedFromWidget();

            Intent forward = new Intent(getIntent());
            forward.setClassName(this, target);
            // Undoes the category added by WidgetEntry.mark, so the forwarded intent matches the
            // one first built.
            forward.removeCategory(target);
            // Restores the original flags. NEW_TASK is always added back because mark overwrote
            // them.
            forward.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | forward.getIntExtra(WidgetEntry.EXTRA_TARGET_FLAGS, 0));
            forward.removeExtra(WidgetEntry.EXTRA_TARGET);
            forward.removeExtra(WidgetEntry.EXTRA_TARGET_FLAGS);
            startActivity(forward);
        }
        // Runs on both paths, so the shim never stays on screen.
        finish();
    }
}
