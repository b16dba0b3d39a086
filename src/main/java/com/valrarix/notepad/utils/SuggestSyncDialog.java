/*
 * Decides on the UI thread whether to urge a non-premium user to turn on sync, and if so shows a
 * dialog with a transparent background and three buttons. The dialog appears only after more than
 * three launches, and only when Tools.isNeedSync says sync is needed. It also needs either the
 * stored snooze time to have passed or more than seven notes created since the last snooze.
 * "Later" writes both snooze values, close only dismisses, and "fix" opens the preferences screen
 * with a sync flag in its extras.
 */
package com.valrarix.notepad.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.settings.PreferenceActivity;
import com.valrarix.notes.rate.AppDataCounter;

import androidx.appcompat.app.AlertDialog;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

// check if sync in repeated period and offer to use sync if needed
public class SuggestSyncDialog {

    public static void showSuggestSyncDialog(final Activity activity, final UserManager userManager) {
        // Posting through runOnUiThread lets callers on any thread use this, since dialog creation
        // and display must run on the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppDataCounter.getInstance().getLaunchCount() > 3) {
                    long currentTime = System.currentTimeMillis();

                    if (Tools.isNeedSync(NotepadApplication.getAppContext()) && !userManager.user.isSubscriptionPremium()) {

                        // The created-note count stored when the user last chose "later"; it is 0
                        // if they never snoozed.
                        long noteCreationDelta = Prefs.getFromPrefs(activity, "sync_reminder_delay_on_count_shown", 0);

                        // Either test is enough. With no stored time the default 0 is always in
                        // the past, so a user who never snoozed passes here. Example: snoozed at
                        // 10 created notes, the dialog returns at 18 notes (10 + 7 < 18) even
                        // before five days have passed.
                        if (Prefs.getFromPrefs(activity, "sync_reminder_delay_next_time", 0L) < currentTime ||
                                (noteCreationDelta + 7 < AppDataCounter.getInstance().getCreatedNotes())) {
                            // hasn't sync and it`s time to suggest to create sync

                            LayoutInflater layoutInflater = activity.getLayoutInflater();
                            // Inflated with a null parent because the dialog builder hosts the
                            // view, so layout attributes on the root element are not applied.
                            View dialogView = layoutInflater.inflate(R.layout.sync_not_activated_suggest_to_fix, null);

                            final MaterialAlertDialogBuilder syncNotActivatedSuggestBuilder = new MaterialAlertDialogBuilder(activity, R.style.DialogWithoutBackground).setView(dialogView);

                            final AlertDialog syncSuggestDialog = syncNotActivatedSuggestBuilder.create();

                            // A transparent window background, together with the
                            // DialogWithoutBackground style, leaves the inflated layout to draw
                            // all of the visible frame.
                            syncSuggestDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            View doItLaterButton = dialogView.findViewById(R.id.do_it_later);
                            doItLaterButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The five-day span is 432,000,000 ms, which fits in the int
                                    // product before it is widened by being added to the long
                                    // current time.
                                    syncSuggestDialog.dismiss();
                                    // reminder to enable sync in 5 days
                                    Prefs.saveToPrefs(activity, "sync_reminder_delay_next_time", System.currentTimeMillis() + (1000 * 60 * 60 * 24 * 5));
                                    // Storing the current note count restarts the seven-note
                                    // threshold from this point.
                                    Prefs.saveToPrefs(activity, "sync_reminder_delay_on_count_shown", AppDataCounter.getInstance().getCreatedNotes());
                                }
                            });

                            View closeButton = dialogView.findViewById(R.id.close_reminder);
                            closeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Close writes no snooze values, so the next call can show the
                                    // dialog again right away.
                                    syncSuggestDialog.dismiss();
                                }
                            });

                            View fixNowSyncButton = dialogView.findViewById(R.id.fix_it_sync);
                            fixNowSyncButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The dialog is dismissed before the preferences activity
                                    // starts, so it does not stay open behind the new screen.
                                    syncSuggestDialog.dismiss();
                                    Intent intent = new Intent(activity, PreferenceActivity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putBoolean("launch_sync_preferences", true);
                                    intent.putExtras(bundle);

                                    activity.startActivity(intent);
                                }
                            });

                            syncSuggestDialog.show();
                        }
                    }
                }
            }
        });
    }
}
