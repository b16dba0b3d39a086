package com.valrarix.notepad;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.l;
import com.valrarix.notepad.audioRecorder.AudioFragmentListener;
import com.valrarix.notepad.audioRecorder.AudioRecorderBottomSheetFragment;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.editor.FragmentSelectLinkedNote;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.fileManager.DeleteLocalFile;
import com.valrarix.notepad.print.NotePrintContent;
import com.valrarix.notepad.print.NotePrinter;
import com.valrarix.notepad.recoverySystem.NoteRecoverySystem;
import com.valrarix.notepad.storage.FileData;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetProvider;
import com.valrarix.notes.sticker.StickerEnum;
import com.valrarix.richeditor2.LinkArrowKeyMovementMethod;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.Style;
import com.valrarix.sticker.Sticker;
import com.valrarix.sticker.StickerView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import unnamed.AlertDialog2;
import unnamed.DefaultPreferences;
import unnamed.DialogBuilder;
import unnamed.DocumentCreator;
import unnamed.ExportResultCallback;
import unnamed.GsonHelper;
import unnamed.IndexedComparator;
import unnamed.PermissionCompat;
import unnamed.ResultLauncher;

/**
 * Base editor screen for a note. It keeps the note's attachments as three maps: the effective set
 * is the source ones, plus added ones, minus the ids in removed.
 */
public abstract class AbstractEditFragment extends l implements OnBackPressedListener {
    protected static final String TAG = "AbstractEditFragmentTAG";


    public interface OnPermission{
        void onEnabled();
        void onDisabled();
    }


    private ResultLauncher photoPicker;
    private ResultLauncher scannerLauncher;
    protected int request;
    protected int noteColor = -1;
    protected int backgroundId = 0;
    //sticker
    protected StickerView stickerView;
    public Map<String, Sticker> stickersInView = new HashMap<>();
    /**
     * Static, so every editor instance in the process shares one sticker map.
     */
    public static Map<String, StickerData> stickerMap = new HashMap<>();
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    private ResultLauncher pdfExportLauncher;

    public static final String RECORD_EDIT_JOB_JSON = "RECORD_EDIT_JOB_JSON";
    public static final String RECORD_BODY_JSON = "RECORD_BODY_JSON";
    protected static final int REQUEST_SELECT_FILE = 3003;
    protected static final int REQUEST_AUDIO_REC_PERMISSION = 3005;

    public static int DEFAULT_FONT_SIZE;
    /**
     * Read once when the class loads. The preference is stored as a string, default "18". A
     * non-numeric value throws NumberFormatException during class initialisation.
     */
    public static int DEFAULT_FONT_SIZE_LIST = Integer.parseInt(
            DefaultPreferences.get(NotepadApplication.getAppContext()).getString("settings_default_font_size", "18"));

    public static int DEFAULT_FONT_COLOR;

    static {
        DEFAULT_FONT_SIZE = 17;
        DEFAULT_FONT_COLOR = -1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////////////////////////////

    protected Body body;
    protected NoteRecoverySystem noteRecoverySystem;

    protected GoogleDriveService driveService;

    private String title;

    protected String noteId;
    protected String noteFolderId;
    protected String sourceFolderId;
    private Attachment txtAttachment;

    protected Note sourceNote;

    /**
     * Attachments the note already had.
     */
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();

    /**
     * The attachments to remove from the note.
     */
    protected HashMap<String, Attachment> removedAttachments = new HashMap<>();

    /**
     * Newly added attachments to the note.
     */
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();

    protected EditNote editNoteJob;

    protected FileUploader fileUploader = new FileUploader();
    protected boolean isAttachmentUpdated;

    protected long specifiedCreatedTime;

    protected Calendar reminder;

    protected View reminderParentView;
    protected TextView reminderViewText;
    protected TextView reminderRepeatText;

    protected LayoutInflater inflater;

    protected int repeatReminder;

    protected TagHandler tagHandler;

    protected long lastEditedTimeMs;

    protected boolean editorDisabled;

    protected RichEditText mBody;
    protected ImageView taskDoneCheckBox;
    protected boolean isRichText;
    protected Map<Style.StyleType, ImageView> richToolbarMap;
    protected LinearLayout mRichToolbar, mAttachmentsHolder;

    boolean isClosedByUser;
    boolean isUserBackPressed;
    private boolean isConverted;

    private boolean isLocked;
    protected Menu optionsMenu;

    private boolean closing;
    private String password;
    private DocumentCreator createPdfDocument;
    private boolean quickNoteActionDone;
    private AlertDialog2 reallyBigTextPreloadDialog;

    protected int fontCode = NoteFont.getDefaultCode();
    /**
     * Copied from the static default when the fragment is built, so changing DEFAULT_FONT_SIZE
     * later affects only fragments created afterwards.
     */
    protected int fontSize = AbstractEditFragment.DEFAULT_FONT_SIZE;
    protected int fontColor = DefaultPreferences.get(NotepadApplication.getAppContext())
            .getInt("settings_default_font_color", -1);
    protected List<String> tags = new ArrayList<>();

    // Static accessors used from outside the fragment.

    public static void forwardQuickNoteWidgetAction(AbstractEditFragment fragment, String action) {
        fragment.performQuickNoteWidgetAction(action);
    }

    public static int compareAttachments(Attachment a1, Attachment a2) {
        return compareAttachmentsByFillOrder(a1, a2);
    }

    public static boolean isLocked(AbstractEditFragment fragment) {
        return fragment.isLocked;
    }

    public static AlertDialog2 getReallyBigTextPreloadDialog(AbstractEditFragment fragment) {
        return fragment.reallyBigTextPreloadDialog;
    }

    public static Attachment getTxtAttachment(AbstractEditFragment fragment) {
        return fragment.txtAttachment;
    }

    public static void setLocked(AbstractEditFragment fragment, boolean isLocked) {
        fragment.isLocked = isLocked;
    }

    public static void setPassword(AbstractEditFragment fragment, String password) {
        fragment.password = password;
    }

    public static void setTxtAttachment(AbstractEditFragment fragment, Attachment txtAttachment) {
        fragment.txtAttachment = txtAttachment;
    }

    public static void attachNoteOf(AbstractEditFragment fragment) {
        fragment.attachNote();
    }

    public static void cancelChangesOf(AbstractEditFragment fragment) {
        fragment.cancelChanges();
    }

    public static void checkMicPermissionOf(AbstractEditFragment fragment) {
        fragment.checkMicPermission();
    }

    public static void disableNoteDataLostPreventOf(AbstractEditFragment fragment) {
        fragment.disableNoteDataLostPrevent();
    }

    public static void exportNoteToPdfOf(AbstractEditFragment fragment, Uri uri) {
        fragment.exportNoteToPdf(uri);
    }

    public static void finishOf(AbstractEditFragment fragment) {
        fragment.finish();
    }

    public static EditNoteActivity getEditNoteActivityOf(AbstractEditFragment fragment) {
        return fragment.getEditNoteActivity();
    }

    public static void onNoteColorPickedOf(AbstractEditFragment fragment, int color) {
        fragment.onNoteColorPicked(color);
    }

    public static void onReallyBigTxtFileAvailableOf(AbstractEditFragment fragment, Attachment txtAttachment) {
        fragment.onReallyBigTxtFileAvailable(txtAttachment);
    }

    public static void openReminderDialogOf(AbstractEditFragment fragment) {
        fragment.openReminderDialog();
    }

    public static void pinToNotificationsOf(AbstractEditFragment fragment) {
        fragment.pinToNotifications();
    }

    public static void renameAttachmentOf(AbstractEditFragment fragment, Attachment att, int pos) {
        fragment.renameAttachment(att, pos);
    }

    private void attachNote() {
        FragmentSelectLinkedNote.showDialog(getParentFragmentManager(), new FragmentSelectLinkedNote.NoteSelectListener() {
            @Override
            public void onSelect(String noteId, String dummyLink) {
                Log.d(TAG, "onSelect: " + noteId);
                // Inserting a note link makes the body rich text, so the flag is set before the
                // link goes in.
                isRichText = true;
                LinkArrowKeyMovementMethod.insertCustomLink(mBody, noteId, dummyLink, getEditNoteActivity());
            }
        });
    }

    /**
     * Shows or hides the pin-to-home control in the reminder area and returns whether it is
     * visible. It is hidden when there is no context, no noteId, or pinning is not supported. When
     * pinned, the background uses enabledColor and the icon and label use iconColor. When not
     * pinned, the background uses disabledColor and the icon and label use enabledColor.
     */
    private boolean bindHomeSegment(int disabledColor, int enabledColor, int iconColor) {
        View segment = reminderParentView.findViewById(R.id.reminder_home_segment);
        if (segment == null) return false;

        Context context = getContext();
        if (context == null || noteId == null || !NextUpWidgetProvider.canPin(context)) {
            segment.setVisibility(View.GONE);
            return false;
        }

        boolean pinned = NextUpWidgetProvider.isOnHome(context, noteId);
        int statusColor = pinned ? iconColor : enabledColor;
        float density = getResources().getDisplayMetrics().density;
        // Start corners are 8dp and end corners 20dp. At density 2 this gives 16px and 40px.
        float[] radii = cornerRadii(8f * density, 20f * density);

        segment.setBackground(filledShape(pinned ? enabledColor : disabledColor, radii));
        segment.setForeground(ripple(radii));

        ImageView icon = segment.findViewById(R.id.reminder_home_segment_icon);
        icon.setImageResource(pinned ? R.drawable.next_up_ic_widget_on : R.drawable.next_up_ic_widget_add);
        icon.setImageTintList(ColorStateList.valueOf(statusColor));

        TextView label = segment.findViewById(R.id.reminder_home_segment_label);
        label.setText(pinned ? R.string.next_up_on_home : R.string.next_up_home);
        label.setTextColor(statusColor);

        segment.setContentDescription(getString(pinned
                ? R.string.next_up_on_home_screen : R.string.next_up_add_to_home));
        segment.setOnClickListener(v -> onHomeSegmentClicked(pinned, v));
        segment.setVisibility(View.VISIBLE);
        return true;
    }

    // Corner radii ordered top-left, top-right, bottom-right, bottom-left; mirrored for RTL layouts.
    private float[] cornerRadii(float startRadius, float endRadius) {
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float left = rtl ? endRadius : startRadius;
        float right = rtl ? startRadius : endRadius;
        return new float[]{left, left, right, right, right, right, left, left};
    }

    private static GradientDrawable filledShape(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    /**
     * Copies by serialising to JSON and parsing back, so the result is a separate object built
     * only from what gets serialised.
     */
    private static EditNote copyOf(EditNote note) {
        GsonHelper gson = new GsonHelper();
        return (EditNote) gson.fromJson(EditNote.class, gson.toJson(note));
    }

    private DialogBuilder getDialogForNotePasswordDisableConfirmation() {
        DialogBuilder dialogBuilder = new DialogBuilder(getContext(),
                0);
        dialogBuilder.setMessage(R.string.DisablePasscodeConfirmMessage);
        dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Unlocking clears the password to an empty string, so a later save cannot write
                // the old one back.
                setLocked(AbstractEditFragment.this, false);
                setPassword(AbstractEditFragment.this, "");

                dialog.dismiss();
                getEditNoteActivityOf(AbstractEditFragment.this).updateLockIcon(optionsMenu, false);
            }
        });
        dialogBuilder.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return dialogBuilder;
    }

    private void adjustBottomPadding(View view){
        View reminder = view.findViewById(R.id.reminder_holder);
        View attachments = view.findViewById(R.id.attachments);
        View tags = view.findViewById(R.id.tags_container);

        // All three bottom paddings are reset first. Otherwise a section that was lowest before
        // would keep the toolbar gap after another section below it becomes visible.
        reminder.setPadding(reminder.getPaddingLeft(),
                reminder.getPaddingTop(),
                reminder.getPaddingRight(),
                0);
        attachments.setPadding(attachments.getPaddingLeft(),
                attachments.getPaddingTop(),
                attachments.getPaddingRight(),
                0);
        tags.setPadding(tags.getPaddingLeft(),
                tags.getPaddingTop(),
                tags.getPaddingRight(),
                0);

        // Only the lowest visible section gets room for the toolbar.
        if(tags.getVisibility() == View.VISIBLE)
            tags.setPadding(tags.getPaddingLeft(),
                    tags.getPaddingTop(),
                    tags.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        else if(attachments.getVisibility() == View.VISIBLE)
            attachments.setPadding(attachments.getPaddingLeft(),
                    attachments.getPaddingTop(),
                    attachments.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height));
        else if(reminder.getVisibility() == View.VISIBLE)
            reminder.setPadding(reminder.getPaddingLeft(),
                    reminder.getPaddingTop(),
                    reminder.getPaddingRight(),
                    getResources().getDimensionPixelSize(R.dimen.toolbar_height));

    }

    /**
     * Returns an empty map for null or empty input. Entries whose sticker name StickerEnum no
     * longer finds are dropped rather than copied.
     */
    private Map<String, StickerData> deepCopyStickersMap(Map<String, StickerData> original) {
        if (original == null || original.isEmpty()) {
            return new HashMap<>();
        }

        Map<String, StickerData> copiedMap = new HashMap<>();
        for (Map.Entry<String, StickerData> entry : original.entrySet()) {
            // skip stickers that are no longer known
            if (StickerEnum.findByName(entry.getValue().getStickerName()) == null)
                continue;

            StickerData entryValue = entry.getValue();
            StickerData copiedData = new StickerData(
                    entryValue.getId(),
                    entryValue.getMatrixValues(),
                    entryValue.getStickerName()
            );
            copiedMap.put(entry.getKey(), copiedData);
        }

        return new HashMap<>(copiedMap);
    }

    private void checkMicPermission() {
        if (PermissionCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {
            openRecorderDialog();
        } else {
            // When permission is missing, the recorder does not open here. The request carries
            // REQUEST_AUDIO_REC_PERMISSION so the result callback can match it.
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO},
                    REQUEST_AUDIO_REC_PERMISSION);
        }
    }

    private void checkPermissionBeforePinNotification() {
        Tools.logEvent(getContext(), "pin_to_notification");
        NotificationManager notificationManager =
                (NotificationManager) getEditNoteActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE);

        // From API level S_V2 upwards, pinning first needs notifications enabled. Below that level
        // it pins straight away.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.S_V2) {
            if(notificationManager.areNotificationsEnabled()){
                pinToNotifications();
                return;
            }
            requestPermissionForNotification(getEditNoteActivity().getSupportFragmentManager(),
                    this,
                    new OnPermission() {
                @Override
                public void onEnabled() {
                    pinToNotifications();
                }

                @Override
                public void onDisabled() {

                }
            });
        }else pinToNotifications();
    }

    /**
     * Text longer than 10 characters moves whole into a really-big-text attachment, and the body
     * keeps only its first 10 characters. For a 25-character text the attachment holds all 25 and
     * the body holds characters 0 to 9.
     */
    private void checkAndSaveReallyBigText() {
        if (sourceNote.getBody().getText().length() > 10) {
            // Earlier really-big-text attachments are removed first, so at most one holds the
            // current full text.
            cleanPreviousReallyBigAttachments();

            addReallyBigTextAttachment(sourceNote.getBody().getText());
            sourceNote.getBody().setReallyBig(true);
            sourceNote.getBody().setText(sourceNote.getBody().getText().substring(0, 10));
        }
    }

    private void cleanPreviousReallyBigAttachments() {
        for (Attachment attachment : sourceAttachments.values()) {
            if (attachment.isReallyBigText()) {
                removeFromAttachments(attachment.getId());
            }
        }
    }

    private void exportNoteToPdf(Uri uri) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is no longer attached to an activity.
        if (activity == null) return;

        String title = generateTitle();

        NotePrinter.exportPdf(activity, createPrintContent(), uri, new ExportResultCallback(activity, uri, title, 0));
    }

    private NotePrintContent createPrintContent() {
        boolean list = getNoteType() == Type.LIST;
        Body body = generateBody();

        // Order matters here. Source attachments go in first, added ones replace any with the same
        // id, and removed ids are dropped last.
        HashMap<String, Attachment> allAttachments = new HashMap<>(sourceAttachments);
        allAttachments.putAll(addedAttachments);

        for (String removedAttachmentId : removedAttachments.keySet()) {
            allAttachments.remove(removedAttachmentId);
        }

        ArrayList<Attachment> imageAttachments = new ArrayList<>(allAttachments.values());
        // The LinkedHashMap below keeps this sorted order for the printed images.
        Collections.sort(imageAttachments, new IndexedComparator(3));

        Map<String, String> localImages = new LinkedHashMap<>();
        for (Attachment attachment : imageAttachments) {
            // Only images with an id, a local file path and an image MIME type are printed.
            // Attachments available only online are skipped.
            if (attachment.getId() == null
                    || attachment.getOfflineFilePath() == null
                    || attachment.getMimeType() == null
                    || !Tools.isImage(attachment.getMimeType())) {
                continue;
            }
            localImages.put(attachment.getId(), attachment.getOfflineFilePath());
        }

        // Stays 0 when there is no editor view. getWidth is also 0 before the view has been laid
        // out.
        int contentWidth = 0;
        if (mBody != null) {
            contentWidth = mBody.getWidth()
                    - mBody.getCompoundPaddingLeft()
                    - mBody.getCompoundPaddingRight();
        }

        return new NotePrintContent(
                generateTitle(),
                list ? "" : body.getText(),
                !list && body.isRich(),
                list ? body.getTodoList() : null,
                fontCode,
                fontSize,
                fontColor,
                contentWidth,
                localImages
        );
    }

    private void disableNoteDataLostPrevent() {
        isClosedByUser = true;
        clearRecoveryRecord();
    }

    /**
     * The temp path is built by plain string concatenation, so getTempDirectory must return a path
     * ending in a separator.
     */
    private void clearRecoveryRecord() {

        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
        Log.d(TAG, "UNSAVED :: disable inside abstract");
        DeleteLocalFile.deleteLocalFile(NotepadApplication.getAppContext()
                , new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + "edit_note_temp.tmp"));
    }

    private void fillSaveJob() {

        // Request 10001 builds a new note: it sets the id and status, and the created time is now
        // unless one was specified. Other requests keep the stored created time unless one was
        // specified, and un-minimise the note.
        if (request == 10001) {
            sourceNote.setId(noteId);
            Log.d(TAG, "Note id = " + noteId);


            sourceNote.setTitle(generateTitle());
            sourceNote.setBody(generateBody());

            if (specifiedCreatedTime != 0) {
                sourceNote.setCreatedTime(specifiedCreatedTime);
            } else {
                sourceNote.setCreatedTime(System.currentTimeMillis());
            }

            sourceNote.setEditedTime(System.currentTimeMillis());
            sourceNote.setFolderId(noteFolderId);
            sourceNote.setColor(noteColor);
            sourceNote.setBackgroundId(backgroundId);
            sourceNote.setStatus(Status.NORMAL);
            sourceNote.setType(getNoteType());
            sourceNote.setTags(tagHandler.getTags());

        } else {
            sourceNote.setMinimized(false);

            sourceNote.setTitle(generateTitle());
            sourceNote.setBody(generateBody());

            if (specifiedCreatedTime != 0) {
                sourceNote.setCreatedTime(specifiedCreatedTime);
            }
            sourceNote.setEditedTime(System.currentTimeMillis());
            sourceNote.setFolderId(noteFolderId);
            sourceNote.setColor(noteColor);
            sourceNote.setBackgroundId(backgroundId);
            sourceNote.setType(getNoteType());
            sourceNote.setFolderId(noteFolderId);
            sourceNote.setTags(tagHandler.getTags());

        }

        // A note stays locked only with a non-empty password. Locked without one, it is saved
        // unlocked, and the stored password is left unchanged.
        sourceNote.setLocked(isLocked);

        if (isLocked && password != null && !password.isEmpty()){
            sourceNote.setPassword(password);
        }else {
            sourceNote.setLocked(false);
        }

        // Added attachments all get their added time at save, not at the moment they were picked.
        for (Attachment attachment : addedAttachments.values()) {
            attachment.setAddedTime(System.currentTimeMillis());
        }

        editNoteJob.setAddedAttachments(addedAttachments);
        editNoteJob.setRemovedAttachments(removedAttachments);
        editNoteJob.setNote(sourceNote);
    }

    private void cancelChanges() {
        Log.d(TAG, "Changes canceled");

        // The recovery record is cleared before finishing, so discarded edits leave no temp file
        // or closed-by-system flag behind.
        disableNoteDataLostPrevent();


        getActivity().setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void finish() {
        Log.d(TAG, "finish()");

        // Set before the activity finishes, so it is already true during the teardown callbacks.
        this.closing = true;
        getActivity().finish();
    }

    private Attachment generateAttachmentFromFileData(String id, FileData fileData, FileUploader.FileSizeCheckResult sizeCheckResult) {
        Attachment att = new Attachment(
                id,
                fileData.getFileName(),
                fileData.getSize(),
                null,
                fileData.getOfflineFilePath(),
                noteId,
                fileData.getMimeType(),
                Tools.getDeviceId(),
                false,
                false,
                0
        );
        // A file that fits the offline size limit but not the online one is kept as a local-only
        // attachment. Every other combination leaves the flag false.
        if (sizeCheckResult.isOfflineSizeOkay && !sizeCheckResult.isOnlineSizeOkay) {
            att.setAvailableOnlyLocally(true);
        }
        return att;
    }

    private void extractReallyBigTextFromFile(File txtFile) throws IOException {
        BufferedReader b = new BufferedReader(new FileReader(txtFile));
        String readLine = "";
        String fileContent = "";
        while ((readLine = b.readLine()) != null) {
            // Every line gets a "\n" appended, so the loaded text always ends with a newline even
            // if the file did not.
            fileContent += readLine + "\n";
        }
        b.close();
        sourceNote.getBody().setText(fileContent);
        body.setText(fileContent);
        // The note fields are updated on the calling thread. Only the view refresh is posted to
        // the UI thread, so this read can run in the background.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBody(body);
            }
        });
    }

    private AudioFragmentListener getAudiFragmentListener(AudioRecorderBottomSheetFragment fragment) {
        return new AudioFragmentListener() {
            @Override
            public void recClicked() {
                fragment.record(noteId, System.currentTimeMillis());
            }

            @Override
            public void recordingCancelled() {
                fragment.dismiss();
            }

            @Override
            public void recordingFinished(String filpath, long recTime) {
                // use to give the record a name
                Format dateFormatRec = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                Format timeFormatRec = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

                File recordingFile = new File(filpath);
                // The id uses the recording's timestamp. The display name uses the short,
                // locale-formatted date and time at which the recording finished.
                Attachment att = new Attachment("Rec_" + recTime + ".mp3",
                        "Rec_" + dateFormatRec.format(System.currentTimeMillis()) + "_" + timeFormatRec.format(System.currentTimeMillis()) + ".mp3",
                        (int) recordingFile.length(), null, filpath, noteId,
                        "audio/mp3", Tools.getDeviceId(), false, true, 0);

                // The attachment is registered before its view is added, and the recorder sheet
                // closes last.
                addToAttachments(att);
                addAttachmentView(att);
                fragment.dismiss();
            }
        };
    }
}
