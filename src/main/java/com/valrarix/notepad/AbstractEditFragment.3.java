package com.valrarix.notepad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.print.NotePrintContent;
import com.valrarix.notepad.print.NotePrintPreviewDialog;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.ReminderBottomDialog;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.editor.theme.Background;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.CrashReporter;
import unnamed.DocumentScanner;
import unnamed.DrawableResolver;
import unnamed.ErrorReporter;
import unnamed.EventBus;
import unnamed.GsonHelper;
import unnamed.KeyboardListener;
import unnamed.OpenReminderRunnable;
import unnamed.PermissionResultListener;
import unnamed.QuickNoteRunnable;
import unnamed.ScanFailureListener;
import unnamed.ScanOptionsBuilder;
import unnamed.ScanSuccessListener;
import unnamed.ScannerConfig;
import unnamed.SyncPreferences;

abstract public class AbstractEditFragment extends Fragment implements OnBackPressedListener {

    protected EditNote editNoteJob;

    protected Calendar reminder;
    protected int repeatReminder;
    protected boolean isAttachmentUpdated;
    protected long lastEditedTimeMs;
    protected long specifiedCreatedTime;
    private boolean isLocked;
    private String password;
    protected boolean isRichText;


    protected Note sourceNote;
    protected int request;
    protected int backgroundId = 0;

    protected String noteId;
    protected String noteFolderId;
    protected String sourceFolderId;

    protected Body body;
    protected int noteColor = -1;

    protected TagHandler tagHandler;


    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
    protected HashMap<String, Attachment> removedAttachments = new HashMap<>();
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();

    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = AbstractEditFragment.DEFAULT_FONT_SIZE;
    /**
     * -1 is the fallback when no default font color has been stored.
     */
    protected int fontColor = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
            .getInt("settings_default_font_color", -1);

    private boolean quickNoteActionDone;

    private void openReminderDialog() {
        Tools.logEvent(getContext(), "open_reminder_dialog");
        boolean isRepeated = false;
        // An existing reminder is reused only when it is set and still in the future. Otherwise
        // the dialog starts from the default, with the repeat dialog mode off.
        if (editNoteJob.getInitialReminder() != 0 && editNoteJob.getInitialReminder() >= System.currentTimeMillis()) {
            reminder = Calendar.getInstance();
            reminder.setTimeInMillis(editNoteJob.getInitialReminder());
            repeatReminder = editNoteJob.getReminderRepeatType();
            isRepeated = true;
        } else {
            reminder = getDefaultReminder();
        }
        try {
            Tools.ReminderSetListener setReminder = new Tools.ReminderSetListener() {
                @Override
                public void onConfirm() {
                    Tools.logEvent(getContext(), "reminder_confirmed");
                    if (repeatReminder != 0) {
                        Tools.logEvent(getContext(), "reminder_repeat_" + repeatReminder);
                    }
                    // A confirmed time already in the past is treated as removal, so a past
                    // reminder is never stored.
                    if (reminder.getTimeInMillis() < System.currentTimeMillis()) {
                        onRemove();
                        return;
                    }
                    editNoteJob.setReminderUpdated(true);
                    editNoteJob.setReminder(reminder.getTimeInMillis(), repeatReminder);
                    editNoteJob.setNextReminder(reminder.getTimeInMillis());
                    printReminderView();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onRemove() {
                    Tools.logEvent(getContext(), "reminder_deleted");
                    editNoteJob.setReminderUpdated(true);
                    editNoteJob.setReminder(0, 0);
                    editNoteJob.setNextReminder(0);
                    printReminderView();
                }

                @Override
                public void onDatePicked(Calendar pickedReminder) {
                    // Changes only the date fields of the shared calendar, so a time picked
                    // earlier is kept. The same holds in reverse for onTimePicked.
                    reminder.set(Calendar.YEAR, pickedReminder.get(Calendar.YEAR));
                    reminder.set(Calendar.MONTH, pickedReminder.get(Calendar.MONTH));
                    reminder.set(Calendar.DAY_OF_MONTH, pickedReminder.get(Calendar.DAY_OF_MONTH));
                }

                @Override
                public void onTimePicked(Calendar pickedReminder) {
                    reminder.set(Calendar.HOUR_OF_DAY, pickedReminder.get(Calendar.HOUR_OF_DAY));
                    reminder.set(Calendar.MINUTE, pickedReminder.get(Calendar.MINUTE));
                }

                @Override
                public void onRepeatSelected(int repeatReminder) {
                    AbstractEditFragment.this.repeatReminder = repeatReminder;
                }

                @Override
                public void onTagClick(long reminderMillis) {
                    reminder.setTimeInMillis(reminderMillis);
                    printReminderView();
                }
            };
            ReminderBottomDialog reminderBottomDialog = new ReminderBottomDialog(reminder, setReminder, getEditNoteActivity());
            reminderBottomDialog.createDialog(isRepeated, reminder, repeatReminder);
        } catch (ParseException e) {
            ErrorReporter.report(e);
        }
    }

    private void openReminderSheetFromNextUpWidget() {
        if (getActivity() == null || getView() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        if (intent == null) {
            return;
        }
        if (!intent.getBooleanExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER", false)) {
            return;
        }
        // The extra is removed so the sheet opens once per intent, not again when the fragment is
        // recreated with the same activity intent.
        intent.removeExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER");
        Tools.logEvent("next_up_set_time");
        // Posted to the view so it runs after the current layout pass.
        getView().post(new OpenReminderRunnable(this, 0));
    }

    // Static bridges invoked by the listener classes
    public static void handleExportedPdf(FragmentActivity activity, Uri uri, String mimeHint, boolean isShare) {
        onExportedPdf(activity, uri, mimeHint, isShare);
    }

    private void paintToolbar(Background background) {
        MaterialToolbar toolbar = getEditNoteActivity().findViewById(R.id.toolbar);
        double luminance = EditNoteActivity.getLuminance(NotepadApplication.getAppContext(), background);
        // Luminance below 0.5 counts as a dark background and gets near-white icons. 0.5 and above
        // gets near-black icons.
        if (luminance < 0.5) {
            Tools.paintToolbarIcons(toolbar, R.color.almost_white);
        } else {
            Tools.paintToolbarIcons(toolbar, R.color.almost_black);
        }
    }

    private void pinToNotifications() {
        Tools.pinToNotifications(
                getEditNoteActivity(),
                noteId,
                generateTitle(),
                generateBody().getPreview());
    }

    /**
     * Posts the event directly when someone listens for it, otherwise keeps it sticky.
     */
    private static boolean postSave(boolean isCreate, EditNote editNote) {
        // Note creation and note edits use different event types, so subscribers tell them apart
        // by class.
        Object event = isCreate
                ? new AddNewNoteEvent(editNote)
                : new NoteEditEvent(editNote);

        if (EventBus.getDefault().hasSubscriberForEvent(event.getClass())) {
            EventBus.getDefault().post(event);
            return true;
        } else {
            EventBus.getDefault().postSticky(event);
            return false;
        }
    }

    private void printNote() {
        hideKeyboard();
        // The keyboard is hidden even if the fragment has already been detached.
        if (!isAdded()) return;
        NotePrintContent content = createPrintContent();
        // An empty note shows a toast instead of an empty print preview.
        if (content.isEmpty()) {
            Toast.makeText(
                            NotepadApplication.getAppContext(),
                            R.string.print_preview_nothing_to_print,
                            Toast.LENGTH_SHORT)
                    .show();
            return;
        }
        NotePrintPreviewDialog.show(getChildFragmentManager(), content);
    }

    public static void handleScanDocError(AbstractEditFragment fragment, Exception e) {
        fragment.onScanDocError(e);
    }

    public static void handlePrintReminderClick(AbstractEditFragment fragment, View view) {
        fragment.onPrintReminderClick(view);
    }

    private void recordViewed(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Only on first creation, for a note opened for viewing or editing
        if (savedInstanceState != null) return;
        if (args == null || args.getBoolean("IS_CONVERTED")) return;
        if (sourceNote == null) return;
        if (args.containsKey("EDIT_ME") || args.containsKey("EDIT_ME_FROM_WIDGET") || args.containsKey("EDIT_ME_FROM_NOTIFICATION")) {
            ActionHistory.getInstance(NotepadApplication.getAppContext()).note(HistoryEntry.Action.NOTE_VIEWED, sourceNote);
        }
    }

    private void renameAttachment(Attachment attachment, int position) {
        Tools.openBottomDialogInputText(getEditNoteActivity(), "File name", getString(R.string.title_save), attachment.getFileName(), new InputDialogListener() {
            @Override
            public void onTextInput(String input) {
                attachment.setFileName(input);
                // The attachment row is found by a tag equal to the attachment id.
                // isAttachmentUpdated marks the rename as a change to save.
                View selectedAttachment = getView().findViewWithTag(attachment.getId());
                TextView fileNameEditText = selectedAttachment.findViewById(R.id.fileName);
                fileNameEditText.setText(input);
                isAttachmentUpdated = true;
                Tools.logEvent("File renamed");
            }
        });
    }

    public interface OnPermission {
        void onEnabled();

        void onDisabled();
    }

    public static void requestPermissionForNotification(
            FragmentManager fragmentManager, Fragment fragment, OnPermission permissionListener) {
        // The listener is bound to the fragment's view lifecycle, so this must be called once the
        // fragment has a view. It is registered before the dialog is shown so the result is not
        // missed.
        fragmentManager.setFragmentResultListener(
                "notification_permission_result",
                fragment.getViewLifecycleOwner(),
                new PermissionResultListener(permissionListener, 0));
        FragmentNotificationPermissionRequest.show(fragmentManager);
    }

    private void restoreReallyBigTextFromFile(View parentView) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPreloadingDialog(getContext());
                // The 200 ms delay lets the preloading dialog appear before the big file is read
                // on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clears any previous big-text attachment first. Only the first attachment
                        // marked as really big text is handled, because every path inside the loop
                        // returns.
                        accessSetTxtAttachment(AbstractEditFragment.this, null);
                        for (Attachment attachment : sourceAttachments.values()) {
                            if (attachment.isReallyBigText()) {
                                accessSetTxtAttachment(AbstractEditFragment.this, attachment);
                                try {
                                    String filePath = CopyFile.getFilePath(getContext(), noteId,
                                            accessTxtAttachment(AbstractEditFragment.this).getFileName());
                                    // When the local copy is missing, a download is started and
                                    // the method stops there, so the body is not rebuilt on this
                                    // pass.
                                    if (!new File(filePath).exists()) {
                                        downloadFile(accessTxtAttachment(AbstractEditFragment.this).getId(),
                                                parentView.findViewWithTag(accessTxtAttachment(AbstractEditFragment.this).getId()));
                                        return;
                                    }
                                    accessReadBigTextFile(AbstractEditFragment.this, accessTxtAttachment(AbstractEditFragment.this));
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBody(body);
                                        }
                                    });
                                    return;
                                } catch (Exception e) {
                                    CrashReporter.getInstance().recordException(e);
                                    e.printStackTrace();
                                    // On failure the preloading dialog is dismissed here.
                                    // Otherwise it would stay on screen, since no body is set.
                                    if (accessPreloadingDialog(AbstractEditFragment.this) != null) {
                                        accessPreloadingDialog(AbstractEditFragment.this).dismiss();
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }, 200L);
            }
        });
    }

    private Drawable ripple(float[] radiusDp) {
        Drawable ripple = DrawableResolver.getDrawable(requireContext(), R.drawable.reminder_row_ripple);
        if (ripple instanceof RippleDrawable) {
            // mutate() gives this drawable its own state, so replacing the mask does not change
            // other views using the same resource. The mask is filled with color -1, which is
            // opaque white. A drawable that is not a ripple is returned unchanged.
            RippleDrawable r = (RippleDrawable) ripple.mutate();
            r.setDrawableByLayerId(android.R.id.mask, filledShape(-1, radiusDp));
            return r;
        }
        return ripple;
    }

    private void runQuickNoteWidgetAction() {
        // quickNoteActionDone guards against running the widget action twice. An activity or view
        // that is not ready skips it.
        if (quickNoteActionDone || getActivity() == null || getView() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        String editorAction = intent == null
                ? null
                : intent.getStringExtra("com.valrarix.notepad.widget.quickNote.EDITOR_ACTION");
        if (editorAction != null) {
            // The 400 ms delay gives the editor time to settle before the action runs.
            getView().postDelayed(new QuickNoteRunnable(0, this, editorAction), 400L);
        }
    }

    public static void handleNotificationPermissionResult(OnPermission permissionListener, String requestKey, Bundle bundle) {
        onNotificationPermissionResult(permissionListener, requestKey, bundle);
    }

    public static void saveBigTextToFile(Context context, final String noteId, String text, final String fileName) throws IOException {
        Log.d("AbstractEditFragmentTAG", "save big text to file");
        final File path = new File(CopyFile.getFilePath(context, noteId, fileName));
        // Make sure the path directory exists.
        path.getParentFile().mkdirs();
        if (!path.exists()) {
            path.createNewFile();
        }
        // Opened without append, so any existing file for this note and name is overwritten. The
        // text is written as UTF-8.
        FileOutputStream fIn = new FileOutputStream(path);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fIn, StandardCharsets.UTF_8);

        BufferedWriter writer = new BufferedWriter(myOutWriter);
        writer.write(text);
        writer.close();
        myOutWriter.close();
        fIn.close();
    }

    private void saveDataForFutureRevertChanges() throws Exception {
        Log.d("AbstractEditFragmentTAG", "saveDataForFutureRevertChanges()");
        Log.d("UNSAVED_TAG", "saveDataForFutureRevertChanges()");
        Bundle bundle = new Bundle();

        // Note
        bundle.putString("NOTE_ID", this.noteId);
        // Reminder keys are absent when no reminder was ever opened. Readers must allow for a
        // missing REMINDER_VALUE.
        if (this.reminder != null) {
            bundle.putLong("REMINDER_VALUE", this.reminder.getTimeInMillis());
            bundle.putInt("REPEAT_REMINDER", this.repeatReminder);
        }
        bundle.putString("STATE_TITLE", generateTitle());
        bundle.putString("TYPE", getNoteType().name());
        bundle.putBoolean("IS_RICH_TEXT", this.isRichText);
        bundle.putBoolean("IS_ATTACHMENT_UPDATED", this.isAttachmentUpdated);
        bundle.putInt("NOTE_COLOR", this.noteColor);
        bundle.putLong("LAST_EDITED_TIME", this.lastEditedTimeMs);
        bundle.putLong("SPECIFIED_CREATED_TIME", this.specifiedCreatedTime);
        bundle.putInt("BACKGROUND_ID", this.backgroundId);
        bundle.putInt("FONT_CODE", this.fontCode);
        bundle.putInt("FONT_SIZE", this.fontSize);
        bundle.putInt("FONT_COLOR", this.fontColor);
        // Requires tagHandler to be set, or this throws before anything is stored.
        bundle.putStringArrayList("TAGS", new ArrayList<>(this.tagHandler.getTags()));
        bundle.putString("NOTE_FOLDER_ID", this.noteFolderId);
        bundle.putString("SOURCE_FOLDER_ID", this.sourceFolderId);

        bundle.putSerializable("ADDED_ATTACHMENTS", this.addedAttachments);
        bundle.putSerializable("REMOVED_ATTACHMENTS", this.removedAttachments);
        bundle.putSerializable("SOURCE_ATTACHMENTS", this.sourceAttachments);

        bundle.putBoolean("IS_LOCKED", this.isLocked);
        bundle.putString("PASSWORD", this.password);

        // The edit job and the source note are also written separately, outside the bundle.
        EditNoteActivity.saveEditNoteJob(editNoteJob);
        saveNoteToFile(sourceNote);

        bundle.putInt("REQUEST", this.request);

        GsonHelper gson = new GsonHelper();
        bundle.putString("RECORD_BODY_JSON", gson.toJson(generateBody()));
        bundle.putString("RECORD_EDIT_JOB_JSON", gson.toJson(editNoteJob));
        // The flag is written only after the bundle has been stored, so it is never set for a save
        // that threw part way through.
        EditorHelper.saveDataForFutureRevertInCaseOfFire("edit_note_temp", bundle);
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", true);
        Log.d("AbstractEditFragmentTAG", "saveDataForFutureRevertChanges SAVED");
    }

    /**
     * Every call writes to the same temp file, so only the most recent source note is kept. An
     * IOException is logged, not thrown.
     */
    public static void saveNoteToFile(Note editNote) {
        Log.d("AbstractEditFragmentTAG", "save_temp_note_to_file");
        GsonHelper gson = new GsonHelper();
        String json = gson.toJson(editNote);
        try {
            saveStringToFile(json, "SOURCE_NOTE_SAVED_FILE");
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    public static void saveStringToFile(String stringToSave, final String fileName) throws IOException {
        Log.d("AbstractEditFragmentTAG", "save_string_to_file");
        // The file name is appended directly to the temp directory string. For example,
        // "SOURCE_NOTE_SAVED_FILE" becomes "<temp dir>SOURCE_NOTE_SAVED_FILE.tmp".
        final File path = new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + fileName + ".tmp");
        // Make sure the path directory exists.
        path.getParentFile().mkdirs();
        if (!path.exists()) {
            path.createNewFile();
        }
        // FileOutputStream truncates, so each call replaces the previous contents. Closing the
        // BufferedWriter closes the streams below it, so the later close calls do nothing more.
        FileOutputStream fIn = new FileOutputStream(path);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(fIn, StandardCharsets.UTF_8);

        BufferedWriter writer = new BufferedWriter(myOutWriter);
        writer.write(stringToSave);
        writer.close();
        myOutWriter.close();
        fIn.close();
    }

    private void scanDoc() {
        Tools.logEvent("scan_document_click_editor");
        try {
            ScanOptionsBuilder builder = new ScanOptionsBuilder((byte) 0, 5);
            // Result formats: JPEG (101) and PDF (102)
            int[] resultFormats = Arrays.copyOf(new int[]{101}, 2);
            builder.resultFormats = resultFormats;
            resultFormats[1] = 102;
            builder.pageLimit = 10;
            ScannerConfig config = new ScannerConfig(builder);
            new DocumentScanner(config)
                    .getStartScanIntent(getActivity())
                    .addOnSuccessListener(
                            new ScanSuccessListener(this, 0))
                    .addOnFailureListener(
                            new ScanFailureListener(this, 0));
        } catch (Exception e) {
            Tools.logException(e);
            Toast.makeText(getContext(), "Failed to initialize document scanner", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAttachmentIcon(ImageView attachmentIcon, RelativeLayout fileHolder, String option) {
        // A null or unlisted MIME type keeps the generic icon and its holder is left as is. Audio
        // also uses the generic icon without the transform.
        int iconResId = R.drawable.ic_file_24dp; //Default icon
        if (option != null) {
            if (option.startsWith("image/")) {
                iconResId = R.drawable.ic_format_icon_image;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.startsWith("video/")) {
                iconResId = R.drawable.ic_format_icon_video;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.startsWith("audio/")) {
                iconResId = R.drawable.ic_file_24dp;
            } else if (option.equals("application/pdf")) {
                iconResId = R.drawable.ic_format_icon_pdf;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("text/plain")) {
                iconResId = R.drawable.ic_format_icon_txt;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("application/msword") ||
                    option.equals("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                iconResId = R.drawable.ic_format_icon_word;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("application/vnd.ms-excel")
                    || option.equals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                iconResId = R.drawable.ic_format_icon_xls;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("application/vnd.ms-powerpoint")
                    || option.equals("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                iconResId = R.drawable.ic_format_icon_powerpoint;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.startsWith("application/zip")
                    || option.startsWith("application/x-rar")
                    || option.startsWith("application/x-7z")
                    || option.equals("application/x-compressed")
                    || option.equals("application/x-zip-compressed")
                    || option.equals("application/x-rar-compressed")) {
                iconResId = R.drawable.ic_format_icon_zip;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("text/csv")
                    || option.equals("text/comma-separated-values")
                    || option.equals("application/csv")
                    || option.equals("application/x-csv")) {
                iconResId = R.drawable.ic_format_icon_csv;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("text/html")
                    || option.equals("application/html")
                    || option.equals("text/x-html")) {
                iconResId = R.drawable.ic_format_icon_html;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("text/css")
                    || option.equals("application/x-css")) {
                iconResId = R.drawable.ic_format_icon_code;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            } else if (option.equals("application/javascript")
                    || option.equals("text/javascript")
                    || option.equals("application/x-javascript")) {
                iconResId = R.drawable.ic_format_icon_js;
                transformAttachmentIcon(attachmentIcon, fileHolder);
            }
        }
        attachmentIcon.setImageDrawable(getDrawable(iconResId));
    }

    private static void setCheckable(BottomNavigationView navigationView, boolean checkable) {
        Menu menu = navigationView.getMenu();
        // Applies the flag to every menu item, not just the selected one.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(checkable);
        }
    }

    private void setKeyboardVisibilityListener(View view) {
        View rootView = view.findViewById(R.id.rootViewEditFragment);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardListener(this, rootView, view, 0));
    }

}
