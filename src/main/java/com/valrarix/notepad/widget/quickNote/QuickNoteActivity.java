/*
 * Shows a one-field note entry, opened from the widget, and passes the typed text to
 * QuickNoteStore as a queued note. Typing is kept as a draft after a half-second pause and again
 * on pause, so reopening restores unfinished text. A draft older than the auto-lock time is filed
 * as a note instead of being shown. Enter or the keyboard action submits once, a tap outside the
 * card or leaving the screen closes the entry, and the card moves with the keyboard animation.
 */
package com.valrarix.notepad.widget.quickNote;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.RoutingActivity;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.google.firebase.auth.FirebaseAuth;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsAnimationCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import java.util.List;

public class QuickNoteActivity extends Activity {

    private static final long DRAFT_DELAY_MS = 500;

    private EditText input;
    /**
     * Set once a non-empty note is submitted. After that, submit and draft saving do nothing, so
     * the draft that save() cleared is not written back.
     */
    private boolean done;

    private final Runnable saveDraft = this::saveDraftIfChanged;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Unless login was skipped or a signed-in user has stored data, the routing screen opens
        // in a new task and this entry closes.
        if (!isAppSetUp()) {
            startActivity(new Intent(this, RoutingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            finish();
            return;
        }

        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().setNavigationBarContrastEnforced(false);
        }
        setContentView(R.layout.quick_note_widget_input);

        View root = this.findViewById(R.id.quick_note_widget_input_root);
        // The root fills the window around the card, so a tap outside the card closes the entry.
        root.setOnClickListener(this::onCloseClicked);
        followKeyboard(root, this.findViewById(R.id.quick_note_widget_input_card));

        input = findViewById(R.id.quick_note_widget_input);
        // Only on first creation: log the open and reload the saved draft. A recreated activity
        // does not reload it.
        if (savedInstanceState == null) {
            Tools.logEvent("quick_note_open");
            showDraft();
        }

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending save and reschedules it, so the draft is written
                // once typing stops for DRAFT_DELAY_MS.
                input.removeCallbacks(saveDraft);
                input.postDelayed(saveDraft, DRAFT_DELAY_MS);
            }
        });
        input.setOnKeyListener(this::onInputKey);
        input.setOnEditorActionListener(this::onEditorAction);
        input.requestFocus();

        QuickNoteStore.warmUp();
    }

    private boolean isAppSetUp() {
        if (Prefs.getFromPrefs(this, "IS_LOGIN_SKIPPED", false)) return true;
        String json = Prefs.getFromPrefs(this, "KEY_USER_DATA", "NO_DATA");
        return FirebaseAuth.getInstance().getCurrentUser() != null && !"NO_DATA".equals(json);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Write any pending draft now, so typing is not lost when the activity leaves the
        // foreground.
        input.removeCallbacks(saveDraft);
        saveDraft.run();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen ends the entry, but a configuration change such as rotation keeps it.
        if (!isChangingConfigurations()) finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // input is null when onCreate returned early, so this is skipped then. Otherwise each
        // regain of focus asks for the keyboard again.
        if (hasFocus && input != null && !isFinishing()) {
            input.requestFocus();
            Window window = getWindow();
            new WindowInsetsControllerCompat(window, input).show(WindowInsetsCompat.Type.ime());
        }
    }

    /**
     * Insets become root padding, which moves the card above the keyboard. The animation callback
     * offsets the card so it glides instead of jumping to its new position.
     */
    private static void followKeyboard(View root, View card) {
        // Pad the root by the window insets, then consume them.
        ViewCompat.setOnApplyWindowInsetsListener(root, (view, insets) -> {
            Insets padding = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime() | WindowInsetsCompat.Type.displayCutout());
            view.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            return WindowInsetsCompat.CONSUMED;
        });
        ViewCompat.setWindowInsetsAnimationCallback(root, new WindowInsetsAnimationCompat.Callback(WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_STOP) {
            private int startBottom;
            private float distance;

            @Override
            public void onPrepare(WindowInsetsAnimationCompat animation) {
                startBottom = card.getBottom();
            }

            @Override
            public WindowInsetsAnimationCompat.BoundsCompat onStart(WindowInsetsAnimationCompat animation, WindowInsetsAnimationCompat.BoundsCompat bounds) {
                // The layout already holds the end insets, so translating by old minus new bottom
                // puts the card back where it was. Example: bottom 1800 before and 1100 after the
                // keyboard opens gives a distance of 700.
                distance = startBottom - card.getBottom();
                card.setTranslationY(distance);
                return bounds;
            }

            @Override
            public WindowInsetsCompat onProgress(WindowInsetsCompat insets, List<WindowInsetsAnimationCompat> animations) {
                for (WindowInsetsAnimationCompat animation : animations) {
                    if ((animation.getTypeMask() & WindowInsetsCompat.Type.ime()) != 0) {
                        // Only keyboard animations move the card. The offset shrinks to zero as
                        // the animation runs, to 350 at the halfway point in the example above.
                        card.setTranslationY(distance * (1f - animation.getInterpolatedFraction()));
                    }
                }
                return insets;
            }

            @Override
            public void onEnd(WindowInsetsAnimationCompat animation) {
                card.setTranslationY(0);
            }
        });
    }

    private void saveDraftIfChanged() {
        // Whitespace-only text is stored as an empty draft. Other text is kept untrimmed, line
        // breaks included, and setDraft skips the write when nothing changed.
        if (!done) QuickNoteStore.setDraft(this, input.getText().toString().trim().isEmpty() ? "" : input.getText().toString());
    }

    private void onCloseClicked(View view) {
        finish();
    }

    private boolean onInputKey(View v, int keyCode, android.view.KeyEvent event) {
        // Other keys reach the field as usual. Enter is always consumed, so it never inserts a
        // line break, and only its first down event submits.
        if (keyCode != android.view.KeyEvent.KEYCODE_ENTER && keyCode != android.view.KeyEvent.KEYCODE_NUMPAD_ENTER) return false;
        if (event.getAction() == android.view.KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) submit();
        return true;
    }

    private boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
        // A null event comes from the keyboard's action button; with a hardware key only the down
        // event submits.
        if (event == null || event.getAction() == android.view.KeyEvent.ACTION_DOWN) submit();
        return true;
    }

    private void showDraft() {
        String draft = QuickNoteStore.draft(this);
        if (draft.isEmpty()) return;
        // A draft with real text that was changed longer ago than the auto-lock time is saved as a
        // note instead of being shown. A draft of only spaces and line breaks is still shown.
        if (!QuickNoteStore.oneLine(draft).isEmpty()
                && QuickNoteStore.isDraftLocked(this)) {
            QuickNoteStore.save(this, QuickNoteStore.oneLine(draft));
            return;
        }
        input.setText(draft);
        input.setSelection(input.length());
    }

    private void submit() {
        if (done) return;
        String text = QuickNoteStore.oneLine(input.getText());
        // Line breaks are folded into spaces first. Empty text closes the entry without saving and
        // leaves done false, so the draft is still written on pause.
        if (!text.isEmpty()) {
            done = true;
            Tools.logEvent("quick_note_saved");
            QuickNoteStore.save(this, text);
        }
        finish();
    }
}
