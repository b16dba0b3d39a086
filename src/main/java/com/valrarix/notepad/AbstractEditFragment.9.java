package com.valrarix.notepad;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import com.valrarix.notepad.audioRecorder.AudioPlayer;
import com.valrarix.notepad.core.service.event.DeleteNoteEvent;
import com.valrarix.notepad.core.service.event.RestoreNoteEvent;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.FontSetupHelper;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.RichEditText;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import unnamed.ConfirmCallback;
import unnamed.CrashReporter;
import unnamed.DialogBuilder;
import unnamed.EventDispatcher;
import unnamed.FilesCompat;
import unnamed.ResultLauncher;
import unnamed.SlideTransition;
import unnamed.SyncPreferences;

/**
 * Shared base for the note editor screens. It keeps the note's editable state in fields, writes
 * that state out when the fragment is recreated, and handles the editor's options menu. Subclasses
 * supply the title, body and view-level behaviour.
 */
public abstract class AbstractEditFragment extends Fragment
                                           implements OnBackPressedListener {

    private static final String TAG = "AbstractEditFragmentTAG";
    private static final String NOTE_ID = "NOTE_ID";

    private static final String TAG_DRAWING = "fragment_drawing";

    protected static final String SOURCE_ATTACHMENTS = "SOURCE_ATTACHMENTS";
    protected static final String ADDED_ATTACHMENTS = "ADDED_ATTACHMENTS";
    protected static final String REMOVED_ATTACHMENTS = "REMOVED_ATTACHMENTS";
    protected static final String IS_ATTACHMENT_UPDATED = "IS_ATTACHMENT_UPDATED";

    private static final String REMINDER_VALUE = "REMINDER_VALUE";
    private static final String REPEAT_REMINDER = "REPEAT_REMINDER";

    private static final String STATE_TITLE = "STATE_TITLE";

    private static final String IS_CONVERTED = "IS_CONVERTED";
    private static final String IS_CONVERTED_TO_LIST = "IS_CONVERTED_TO_LIST";
    protected static final String IS_RICH_TEXT = "IS_RICH_TEXT";

    private static final String NOTE_COLOR = "NOTE_COLOR";
    private static final String LAST_EDITED_TIME = "LAST_EDITED_TIME";
    private static final String SPECIFIED_CREATED_TIME = "SPECIFIED_CREATED_TIME";

    private static final String BACKGROUND_ID = "BACKGROUND_ID";

    private static final String FONT_CODE = "FONT_CODE";
    private static final String FONT_SIZE = "FONT_SIZE";
    private static final String FONT_COLOR = "FONT_COLOR";
    private static final String TAGS = "TAGS";

    private static final String NOTE_FOLDER_ID = "NOTE_FOLDER_ID";
    private static final String SOURCE_FOLDER_ID = "SOURCE_FOLDER_ID";

    private static final String IS_LOCKED = "IS_LOCKED";
    private static final String PASSWORD = "PASSWORD";
    private static final String QUICK_NOTE_ACTION_DONE = "QUICK_NOTE_ACTION_DONE";

    protected static final String REQUEST = "REQUEST";

    private ResultLauncher pdfExportLauncher;

    private boolean isLocked;
    private String password;
    private boolean quickNoteActionDone;

    protected LinearLayout mAttachmentsHolder;

    protected boolean editorDisabled;

    protected Note sourceNote;

    /**
     * Attachment bookkeeping for this edit session: the note's original attachments plus those
     * added and removed since. All three maps go into the saved state, so the diff survives
     * recreation.
     */
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
    protected HashMap<String, Attachment> removedAttachments = new HashMap<>();
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();
    protected String noteId;
    protected boolean isRichText;
    protected Calendar reminder;
    protected int repeatReminder;
    private boolean isConverted;
    protected int noteColor = Color.WHITE;
    protected int backgroundId = 0;
    protected long lastEditedTimeMs;
    protected long specifiedCreatedTime;
    protected RichEditText mBody;
    protected String noteFolderId;
    protected String sourceFolderId;
    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = DEFAULT_FONT_SIZE;
    /**
     * Read from preferences once, when the fragment is constructed. White is used when no default
     * font color is stored.
     */
    protected int fontColor = SyncPreferences.getPreferences(NotepadApplication.getAppContext()).getInt("settings_default_font_color", Color.WHITE);
    protected boolean isAttachmentUpdated;
    protected int request;
    protected TagHandler tagHandler;
    protected EditNote editNoteJob;
    protected Body body;

    /**
     * When either of these flags is set, onPause skips keeping unsaved changes for a later revert.
     */
    boolean isUserBackPressed;
    boolean isClosedByUser;

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        setupActionBar(getEditNoteActivity().getSupportActionBar());
        openReminderSheetFromNextUpWidget();
        runQuickNoteWidgetAction();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart()");
        // Registration is paired with unregister in onStop, so events are only delivered while the
        // fragment is started.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        // Playback is stopped whenever the editor leaves the screen.
        AudioPlayer.getInstance().stop(getContext());
        EventDispatcher.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Unsaved changes are stashed only if the user did not leave with back and did not close
        // the editor explicitly. A failure is reported and swallowed so that super.onPause still
        // runs.
        if (!isUserBackPressed && isAnyDataChanged()) {
            try {
                if (!isClosedByUser) {
                    Log.d(TAG, "Prevent data lost. Save to memory for future handling");
                    saveDataForFutureRevertChanges();
                }
            } catch (Exception e) {
                CrashReporter.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 3005 is the request code used before opening the recorder
        if (requestCode == 3005 && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRecorderDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        outState.putString(NOTE_ID, noteId);

        // The reminder keys are written only when a reminder is set. A missing key therefore means
        // no reminder.
        if (reminder != null) {
            outState.putLong(REMINDER_VALUE, reminder.getTimeInMillis());
            outState.putInt(REPEAT_REMINDER, repeatReminder);
        }

        outState.putString(STATE_TITLE, generateTitle());

        // The body goes to a file rather than into the Bundle. Saved-state Bundles pass through a
        // binder transaction with a size limit, so the note text is kept out of it. The edit job
        // and the source note below are handled the same way.
        saveBodyToFile(generateBody());

        outState.putBoolean(IS_CONVERTED, isConverted);
        outState.putBoolean(IS_CONVERTED_TO_LIST, isConverted);
        outState.putBoolean(IS_RICH_TEXT, isRichText);
        outState.putBoolean(IS_ATTACHMENT_UPDATED, isAttachmentUpdated);

        outState.putInt(NOTE_COLOR, noteColor);
        outState.putLong(LAST_EDITED_TIME, lastEditedTimeMs);

        outState.putLong(SPECIFIED_CREATED_TIME, specifiedCreatedTime);
        outState.putInt(BACKGROUND_ID, backgroundId);

        outState.putInt(FONT_CODE, fontCode);
        outState.putInt(FONT_SIZE, fontSize);
        outState.putInt(FONT_COLOR, fontColor);

        // putStringArrayList requires an ArrayList, so the tags are copied into one.
        outState.putStringArrayList(TAGS, new ArrayList<>(tagHandler.getTags()));

        outState.putString(NOTE_FOLDER_ID, noteFolderId);
        outState.putString(SOURCE_FOLDER_ID, sourceFolderId);

        // These maps are stored as Serializable. Attachment values must be serializable too, or
        // writing the state fails.
        outState.putSerializable(ADDED_ATTACHMENTS, addedAttachments);
        outState.putSerializable(REMOVED_ATTACHMENTS, removedAttachments);
        outState.putSerializable(SOURCE_ATTACHMENTS, sourceAttachments);

        outState.putBoolean(IS_LOCKED, isLocked);
        outState.putString(PASSWORD, password);

        outState.putBoolean(QUICK_NOTE_ACTION_DONE, quickNoteActionDone);

        EditNoteActivity.saveEditNoteJob(editNoteJob);

        saveNoteToFile(sourceNote);

        outState.putInt(REQUEST, request);

        super.onSaveInstanceState(outState);
    }

    public void onSavedAndStayedOpen() {

    }

    public void prepareForSave() {

    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored");

        // The Bundle is null on a fresh start, so there is nothing to restore.
        if (savedInstanceState == null) {
            Log.d(TAG, "SavedInstanceState is null");
            return;
        }

        Log.d(TAG, "Saved instance state restored");

        // Views restore their own state before this callback. Setting the body here makes the kept
        // body win over the editor's auto-restored text.
        setBody(body);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_cancel_changes:
                Tools.logEvent("edit_cancel_click");
                DialogBuilder cancelBuilder = new DialogBuilder(getContext(), 0);
                cancelBuilder.setTitle(R.string.cancel_changes_content);
                cancelBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                cancelBuilder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Tools.logEvent("edit_cancel_confirm");
                        cancelChangesOf(AbstractEditFragment.this);
                    }
                });
                cancelBuilder.show();
                // Cases that break return whatever super.onOptionsItemSelected returns. Cases that
                // return true stop here.
                break;
            case R.id.menu_choose_folder:
                hideKeyboard();
                openChooseFolderDialogFragment();
                return true;
            case R.id.menu_pin_to_notification:
                Log.d(TAG, "Pin notification");
                Tools.logEvent(getContext(), "editor_pin_to_bar");
                checkPermissionBeforePinNotification();
                break;
            case R.id.menu_undo_changes:
                Tools.logEvent(getContext(), "editor_undo_click");
                undo();
                break;
            case R.id.menu_redo_changes:
                Tools.logEvent(getContext(), "editor_redo_click");
                redo();
                break;
            case R.id.menu_delete_note:
                DialogBuilder builder = new DialogBuilder(getContext(), 0);
                builder.setTitle(R.string.title_delete);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The note is marked deleted with matching deleted and edited times before
                        // the event is posted. Data-loss prevention is turned off before the
                        // fragment finishes.
                        sourceNote.setStatus(Status.DELETED);
                        sourceNote.setDeletedTime(System.currentTimeMillis());
                        sourceNote.setEditedTime(System.currentTimeMillis());
                        EventDispatcher.getDefault().post(new DeleteNoteEvent(sourceNote));
                        disableNoteDataLostPreventOf(AbstractEditFragment.this);
                        finishOf(AbstractEditFragment.this);
                    }
                });
                builder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
            case R.id.menu_export_pdf:
                Tools.logEvent("editor_export_pdf_click");

                String title = generateTitle();
                // A null or empty title falls back to "note.pdf". Any other title is passed
                // unchanged.
                if (title == null || title.equals("")) {
                    title = "note.pdf";
                }

                pdfExportLauncher.launch(title, null);
                break;
            case R.id.menu_print_note:
                Tools.logEvent("editor_print_click");
                printNote();
                break;
            case R.id.menu_make_a_copy:
                Tools.logEvent("editor_make_a_copy");
                makeACopy();
                break;
            case R.id.menu_scan_doc:
                Tools.logEvent("editor_scan_doc");
                scanDoc();
                break;
            case R.id.menu_find_in_note:
                Tools.logEvent("find_note_menu_click");
                openFindInNote();
                return true;
            case R.id.menu_share_note:
                Log.d(TAG, "Share note");
                Tools.logEvent(getContext(), "share_click");
                share();
                break;
            case android.R.id.home:
                Log.d(TAG, "Home button pressed");
                hideKeyboard();

                // Home: unsaved changes in an enabled editor go to handleChanges first. Otherwise,
                // a child fragment is popped only when the back stack holds more than one entry.
                // Otherwise the editor closes.
                if (isAnyDataChanged() && !editorDisabled) {
                    handleChanges();
                    return true;
                }

                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    Log.d(TAG, "Fragment close");
                    getActivity().getSupportFragmentManager().popBackStack();
                    // The action bar is set up again after popping.
                    setupActionBar(getEditNoteActivity().getSupportActionBar());
                    return true;
                }

                Log.d(TAG, "Show Ads And Finish");
                // The flag is set before finishing so that onPause does not stash changes for
                // revert.
                isClosedByUser = true;
                getActivity().setResult(Activity.RESULT_CANCELED);
                showAdAndFinish();

                return true;
            case R.id.menu_restore:
                Log.d(TAG, "Restore the note");
                EventDispatcher.getDefault().post(new RestoreNoteEvent(sourceNote, false, false));
                // Result code 20005 is set together with the note id under KEY_NOTE_ID, so the
                // caller can tell which note was restored.
                getActivity().setResult(20005, new Intent()
                        .putExtra("KEY_NOTE_ID", noteId));

                finish();
                return true;
            case R.id.menu_delete_forever:
                ScannerDialogs.showConfirm(requireActivity(), getString(R.string.trash_note_delete_title),
                        getString(R.string.trash_note_delete_message), getString(R.string.cancel),
                        getString(R.string.title_delete), true, new ConfirmCallback(this, 1));
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openChooseFolderDialogFragment() {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        Fragment fragment = new FragmentChooseFolder(new ChooseFolderListener() {
            @Override
            public void onClose() {
                closeChildFragment();
            }

            @Override
            public void onSelect(String folderId) {
                setFolderForThisNote(folderId);
            }
        });
        ((FragmentChooseFolder) fragment).setSourceFolderId(noteFolderId);

        SlideTransition transition = new SlideTransition(Gravity.TOP);
        fragment.setEnterTransition(transition);
        fragment.setExitTransition(transition);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The chooser is added on top of the editor rather than replacing it. Its back stack entry
        // lets back close it.
        transaction.addToBackStack("fragment_choose_folder");
        transaction.add(R.id.container, fragment, "fragment_choose_folder");
        transaction.commit();
    }

    public void openFile(String relativePath, String noteId, String mimeType) {
        File file = new File(CopyFile.getFilePath(getContext(), noteId, relativePath));
        File originalFile = file;

        String extension = getFileExtension(mimeType);
        // Files whose name has no dot get a copy with the extension appended, e.g. if
        // getFileExtension returns "pdf", "abc" is opened as "abc.pdf". The stored file keeps its
        // path. If no extension is known, the original file is opened.
        if (!file.getName().contains(".") && extension != null) {

            String newPath = file.getPath() + "." + extension;
            File newFile = new File(newPath);
            try {
                // The Path-based copy requires API 26 (O). Older releases copy with streams.
                // REPLACE_EXISTING overwrites a copy left from an earlier open.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    FilesCompat.copy(file.toPath(), newFile.toPath(),
                            new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
                } else {
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(newFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        // read returns -1 at end of stream, so the loop stops there.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                }
                // The intent switches to the copy only when copying succeeded. After an
                // IOException the original file is opened.
                file = newFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.d(
                getContext(), file, getContext().getPackageName() + ".provider");
        intent.setDataAndType(uri, mimeType);

        // setFlags replaces all flags, so it must come before addFlags; the other order would drop
        // the read grant.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        // Without this grant the chosen viewer cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(intent, getString(R.string.menu_open_with));
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } finally {
            // delete the copied file if one was made
            if (file != originalFile) file.deleteOnExit();
        }
    }

    public void openFindInNote() {

    }

    public void openImagePreview(final Attachment attachment) {
        Tools.logEvent("open_image_preview_fragment");
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment fragment = new FragmentImagePreview(attachment, new FragmentImagePreview.ImagePreviewListener() {
            @Override
            public void openWith(String path) {
                openFile(path, noteId, attachment.getMimeType());
            }

            @Override
            public void share(String path) {
                EditorHelper.shareAttachment(getContext(), attachment);
            }

            @Override
            public void onDeleteClick(String offlinePath) {
                // After the attachment is deleted, back is pressed to close the preview, which no
                // longer has anything to show.
                deleteAttachmentFlow(attachment, mAttachmentsHolder.findViewWithTag(offlinePath));
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }

            @Override
            public void edit(String offlinePath) {
                // The drawing editor is added above the preview with its own back stack entry, so
                // back returns to the preview.
                Fragment fragmentDrawing = new FragmentDrawing();
                ((FragmentDrawing) fragmentDrawing).editAttachment(attachment);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack(TAG_DRAWING);
                transaction.add(R.id.container, fragmentDrawing, TAG_DRAWING);
                transaction.commit();
            }

            @Override
            public void onRecognitionDone(String offlinePath, String recognitionSolution) {
                mBody.onRecognitionDone(offlinePath, recognitionSolution);
            }
        });

        SlideTransition transition = new SlideTransition(Gravity.BOTTOM);
        fragment.setEnterTransition(transition);
        fragment.setExitTransition(transition);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, "fragment_image_preview");
        transaction.addToBackStack("fragment_image_preview");
        transaction.commit();
    }

    public void playAudio(final Attachment attachment, final View attachmentView) {
        final AudioPlayer audioPlayer = AudioPlayer.getInstance();
        // The same attachment acts as a toggle: paused resumes, playing pauses. A different
        // attachment starts fresh, bound to this view's progress bar and icon.
        if (audioPlayer.isSame(Uri.parse(attachment.getOfflineFilePath())) && audioPlayer.isPaused()) {
            audioPlayer.resume(getContext());
        } else if (audioPlayer.isSame(Uri.parse(attachment.getOfflineFilePath()))) {
            audioPlayer.pause(getContext());
        } else {
            ProgressBar progressBar = attachmentView.findViewById(R.id.rec_play_progress);
            ImageView imageView = attachmentView.findViewById(R.id.attachment_icon);
            Uri uri = Uri.parse(attachment.getOfflineFilePath());
            audioPlayer.play(uri, getContext(), progressBar, imageView);
        }
    }

    public void openFontSetup() {
        // The dialog opens with the current size, font and color. Each callback updates the field,
        // which is what gets saved, and then the view.
        new FontSetupHelper(fontSize).openFontSetup(getContext(), fontCode, fontColor, new FontSetupHelper.FontSetupListener() {
            @Override
            public void onFontColorChanged(int color) {
                fontColor = color;
                setFontColor(color);
            }

            @Override
            public void onFontSelected(String name) {
                fontCode = NoteFont.getCode(name);
                setTypeface(fontCode);
            }

            @Override
            public void onFontSizeChanged(int size) {
                fontSize = size;
                setFontSize(size);
            }
        });
    }
}
