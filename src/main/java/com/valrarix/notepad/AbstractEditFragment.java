package com.valrarix.notepad;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult;
import com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions;
import com.google.mlkit.vision.documentscanner.GmsDocumentScanning;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.activity.result.PickVisualMediaRequest;
import android.os.ext.SdkExtensions;
import android.transition.Slide;
import java.nio.file.Files;
import androidx.appcompat.view.menu.MenuBuilder;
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
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;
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
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import com.valrarix.notepad.database.Database;
import com.valrarix.notepad.event.EventMakeACopy;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.utils.MatrixConverter;
import com.valrarix.notes.pdf.ExportToPDFDialog;
import com.valrarix.sticker.DrawableSticker;
import com.valrarix.sticker.LottieSticker;
import com.google.android.material.textfield.TextInputLayout;
import java.util.Random;
import android.graphics.drawable.RippleDrawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import androidx.fragment.app.Fragment;
import com.getkeepsafe.taptargetview.TapTarget;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import com.valrarix.notepad.core.service.event.AddNewNoteEvent;
import com.valrarix.notepad.core.service.event.NoteEditEvent;
import com.valrarix.notepad.database.InputDialogListener;
import com.valrarix.notepad.history.ActionHistory;
import com.valrarix.notepad.history.HistoryEntry;
import com.valrarix.notepad.print.NotePrintPreviewDialog;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.ReminderBottomDialog;
import com.valrarix.notes.editor.theme.Background;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.util.Arrays;
import org.greenrobot.eventbus.EventBus;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.core.app.ShareCompat;
import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.core.noteManager.TrashAutoDelete;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.richeditor2.list.ListSpans;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.ParcelFileDescriptor;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import com.valrarix.notepad.audioRecorder.AudioPlayer;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.storage.DownloadListener;
import com.valrarix.notepad.utils.UserProperties;
import com.valrarix.richeditor2.table.TableText;
import com.getkeepsafe.taptargetview.TapTargetView;
import java.util.UUID;
import android.view.inputmethod.InputMethodManager;
import java.lang.ref.WeakReference;
import java.util.Objects;
import android.util.ArrayMap;
import android.view.MenuInflater;
import android.view.MenuItem;
import com.valrarix.notepad.listener.ChooseFolderListener;
import android.view.MotionEvent;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import com.valrarix.notepad.core.noteManager.NotesStorage;
import com.valrarix.notepad.domain.UserInAppPosition;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadSuccess;
import com.valrarix.notepad.event.EventOpenNote;
import com.valrarix.notepad.v2home.EditorColorSheet;
import com.valrarix.notepad.abtest.UiVariantStore;
import com.google.android.material.snackbar.Snackbar;
import android.app.AlarmManager;
import dev.sasikanth.colorsheet.ColorSheet;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetPinnedEvent;
import com.valrarix.notes.editor.theme.BackgroundChooserDialogFragment;
import com.valrarix.notes.editor.theme.OnDialogCloseListener;
import com.valrarix.notes.sticker.OnStickerSelectedListener;
import com.valrarix.notes.sticker.StickerChooserDialogFragment;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.view.Gravity;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import com.valrarix.notepad.core.service.event.DeleteNoteEvent;
import com.valrarix.notepad.core.service.event.RestoreNoteEvent;
import com.valrarix.notepad.scanner.ScannerDialogs;
import com.valrarix.notepad.utils.FontSetupHelper;
import java.io.FileInputStream;
import java.nio.file.CopyOption;
import java.nio.file.StandardCopyOption;
import android.graphics.drawable.ColorDrawable;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.driveSync.events.EventAttachmentDownloadProgress;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadFailure;
import com.valrarix.notepad.utils.ColorDark;
import com.valrarix.notepad.utils.EditorDrawingHelper;
import com.valrarix.notepad.utils.PrintUtils;
import java.util.Date;
import androidx.appcompat.widget.PopupMenu;

public abstract class AbstractEditFragment extends Fragment implements OnBackPressedListener {
    protected static final String TAG = "AbstractEditFragmentTAG";


    /**
     * Callback for the notification-permission flow; notifyPermissionResult calls onEnabled when
     * the fragment result carries is_granted = true and onDisabled otherwise, so exactly one of
     * the two runs per result.
     */
    public interface OnPermission{
        void onEnabled();
        void onDisabled();
    }


    /**
     * Registered in onCreate with a PickMultipleVisualMedia contract; runQuickNoteAction launches
     * it, and the picked URIs arrive in onUrisPicked, which attaches each one through
     * addPickedUris.
     */
    private ActivityResultLauncher photoPicker;
    /**
     * Registered by initDocumentScanner during onCreate; it is launched with the IntentSender that
     * the ML Kit scanner client returns, and its ActivityResult is routed to handleScanResult.
     */
    private ActivityResultLauncher scannerLauncher;
    /**
     * Mode code read from the arguments or the saved bundle. 10001 marks a note being created,
     * which isAnyDataChanged and fillSaveJob treat as an insert; 10002 and 10005 are the edit
     * codes for which every field is compared with sourceNote. startFromSaved switches a
     * just-created note to 10002 so the next save is an edit.
     */
    protected int request;
    /**
     * Both -1 and 0 count as "no note color" in setupActionBar and onNoteColorPicked, so the
     * background can decide the action bar color instead.
     */
    protected int noteColor = -1;
    /**
     * 0 means no background; any other value is resolved through Background.getBackground.
     */
    protected int backgroundId = 0;
    //sticker
    protected StickerView stickerView;
    public Map<String, Sticker> stickersInView = new HashMap<>();
    /**
     * Static, so it is shared by every instance of this fragment in the process. onCreate replaces
     * it with a fresh copy of the loaded body's stickers each time, and isStickersChanged compares
     * it against the stickers of sourceNote.
     */
    public static Map<String, StickerData> stickerMap = new HashMap<>();
    ///////////////////////////////////////////////////////////////////////////
    // Constants
    ///////////////////////////////////////////////////////////////////////////
    private ActivityResultLauncher pdfExportLauncher;

    /**
     * Keys under which saveDataForFutureRevertChanges stores the Gson JSON of the edit job and of
     * the current body in the recovery bundle.
     */
    public static final String RECORD_EDIT_JOB_JSON = "RECORD_EDIT_JOB_JSON";
    public static final String RECORD_BODY_JSON = "RECORD_BODY_JSON";
    /**
     * Request code for the system file chooser started from the attach-file button;
     * onActivityResult acts only on this code and passes everything else to super.
     */
    protected static final int REQUEST_SELECT_FILE = 3003;
    /**
     * Request code for the RECORD_AUDIO request; onRequestPermissionsResult opens the recorder
     * only when the first grant result is PERMISSION_GRANTED.
     */
    protected static final int REQUEST_AUDIO_REC_PERMISSION = 3005;

    public static int DEFAULT_FONT_SIZE;
    /**
     * Read once when the class is initialised, from the settings_default_font_size preference with
     * "18" as fallback. Later changes to the preference are not seen by this static value, and a
     * non-numeric stored value makes Integer.parseInt throw during class loading.
     */
    public static int DEFAULT_FONT_SIZE_LIST = Integer.parseInt(
            PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext()).getString("settings_default_font_size", "18"));

    public static int DEFAULT_FONT_COLOR;

    static {
        // Static defaults: size 17 for new text notes, and -1 as the font color that means "use
        // the theme color".
        DEFAULT_FONT_SIZE = 17;
        DEFAULT_FONT_COLOR = -1;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Instance variables
    ///////////////////////////////////////////////////////////////////////////

    protected Body body;
    /**
     * Created in onCreate with a history limit of 15; a brand-new note starts it from an empty
     * state.
     */
    protected NoteRecoverySystem noteRecoverySystem;

    /**
     * Looked up in downloadDriveFile on every call; a null service aborts the download and
     * dismisses the preload dialog.
     */
    protected GoogleDriveService driveService;

    /**
     * Title as loaded in onCreate and handed to fillViewsWithData; the edited title is always read
     * back through generateTitle, not from this field.
     */
    private String title;

    /**
     * Folder the note will be saved into. It starts equal to sourceFolderId; setFolderForThisNote
     * changes it, and startFromSaved copies it into sourceFolderId after a save.
     */
    protected String noteId;
    protected String noteFolderId;
    /**
     * Folder the note was in when opened; setFolderForThisNote flags the job as folder-updated
     * only when the chosen folder differs from this one.
     */
    protected String sourceFolderId;
    /**
     * Attachment that holds the note's full text when the body is stored as a really big text
     * file; restoreReallyBigTextFromFile sets it to the first such attachment it finds.
     */
    private Attachment txtAttachment;

    /**
     * The note as loaded, or a new empty Note for creation. isAnyDataChanged compares the editor
     * state against it, and fillSaveJob writes the edited values into it before the save event is
     * posted.
     */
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

    /**
     * Carries the note, the attachment deltas and the reminder, folder and conversion flags to the
     * save events. It is persisted through EditNoteActivity.saveEditNoteJob so a recreated or
     * converted fragment can restore it.
     */
    protected EditNote editNoteJob;

    /**
     * Reads name, size and MIME type of picked files and checks the size against the offline and
     * online limits.
     */
    protected FileUploader fileUploader = new FileUploader();
    /**
     * True while attachment changes are pending or attachments were renamed or reordered;
     * isAnyDataChanged reports a change whenever it is set.
     */
    protected boolean isAttachmentUpdated;

    /**
     * Creation time passed in through KEY_SPECIFIED_CREATED_TIME; 0 means fillSaveJob uses the
     * current time for a new note and leaves an existing note's time alone.
     */
    protected long specifiedCreatedTime;

    /**
     * Working Calendar edited by the reminder dialog; the committed reminder lives in editNoteJob,
     * which printReminderView reads.
     */
    protected Calendar reminder;

    /**
     * Reminder card; printReminderView shows and styles it, while the scroll and keyboard
     * listeners hide and show it.
     */
    protected View reminderParentView;
    protected TextView reminderViewText;
    protected TextView reminderRepeatText;

    protected LayoutInflater inflater;

    /**
     * Repeat type chosen in the reminder dialog; 0 means the reminder does not repeat.
     */
    protected int repeatReminder;

    /**
     * Created in onCreateView; onSaveInstanceState, fillSaveJob, the conversion methods and
     * isAnyDataChanged all read tags through it, so none of them may run before the view exists.
     */
    protected TagHandler tagHandler;

    /**
     * Compared with sourceNote's edited time in isAnyDataChanged; a new note starts it at the
     * current time, and startFromSaved resets it to the saved note's time.
     */
    protected long lastEditedTimeMs;

    /**
     * Set when the note opened is in the trash; doBack then just closes, the home button skips
     * saving, and saveAndStayOpen does nothing.
     */
    protected boolean editorDisabled;

    protected RichEditText mBody;
    protected ImageView taskDoneCheckBox;
    /**
     * Whether the body is saved as rich text; inserting an image or a linked-note span switches it
     * on, and conversions reset it to false.
     */
    protected boolean isRichText;
    protected Map<Style.StyleType, ImageView> richToolbarMap;
    protected LinearLayout mRichToolbar, mAttachmentsHolder;

    /**
     * Set once the user has closed the editor deliberately; onPause then no longer writes a
     * recovery snapshot.
     */
    boolean isClosedByUser;
    /**
     * Set by doBack so that the onPause following a back press does not also write a recovery
     * snapshot.
     */
    boolean isUserBackPressed;
    /**
     * Restored from IS_CONVERTED; it keeps onCreateView from running first-creation setup again
     * for a converted note that still carries request 10001.
     */
    private boolean isConverted;

    /**
     * Lock flag and password as edited here; fillSaveJob keeps the lock only when a non-empty
     * password goes with it.
     */
    private boolean isLocked;
    protected Menu optionsMenu;

    /**
     * Set in finish(); saveAndStayOpen and storedNoteIfChangedElsewhere stop acting on an editor
     * that is shutting down.
     */
    private boolean closing;
    private String password;
    private ActivityResultContracts.CreateDocument createPdfDocument;
    /**
     * Lets a quick-note widget action run at most once per editor. It is persisted across
     * recreation and starts as true for a converted fragment, so the action is not replayed after
     * a conversion.
     */
    private boolean quickNoteActionDone;
    /**
     * Blocking "Loading..." dialog shown while a really big text file is read or downloaded; the
     * download callbacks and onReallyBigTxtFileAvailable dismiss it.
     */
    private AlertDialog reallyBigTextPreloadDialog;

    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = AbstractEditFragment.DEFAULT_FONT_SIZE;
    /**
     * Default font color from settings_default_font_color, -1 when unset; onCreate overwrites it
     * for restored, converted and existing notes.
     */
    protected int fontColor = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
            .getInt("settings_default_font_color", -1);
    protected List<String> tags = new ArrayList<>();

    // Static accessors used from outside the fragment.

    public static void forwardQuickNoteWidgetAction(AbstractEditFragment fragment, String action) {
        // This block of static methods only forwards to private members of the given fragment, so
        // anonymous listener classes and other callers can reach private state without extra
        // accessors.
        fragment.runQuickNoteAction(action);
    }

    public static int compareAttachments(Attachment a1, Attachment a2) {
        // Unordered pairs (both order 0) sort newest-added first; otherwise attachments sort by
        // ascending order.
        return compareAttachmentsForFillByOrder(a1, a2);
    }

    public static boolean isLocked(AbstractEditFragment fragment) {
        return fragment.isLocked;
    }

    public static AlertDialog getReallyBigTextPreloadDialog(AbstractEditFragment fragment) {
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

    public static void accessReadBigTextFile(AbstractEditFragment fragment, Attachment txtAttachment) throws IOException {
        // Reads the attachment's local file into both sourceNote's body and the working body, then
        // posts setBody to the UI thread; IO errors reach the caller.
        fragment.extractReallyBigTextFromFile(new File(txtAttachment.getOfflineFilePath()));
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
        // On selection, a link span pointing to the chosen note is inserted at the cursor, and
        // isRichText is switched on because the span only survives when the body is saved as rich
        // text.
        FragmentSelectLinkedNote.showDialog(getParentFragmentManager(), new FragmentSelectLinkedNote.NoteSelectListener() {
            @Override
            public void onSelect(String noteId, String dummyLink) {
                Log.d(TAG, "onSelect: " + noteId);
                isRichText = true;
                LinkArrowKeyMovementMethod.insertCustomLink(mBody, noteId, dummyLink, getEditNoteActivity());
            }
        });
    }

    private boolean bindHomeSegment(int disabledColor, int enabledColor, int iconColor) {
        // Styles the optional "add to home screen" half of the reminder card. It returns false and
        // hides the segment when the layout has no segment, there is no context or note id, or the
        // launcher cannot pin widgets; otherwise it colors the segment by whether this note's
        // widget is already on the home screen and returns true, which makes printReminderView
        // square the adjacent corner of the date/time pill.
        View segment = reminderParentView.findViewById(R.id.reminder_home_segment);
        if (segment == null) return false;

        Context context = getContext();
        if (context == null || noteId == null || !NextUpWidgetProvider.canPin(context)) {
            segment.setVisibility(View.GONE);
            return false;
        }

        boolean pinned = NextUpWidgetProvider.isOnHome(context, noteId);
        // Colors invert with the state: when pinned, the icon color sits on a filled enabledColor
        // background; when not pinned, enabledColor content sits on disabledColor.
        int statusColor = pinned ? iconColor : enabledColor;
        float density = getResources().getDisplayMetrics().density;
        // Small 8dp corners on the start side meet the date pill, 20dp corners round the outer
        // end; at density 2 that is 16px and 40px.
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
        // The captured pinned state only picks the analytics event name; each tap asks the
        // launcher to pin the widget.
        segment.setOnClickListener(v -> onHomeSegmentTapped(pinned, v));
        segment.setVisibility(View.VISIBLE);
        return true;
    }

    // Corner radii ordered top-left, top-right, bottom-right, bottom-left; mirrored for RTL layouts.
    private float[] cornerRadii(float startRadius, float endRadius) {
        // Each corner takes an x and a y radius, giving eight floats. In a left-to-right layout
        // cornerRadii(16, 40) returns {16,16,40,40,40,40,16,16}; in a right-to-left layout the two
        // sides swap.
        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        float left = rtl ? endRadius : startRadius;
        float right = rtl ? startRadius : endRadius;
        return new float[]{left, left, right, right, right, right, left, left};
    }

    private static GradientDrawable filledShape(int color, float[] radii) {
        // A new GradientDrawable is built on each call, so views styled with it do not share
        // drawable state.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadii(radii);
        return drawable;
    }

    private static EditNote copyOf(EditNote note) {
        // Deep copy through a Gson round trip. saveAndStayOpen posts this copy so startFromSaved
        // can reset the live job right afterwards without changing the posted event; only fields
        // Gson serialises survive.
        Gson gson = new Gson();
        return gson.fromJson(gson.toJson(note), EditNote.class);
    }

    private AlertDialog.Builder getDialogForNotePasswordDisableConfirmation() {
        // The positive button clears the lock and the password in memory and updates the toolbar
        // icon; the note itself changes only on the next save, when fillSaveJob sees isLocked as
        // false.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext(),
                0);
        dialogBuilder.setMessage(R.string.DisablePasscodeConfirmMessage);
        dialogBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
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
        // The layout must contain reminder_holder, attachments and tags_container; a missing one
        // makes the setPadding calls below throw a NullPointerException.
        View reminder = view.findViewById(R.id.reminder_holder);
        View attachments = view.findViewById(R.id.attachments);
        View tags = view.findViewById(R.id.tags_container);

        // Bottom padding is cleared on all three sections first, so padding left from an earlier
        // layout state does not stay on a section that is no longer the lowest.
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

    private Map<String, StickerData> deepCopyStickersMap(Map<String, StickerData> original) {
        // A null or empty map gives a new empty HashMap. Each entry is rebuilt as a new
        // StickerData, so later edits to the working map do not touch the stickers inside the
        // loaded body.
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
        // With RECORD_AUDIO already granted the recorder opens at once; otherwise the system
        // dialog is shown and onRequestPermissionsResult opens the recorder only on a grant.
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {
            openRecorderDialog();
        } else {
            requestPermissions(new String[]{android.Manifest.permission.RECORD_AUDIO},
                    REQUEST_AUDIO_REC_PERMISSION);
        }
    }

    private void checkPermissionBeforePinNotification() {
        Tools.logEvent(getContext(), "pin_to_notification");
        NotificationManager notificationManager =
                (NotificationManager) getEditNoteActivity().getSystemService(
                        Context.NOTIFICATION_SERVICE);

        // From Android 12L on, notifications must be enabled before pinning: if they are, it pins
        // at once; if not, the permission request fragment is shown and the note is pinned only
        // after a grant, while a denial does nothing. Older versions pin without a check.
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

    private void checkAndSaveReallyBigText() {
        // Moves the whole body text into a new BigText attachment when it is longer than 10
        // characters, marks the body as really big and keeps only its first 10 characters inline.
        // Earlier big-text attachments are queued for removal first so only one file holds the
        // text.
        if (sourceNote.getBody().getText().length() > 10) {
            cleanPreviousReallyBigAttachments();

            addReallyBigTextAttachment(sourceNote.getBody().getText());
            sourceNote.getBody().setReallyBig(true);
            sourceNote.getBody().setText(sourceNote.getBody().getText().substring(0, 10));
        }
    }

    private void cleanPreviousReallyBigAttachments() {
        // Iterating sourceAttachments is not disturbed, because removeFromAttachments writes only
        // to removedAttachments and addedAttachments.
        for (Attachment attachment : sourceAttachments.values()) {
            if (attachment.isReallyBigText()) {
                removeFromAttachments(attachment.getId());
            }
        }
    }

    private void exportNoteToPdf(Uri uri) {
        // Does nothing when the fragment is detached. The title is taken before the asynchronous
        // export so the result dialog can name the file once it finishes.
        FragmentActivity activity = getActivity();
        if (activity == null) return;

        String title = generateTitle();

        NotePrinter.exportPdf(activity, createPrintContent(), uri, success -> handleExportedPdf(activity, uri, title, success));
    }

    private NotePrintContent createPrintContent() {
        boolean list = getNoteType() == Type.LIST;
        Body body = generateBody();

        // The current attachment set is the source attachments plus the added ones, minus those
        // queued for removal.
        HashMap<String, Attachment> allAttachments = new HashMap<>(sourceAttachments);
        allAttachments.putAll(addedAttachments);

        for (String removedAttachmentId : removedAttachments.keySet()) {
            allAttachments.remove(removedAttachmentId);
        }

        ArrayList<Attachment> imageAttachments = new ArrayList<>(allAttachments.values());
        Collections.sort(imageAttachments, AbstractEditFragment::compareAttachmentsForPrint);

        Map<String, String> localImages = new LinkedHashMap<>();
        // Only image attachments with an id, a local path and a MIME type become printable images;
        // the LinkedHashMap keeps them in the sorted order.
        for (Attachment attachment : imageAttachments) {
            if (attachment.getId() == null
                    || attachment.getOfflineFilePath() == null
                    || attachment.getMimeType() == null
                    || !Tools.isImage(attachment.getMimeType())) {
                continue;
            }
            localImages.put(attachment.getId(), attachment.getOfflineFilePath());
        }

        int contentWidth = 0;
        // Width available for text inside the editor, so the printed layout can wrap like the
        // screen; e.g. a 1080px view with 48px compound padding on each side gives 984. It stays 0
        // when the body view is absent, and is 0 as well before layout.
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
        // Marks the close as deliberate, so onPause skips the recovery write, and removes any
        // recovery record already written.
        isClosedByUser = true;
        clearRecoveryRecord();
    }

    private void clearRecoveryRecord() {

        // The flag and the temp file go together: saveDataForFutureRevertChanges sets the flag to
        // mark a pending recovery, so clearing it without deleting the file, or the reverse, would
        // leave a half record.
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", false);
        Log.d(TAG, "UNSAVED :: disable inside abstract");
        DeleteLocalFile.deleteLocalFile(NotepadApplication.getAppContext()
                , new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + "edit_note_temp.tmp"));
    }

    private void fillSaveJob() {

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

        sourceNote.setLocked(isLocked);

        // The lock survives only with a non-empty password; isLocked with a null or empty password
        // saves the note unlocked.
        if (isLocked && password != null && !password.isEmpty()){
            sourceNote.setPassword(password);
        }else {
            sourceNote.setLocked(false);
        }

        // All added attachments get the same save time; compareAttachmentsForSort uses added time
        // to order attachments whose order is still 0.
        for (Attachment attachment : addedAttachments.values()) {
            attachment.setAddedTime(System.currentTimeMillis());
        }

        editNoteJob.setAddedAttachments(addedAttachments);
        editNoteJob.setRemovedAttachments(removedAttachments);
        editNoteJob.setNote(sourceNote);
    }

    private void cancelChanges() {
        // Discards the edits: the recovery record is dropped, RESULT_CANCELED is returned, and the
        // activity closes without any save event.
        Log.d(TAG, "Changes canceled");

        disableNoteDataLostPrevent();


        getActivity().setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private void finish() {
        Log.d(TAG, "finish()");

        // closing is set before the activity finishes so saveAndStayOpen and
        // storedNoteIfChangedElsewhere ignore this editor from here on.
        this.closing = true;
        getActivity().finish();
    }

    private Attachment generateAttachmentFromFileData(String id, FileData fileData, FileUploader.FileSizeCheckResult sizeCheckResult) {
        // The storage path is left null because nothing is uploaded yet. A file that passes the
        // offline size limit but not the online one is flagged as available only locally.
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
        if (sizeCheckResult.isOfflineSizeOkay && !sizeCheckResult.isOnlineSizeOkay) {
            att.setAvailableOnlyLocally(true);
        }
        return att;
    }

    private void extractReallyBigTextFromFile(File txtFile) throws IOException {
        // Reads the file line by line and appends a newline after each line, so CRLF endings
        // become LF and non-empty content ends with "\n"; FileReader decodes with the platform
        // default charset. The text goes into sourceNote and the working body, and setBody is
        // posted to the UI thread so this can be called from a background callback.
        BufferedReader b = new BufferedReader(new FileReader(txtFile));
        String readLine = "";
        String fileContent = "";
        while ((readLine = b.readLine()) != null) {
            fileContent += readLine + "\n";
        }
        b.close();
        sourceNote.getBody().setText(fileContent);
        body.setText(fileContent);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBody(body);
            }
        });
    }

    private AudioFragmentListener getAudioFragmentListener(AudioRecorderBottomSheetFragment fragment) {
        // Built by a separate method so onCreate can reattach an equivalent listener to a recorder
        // sheet that survived recreation.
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
            public void recordingFinished(String filePath, long recTime) {
                // use to give the record a name
                Format dateFormatRec = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
                Format timeFormatRec = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

                File recordingFile = new File(filePath);
                // recTime makes the id unique per recording, e.g. recTime 12345 gives id
                // Rec_12345.mp3, while the visible name uses the current short date and time. The
                // file length is cast to int for the size.
                Attachment att = new Attachment("Rec_" + recTime + ".mp3",
                        "Rec_" + dateFormatRec.format(System.currentTimeMillis()) + "_" + timeFormatRec.format(System.currentTimeMillis()) + ".mp3",
                        (int) recordingFile.length(), null, filePath, noteId,
                        "audio/mp3", Tools.getDeviceId(), false, true, 0);

                addToAttachments(att);
                addAttachmentView(att);
                fragment.dismiss();
            }
        };
    }


    private void initDocumentScanner() {
        // Must run in onCreate: activity result launchers can only be registered before the
        // fragment reaches STARTED.
        scannerLauncher = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> onScanResult(this, result));
    }



    private EditNoteActivity getEditNoteActivity() {
        // Returns null when the fragment is detached, and throws ClassCastException if the host is
        // another activity type.
        return (EditNoteActivity) getActivity();
    }

    private void installPassword() {
        // Two-field password dialog. The OK button starts disabled and a watcher on the second
        // field enables it only while both fields match; the OK handler compares again before
        // locking. The lock is applied in memory and saved with the note.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.WhiteAlertDialogs);
        final View dialogView = getLayoutInflater().inflate(R.layout.set_note_password_dialog, null);
        builder.setView(dialogView);
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.EnablePasscode));

        // Set up the buttons
        builder.setPositiveButton("OK", (dialog, which) -> {
            TextInputLayout layout1 = dialogView.findViewById(R.id.first_password);
            TextInputLayout layout2 = dialogView.findViewById(R.id.second_password);

            String password = layout1.getEditText().getText().toString();
            String passwordAgain = layout2.getEditText().getText().toString();

            if (password.equals(passwordAgain)) {
                setLocked(AbstractEditFragment.this, true);
                setPassword(AbstractEditFragment.this, password);
                getEditNoteActivityOf(AbstractEditFragment.this).updateLockIcon(optionsMenu, isLocked(AbstractEditFragment.this));
                Tools.logEvent(NotepadApplication.getAppContext(), "note_lock_installed");
            } else {
                layout1.setError(getString(R.string.PasswordDoNotMatch));
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), (dialog, which) -> dialog.dismiss());
        AlertDialog dialog = builder.create();

        final TextInputLayout firstInput = dialogView.findViewById(R.id.first_password);
        final TextInputLayout secondInput = dialogView.findViewById(R.id.second_password);

        secondInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String secondText = s.toString();
                String firstText = firstInput.getEditText().getText().toString();
                if (secondText.equals(firstText)) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                    secondInput.setErrorEnabled(false);
                } else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    secondInput.setError(getString(R.string.PasswordDoNotMatch));
                }
            }
        });

        // Once the dialog window exists, the first field takes focus and the keyboard is forced
        // open.
        dialog.setOnShowListener((dialog2) -> {
            firstInput.getEditText().requestFocus();
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        });
        dialog.show();
        // getButton only returns the button after show(), so the initial disabling must come after
        // it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
    }

    private boolean isStickersChanged() {
        // A size mismatch counts as a change; otherwise each source sticker must be found by its
        // id in stickerMap with equal data, which relies on StickerData.equals and on the map keys
        // being sticker ids.
        if (stickerMap.size() != sourceNote.getBody().getStickers().size()) return true;

        for (StickerData sourceStickerData : sourceNote.getBody().getStickers().values()) {
            StickerData stickerData = stickerMap.get(sourceStickerData.getId());
            if (stickerData == null || !stickerData.equals(sourceStickerData)) {
                return true;
            }
        }
        return false;
    }

    private void addStickerFromData(List<String> notFoundStickersIds, String id, StickerData stickerData) {
        // Unknown names are collected into notFoundStickersIds rather than removed here, because
        // the caller is still iterating stickerMap and removes them after the iteration ends.
        StickerEnum stickerEnum = StickerEnum.findByName(stickerData.getStickerName());
        if (stickerEnum != null) {
            Log.d("AbstractEditFragmentTAG", "stickerData: " + stickerData.getStickerName());
            // Animated stickers load asynchronously through Lottie; static ones are drawables
            // placed at once with their saved matrix.
            if (stickerEnum.isGif) {
                handleGifSticker(stickerEnum, stickerData);
            } else {
                Drawable d = getContext().getDrawable(stickerEnum.resId);
                DrawableSticker drawableSticker = new DrawableSticker(d);

                drawableSticker.id = stickerData.getId();

                drawableSticker.stickerName = stickerData.getStickerName();
                drawableSticker.setMatrix(MatrixConverter.listToMatrix(stickerData.getMatrixValues()));
                stickerView.addSticker(drawableSticker);
            }
        } else {
            notFoundStickersIds.add(stickerData.getId());
        }
    }

    private void onHomeSegmentTapped(boolean isAccented, View source) {
        Tools.logEvent(isAccented ? "next_up_on_home_tap" : "next_up_home_tap");
        NextUpWidgetProvider.requestPin(source.getContext(), noteId);
    }

    private void onReallyBigTxtFileAvailable(Attachment attachment) {
        // Only acts on really-big-text attachments. An IO failure is rethrown unchecked, and the
        // preload dialog is dismissed in finally whether the read worked or not.
        if (attachment.isReallyBigText()) {
            File reallyBigTxtFile = new File(attachment.getOfflineFilePath());
            try {
                extractReallyBigTextFromFile(reallyBigTxtFile);
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                if (reallyBigTextPreloadDialog != null) {
                    reallyBigTextPreloadDialog.dismiss();
                }
            }
        }
    }
    

    private static void cancelDownloadTask(String fileId, View view) {
        FileDownloader.cancelTask(fileId);
    }


    public static void cancelDownload(View view, String fileId) {
        cancelDownloadTask(fileId, view);
    }



    public static String getMimeType(Context context, Uri uri) {
        // Returns a file extension rather than a MIME type: for content URIs the resolver's type
        // mapped back to an extension (image/png gives png), for other URIs the extension of the
        // path. A URI without a scheme makes getScheme() return null and the equals call throw.
        if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            return MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        } else {
            File f = new File(uri.getPath());
            return MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(f).toString());
        }
    }

    private String getFileExtension(String mimeType) {
        // Maps a few MIME types to the extension openFile appends to a copy of the file; any other
        // type returns null and the file is opened as is. A null mimeType makes the string switch
        // throw NullPointerException.
        switch (mimeType) {
            case "image/jpeg":
                return "jpg";
            case "application/pdf":
                return "pdf";
            case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
                return "docx";
            case "image/png":
                return "png";
            case "application/vnd.ms-excel":
                return "xls";
            case "text/plain":
                return "txt";
            case "application/msword":
                return "doc";
            case "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet":
                return "xlsx";
            default:
                return null;
        }
    }

    private String getMimeTypeForScannedDocument(Uri uri) {
        Context appContext = NotepadApplication.getAppContext();

        // When the resolver reports no type, the path decides: ".pdf" in any case means PDF,
        // anything else JPEG, the two formats scanDoc asks the scanner for.
        String mimeType = appContext.getContentResolver().getType(uri);
        if (mimeType == null) {
            String path = uri.getPath();
            if (path != null && path.toLowerCase().endsWith(".pdf")) {
                return "application/pdf";
            } else {
                return "image/jpeg";
            }
        } else {
            return mimeType;
        }
    }
    public static void launchDocumentScanner(AbstractEditFragment abstractEditFragment, IntentSender intentSender) {
        abstractEditFragment.launchScannerIntent(intentSender);
    }

    public static void onScanResult(AbstractEditFragment abstractEditFragment, ActivityResult scannerResult) {
        abstractEditFragment.handleScanResult(scannerResult);
    }


    public static void onUrisPicked(AbstractEditFragment abstractEditFragment, List<Uri> list) {
        abstractEditFragment.addPickedUris(list);
    }

    private void launchScannerIntent(IntentSender intentSender) {
        // scannerLauncher is registered in onCreate, so this only works after the fragment has
        // been created.
        scannerLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
    }

    private void showScannerLaunchError(Exception ex) {
        // Reached when the scanner client fails to produce a start intent; the failure is logged
        // and a short toast shown.
        Tools.logException(ex);
        Context ctx = getContext();
        Toast.makeText(ctx, "Failed to launch document scanner", Toast.LENGTH_SHORT).show();
    }


    public static int compareAttachmentsForFill(Attachment attachment, Attachment attachment2) {
        return compareAttachmentsForFillByOrder(attachment, attachment2);
    }

    private void addPickedUris(List<Uri> list) {
        // Each picked URI is copied and attached on its own; an empty list adds nothing.
        for (Uri it : list) {
            handleFileUriForAttachment(it, false);
        }
    }

    public static int compareAttachmentsForSort(Attachment attachment, Attachment attachment2) {
        return compareAttachmentsForSortByOrder(attachment, attachment2);
    }

    private static int compareAttachmentsForSortByOrder(Attachment attachment, Attachment attachment2) {
        // When both orders are 0 the more recently added attachment comes first; otherwise
        // ascending order, so an order-0 item sorts ahead of any ordered one. E.g. orders 0 and 0
        // with added times 100 and 200 put the 200 item first; orders 2 and 1 put the order-1 item
        // first.
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsForFillByOrder(Attachment attachment, Attachment attachment2) {
        // Same rule as compareAttachmentsForSortByOrder: newest first when both orders are 0,
        // otherwise ascending order.
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsForPrint(Attachment attachment, Attachment attachment2) {
        // Same rule again, used by createPrintContent so printed images follow the on-screen
        // order.
        if (attachment.getOrder() == 0 && attachment2.getOrder() == 0) {
            return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
        }
        return Integer.compare(attachment.getOrder(), attachment2.getOrder());
    }

    private static int compareAttachmentsByAddedTime(Attachment attachment, Attachment attachment2) {
        // Newest-added first, ignoring order.
        return Long.compare(attachment2.getAddedTime(), attachment.getAddedTime());
    }

    private static boolean isFirstAttachment(Attachment attachment) {
        return attachment.getOrder() == 0;
    }

  
    private static void showPdfExportResult(Activity activity, Uri uri, String title, boolean success) {
        // The export finishes asynchronously, so the user may have left the activity by then; no
        // dialog is shown on a finishing or destroyed activity.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        if (!success) {
            new ExportToPDFDialog().showFailureDialog(new Exception(activity.getString(R.string.recognition_error_message)), activity);
        } else {
            Tools.logEvent("editor_export_pdf_done");
            new ExportToPDFDialog().showSuccessDialog(uri, title, activity);
        }
    }


    private void makeACopy() {
        // Builds a fresh note with a new id from the editor's current content, posts it as a
        // sticky EventMakeACopy so a subscriber that registers later still receives it, and closes
        // without saving the original.
        Note noteCopy = new Note();

        noteCopy.setId(Database.generateRefIdForNoteWithoutUser());
        noteCopy.setTitle(generateTitle());
        noteCopy.setBody(generateBody());
        noteCopy.setStatus(Status.NORMAL);
        noteCopy.setCreatedTime(System.currentTimeMillis());
        noteCopy.setEditedTime(System.currentTimeMillis());
        noteCopy.setFolderId(noteFolderId);
        noteCopy.setColor(noteColor);
        noteCopy.setBackgroundId(backgroundId);
        noteCopy.setType(getNoteType());
        noteCopy.setLocked(isLocked);
        // The copy takes the editor's reminder if one is set, else the job's next reminder when it
        // still lies in the future; the copy starts with the task not done.
        if (reminder != null) {
            noteCopy.setReminder(reminder.getTimeInMillis());
            noteCopy.setInitialReminder(editNoteJob.getInitialReminder());
            noteCopy.setReminderRepeatType(repeatReminder);

        } else if (editNoteJob.getNextReminder() > System.currentTimeMillis()) {
            noteCopy.setReminder(editNoteJob.getNextReminder());
            noteCopy.setInitialReminder(editNoteJob.getInitialReminder());
            noteCopy.setReminderRepeatType(editNoteJob.getReminderRepeatType());
        }
        noteCopy.setTaskDone(false);

        // Same lock rule as fillSaveJob: a lock without a non-empty password is dropped.
        if (isLocked && password != null && !password.isEmpty()) {
            noteCopy.setPassword(password);
        } else {
            noteCopy.setLocked(false);
        }

        EventBus.getDefault().postSticky(new EventMakeACopy(noteCopy));
        disableNoteDataLostPrevent();


        finish();
    }


    
    private void onNoteColorPicked(int newColor) {
        // A real color (neither 0 nor -1), or any color on a note without background, tints the
        // action bar directly. Choosing "no color" on a note with a background hands coloring back
        // to setupActionBar, which derives it from the background.
        noteColor = newColor;
        final AppCompatActivity editorActivity = getEditNoteActivity();
        if (editorActivity == null) {
            return;
        }
        if ((noteColor != 0 && noteColor != -1) || backgroundId == 0) {
            Tools.setActionBarColor(editorActivity, noteColor);
        } else {
            setupActionBar(editorActivity.getSupportActionBar());
        }
    }


    private void handleScanResult(ActivityResult activityResult) {

        // Only RESULT_OK is handled. A single-page scan attaches the page JPEG; the PDF is
        // attached whenever present, whatever the page count, so a one-page scan adds two
        // attachments.
        if (activityResult.getResultCode() == Activity.RESULT_OK) {
            Intent resultIntent = activityResult.getData();
            Tools.logEvent("scan_document_success_editor");
            GmsDocumentScanningResult scanningResult;
            if (resultIntent == null)
                scanningResult = null;
            else
                scanningResult = GmsDocumentScanningResult.fromActivityResultIntent(resultIntent);
            if (scanningResult != null) {
                List<GmsDocumentScanningResult.Page> pages = scanningResult.getPages();
                if (pages != null && pages.size() == 1) {
                    for (GmsDocumentScanningResult.Page page : pages) {
                        GmsDocumentScanningResult.Page page2 = page;
                        handleFileUriForAttachment(page2.getImageUri(), true);
                    }
                }
                GmsDocumentScanningResult.Pdf pdf = scanningResult.getPdf();
                if (pdf != null) {
                    handleFileUriForAttachment(pdf.getUri(), true);
                }
            }
        }
    }

    private void removeNoteForever() {
        // Result 20006 with the note id tells the calling activity to delete the note permanently;
        // the deletion itself does not happen here.
        Log.d("AbstractEditFragmentTAG", "Remove forever");
        if (getActivity() == null) return;
        getActivity().setResult(20006, new Intent().putExtra("KEY_NOTE_ID", noteId));
        finish();
    }

    private void openReminderIfAvailable() {
        // Guard for the posted call: by the time it runs the fragment may be detached or have
        // saved its state, and a dialog must not be shown then.
        if (!isAdded() || isStateSaved()) return;
        openReminderDialog();
    }

    private void toggleTaskDone(View view) {

        // Flips the done flag and marks the reminder as updated so the change counts for saving;
        // printReminderView then restyles the card.
        editNoteJob.setTaskDone(!editNoteJob.isTaskDone());
        editNoteJob.setReminderUpdated(true);
        printReminderView();


    }

    private void updateReminderVisibility(View rootView, View contentView) {
        // Keyboard height is the root view height minus the bottom of the visible frame; e.g. a
        // 2000px root with visible bottom 1100 gives 900, above the 300px threshold, so the
        // reminder card hides.
        Rect visibleFrame = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleFrame);
        int screenHeight = rootView.getRootView().getHeight();
        int keypadHeight = screenHeight - visibleFrame.bottom;
        View reminderHolder = contentView.findViewById(R.id.reminder_holder);
        if (reminderHolder != null) {
            // the keyboard counts as open once it covers more than 15% of the screen
            if (keypadHeight > screenHeight * 0.15) {
                reminderHolder.setVisibility(View.GONE);
                return;
            }
            // After the keyboard closes the card comes back only when the working reminder is
            // above 1000 ms and the job's next reminder is above 100000 ms.
            if (reminder != null && reminder.getTimeInMillis() > 1000L) {
                if (editNoteJob != null && editNoteJob.getNextReminder() != 0L
                        && editNoteJob.getNextReminder() > 100000L) {
                    reminderHolder.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    
    private static void notifyPermissionResult(OnPermission listener, String requestKey, Bundle result) {
        // is_granted defaults to false when missing, so a result without the flag counts as a
        // denial.
        boolean isGranted = result.getBoolean("is_granted");
        if (isGranted) {
            listener.onEnabled();
        } else {
            listener.onDisabled();
        }
    }


    private void addLottieSticker(StickerData stickerData, StickerEnum stickerEnum, LottieComposition composition) {
        // Restored stickers keep their saved id and matrix. A new GIF (null stickerData) gets a
        // random id from 0 to 9999 that is not yet a key of stickerMap, drawing again on a
        // collision.
        Log.d("AbstractEditFragmentTAG", "onResult: + lottieComposition");
        LottieDrawable lottieDrawable = new LottieDrawable();
        lottieDrawable.setComposition(composition);
        lottieDrawable.playAnimation();
        // Set after playAnimation; the animation then repeats 100 times.
        lottieDrawable.setRepeatCount(100);
        LottieSticker lottieSticker = new LottieSticker(lottieDrawable);
        if (stickerData != null) {
            lottieSticker.id = stickerData.getId();
            lottieSticker.setMatrix(MatrixConverter.listToMatrix(stickerData.getMatrixValues()));

        } else {
            long id = 0;
            Random rand = new Random();
            do {
                id = rand.nextInt(10000);
            } while (stickerMap.containsKey(String.valueOf(id)));
            lottieSticker.id = String.valueOf(id);
        }
        lottieSticker.stickerName = stickerEnum.name();
        stickerView.addSticker(lottieSticker);
        // Forwarding invalidations to stickerView makes each animation frame redraw; without it
        // the sticker would stay on its first frame.
        lottieDrawable.setCallback(new Drawable.Callback() {
            @Override
            public void invalidateDrawable(Drawable who) {
                stickerView.invalidate();
            }

            @Override
            public void scheduleDrawable(Drawable who, Runnable what, long when) {

            }

            @Override
            public void unscheduleDrawable(Drawable who, Runnable what) {

            }
        });
    }

    private void runQuickNoteAction(String actionName) {
        // Runs once: it returns unless the action is still pending and the fragment is added,
        // resumed and not state-saved, then marks the action done before acting. "voice" goes
        // through the microphone permission check; "photo" opens the picker, where the second
        // setMediaType call replaces the first so only images are offered. Any other name just
        // uses up the one-shot flag.
        ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        if (quickNoteActionDone || !isAdded() || !isResumed() || isStateSaved()) return;
        quickNoteActionDone = true;
        if ("voice".equals(actionName)) {
            Tools.logEvent("quick_note_voice");
            checkMicPermission();
            return;
        }
        if ("photo".equals(actionName)) {
            Tools.logEvent("quick_note_photo");
            try {
                PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
                request.setMediaType(mediaType);
                request.setMediaType(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                photoPicker.launch(request.build());
            } catch (ActivityNotFoundException ex) {
                Tools.logException(ex);
            }
        }
    }

    private void openRecorderDialog() {
        // The sheet is not cancelable, so it closes only through the listener's cancel and finish
        // callbacks, both of which dismiss it.
        Tools.logEvent(getContext(), "open_recorder_dialog");
        AudioRecorderBottomSheetFragment recorderFragment = AudioRecorderBottomSheetFragment.newInstance();
        recorderFragment.show(getActivity().getSupportFragmentManager(), "recorder_dialog_fragment");
        recorderFragment.setCancelable(false);
        recorderFragment.setListener(getAudioFragmentListener(recorderFragment));
    }

    private void openReminderDialog() {
        // Starts from the job's initial reminder while it is still in the future, keeping its
        // repeat type and opening in repeat mode; otherwise from getDefaultReminder. The dialog
        // writes date, time and repeat choices into reminder and repeatReminder, and confirming
        // commits them to the job.
        Tools.logEvent(getContext(), "open_reminder_dialog");
        boolean isRepeated = false;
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
                    // A confirmed time already in the past is handled as a removal of the
                    // reminder.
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
                    // Date and time are picked separately and merged into the same Calendar, so
                    // picking a date keeps the time chosen earlier.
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
                    // Quick-pick tags set the whole time at once; printReminderView draws from
                    // editNoteJob, which this callback does not change.
                    reminder.setTimeInMillis(reminderMillis);
                    printReminderView();
                }
            };
            ReminderBottomDialog reminderBottomDialog = new ReminderBottomDialog(reminder, setReminder, getEditNoteActivity());
            reminderBottomDialog.createDialog(isRepeated, reminder, repeatReminder);
        } catch (ParseException e) {
            // A ParseException from building the dialog is recorded and no dialog is shown.
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void openReminderSheetFromNextUpWidget() {
        // Handles the Next Up widget's request to open the reminder sheet.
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
        // The extra is removed from the activity intent so later onResume calls do not open the
        // sheet again; the dialog is posted to the view queue and checked once more there.
        intent.removeExtra("com.valrarix.notepad.widget.nextUp.OPEN_REMINDER");
        Tools.logEvent("next_up_set_time");
        getView().post(this::openReminderIfAvailable);
    }

    // Static bridges invoked by the listener classes
    public static void handleExportedPdf(FragmentActivity activity, Uri uri, String title, boolean success) {
        // Bridge used by the PDF export callback in exportNoteToPdf.
        showPdfExportResult(activity, uri, title, success);
    }

    private void paintToolbar(Background background) {
        // Light icons on dark backgrounds (luminance below 0.5), dark icons otherwise.
        MaterialToolbar toolbar = getEditNoteActivity().findViewById(R.id.toolbar);
        double luminance = EditNoteActivity.getLuminance(NotepadApplication.getAppContext(), background);
        if (luminance < 0.5) {
            Tools.paintToolbarIcons(toolbar, R.color.almost_white);
        } else {
            Tools.paintToolbarIcons(toolbar, R.color.almost_black);
        }
    }

    private void pinToNotifications() {
        // Uses the current, possibly unsaved title and body preview.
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
        // Returns true when a subscriber received the event directly. A sticky post stays on the
        // bus until removed, so the save still reaches a subscriber that registers later.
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
        // The keyboard is hidden first so it does not cover the preview; empty content shows a
        // toast instead of the preview.
        hideKeyboard();
        if (!isAdded()) return;
        NotePrintContent content = createPrintContent();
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
        fragment.showScannerLaunchError(e);
    }

    public static void handlePrintReminderClick(AbstractEditFragment fragment, View view) {
        fragment.toggleTaskDone(view);
    }

    private void recordViewed(Bundle savedInstanceState) {
        // Adds a NOTE_VIEWED entry to the action history.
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
        // Renames the attachment in memory and on its row label; isAttachmentUpdated makes the
        // rename count as a change to save.
        Tools.openBottomDialogInputText(getEditNoteActivity(), "File name", getString(R.string.title_save), attachment.getFileName(), new InputDialogListener() {
            @Override
            public void onTextInput(String input) {
                attachment.setFileName(input);
                View selectedAttachment = getView().findViewWithTag(attachment.getId());
                TextView fileNameEditText = selectedAttachment.findViewById(R.id.fileName);
                fileNameEditText.setText(input);
                isAttachmentUpdated = true;
                Tools.logEvent("File renamed");
            }
        });
    }

    public static void requestPermissionForNotification(
            FragmentManager fragmentManager, Fragment fragment, OnPermission permissionListener) {
        // The listener is bound to the fragment's view lifecycle, so it is dropped when that view
        // is destroyed; getViewLifecycleOwner throws if called while no view exists. The request
        // fragment shown next sends the "notification_permission_result" result.
        fragmentManager.setFragmentResultListener(
                "notification_permission_result",
                fragment.getViewLifecycleOwner(),
                (requestKey, result) -> handleNotificationPermissionResult(permissionListener, requestKey, result));
        FragmentNotificationPermissionRequest.show(fragmentManager);
    }

    private void restoreReallyBigTextFromFile(View parentView) {
        // Shows the blocking preload dialog, then after 200 ms looks for the first really-big-text
        // attachment. If its local file is missing it starts a download and leaves the dialog to
        // the download callbacks; otherwise it reads the file into the body. Each path returns, so
        // only the first matching attachment is handled.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                showPreloadingDialog(getContext());
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setTxtAttachment(AbstractEditFragment.this, null);
                        for (Attachment attachment : sourceAttachments.values()) {
                            if (attachment.isReallyBigText()) {
                                setTxtAttachment(AbstractEditFragment.this, attachment);
                                try {
                                    String filePath = CopyFile.getFilePath(getContext(), noteId,
                                            getTxtAttachment(AbstractEditFragment.this).getFileName());
                                    if (!new File(filePath).exists()) {
                                        downloadFile(getTxtAttachment(AbstractEditFragment.this).getId(),
                                                parentView.findViewWithTag(getTxtAttachment(AbstractEditFragment.this).getId()));
                                        return;
                                    }
                                    accessReadBigTextFile(AbstractEditFragment.this, getTxtAttachment(AbstractEditFragment.this));
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setBody(body);
                                        }
                                    });
                                    return;
                                } catch (Exception e) {
                                    // A failure is recorded and the preload dialog dismissed so
                                    // the editor is not left blocked.
                                    FirebaseCrashlytics.getInstance().recordException(e);
                                    e.printStackTrace();
                                    if (getReallyBigTextPreloadDialog(AbstractEditFragment.this) != null) {
                                        getReallyBigTextPreloadDialog(AbstractEditFragment.this).dismiss();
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
        // The drawable is mutated before changing it so the mask set for these radii does not
        // affect other users of the same ripple resource. Only the mask's alpha matters, so the
        // opaque -1 color just makes the whole shape the ripple area.
        Drawable ripple = ContextCompat.getDrawable(requireContext(), R.drawable.reminder_row_ripple);
        if (ripple instanceof RippleDrawable) {
            RippleDrawable r = (RippleDrawable) ripple.mutate();
            r.setDrawableByLayerId(android.R.id.mask, filledShape(-1, radiusDp));
            return r;
        }
        return ripple;
    }

    private void runQuickNoteWidgetAction() {
        // Reads the quick-note widget action from the activity intent and runs it 400 ms later;
        // runQuickNoteAction checks the lifecycle and the one-shot flag again when it fires.
        if (quickNoteActionDone || getActivity() == null || getView() == null) {
            return;
        }
        Intent intent = getActivity().getIntent();
        String editorAction = intent == null
                ? null
                : intent.getStringExtra("com.valrarix.notepad.widget.quickNote.EDITOR_ACTION");
        if (editorAction != null) {
            getView().postDelayed(() -> forwardQuickNoteWidgetAction(this, editorAction), 400L);
        }
    }

    public static void handleNotificationPermissionResult(OnPermission permissionListener, String requestKey, Bundle bundle) {
        notifyPermissionResult(permissionListener, requestKey, bundle);
    }

    public static void saveBigTextToFile(Context context, final String noteId, String text, final String fileName) throws IOException {
        // Writes the text as UTF-8 to the note's attachment path for fileName, creating parent
        // directories and replacing earlier contents; closing the BufferedWriter flushes it.
        Log.d("AbstractEditFragmentTAG", "save big text to file");
        final File path = new File(CopyFile.getFilePath(context, noteId, fileName));
        // Make sure the path directory exists.
        path.getParentFile().mkdirs();
        if (!path.exists()) {
            path.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(path);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);

        BufferedWriter writer = new BufferedWriter(myOutWriter);
        writer.write(text);
        writer.close();
        myOutWriter.close();
        outputStream.close();
    }

    private void saveDataForFutureRevertChanges() throws Exception {
        // Recovery snapshot for when the system ends the editor. Scalar state goes into a bundle
        // stored by EditorHelper under edit_note_temp, the job and source note go to their own
        // temp files, and body and job are also embedded as JSON.
        Log.d("AbstractEditFragmentTAG", "saveDataForFutureRevertChanges()");
        Log.d("UNSAVED_TAG", "saveDataForFutureRevertChanges()");
        Bundle bundle = new Bundle();

        // Note
        bundle.putString("NOTE_ID", this.noteId);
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
        bundle.putStringArrayList("TAGS", new ArrayList<>(this.tagHandler.getTags()));
        bundle.putString("NOTE_FOLDER_ID", this.noteFolderId);
        bundle.putString("SOURCE_FOLDER_ID", this.sourceFolderId);

        bundle.putSerializable("ADDED_ATTACHMENTS", this.addedAttachments);
        bundle.putSerializable("REMOVED_ATTACHMENTS", this.removedAttachments);
        bundle.putSerializable("SOURCE_ATTACHMENTS", this.sourceAttachments);

        bundle.putBoolean("IS_LOCKED", this.isLocked);
        bundle.putString("PASSWORD", this.password);

        EditNoteActivity.saveEditNoteJob(editNoteJob);
        saveNoteToFile(sourceNote);

        bundle.putInt("REQUEST", this.request);

        Gson gson = new Gson();
        bundle.putString("RECORD_BODY_JSON", gson.toJson(generateBody()));
        bundle.putString("RECORD_EDIT_JOB_JSON", gson.toJson(editNoteJob));
        EditorHelper.saveDataForFutureRevertInCaseOfFire("edit_note_temp", bundle);
        // The flag is set last, so it marks a pending recovery only when every write before it
        // succeeded; an exception earlier leaves it unset.
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_NOTE_NOTE_SAVED_CLOSED_BY_SYSTEM", true);
        Log.d("AbstractEditFragmentTAG", "saveDataForFutureRevertChanges SAVED");
    }

    public static void saveNoteToFile(Note editNote) {
        // IO errors are logged and swallowed, so callers carry on even when the snapshot was not
        // written.
        Log.d("AbstractEditFragmentTAG", "save_temp_note_to_file");
        Gson gson = new Gson();
        String json = gson.toJson(editNote);
        try {
            saveStringToFile(json, "SOURCE_NOTE_SAVED_FILE");
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    public static void saveStringToFile(String stringToSave, final String fileName) throws IOException {
        Log.d("AbstractEditFragmentTAG", "save_string_to_file");
        // Stored as <temp dir><fileName>.tmp, overwriting any earlier snapshot under the same
        // name.
        final File path = new File(CopyFile.getTempDirectory(NotepadApplication.getAppContext()) + fileName + ".tmp");
        // Make sure the path directory exists.
        path.getParentFile().mkdirs();
        if (!path.exists()) {
            path.createNewFile();
        }
        FileOutputStream outputStream = new FileOutputStream(path);
        OutputStreamWriter myOutWriter = new OutputStreamWriter(outputStream, StandardCharsets.UTF_8);

        BufferedWriter writer = new BufferedWriter(myOutWriter);
        writer.write(stringToSave);
        writer.close();
        myOutWriter.close();
        outputStream.close();
    }

    private void scanDoc() {
        // Asks for up to 10 pages in both JPEG and PDF. The client's start intent arrives
        // asynchronously and is launched through scannerLauncher; an asynchronous failure goes to
        // showScannerLaunchError, while a synchronous setup error shows a toast here.
        Tools.logEvent("scan_document_click_editor");
        try {
            GmsDocumentScannerOptions.Builder builder = new GmsDocumentScannerOptions.Builder();
            // Result formats: JPEG (101) and PDF (102)
            builder.setResultFormats(GmsDocumentScannerOptions.RESULT_FORMAT_JPEG, GmsDocumentScannerOptions.RESULT_FORMAT_PDF);
            builder.setPageLimit(10);
            GmsDocumentScannerOptions config = builder.build();
            GmsDocumentScanning.getClient(config)
                    .getStartScanIntent(getActivity())
                    .addOnSuccessListener(
                            intentSender -> launchDocumentScanner(this, intentSender))
                    .addOnFailureListener(
                            e -> handleScanDocError(this, e));
        } catch (Exception e) {
            Tools.logException(e);
            Toast.makeText(getContext(), "Failed to initialize document scanner", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAttachmentIcon(ImageView attachmentIcon, RelativeLayout fileHolder, String option) {
        // Picks the icon by MIME prefix or exact type. Recognised types get the larger 48dp icon
        // with the holder background removed; audio and unknown types keep the small default file
        // icon on its background.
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
        // Sets the checkable flag on every item in the navigation view's menu.
        Menu menu = navigationView.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setCheckable(checkable);
        }
    }

    private void setKeyboardVisibilityListener(View view) {
        // Global layout fires on every layout pass, keyboard show and hide included, which lets
        // the reminder card follow the keyboard.
        View rootView = view.findViewById(R.id.rootViewEditFragment);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateReminderVisibility(rootView, view));
    }


    private void setScrollListener(View root) {
        // Scrolling down past the top hides the reminder card; it returns only once the view is
        // back at the top and a reminder is set.
        ScrollView scrollView = root.findViewById(R.id.scrollView);
        if (scrollView != null) {
            scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (reminderParentView != null) {
                        // Down
                        if (scrollY > oldScrollY && scrollY > 0) {
                            reminderParentView.setVisibility(View.GONE);
                            // Top
                        } else if (scrollY <= 0) {
                            // && binds tighter than ||, so the card shows when the working
                            // reminder is above 1000 ms or the job has a next reminder above
                            // 100000 ms.
                            if (reminder != null && reminder.getTimeInMillis() > 1000
                                    || editNoteJob != null && editNoteJob.getNextReminder() != 0 && editNoteJob.getNextReminder() > 100000) {
                                reminderParentView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    private void share() {
        // Builds a plain-text ACTION_SEND like ShareCompat's builder, adding the calling package
        // and activity under both current and legacy support-library keys.
        EditNoteActivity activity = getEditNoteActivity();
        Intent share;
        share = new Intent().setAction(Intent.ACTION_SEND);
        share.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, activity.getPackageName());
        share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Activity mActivity = null;

        // Walks down through ContextWrapper base contexts until it reaches the hosting Activity.
        for (Context context = activity; context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof Activity) {
                mActivity = (Activity)context;
                break;
            }
        }
        if (mActivity != null) {
            ComponentName componentName = mActivity.getComponentName();
            share.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, componentName);
            share.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName);
        }
        share.setType("text/plain");

        String title = generateTitle();

        share.putExtra(Intent.EXTRA_SUBJECT, generateTitle());
        boolean isCheckedType = getNoteType() == Type.NOTE;
        // Rich text notes share a plain-text rendering of the editor's spans, with list markers
        // kept; lists and plain notes use the generated body's share text.
        if (isRichText && isCheckedType) {
            share.putExtra(Intent.EXTRA_TEXT, (CharSequence) ListSpans.plainText(mBody.getText(), true));
        } else {
            share.putExtra(Intent.EXTRA_TEXT, (CharSequence) generateBody().getTextForShare());
        }

        share.setAction(Intent.ACTION_SEND);
        // Stream, clip data and the URI read grant are stripped so the chooser only receives text.
        share.removeExtra(Intent.EXTRA_STREAM);
        share.setClipData(null);
        share.setFlags(share.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, title));
    }

    private void showAdAndFinish() {
        // Below the remote-config count of created notes the editor just closes; e.g. with the
        // value 5 and 3 notes created, there is no ad.
        long afterNotes = FirebaseRemoteConfig.getInstance().getLong("allow_interstitial_ads_notes_count");
        if (AppDataCounter.getInstance().getCreatedNotes() < afterNotes
                && getActivity() != null && !getActivity().isFinishing()) {
            finish();
            return;
        }

        Tools.logEvent(getContext(),"try_showAdAndFinish");

        // Cooldown check (без вызова loadAd внутри)
        InterstitialManager im = NotepadApplication.interstitialManager;
        // An ad that is ready but still in its cooldown is skipped and the editor closes.
        if (im != null && im.isAdAvailable() && im.isCoolingDown()) {
            Tools.logEvent(getContext(),"ads_interstitial_cooldown_skip");
            if (getActivity() != null && !getActivity().isFinishing()) {
                finish();
            }
            return;
        }

        if (im != null && im.isAdAvailable() && AppDataCounter.getInstance().shouldShowInterstitial()) {
            Tools.logEvent(getContext(),"showAdAndFinish_ok");

            // The editor closes once the ad is on screen, or when it fails to show; a dismissal
            // needs no action because the editor is already closing.
            im.showIfPossible(getActivity(), new InterstitialManager.ShowCallback() {
                @Override public void onAdShowedFullScreenContent() {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        finish();
                    }
                }

                @Override public void onAdDismissedFullScreenContent() {
                }

                @Override public void onAdFailedToShowFullScreenContent(String message) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        finish();
                    }                }
            });
        } else {
            // No ad: the availability state is logged as an event before the editor closes.
            Tools.logEvent(getContext(),"showAdAndFinish_failed");
            try {
                boolean isLoaded = NotepadApplication.interstitialManager != null;
                boolean isAvail = isLoaded && NotepadApplication.interstitialManager.isAdAvailable();
                Tools.logEvent(getContext(), "no_ads_" + isLoaded + "_" + isAvail);
            } catch (Exception e) { }

            if (getActivity() != null && !getActivity().isFinishing()) {
                finish();
            }
        }
    }

    private void showTrashState(View root) {
        // Hides the rich toolbar and shows the activity's trash strip: "auto delete off" when the
        // configured days are 0, otherwise the days left, clamped at 0 and rendered with a plural
        // string.
        View holder = root.findViewById(R.id.rich_holder);
        if (holder != null) holder.setVisibility(View.GONE);

        Activity activity = getActivity();
        if (activity == null || sourceNote == null)  return;

        View strip = activity.findViewById(R.id.trash_note_strip);
        TextView text = activity.findViewById(R.id.trash_note_strip_text);
        if (strip == null || text == null) return;

        int days = TrashAutoDelete.getDays(activity);
        if (days == 0) {
            text.setText(R.string.trash_note_auto_delete_off);
        } else {
            int left = TrashAutoDelete.daysLeft(sourceNote.getDeletedTime(), days, System.currentTimeMillis());
            left = Math.max(0, left);
            text.setText(getResources().getQuantityString(R.plurals.trash_note_days_left, left, left));
        }
        strip.setVisibility(View.VISIBLE);
    }

    private void startFromSaved(boolean shouldSave) {
        // Rebases the editor after saveAndStayOpen. Pending attachment changes are applied to
        // sourceNote and folded into sourceAttachments, the pending maps and job flags are reset,
        // and the editor continues on a clone of sourceNote.
        editNoteJob.applyAttachmentChanges(sourceNote);
        sourceNote = Tools.clone(sourceNote);

        for (String removedAttachmentId : removedAttachments.keySet()) {
            sourceAttachments.remove(removedAttachmentId);
        }

        sourceAttachments.putAll(addedAttachments);
        addedAttachments = new HashMap<>();
        removedAttachments = new HashMap<>();
        isAttachmentUpdated = false;

        editNoteJob.setNote(sourceNote);
        editNoteJob.setAttachmentMap(new HashMap<>(sourceAttachments));
        editNoteJob.setAddedAttachments(new HashMap<>());
        editNoteJob.setRemovedAttachments(new HashMap<>());
        editNoteJob.setFolderUpdated(false);
        editNoteJob.setReminderUpdated(false);
        editNoteJob.setConvertedToList(false);
        editNoteJob.setConvertedToText(false);
        editNoteJob.setSourceFolderId(noteFolderId);
        sourceFolderId = noteFolderId;

        // Resetting the edited time to the saved note's makes isAnyDataChanged start from "no
        // change" after this save.
        lastEditedTimeMs = sourceNote.getEditedTime();
        // A note that was just inserted becomes an edit (10002), so the next save does not insert
        // it again.
        if (shouldSave) request = 10002;

        onSavedAndStayedOpen();
    }

    private void suggestBackground() {
        // Intro dialog whose button applies WALLPAPER_10001 to this note.
        EditNoteActivity activity = getEditNoteActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, 0);
        builder.setCancelable(true);
        LayoutInflater inflater1 = activity.getLayoutInflater();
        View anim = inflater1.inflate(R.layout.anim_background_intro, null);
        builder.setView(anim);
        final AlertDialog dialog = builder.create();

        View btn = anim.findViewById(R.id.button4);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backgroundId = Background.WALLPAPER_10001.id;
                getEditNoteActivity().setBackgroundValue(Background.WALLPAPER_10001);
                getEditNoteActivity().applyBackgroundDemo(Background.WALLPAPER_10001);
                getEditNoteActivity().onBackgroundSelected(Background.WALLPAPER_10001);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void transformAttachmentIcon(ImageView imageView, RelativeLayout relativeLayout) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // 48dp in pixels; e.g. density 2.75 gives 132px.
        layoutParams.width = (int) (48 * getResources().getDisplayMetrics().density);
        layoutParams.height = (int) (48 * getResources().getDisplayMetrics().density);;
        imageView.setLayoutParams(layoutParams);

        if (relativeLayout != null) {
            relativeLayout.setBackground(null);
        }
    }

    public void closeFindInNote() {
    }

    public void closeChildFragment() {
        // Pops the top back-stack entry, such as the folder chooser, and reapplies the action bar
        // styling for this note.
        getActivity().getSupportFragmentManager().popBackStack();
        if (getEditNoteActivity() != null && getEditNoteActivity().getSupportActionBar() != null) {
            setupActionBar(((AppCompatActivity) getActivity()).getSupportActionBar());
        }
    }

    /**
     * Inflates a view for the given attachment and adds it to the attachments holder.
     *
     * @param attachment - attachment to show
     */
    public void addAttachmentView(Attachment attachment) {
        // Inflates one row per attachment type: images get an asynchronous thumbnail, videos a
        // synchronous one, audio records and other files a plain row. The row is tagged with the
        // attachment id, which removeAttachmentView, the move methods and the download events use
        // to find it. Errors are logged and recorded rather than thrown.
        try {
            Log.d("AbstractEditFragmentTAG", "AddAttachmentView()");

            String fileName = attachment.getFileName();
            String fileId = attachment.getId();
            int size = attachment.getSize();
            String mimeType = attachment.getMimeType();
            // Local copy location built from note id and attachment id; whether it exists decides
            // between the type icon and the cloud-download icon.
            File tempFile = new File(CopyFile.getFilePath(getContext(), noteId, attachment.getId()));


            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }

            final View newAttachmentView;
            if (mimeType != null && Tools.isImage(mimeType)) {
                newAttachmentView = inflater.inflate(R.layout.attachment_image, mAttachmentsHolder, false);
                // Posted so the thumbnail work runs after the row has been added. A cached
                // .thumbnail file is used first, then one generated from the local file, and if
                // neither exists the file is downloaded.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File thumbnailFile = new File(attachment.getOfflineFilePath() + ".thumbnail");

                            if (thumbnailFile.exists()) {
                                Bitmap bitmap = BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath());
                                ((ImageView) newAttachmentView.findViewById(R.id.attachment_preivew)).setImageBitmap(bitmap);
                            } else {
                                File file = new File(attachment.getOfflineFilePath());
                                if (file.exists()) {
                                    EditorHelper.generateAndDrawThumbnail(getContext(), file, (ImageView) newAttachmentView.findViewById(R.id.attachment_preivew));
                                } else {
                                    downloadFile(attachment.getId(), newAttachmentView);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (mimeType != null && Tools.isVideo(mimeType)) {
                newAttachmentView = inflater.inflate(R.layout.attachment_image, mAttachmentsHolder, false);
                File file = new File(tempFile.getAbsolutePath());
                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(file.getAbsolutePath(), MediaStore.Images.Thumbnails.MINI_KIND);

                ((ImageView) newAttachmentView.findViewById(R.id.attachment_preivew)).setImageBitmap(bitmap);
            } else {
                if (attachment.isAudioRecord()) {
                    newAttachmentView = inflater.inflate(R.layout.attachment_audio, mAttachmentsHolder, false);
                } else {
                    newAttachmentView = inflater.inflate(R.layout.attachment, mAttachmentsHolder, false);
                }
            }

            // The id tag is how the rest of this class finds the row again.
            newAttachmentView.setTag(attachment.getId());
            ((TextView) newAttachmentView.findViewById(R.id.fileName)).setText(fileName);

            ((TextView) newAttachmentView.findViewById(R.id.fileSize)).setText(DoubleRound.round(size / 1000d / 1000d, 2) + " MB");
            if (newAttachmentView.findViewById(R.id.attachment_icon_holder).getBackground() != null) {
                newAttachmentView.findViewById(R.id.attachment_icon_holder).getBackground().setTint(getContext().getResources().getColor(R.color.colorPrimaryToolbar));
            }
            ImageView attachmentIcon = newAttachmentView.findViewById(R.id.attachment_icon);
            if (tempFile.exists()) {
                if (attachment.isAudioRecord()) {
                    attachmentIcon.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_arrow_24));
                } else {
                    setAttachmentIcon(attachmentIcon, newAttachmentView.findViewById(R.id.attachment_icon_holder), mimeType);
                }
            } else {
                attachmentIcon.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
            }

            ImageView mAttachmentsMenu = newAttachmentView.findViewById(R.id.attachment_menu);
            mAttachmentsMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showAttachmentPopupMenu(view, attachment, attachment.getId(), 0);
                }
            });

            newAttachmentView.findViewById(R.id.attachment_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A local copy is played, previewed or opened; without one, the attachment is
                    // downloaded.
                    if (tempFile.exists()) {
                        if (attachment.isAudioRecord()) {
                            playAudio(attachment, view);
                        } else {
                            if (Tools.isImage(attachment.getMimeType())) {
                               openImagePreview(attachment);
                            } else {
                                openFile(fileId, noteId, mimeType);
                            }
                        }
                    } else {
                        //download file if it is not available in memory
                        if (sourceAttachments.get(fileId) != null && (sourceAttachments.get(fileId).isOnline() || sourceAttachments.get(fileId).isDriveOnline())
                        ) {
                            // A second tap while the download runs is ignored.
                            if (FileDownloader.isFileInProgress(fileId)) return;

                            // Anonymous users are asked to sign in instead of downloading.
                            if (Tools.getUserId().equals("ANONYMOUS_USER")) {
                                Tools.showAlertDialog(getContext(), true,
                                        "Error",
                                        getString(R.string.download_file_sign_in_google_drive_required),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                dialogInterface.dismiss();
                                            }
                                        }
                                );
                            } else {
                                downloadFile(fileId, newAttachmentView);

                            }
                        } else {
                            Toast.makeText(getContext(), "FILE IS OFFLINE NOW", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // The holder is made visible on its first row.
            if (mAttachmentsHolder.getVisibility() != View.VISIBLE) {
                mAttachmentsHolder.setVisibility(View.VISIBLE);
            }

            mAttachmentsHolder.addView(newAttachmentView);
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Saves the big text to a file and adds that file as an attachment
     *
     * @param text big text
     */

    public void addReallyBigTextAttachment(String text) {
        // save big text
        String attachmentName = "BigText_" + System.currentTimeMillis() + ".txt";
        // The name BigText_<millis>.txt also serves as the attachment id. On a write failure the
        // error is recorded and nothing is attached.
        try {
            saveBigTextToFile(getContext(), noteId, text, attachmentName);
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            return;
        }
        // create Attachment element
        String path = CopyFile.getFilePath(getContext(), noteId, attachmentName);

        File temp = new File(path);
        Attachment attachment = new Attachment(attachmentName, attachmentName, (int) temp.length(), null,
                path, noteId, "text/plain", Tools.getDeviceId(), false, false, 0);
        attachment.setReallyBigText(true);
        addToAttachments(attachment);
        addAttachmentView(attachment);
    }

    public void addToAttachments(Attachment attachment) {
        // Gives the attachment the next order after every source and added attachment, e.g.
        // existing orders 1, 2 and 5 give 6; attachments queued for removal still count because
        // sourceAttachments keeps them.
        int maxOrder = 0;
        // find last order
        for (Attachment a : sourceAttachments.values()) {
            maxOrder = Math.max(maxOrder, a.getOrder());
        }

        for (Attachment a : addedAttachments.values()) {
            maxOrder = Math.max(maxOrder, a.getOrder());
        }

        attachment.setOrder(maxOrder + 1);

        addedAttachments.put(attachment.getId(), attachment);
        // Adding an id that was queued for removal cancels that removal.
        removedAttachments.remove(attachment.getId());
        isAttachmentUpdated = (addedAttachments.size() != 0 || removedAttachments.size() != 0);
    }

    public void addNewSticker(StickerEnum stickerEnum) {
        // The new sticker gets a random id from 0 to 9999 that is not a key of stickerMap; this
        // method only adds it to the view and does not put it into stickerMap.
        Tools.logEvent("sticker_added_group_" + stickerEnum.group);

        Sticker sticker = new DrawableSticker(getContext().getDrawable(stickerEnum.resId));

        long key;
        Random random = new Random();
        do {
            key = (long) (random.nextInt( 10000));
        } while (stickerMap.containsKey(String.valueOf(key)));
        sticker.id = String.valueOf(key);

        sticker.stickerName = stickerEnum.name();

        stickerView.addSticker(sticker);
    }

    public void addAllStickers() {
        // Rebuilds the sticker view from stickerMap, then drops ids whose sticker names are
        // unknown so they are not saved again.
        Log.d("AbstractEditFragmentTAG", "stickerMap: " + stickerMap.size());
        List<String> keysNeedToBeRemovedFromMap = new ArrayList<>();
        stickerMap.forEach((s, stickerData) -> addStickerFromData(keysNeedToBeRemovedFromMap, s, stickerData));
        keysNeedToBeRemovedFromMap.forEach((key) -> {
            stickerMap.remove(key);
        });
    }

    public void convertToList() {
        // Converts the note to a list and hands over to a new FragmentTodoNote. The state travels
        // in the arguments, while the body, the job and the source note go to temp files, because
        // the new fragment restores them from there in onCreate.
        Tools.logEvent(getContext(), "Editor", "conv_to_list", "conv_to_list");
        Log.d("AbstractEditFragmentTAG", "Convert to list");

        //    Switch flag Flow
        if (editNoteJob.isConvertedToText()) {
            editNoteJob.setConvertedToText(false);
            editNoteJob.setConvertedToList(false);
        } else {
            editNoteJob.setConvertedToList(true);
        }

        String richHtmlText = TableText.flattenForList(mBody.getEditableText()).toString();
        // Tables are flattened into lines and each line becomes one item, e.g. "milk\neggs" gives
        // two items; split drops trailing empty strings, so a final newline adds no empty item.
        String[] todoItems = richHtmlText.split("\n");
        body = Body.createBodyForList(todoItems);

        saveBodyToFile(body);

        Bundle args = new Bundle();

        args.putBoolean("IS_CONVERTED", true);
        args.putBoolean("IS_CONVERTED_TO_LIST", true);
        args.putBoolean("IS_CONVERTED_TO_TEXT", false);

        args.putSerializable("ADDED_ATTACHMENTS", addedAttachments);
        args.putSerializable("REMOVED_ATTACHMENTS", removedAttachments);
        args.putSerializable("SOURCE_ATTACHMENTS", sourceAttachments);
        args.putString("STATE_TITLE", generateTitle());
        args.putBoolean("IS_LOCKED", isLocked);
        args.putString("PASSWORD", password);

        if (reminder != null) {
            args.putLong("REMINDER_VALUE", reminder.getTimeInMillis());
            args.putInt("REPEAT_REMINDER", repeatReminder);
        }

        args.putInt("NOTE_COLOR", noteColor);
        args.putLong("LAST_EDITED_TIME", lastEditedTimeMs);
        args.putLong("SPECIFIED_CREATED_TIME", specifiedCreatedTime);
        args.putInt("BACKGROUND_ID", backgroundId);
        args.putInt("FONT_CODE", fontCode);
        args.putInt("FONT_SIZE", fontSize);
        args.putInt("FONT_COLOR", fontColor);
        args.putStringArrayList("TAGS", new ArrayList<>(tagHandler.getTags()));

        args.putBoolean("IS_ATTACHMENT_UPDATED", isAttachmentUpdated);

        args.putString("NOTE_FOLDER_ID", noteFolderId);
        args.putString("SOURCE_FOLDER_ID", sourceFolderId);
        // A list carries no rich text.
        args.putBoolean("IS_RICH_TEXT", false);
        args.putString("NOTE_ID", noteId);
        EditNoteActivity.saveEditNoteJob(editNoteJob);
        saveNoteToFile(sourceNote);

        args.putInt("REQUEST", request);

        FragmentTodoNote fragmentTodoNote = new FragmentTodoNote();
        fragmentTodoNote.setArguments(args);

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        this.getEditNoteActivity().setFragmentEditor(fragmentTodoNote);
        // The current editor entry is popped first so the replacement does not stack on top of it.
        fragmentManager.popBackStackImmediate();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.content, fragmentTodoNote, "fragment_editor");
        fragmentTransaction.addToBackStack("fragment_editor");
        fragmentTransaction.commit();
    }

    public void convertToText() {
        // Converts the list back to a text note: the items become lines of plain text and a new
        // FragmentEditNote takes over, restoring body, job and note from the temp files.
        Tools.logEvent(getContext(), "Editor", "conv_to_text", "conv_to_text");
        Log.d("AbstractEditFragmentTAG", "Convert to text");

        //    Switch flag
        if (editNoteJob.isConvertedToList()) {     //    если до этого это LIST
            editNoteJob.setConvertedToList(false);
            editNoteJob.setConvertedToText(false);
        } else {                                   //    а если до этого RICH
            editNoteJob.setConvertedToText(true);
        }

        Body bodyOfTodoNote = generateBody();
        String bodyTextNoteText = "";

        // Each item is followed by a newline, e.g. items "milk" and "eggs" give "milk\neggs\n".
        for (int i = 0; i < bodyOfTodoNote.getTodoList().size(); i++) {

            bodyTextNoteText += bodyOfTodoNote.getTodoList().get(i).getText() + "\n";
        }

        bodyOfTodoNote.setTodoList(new ArrayList<>());
        bodyOfTodoNote.setText(bodyTextNoteText);

        Bundle args = new Bundle();
        args.putBoolean("IS_CONVERTED", true);
        args.putBoolean("IS_CONVERTED_TO_LIST", false);
        args.putBoolean("IS_CONVERTED_TO_TEXT", true);

        args.putSerializable("ADDED_ATTACHMENTS", addedAttachments);
        args.putSerializable("REMOVED_ATTACHMENTS", removedAttachments);
        args.putSerializable("SOURCE_ATTACHMENTS", sourceAttachments);
        args.putString("STATE_TITLE", generateTitle());
        args.putBoolean("IS_LOCKED", isLocked);
        args.putString("PASSWORD", password);

        // The converted body goes to the temp file the new fragment reads in onCreate.
        saveBodyToFile(bodyOfTodoNote);

        args.putInt("NOTE_COLOR", noteColor);
        args.putLong("LAST_EDITED_TIME", lastEditedTimeMs);
        args.putLong("SPECIFIED_CREATED_TIME", specifiedCreatedTime);
        args.putInt("BACKGROUND_ID", backgroundId);
        args.putInt("FONT_CODE", fontCode);
        args.putInt("FONT_SIZE", fontSize);
        args.putInt("FONT_COLOR", fontColor);
        args.putStringArrayList("TAGS", new ArrayList<>(tagHandler.getTags()));

        args.putBoolean("IS_RICH_TEXT", false);
        args.putBoolean("IS_ATTACHMENT_UPDATED", isAttachmentUpdated);

        args.putString("NOTE_FOLDER_ID", noteFolderId);
        args.putString("SOURCE_FOLDER_ID", sourceFolderId);
        args.putString("NOTE_ID", noteId);
        EditNoteActivity.saveEditNoteJob(editNoteJob);
        saveNoteToFile(sourceNote);

        args.putInt("REQUEST", request);

        FragmentEditNote richEditNoteFragment = new FragmentEditNote();
        richEditNoteFragment.setArguments(args);

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        getEditNoteActivity().setFragmentEditor(richEditNoteFragment);
        // The current entry is popped before the new fragment is added under the same tag and
        // back-stack name.
        fragmentManager.popBackStackImmediate();

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, richEditNoteFragment, "fragment_editor");
        fragmentTransaction.addToBackStack("fragment_editor");
        fragmentTransaction.commit();
    }

    /*  STORAGE: UPLOAD */
    public Attachment createAttachmentObject(Uri sourceUri, boolean forScanDocument) {
        // Copies the picked file into the note's private storage under a random UUID name, which
        // also becomes the attachment id; a failed copy returns null.
        String uuidFileName = UUID.randomUUID().toString();
        FileData fileData = fileUploader.handleFileUri(NotepadApplication.getAppContext(), sourceUri, uuidFileName, noteId);    //    get file size available
        //  if file size is too big just return
        FileUploader.FileSizeCheckResult fileSizeCheckResult = fileUploader.isSizeOkay(fileData.getSize());
        // When the size fails either limit an alert is shown, but only failing both aborts; a file
        // too large to upload yet fine offline becomes a local-only attachment.
        if (!fileSizeCheckResult.isOnlineSizeOkay || !fileSizeCheckResult.isOfflineSizeOkay) {
            Log.e("AbstractEditFragmentTAG", "Too big size for file: " + fileData.getSize() / 1024 / 1024 + " MB");
            Tools.showAlertDialog(getContext(),
                    true,
                    "File Size Limit Exceeded",
                    fileSizeCheckResult.message,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    }
            );
            if (!fileSizeCheckResult.isOnlineSizeOkay && !fileSizeCheckResult.isOfflineSizeOkay)
                return null;
        }
        Log.d("AbstractEditFragmentTAG", "CopyFile()");
        //  internal storage copy file action
        boolean copySuccess = CopyFile.copyFileFromUri(
                getContext(),
                sourceUri,
                noteId,
                uuidFileName
        );

        if (copySuccess) {
            Log.d("AbstractEditFragmentTAG", "File Copied");
        } else {
            return null;
        }

        //  Generate attachment object from File Data
        Attachment attachment = generateAttachmentFromFileData(
                uuidFileName,
                fileData,
                fileSizeCheckResult
        );

        // For scanned documents, adapt the file name and type to ensure compatibility with download functions
        if (forScanDocument) {
            attachment.setMimeType(getMimeTypeForScannedDocument(sourceUri));

            // The extension comes from the URI text and is empty when the URI has none.
            String extension = MimeTypeMap.getFileExtensionFromUrl(sourceUri.toString());
            attachment.setFileName("Scan_" + Tools.getFormattedDateTime() + "." + extension);

            // Обновляем размер файла
            try {
                ParcelFileDescriptor descriptor = NotepadApplication.getAppContext()
                        .getContentResolver()
                        .openFileDescriptor(sourceUri, "r");
                if (descriptor != null) {
                    long fileSize = descriptor.getStatSize();
                    attachment.setSize((int) fileSize);
                    descriptor.close();
                    Log.d("AbstractEditFragmentTAG", "File size = " + fileSize);
                } else {
                    Log.e("AbstractEditFragmentTAG", "Failed to open FileDescriptor for URI: " + sourceUri);
                }
            } catch (Exception e) {
                Log.e("AbstractEditFragmentTAG", "Error while getting file size", e);
            }
        }

        return attachment;
    }

    public void deleteAttachmentFlow(Attachment attachment, View attachmentView) {
        // Playback of this file stops before it is removed.
        if (AudioPlayer.getInstance().isSame(Uri.parse(attachment.getOfflineFilePath()))) {
            AudioPlayer.getInstance().stop(getContext());
        }

        if (Tools.isImage(attachment.getMimeType())) {
            // For images, a row that is missing, detached or without a grandparent ends the whole
            // flow, so nothing is removed.
            if (attachmentView == null || attachmentView.getParent() == null || attachmentView.getParent().getParent() == null)
                return;
            removeAttachmentView(attachment.getId());
        } else {
            removeAttachmentView(attachment.getId());
        }
        removeFromAttachments(attachment.getId());

        // Text notes also drop the inline image that refers to this attachment.
        if (getNoteType() == Type.NOTE)
            if (mBody != null)
                mBody.removeImage(attachment.getId());
    }

    @Override
    public void doBack() {
        Log.d("AbstractEditFragmentTAG", "doBack()");

        if (editorDisabled) {
            finish();
            return;
        }

        // Set first so the onPause that follows does not write a recovery snapshot.
        isUserBackPressed = true;
        if (isAnyDataChanged()) {
            handleChanges();
        } else {
            showAdAndFinish();
        }
    }

    public void downloadFile(final String attachmentId, View attachmentView) {
        // Non-premium users download through Google Drive, with progress and completion arriving
        // as EventBus events; premium users use FileDownloader with the inline callbacks below.
        // The attachment must be in sourceAttachments.
        if (!UserManager.getInstance(getContext()).user.isSubscriptionPremium()) {
            Attachment attachment = sourceAttachments.get(attachmentId);
            // The Drive download takes the note id as folder, the attachment id as file name and
            // the Drive id as file id.
            downloadDriveFile(attachmentView, noteId, attachmentId, attachment.getDriveId());
            return;
        }

        RelativeLayout progressLayout = attachmentView.findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        ImageView iconView = attachmentView.findViewById(R.id.attachment_icon);
        iconView.setVisibility(View.GONE);
        ProgressBar progressBar = attachmentView.findViewById(R.id.download_progress_bar);
        ImageView cancelIcon = attachmentView.findViewById(R.id.cancel_file_download);

        cancelIcon.setOnClickListener(v -> {
            DriveFileHandler.cancelDownload(attachmentId);
        });

        Attachment attachment = sourceAttachments.get(attachmentId);
        try {
            FileDownloader.downloadFile(
                    getContext(),
                    attachment.getStorageFilePath(),
                    attachment.getFileName(),
                    attachment.getId(),
                    attachment.getNoteId(),
                    new DownloadListener() {
                        @Override
                        public void onSuccess() {
                            progressLayout.setVisibility(View.GONE);
                            if (!attachment.isAudioRecord()) {
                                iconView.setImageDrawable(getDrawable(R.drawable.ic_file_24dp));
                            } else {
                                iconView.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_arrow_24));
                            }
                            iconView.setVisibility(View.VISIBLE);

                            // A finished big-text file is read into the body, which also dismisses
                            // the preload dialog.
                            if (attachment.isReallyBigText()) {
                                AbstractEditFragment.onReallyBigTxtFileAvailableOf(AbstractEditFragment.this, attachment);
                            }

                            // A downloaded image replaces its placeholder in the editor text.
                            if (Tools.isImage(attachment.getMimeType())) {
                                Bitmap bitmap = BitmapFactory.decodeFile(attachment.getOfflineFilePath());
                                updateImageInEditor(attachment.getId(), new BitmapDrawable(getResources(), bitmap));
                            }
                        }

                        @Override
                        public void onFailure(Exception exception) {
                            progressLayout.setVisibility(View.GONE);
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
                        }

                        @Override
                        public void onProgress(double progress) {
                            progressBar.setProgress((int) progress, true);
                        }

                        @Override
                        public void onCanceled() {
                            progressLayout.setVisibility(View.GONE);
                            iconView.setVisibility(View.VISIBLE);
                            iconView.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
                        }

                        @Override
                        public void onComplete() {
                            // Dismisses the preload dialog if one is showing.
                            if (reallyBigTextPreloadDialog != null) {
                                reallyBigTextPreloadDialog.dismiss();
                            }
                        }
                    }
            );
        } catch (IOException e) {
            e.printStackTrace();
            if (reallyBigTextPreloadDialog != null) {
                reallyBigTextPreloadDialog.dismiss();
            }
        }
    }

    public void downloadDriveFile(View attachmentView, String folderId, final String fileName, final String fileId) {
        // Shows the progress overlay and starts the Drive download;
        // EventAttachmentDriveDownloadSuccess and Failure events restore the row later.
        driveService = GoogleDriveService.getInstance(getContext());
        if (driveService == null) {
            if (reallyBigTextPreloadDialog != null) {
                reallyBigTextPreloadDialog.dismiss();
            }
            return;
        }
        RelativeLayout progressLayout = attachmentView.findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        ImageView iconView = attachmentView.findViewById(R.id.attachment_icon);
        iconView.setVisibility(View.GONE);
        ImageView cancelIcon = attachmentView.findViewById(R.id.cancel_file_download);

        cancelIcon.setOnClickListener(v -> {
            progressLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
            DriveFileHandler.cancelDownload(fileId);
        });

        driveService.downloadFile(folderId, fileName, fileId);
    }

    public void fillAttachmentsView(Map<String, Attachment> realAttachments) {
        // If every attachment has its order hidden, they are numbered 1..n by creation time and
        // the numbers are written back to the map that owns each one; e.g. creation times 30, 10
        // and 20 give orders 3, 1 and 2. isAttachmentUpdated is then set so the numbering is
        // saved. Otherwise the rows follow ascending order.
        ArrayList<Attachment> attachmentsList = new ArrayList<>(realAttachments.values());

        if (attachmentsList.stream().allMatch(Attachment::isHideOrderValue) && !attachmentsList.isEmpty()) {
            Collections.sort(attachmentsList, (o1, o2) -> Long.compare(o1.getCreatedTime(), o2.getCreatedTime()));// Sort attachments by creation time
            for (int i = 0; i < attachmentsList.size(); i++) {
                attachmentsList.get(i).setOrder(i + 1);  // Set order for each item
                if (sourceAttachments.containsKey(attachmentsList.get(i).getId())) {
                    sourceAttachments.get(attachmentsList.get(i).getId()).setOrder(i + 1);
                } else if (addedAttachments.containsKey(attachmentsList.get(i).getId())) {
                    addedAttachments.get(attachmentsList.get(i).getId()).setOrder(i + 1);
                }
            }
            isAttachmentUpdated = true;  // Mark that attachments have been updated
        } else
            Collections.sort(attachmentsList, (o1, o2) -> o1.getOrder() - o2.getOrder());

        for (Attachment attachment : attachmentsList) {
            addAttachmentView(attachment);
        }
    }

    public void findCheckBoxByTagAndApplyColor(String tag, int color) {

        ArrayList<View> views = new ArrayList<>();
        ViewGroup viewGroup = getView().findViewById(R.id.rootViewEditFragment);
        findViewsByTag(viewGroup, tag, views);

        for (View view : views) {
            if (!(view instanceof CheckBox)) continue;

            int[] states = new int[]{android.R.attr.state_checked};
            ColorStateList colorStateList = new ColorStateList(
                    new int[][]{
                            states,
                            new int[]{}
                    },
                    new int[]{
                            NotepadApplication.getAppContext().getColor(R.color.colorAccent),
                            NotepadApplication.getAppContext().getColor(R.color.dark_edit_text_body_color)
                    }
            );
            ((CheckBox) view).setButtonTintList(colorStateList);//set checkbox tint color
        }
    }

    public void findImageViewByTagAndApplyColor(String tag, int color) {
        // color arrives as a resource id and is resolved to a color value before tinting.
        ArrayList<View> views = new ArrayList<>();
        findViewsByTag((ViewGroup) getView().findViewById(R.id.rootViewEditFragment), tag, views);
        color = NotepadApplication.getAppContext().getColor(color);
        for (View view : views) {
            if (!(view instanceof ImageView)) continue;
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void featureShowcase(View root) {
        // Shown once: the flag is stored before the showcase appears, so it does not repeat even
        // if dismissed. Clicking or long-clicking the target opens the wallpaper chooser;
        // cancelling it focuses the title of a new note.
        if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "BACKGROUNDS_19", false)) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "BACKGROUNDS_19", true);
            UserProperties.getInstance().used(UserProperties.FeatureProperty.WALLPAPER, UserProperties.FeatureStatus.NOTIFIED);
            TapTarget target = TapTarget.forView(
                    root.findViewById(R.id.button_background_wallpaper),
                    getString(R.string.custom_background_personalization_feature));

            target.outerCircleAlpha(0.9f);
            target.titleTextSize(10);

            Typeface typeface = Typeface.SANS_SERIF;
            if (typeface != null) {
                target.titleTypeface(typeface);
                target.descriptionTypeface(typeface);
                target.tintTarget(true);
                target.targetRadius(60);

                TapTargetView.showFor(getEditNoteActivity(), target, new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        view.dismiss(true);
                        Tools.logEvent("wallpaper_showcase_target_click");
                        if (root.findViewById(R.id.button_background_wallpaper) != null)
                            root.findViewById(R.id.button_background_wallpaper).performClick();
                    }

                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        view.dismiss(false);
                        Tools.logEvent("wallpaper_showcase_target_cancel");
                        view.dismiss(true);
                        if (request == 10001) {
                            focusTitle();
                        }
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        Tools.logEvent("wallpaper_showcase_outer_click");
                        view.dismiss(true);
                        if (root.findViewById(R.id.button_background_wallpaper) != null)
                            root.findViewById(R.id.button_background_wallpaper).performClick();
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                    }

                    @Override
                    public void onTargetLongClick(TapTargetView view) {
                        onTargetClick(view);
                        Tools.logEvent("wallpaper_showcase_long_target_click");
                        if (root.findViewById(R.id.button_background_wallpaper) != null)
                            root.findViewById(R.id.button_background_wallpaper).performClick();
                    }
                });
            } else {
                throw new IllegalArgumentException("Cannot use a null typeface");
            }
        }
    }

    // Method to find TextViews by tag and apply a specific color
    public void findTextViewsByTagAndApplyColor(String tag, int colorResource) {
        // Only TextViews among the tagged views are recolored; colorResource is resolved once.
        ViewGroup rootView = getView().findViewById(R.id.rootViewEditFragment);
        List<View> viewsWithTag = new ArrayList<>();
        findViewsByTag(rootView, tag, viewsWithTag);
        int color = NotepadApplication.getAppContext().getColor(colorResource);

        for (View view : viewsWithTag) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                textView.setTextColor(color);
            }
        }
    }

    // Recursive method to find views by a specific tag
    public void findViewsByTag(ViewGroup rootView, String tag, List<View> viewsWithTag) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            // A matching view is not searched further, so tagged views nested inside a tagged
            // group are not collected.
            if (child.getTag() != null && child.getTag().equals(tag)) {
                viewsWithTag.add(child);
            } else if (child instanceof ViewGroup) {
                findViewsByTag((ViewGroup) child, tag, viewsWithTag);
            }
        }
    }

    public Calendar getDefaultReminder() {
        // 19:00 today, or 11:00 tomorrow once 19:00 has passed; e.g. at 20:15 it returns 11:00 the
        // next day, at 08:00 it returns 19:00 today.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long time = calendar.getTimeInMillis();
        if (time <= System.currentTimeMillis()) {
            calendar.add(Calendar.DATE, 1);
            calendar.set(Calendar.HOUR_OF_DAY, 11);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
        }
        return calendar;
    }

    public Drawable getDrawable(int id) {
        // Returns null when the fragment has no context.
        return getContext() != null ? ContextCompat.getDrawable(getContext(), id) : null;
    }

    public String getNoteFolderId() {
        return noteFolderId;
    }

    public void handleChanges() {
        // Saves and closes: the subclass's prepareForSave runs first, the recovery record is
        // dropped, state is copied into sourceNote and the job, new notes are counted, and the
        // save event is posted.
        Tools.logEvent("save_note_type_" + getNoteType());
        prepareForSave();
        disableNoteDataLostPrevent();
        boolean noteInserted = request == 10001;
        fillSaveJob();
        if (noteInserted && getActivity() != null) {
            AppDataCounter.getInstance().addNoteCount(getContext()); // count saved notes
        }

        boolean interstitialDisplayed = postSave(noteInserted, editNoteJob);
        // Result 20007 tells the caller that a save happened.
        getActivity().setResult(20007);
        // The ad flow runs only when a subscriber received the event directly; a sticky post
        // closes the editor at once.
        if (interstitialDisplayed) {
            showAdAndFinish();
        } else {
            finish();
        }
    }

    public void handleFileUriForAttachment(Uri attachmentUri, boolean isNewFormatConverted) {
        // Copies and attaches the file; in text notes an image also appears inline.
        Attachment attachment = createAttachmentObject(attachmentUri, isNewFormatConverted);
        if (attachment != null) {
            if (attachment.getMimeType() == null) {
                attachment.setMimeType(getMimeTypeForScannedDocument(attachmentUri));
            }
            // An empty string is the last fallback so later isImage and startsWith checks do not
            // receive null.
            if (attachment.getMimeType() == null) {
                attachment.setMimeType("");
            }
            addToAttachments(attachment);
            addAttachmentView(attachment);
            if (getNoteType() == Type.NOTE && Tools.isImage(attachment.getMimeType())) {
                insertImageInEditor(attachment.getId(), null, attachment.getOfflineFilePath(), attachment.getMimeType());
            }
        }
    }

    public void handleGifSticker(StickerEnum stickerEnum, StickerData stickerData) {
        // stickerData is null for a new GIF, which makes addLottieSticker pick a random id.
        Context context = getContext();
        int resId = stickerEnum.resId;
        // An already loaded composition is delivered right away instead of waiting for the task
        LottieCompositionFactory.fromRawRes(context, resId)
                .addListener(composition -> addLottieSticker(stickerData, stickerEnum, composition));
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        // A throwaway View supplies a fallback window token when nothing has focus.
        if (view == null) {
            view = new View(getContext());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void insertImageInEditor(String attachmentId, Drawable attachmentDrawable, String attachmentPath, String imageText) {
        // Without a drawable it decodes a compressed preview of the file, giving up when none can
        // be made. Only text notes show images, and inserting one turns the note rich so the image
        // span is saved.
        Tools.logEvent("insert_image_in_editor");
        if (attachmentDrawable == null && attachmentPath != null) {
            String compressedImagePath = Tools.getOrCreateCompressedImageAndPath(attachmentPath);
            if (compressedImagePath == null) {
                return;
            }
            Bitmap bitmapPreview = BitmapFactory.decodeFile(compressedImagePath);
            attachmentDrawable = new BitmapDrawable(getResources(), bitmapPreview);
        }
        if (getNoteType() == Type.NOTE) {
            if (!isRichText) {
                isRichText = true;
                mBody.isRich = true;
            }
            mBody.insertImage(attachmentId, attachmentDrawable, attachmentPath, imageText);
        }
    }

    public boolean isAnyDataChanged() {
        // New notes (10001) count as changed once title, body or attachments have content. Request
        // codes other than 10002 and 10005 always count as changed. For those two edit codes each
        // tracked field is compared with sourceNote, and any difference is a change.
        int request = this.request;
        if (request == 10001) {
            return isTitleNotEmpty() || isBodyNotEmpty() || isAttachmentUpdated;
        }
        if (request != 10002 && request != 10005) {
            return true;
        }
        return editNoteJob.isConvertedToList() || noteColor != sourceNote.getColor()
                || lastEditedTimeMs != sourceNote.getEditedTime() || backgroundId != sourceNote.getBackgroundId()
                || fontSize != sourceNote.getBody().getFontSize() || fontColor != sourceNote.getBody().getFontColor()
                || fontCode != sourceNote.getBody().getFontCode() || isAttachmentUpdated
                || editNoteJob.isFolderUpdated() || isTitleUpdated() || editNoteJob.isReminderUpdated()
                || isStickersChanged() || isLocked != sourceNote.isLocked()
                || !Objects.deepEquals(password, sourceNote.getPassword())
                || !tagHandler.getTags().equals(sourceNote.getTags()) || isBodyUpdated();
    }

    public boolean isFindInNoteSupported() {
        return false;
    }

    public void lockNoteClicked() {
        // An unlocked note opens password setup; a locked one asks for confirmation before the
        // lock is removed.
        UserManager userManager = UserManager.getInstance(getContext());
        if (!this.isLocked) {
            if (!userManager.user.isPremium()) {
                installPassword();
                return;
            }
            installPassword();
        } else {
            getDialogForNotePasswordDisableConfirmation().create().show();
        }
    }

    public void moveAttachmentUp(Attachment attachment) {
        // The order is taken from the rows on screen, then the attachment swaps order with the one
        // above it and every row is rebuilt in sorted order. The first row, or a list of one, does
        // nothing. E.g. with orders 1, 2 and 3, moving the third gives it 2 and the second 3.
        Tools.logEvent("move_attachment_up");
        List<Attachment> attachmentList = new ArrayList<>();
        for (int i = 0; i < mAttachmentsHolder.getChildCount(); i++) {
            String tag = (String) mAttachmentsHolder.getChildAt(i).getTag();
            Attachment item = sourceAttachments.get(tag);
            if (item == null) {
                item = addedAttachments.get(tag);
            }
            if (item != null) {
                attachmentList.add(item);
            }
        }
        if (attachmentList.size() <= 1) {
            return;
        }
        int idx = attachmentList.indexOf(attachment);
        if (idx > 0) {
            Attachment upper = attachmentList.get(idx - 1);
            int tempOrder = attachment.getOrder();
            attachment.setOrder(upper.getOrder());
            upper.setOrder(tempOrder);
            mAttachmentsHolder.removeAllViews();
            sortAndReadAttachments();
            isAttachmentUpdated = true;
        }
    }

    public void moveAttachmentDown(Attachment attachment) {
        // Mirror of moveAttachmentUp: swaps order with the row below; the last row does nothing.
        Tools.logEvent("move_attachment_down");
        List<Attachment> attachmentList = new ArrayList<>();
        for (int i = 0; i < mAttachmentsHolder.getChildCount(); i++) {
            String tag = (String) mAttachmentsHolder.getChildAt(i).getTag();
            Attachment item = sourceAttachments.get(tag);
            if (item == null) {
                item = addedAttachments.get(tag);
            }
            if (item != null) {
                attachmentList.add(item);
            }
        }
        if (attachmentList.size() <= 1) {
            return;
        }
        int idx = attachmentList.indexOf(attachment);
        if (idx < attachmentList.size() - 1) {
            Attachment downer = attachmentList.get(idx + 1);
            int tempOrder = attachment.getOrder();
            attachment.setOrder(downer.getOrder());
            downer.setOrder(tempOrder);
            mAttachmentsHolder.removeAllViews();
            sortAndReadAttachments();
            isAttachmentUpdated = true;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Registers this fragment as the activity's back handler, so back presses reach doBack.
        super.onActivityCreated(savedInstanceState);
        Log.d("AbstractEditFragmentTAG", "onActivityCreated");
        ((EditNoteActivity) getActivity()).setOnBackPressedListener(this);
        setupActionBar(getEditNoteActivity().getSupportActionBar());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AbstractEditFragmentTAG", "onActivityResult");
        // Only REQUEST_SELECT_FILE is handled here. super is called for every result code.
        if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Several selected files arrive as ClipData, a single one through getData.
                    if (data.getClipData() != null) {
                        int count = data.getClipData().getItemCount();
                        for (int i = 0; i < count; i++) {
                            Uri attachmentUri = data.getClipData().getItemAt(i).getUri();
                            handleFileUriForAttachment(attachmentUri, false);
                        }
                    } else if (data.getData() != null) {
                        Uri attachmentUri = data.getData();
                        handleFileUriForAttachment(attachmentUri, false);
                    } else {
                        Log.e("AbstractEditFragmentTAG", "No file selected");
                    }
                }
            } else {
                Log.e("AbstractEditFragmentTAG", "File selection was cancelled");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


  /**
   * Decides where state comes from, in this order: the saved bundle after recreation, IS_CONVERTED
   * arguments after a type conversion, EDIT_ME, EDIT_ME_FROM_WIDGET or EDIT_ME_FROM_NOTIFICATION
   * for an existing note held in the stored job, and otherwise a blank new note. If the note
   * cannot be restored the activity is finished. The launchers are registered here because
   * registration must happen before the fragment starts.
   */
  @Override // androidx.fragment.app.l
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initDocumentScanner();
    // Max images for the photo picker; unlimited where MediaStore can't report a limit
    int sdkInt = Build.VERSION.SDK_INT;
    // The short-circuit matters: SdkExtensions.getExtensionVersion is only reached on API 30 and
    // above, where that class exists.
    int maxPickImages = sdkInt >= 33 || sdkInt >= 30 && SdkExtensions.getExtensionVersion(Build.VERSION_CODES.R) >= 2
        ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
    photoPicker = registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(maxPickImages),
        uris -> onUrisPicked(this, uris));
    // A converted fragment starts with the action already consumed, so a quick-note action does
    // not run a second time after conversion.
    quickNoteActionDone =
        bundle != null ? bundle.getBoolean("QUICK_NOTE_ACTION_DONE") : getArguments() != null && getArguments().getBoolean("IS_CONVERTED");
    this.noteRecoverySystem = new NoteRecoverySystem();
    noteRecoverySystem.setMaxHistorySize(15);
    Log.d("AbstractEditFragmentTAG","onCreate");

    if (bundle != null) {
      Log.d("AbstractEditFragmentTAG","Restore variables");
      // "NULL" is the fallback string when the bundle has no value.
      this.noteId = bundle.getString("NOTE_ID", "NULL");
      this.title = bundle.getString("STATE_TITLE", "NULL");
      long j = bundle.getLong("REMINDER_VALUE", 0L);
      if (j != 0) {
        this.reminder = Calendar.getInstance();
        this.reminder.setTimeInMillis(j);
        this.repeatReminder = bundle.getInt("REPEAT_REMINDER");
      }
      this.isLocked = bundle.getBoolean("IS_LOCKED");
      this.password = bundle.getString("PASSWORD");

      // The body comes from the temp file onSaveInstanceState wrote through saveBodyToFile, not
      // from the bundle.
      body = EditorHelper.restoreBodyFromFile();
      if (body == null || body.getStickers() == null){
        stickerMap = new ArrayMap<>();
      } else {
        stickerMap = deepCopyStickersMap(body.getStickers());
      }


      this.isRichText = bundle.getBoolean("IS_RICH_TEXT");
      this.isConverted = bundle.getBoolean("IS_CONVERTED");
      this.isAttachmentUpdated = bundle.getBoolean("IS_ATTACHMENT_UPDATED");
      this.noteColor = bundle.getInt("NOTE_COLOR");
      this.lastEditedTimeMs = bundle.getLong("LAST_EDITED_TIME");
      this.specifiedCreatedTime = bundle.getLong("SPECIFIED_CREATED_TIME");
      this.backgroundId = bundle.getInt("BACKGROUND_ID");
      this.fontCode = bundle.getInt("FONT_CODE");
      this.fontSize = bundle.getInt("FONT_SIZE");
      this.fontColor = bundle.getInt("FONT_COLOR");
      this.tags = bundle.getStringArrayList("TAGS");
      this.noteFolderId = bundle.getString("NOTE_FOLDER_ID");
      this.sourceFolderId = bundle.getString("SOURCE_FOLDER_ID");
      addedAttachments =
          (HashMap<String, Attachment>) bundle.getSerializable("ADDED_ATTACHMENTS");
      removedAttachments =
          (HashMap<String, Attachment>) bundle.getSerializable("REMOVED_ATTACHMENTS");
      sourceAttachments =
          (HashMap<String, Attachment>) bundle.getSerializable("SOURCE_ATTACHMENTS");

      // The job and the source note come from the temp files written next to the bundle; if the
      // note is missing the editor closes.
      editNoteJob = EditNoteActivity.restoreEditNoteJob();

      sourceNote = EditorHelper.restoreNoteFromFile();

      if (sourceNote == null){
        Tools.logException(new Exception("sourceNote is null after restoreNoteFromFile (savedInstanceState)"));
        finish();
        return;
      }

      this.request = bundle.getInt("REQUEST");
      // Child fragments that survived recreation still hold listeners pointing at the previous
      // instance, so new ones are attached here.
      if (getActivity().getSupportFragmentManager().findFragmentByTag("fragment_choose_folder") != null) {
        ((FragmentChooseFolder) getActivity().getSupportFragmentManager().findFragmentByTag("fragment_choose_folder"))
            .setListener(new ChooseFolderListener() {
              @Override
              public void onClose() {
                closeChildFragment();
              }

              @Override
              public void onSelect(String str) {
                setFolderForThisNote(str);
              }
            });
      }

      if (getActivity().getSupportFragmentManager().findFragmentByTag("fragment_image_preview") != null){
        ((FragmentImagePreview) getActivity().getSupportFragmentManager().findFragmentByTag("fragment_image_preview")).setListener(new FragmentImagePreview.ImagePreviewListener() {
          @Override
          public void edit(String id) {
          }

          @Override
          public void onDeleteClick(String tag) {
            View child = getView().findViewWithTag(tag);
            Attachment attachment = sourceAttachments.get(tag);
            if (attachment == null) {
              attachment = addedAttachments.get(tag);
            }

            if (child != null && attachment != null) {
              deleteAttachmentFlow(attachment, child);
            }
            getActivity().getOnBackPressedDispatcher().onBackPressed();
          }

          @Override
          public void onRecognitionDone(String sourceImageId, String recognizedText) {
            mBody.onRecognitionDone(sourceImageId, recognizedText);
          }

          @Override
          public void openWith(String tag) {
            Attachment attachment = sourceAttachments.get(tag);
            if (attachment == null) {
              attachment = addedAttachments.get(tag);
            }

            if (null != attachment) {
              openFile(tag, noteId, attachment.getMimeType());
            }
          }

          @Override
          public void share(String tag) {
            Attachment attachment = sourceAttachments.get(tag);
            if (attachment == null) {
              attachment = addedAttachments.get(tag);
            }
            Attachment finalAttachment = attachment;
            EditorHelper.shareAttachment(getContext(), finalAttachment);
          }
        });
      }

      if (getActivity().getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment") != null){
        ((AudioRecorderBottomSheetFragment)getActivity()
            .getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment")).setListener(getAudioFragmentListener((AudioRecorderBottomSheetFragment)getActivity()
            .getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment")));
      }

    } else {

      // Arguments from convertToList or convertToText; body, job and note are read back from the
      // temp files those methods wrote.
      if (getArguments() != null && getArguments().containsKey("IS_CONVERTED") && getArguments().getBoolean("IS_CONVERTED")) {
        Log.d("AbstractEditFragmentTAG","Get arguments from converted note");
        Bundle arguments = getArguments();
        this.noteId = arguments.getString("NOTE_ID", "NULL");
        this.title = arguments.getString("STATE_TITLE", "NULL");
        long j = arguments.getLong("REMINDER_VALUE", 0L);
        if (j != 0) {
          this.reminder = Calendar.getInstance();
          this.reminder.setTimeInMillis(j);
          this.repeatReminder = arguments.getInt("REPEAT_REMINDER");
        }
        this.isLocked = arguments.getBoolean("IS_LOCKED");
        this.password = arguments.getString("PASSWORD");

        body = EditorHelper.restoreBodyFromFile();
        if (body.getStickers() == null){
          stickerMap = new ArrayMap<>();
        } else {
          stickerMap = deepCopyStickersMap(body.getStickers());
        }

        this.isRichText = false;

        this.isConverted = arguments.getBoolean("IS_CONVERTED");
        this.isAttachmentUpdated = arguments.getBoolean("IS_ATTACHMENT_UPDATED");
        this.noteColor = arguments.getInt("NOTE_COLOR");
        this.lastEditedTimeMs = arguments.getLong("LAST_EDITED_TIME");
        this.specifiedCreatedTime = arguments.getLong("SPECIFIED_CREATED_TIME");
        this.backgroundId = arguments.getInt("BACKGROUND_ID");
        this.fontCode = arguments.getInt("FONT_CODE");
        this.fontSize = arguments.getInt("FONT_SIZE");
        this.fontColor = arguments.getInt("FONT_COLOR");
        this.tags = arguments.getStringArrayList("TAGS");
        // A list uses the list default size instead of the size carried over from the text note.
        if (getNoteType() == Type.LIST){
          fontSize = DEFAULT_FONT_SIZE_LIST;
        }
        this.noteFolderId = arguments.getString("NOTE_FOLDER_ID");
        this.sourceFolderId = arguments.getString("SOURCE_FOLDER_ID");
        addedAttachments =
            (HashMap<String, Attachment>) arguments.getSerializable("ADDED_ATTACHMENTS");
        removedAttachments =
            (HashMap<String, Attachment>) arguments.getSerializable("REMOVED_ATTACHMENTS");
        sourceAttachments =
            (HashMap<String, Attachment>) arguments.getSerializable("SOURCE_ATTACHMENTS");

        editNoteJob = EditNoteActivity.restoreEditNoteJob();

        sourceNote = EditorHelper.restoreNoteFromFile();

        if (sourceNote == null){
          Tools.logException(new Exception("sourceNote is null after restoreNoteFromFile (converted note)"));
          finish();
          return;
        }

        this.request = arguments.getInt("REQUEST");

      } else {

        // Existing note: all state comes from the note inside the stored job, and
        // sourceAttachments is copied from the job's attachments.
        if (getArguments() != null && getArguments().containsKey("EDIT_ME")) {
          Bundle arguments = getArguments();

          editNoteJob = EditNoteActivity.restoreEditNoteJob();

          if (editNoteJob == null) {
            Tools.logException(new Exception("EditNoteJob is null."));
            finish();

            return;
          }

          Note note = editNoteJob.getNote();

          if (note == null){
            Tools.logException(new Exception("Note is null in EditNoteJob"));
            finish();

            return;
          }

          this.request = arguments.getInt("REQUEST");

          sourceFolderId = arguments.getString("SOURCE_FOLDER_ID");
          noteFolderId = arguments.getString("NOTE_FOLDER_ID");
          this.noteId = arguments.getString("NOTE_ID");

          this.sourceNote = note;
          this.isRichText = sourceNote.getBody().isRich();

          this.noteColor = sourceNote.getColor();
          this.lastEditedTimeMs = sourceNote.getEditedTime();
          backgroundId = sourceNote.getBackgroundId();
          if (backgroundId != 0){
            Log.d("AbstractEditFragmentTAG","Background id: "+ backgroundId);
            Tools.logEvent("open_note_with_bg_"+backgroundId);
            Log.d("AbstractEditFragmentTAG", "Background type: " + Background.getBackground(backgroundId).type);
            Tools.logEvent("open_note_with_bg_"+Background.getBackground(backgroundId).type);
          } else {
            Log.d("AbstractEditFragmentTAG","open_note_without_bg");
            Tools.logEvent("open_note_without_bg");
          }

          String text = sourceNote.getBody().getText();

          // A rich note containing an HTML table is logged as such.
          if (isRichText && text != null && text.contains("<table")){
            Tools.logEvent("open_note_with_table");
          }


          fontCode = sourceNote.getBody().getFontCode();
          fontSize = sourceNote.getBody().getFontSize();
          fontColor = sourceNote.getBody().getFontColor();
          this.isLocked = sourceNote.isLocked();
          this.password = sourceNote.getPassword();
          this.tags = sourceNote.getTags() != null ? new ArrayList<>(sourceNote.getTags()) :
              new ArrayList<>();
          title = sourceNote.getTitle();
          body = sourceNote.getBody();
          if (body.getStickers() == null){
            stickerMap = new ArrayMap<>();
          } else {
            stickerMap = deepCopyStickersMap(body.getStickers());
          }
          this.sourceAttachments = new HashMap<>(editNoteJob.getImmutalbeAttachments());
        } else if (getArguments() != null && getArguments().containsKey("EDIT_ME_FROM_WIDGET")) {
          Bundle arguments = getArguments();

          editNoteJob = EditNoteActivity.restoreEditNoteJob();

          if (editNoteJob == null) {
            Tools.logException(new Exception("EditNoteJob is null (from widget)"));
            finish();

            return;
          }

          Note note = editNoteJob.getNote();

          if (note == null){
            Tools.logException(new Exception("Note is null in EditNoteJob (from widget)"));
            finish();

            return;
          }

          this.request = arguments.getInt("REQUEST");

          sourceFolderId = arguments.getString("SOURCE_FOLDER_ID");
          noteFolderId = arguments.getString("NOTE_FOLDER_ID");
          this.noteId = arguments.getString("NOTE_ID");

          this.sourceNote = note;
          this.isRichText = sourceNote.getBody().isRich();

          this.noteColor = sourceNote.getColor();
          this.lastEditedTimeMs = sourceNote.getEditedTime();
          backgroundId = sourceNote.getBackgroundId();


          fontCode = sourceNote.getBody().getFontCode();
          fontSize = sourceNote.getBody().getFontSize();
          fontColor = sourceNote.getBody().getFontColor();
          this.isLocked = sourceNote.isLocked();
          this.password = sourceNote.getPassword();
          title = sourceNote.getTitle();
          body = sourceNote.getBody();
          if (body.getStickers() == null){
            stickerMap = new ArrayMap<>();
          } else {
            stickerMap = deepCopyStickersMap(body.getStickers());
          }
          this.sourceAttachments = new HashMap<>(editNoteJob.getImmutalbeAttachments());
        } else if (getArguments() != null && getArguments().containsKey("EDIT_ME_FROM_NOTIFICATION")) {
          Bundle arguments = getArguments();

          editNoteJob = EditNoteActivity.restoreEditNoteJob();

          if (editNoteJob == null) {
            Tools.logException(new Exception("EditNoteJob is null (from notification)"));
            finish();

            return;
          }

          Note note = editNoteJob.getNote();

          if (note == null){
            Tools.logException(new Exception("Note is null in EditNoteJob (from notification)"));
            finish();

            return;
          }

          this.request = arguments.getInt("REQUEST");

          sourceFolderId = arguments.getString("SOURCE_FOLDER_ID");
          noteFolderId = arguments.getString("NOTE_FOLDER_ID");
          this.noteId = arguments.getString("NOTE_ID");

          this.sourceNote = note;
          this.isRichText = sourceNote.getBody().isRich();

          this.noteColor = sourceNote.getColor();
          this.lastEditedTimeMs = sourceNote.getEditedTime();
          backgroundId = sourceNote.getBackgroundId();


          fontCode = sourceNote.getBody().getFontCode();
          fontSize = sourceNote.getBody().getFontSize();
          fontColor = sourceNote.getBody().getFontColor();
          this.isLocked = sourceNote.isLocked();
          this.password = sourceNote.getPassword();
          title = sourceNote.getTitle();
          body = sourceNote.getBody();
          if (body.getStickers() == null){
            stickerMap = new ArrayMap<>();
          } else {
            stickerMap = deepCopyStickersMap(body.getStickers());
          }
          this.sourceAttachments = new HashMap<>(editNoteJob.getImmutalbeAttachments());
        } else {
          // Blank note: font, size, color and background come from user settings; lists read the
          // same size key with the list default as fallback.
          noteRecoverySystem.updateLastState("", 0);
          Bundle arguments = getArguments();
          editNoteJob = new EditNote();
          sourceNote = new Note();
          this.request = arguments.getInt("REQUEST");
          this.specifiedCreatedTime = arguments.getLong("KEY_SPECIFIED_CREATED_TIME", 0L);
          sourceFolderId = arguments.getString("SOURCE_FOLDER_ID");
          noteFolderId = arguments.getString("NOTE_FOLDER_ID");
          this.noteId = arguments.getString("NOTE_ID");
          this.lastEditedTimeMs = System.currentTimeMillis();
          this.fontCode = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
              .getInt("settings_default_font", NoteFont.getDefaultCode());
          this.fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
              .getString("settings_default_font_size", String.valueOf(DEFAULT_FONT_SIZE)));
          this.fontColor = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
              .getInt("settings_default_font_color", -1);

          if (getNoteType() == Type.LIST){
            this.fontSize = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
                .getString("settings_default_font_size", String.valueOf(DEFAULT_FONT_SIZE_LIST)));
          }

          int default_note = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
              .getInt("settings_editor_background", 0);
          if (default_note != 0){
            backgroundId = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
                .getInt("settings_editor_background", 0);
          } else {
            backgroundId = 0;
          }
          title = "";
          body = new Body();
          stickerMap = new HashMap<>();

          // Task mode opens the reminder dialog as soon as the editor is created.
          if (getActivity() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(
              "KEY_TASK_MODE") && getActivity().getIntent().getExtras().getBoolean(
              "KEY_TASK_MODE")) {
            openReminderDialog();
          }
        }
      }
    }

    // Runs for every path: records a view for freshly opened existing notes.
    recordViewed(bundle);

    // Attachments queued for removal are pruned from sourceAttachments so restored pending
    // removals stay hidden.
    for (Attachment attachment : removedAttachments.values()) {
      sourceAttachments.remove(attachment.getId());
    }

    // Any exception from logging, including one from a missing sourceNote, is swallowed so
    // creation goes on.
    try {
      Tools.logEvent(getContext(), "is_huge", "is_huge", String.valueOf(this.sourceNote.isHuge()));
      Tools.logScreen(getContext(), getClass().getSimpleName(), getClass().getSimpleName());
      Log.d("AbstractEditFragmentTAG","Log screen"+getClass().getSimpleName());
    } catch (Exception e){
      Log.d("AbstractEditFragmentTAG","Exception at logScreen");
    }


    createPdfDocument = new ActivityResultContracts.CreateDocument("application/pdf");

    pdfExportLauncher = registerForActivityResult(
        createPdfDocument,
        new ActivityResultCallback<Uri>() {

          @Override
          public void onActivityResult(Uri uri) {
            if (uri == null) {
              return; // Проверяем, что URI не null
            }
            exportNoteToPdfOf(AbstractEditFragment.this, uri);
          }
        }
    );
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
    // Trash notes get the trash menu; other notes get the edit menu with undo and redo disabled
    // and dimmed to alpha 130 of 255 until UndoRedoStatus events enable them, or hidden for huge
    // notes.
    menu.clear();
    if (this.sourceNote == null) return;
    if (this.editNoteJob == null || this.sourceNote == null || this.sourceNote.getStatus() != Status.DELETED) {
      menuInflater.inflate(R.menu.edit_top_menu, menu);
      if (menu instanceof MenuBuilder) {
        ((MenuBuilder) menu).setOptionalIconsVisible(true);
      }
      if (this.sourceNote.isHuge()){
        menu.findItem(R.id.menu_undo_changes).setVisible(false);
        menu.findItem(R.id.menu_redo_changes).setVisible(false);
      } else {
        menu.findItem(R.id.menu_undo_changes).setEnabled(false);
        menu.findItem(R.id.menu_undo_changes).getIcon().setAlpha(130);

        menu.findItem(R.id.menu_redo_changes).setEnabled(false);
        menu.findItem(R.id.menu_redo_changes).getIcon().setAlpha(130);
      }
    } else {
      menuInflater.inflate(R.menu.edit_top_menu_trash, menu);
      if (menu instanceof MenuBuilder) {
        ((MenuBuilder) menu).setOptionalIconsVisible(true);
      }
    }

    if (this.sourceNote.getStatus() != Status.DELETED) {
      menu.findItem(R.id.menu_delete_note).setVisible(true);
    }

    MenuItem findItem = menu.findItem(R.id.menu_find_in_note);

    if (findItem != null) {
      findItem.setVisible(isFindInNoteSupported());
    }

    // The lock icon is only changed for notes that were saved locked.
    if (this.sourceNote.isLocked()) {
      MenuItem lockItem = menu.findItem(R.id.lock_note);

      if (lockItem != null) {
        if (this.isLocked){
          lockItem.setIcon(R.drawable.lock_toolbar_icon);
        } else {
          lockItem.setIcon(R.drawable.open_lock_24);
        }
      }
    }

    // Toolbar icons are repainted to contrast with the note's background.
    Background background = Background.getBackground(backgroundId);
    paintToolbar(background);

    optionsMenu = menu;

    super.onCreateOptionsMenu(menu, menuInflater);
  }


    public void onEditorTouchEvent(MotionEvent event) {
    }



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        android.util.Log.d("AbstractEditFragmentTAG", "onCreateView");
        setHasOptionsMenu(true);
        Tools.logScreen(getContext(), this.getClass().getSimpleName(), this.getClass().getSimpleName());

        final View rootView = inflater.inflate(getLayoutId(), container, false);
        initViewElements(rootView);

        rootView.findViewById(R.id.reminder_holder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("open_active_reminder_click");
                openReminderDialogOf(AbstractEditFragment.this);
            }
        });




        rootView.findViewById(R.id.note_attach_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent(getContext(), "attach_file_click");
                // GET_CONTENT over any type with multiple selection; the results return to
                // onActivityResult under REQUEST_SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                startActivityForResult(Intent.createChooser(intent, "Select files"), REQUEST_SELECT_FILE);
            }
        });


        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_attach_file), R.string.toast_attach_file_button_description);
        if (rootView.findViewById(R.id.toolbar_attach_note) != null) {

            Tools.longClickToast(getContext(), rootView.findViewById(R.id.toolbar_attach_note), R.string.toast_attach_note_button_description);
            rootView.findViewById(R.id.toolbar_attach_note).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent(getContext(), "toolbar_attach_linked_note");
                    attachNoteOf(AbstractEditFragment.this);
                }

            });
        }

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_record_voice), R.string.toast_record_voice_description);
        rootView.findViewById(R.id.note_record_voice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("AbstractEditFragmentTAG", "Recorder");
                Tools.logEvent(getContext(), "recorder_click");
                checkMicPermissionOf(AbstractEditFragment.this);
            }
        });

        rootView.findViewById(R.id.convert_note_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent(getContext(), "convert_click");
                // A text note not yet converted to a list becomes a list; a list, or a text just
                // converted to a list, becomes text.
                if (!editNoteJob.isConvertedToList() && getNoteType() != Type.LIST) {
                    Tools.logEvent("convert_to_list");
                    convertToList();
                } else {
                    Tools.logEvent("convert_to_text");
                    convertToText();
                }
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.convert_note_icon), R.string.toast_convert_to_note_or_to_list);

        rootView.findViewById(R.id.add_reminder_icon).setOnClickListener(new View.OnClickListener() {
            // From Android 12L on both notifications and exact alarms must be allowed before the
            // reminder dialog opens; missing either starts the permission request.
            private void handleNotificationAndAlarmPermissions(NotificationManager notificationManager) {
                AlarmManager alarmManager = requireContext().getSystemService(AlarmManager.class);
                if (!notificationManager.areNotificationsEnabled() || !alarmManager.canScheduleExactAlarms()) {
                    this.requestPermissionsAndHandleDialog();
                } else {
                    AbstractEditFragment.openReminderDialogOf(AbstractEditFragment.this);
                }

            }

            private void handleNotificationPermissions(NotificationManager notificationManager) {
                if (notificationManager.areNotificationsEnabled()) {
                    AbstractEditFragment.openReminderDialogOf(AbstractEditFragment.this);
                } else {
                    this.requestPermissionsAndHandleDialog();
                }

            }

            private void openNotificationSettings(View view) {
                Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", NotepadApplication.getAppContext().getPackageName());
                startActivity(intent);
            }

            private void requestPermissionsAndHandleDialog() {
                AbstractEditFragment.requestPermissionForNotification(AbstractEditFragment.getEditNoteActivityOf(AbstractEditFragment.this).getSupportFragmentManager(), AbstractEditFragment.this, new AbstractEditFragment.OnPermission() {
                    @Override
                    public void onDisabled() {
                        showPermissionDeniedSnackbar();
                    }

                    @Override
                    public void onEnabled() {
                        AbstractEditFragment.openReminderDialogOf(AbstractEditFragment.this);
                    }
                });
            }

            private void showPermissionDeniedSnackbar() {
                // A denial shows a snackbar whose action opens this app's notification settings.
                Snackbar snackbar = Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.notification_permission_not_allowed_msg), 0);
                int settingsRes = R.string.settings;
                snackbar.setAction(getString(settingsRes), view -> this.openNotificationSettings(view));
                snackbar.setAnchorView(getView().findViewById(R.id.rich_holder));
                snackbar.show();
            }

            @Override
            public void onClick(View view) {
                Tools.logEvent("add_reminder");
                NotificationManager notificationManager = (NotificationManager) AbstractEditFragment.getEditNoteActivityOf(AbstractEditFragment.this).getSystemService(Context.NOTIFICATION_SERVICE);
                // 12L and later check notifications and exact alarms, 12 checks notifications
                // only, and older versions open the dialog directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    this.handleNotificationAndAlarmPermissions(notificationManager);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    this.handleNotificationPermissions(notificationManager);
                } else {
                    AbstractEditFragment.openReminderDialogOf(AbstractEditFragment.this);
                }

            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.add_reminder_icon), R.string.toast_add_reminder_button_description);

        if (rootView.findViewById(R.id.add_drawing_image) != null) {
            rootView.findViewById(R.id.add_drawing_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawing intro badge is hidden on the first use of the drawing tool.
                    if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_DRAWING_FRAGMENT_6", false)) {
                        rootView.findViewById(R.id.paint_introduce_img).setVisibility(View.GONE);
                    }
                    Tools.logEvent("open_drawing");
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    FragmentDrawing fragmentDrawing = new FragmentDrawing();
                    fragmentTransaction.addToBackStack("fragment_drawing");
                    fragmentTransaction.add(R.id.container, fragmentDrawing, "fragment_drawing");
                    fragmentTransaction.commit();
                }
            });

            if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_DRAWING_FRAGMENT_6", false)) {
                rootView.findViewById(R.id.paint_introduce_img).setVisibility(View.VISIBLE);
            }


            Tools.longClickToast(getContext(), rootView.findViewById(R.id.add_drawing_image), R.string.toast_add_drawing_button_description);
        }

        // Result of the new-UI color sheet: any color clears the background in favour of plain
        // color, while 0 selects the plain wallpaper.
        EditorColorSheet.listen(
                this,
                colorCode -> {
                    backgroundId = 0;
                    if (colorCode != 0) {
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.BACKGROUND_0);
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundColor(colorCode);

                    } else {
                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.WALLPAPER_0);
                    }
                    getEditNoteActivityOf(AbstractEditFragment.this).setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                    noteColor = colorCode;
                }
        );

        rootView.findViewById(R.id.note_color_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("AbstractEditFragmentTAG", "Set note color");
                Tools.logEvent("note_color_click");
                // The UI variant decides between the older ColorSheet dialog and EditorColorSheet.
                boolean isNewUi = UiVariantStore.isNew(requireContext());
                AbstractEditFragment fragment = AbstractEditFragment.this;
                if (!isNewUi) {
                    int[] colors = fragment.getResources().getIntArray(R.array.colors);
                    ColorSheet dialog = new ColorSheet();
                    Integer noteColor = AbstractEditFragment.this.noteColor;
                    // The picked color is applied through onNoteColorPickedOf.
                    Function1<Integer, Unit> listener = color -> {
                        AbstractEditFragment.onNoteColorPickedOf(AbstractEditFragment.this, color);
                        return Unit.INSTANCE;
                    };
                    dialog.colorPicker(colors, noteColor, false, listener);
                    FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                    dialog.show(fragmentManager);
                } else {
                    EditorColorSheet.open(fragment, AbstractEditFragment.this.noteColor);
                }
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.note_color_icon), R.string.toast_note_color_button_description);


        rootView.findViewById(R.id.button_stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.logEvent(getContext(), "stickers_menu");

                // The stickers intro badge is hidden and marked as seen on first use.
                if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_STICKERS_2", false)) {
                    rootView.findViewById(R.id.stickers_introduce_img).setVisibility(View.GONE);
                    Prefs.saveToPrefs(getContext(), "IS_USED_STICKERS_2", true);
                }

                StickerChooserDialogFragment bottomSheetFragment = StickerChooserDialogFragment.newInstance();
                bottomSheetFragment.setOnStickerSelectedListener(new OnStickerSelectedListener() {
                    @Override
                    public void onSticker(StickerEnum stickerEnum) {
                        Tools.logEvent("sticker_selected_" + stickerEnum.name());

                        addNewSticker(stickerEnum);
                    }

                    @Override
                    public void onGif(StickerEnum gifEnum) {
                        Tools.logEvent("gif_selected_" + gifEnum.name());
                        handleGifSticker(gifEnum, null);
                    }
                });
                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheetFragmentStickers");
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.button_stickers), R.string.toast_stickers_button_description);
        if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "IS_USED_STICKERS_2", false)) {
            rootView.findViewById(R.id.stickers_introduce_img).setVisibility(View.VISIBLE);
        }

        rootView.findViewById(R.id.button_background_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.logEvent("wallpaper_button_click");
                BackgroundChooserDialogFragment bottomSheetFragment = BackgroundChooserDialogFragment.newInstance();
                if (backgroundId == 0) {
                    bottomSheetFragment.setCurrentBackgroundId(0);
                } else {
                    bottomSheetFragment.setCurrentBackgroundId(backgroundId);
                }

                bottomSheetFragment.setOnCloseListener(new OnDialogCloseListener() {
                    @Override
                    public void onDialogDismiss(Background background) {
                        // No background chosen: reset to the plain wallpaper and recolor the
                        // action bar.
                        if (background == null) {
                            Tools.logEvent("background_selected_null");
                            backgroundId = 0;
                            getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.WALLPAPER_0);
                            getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(Background.WALLPAPER_0);
                            setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                            return;
                        }

                        // Choosing the current background only refreshes the stored value.
                        if (backgroundId == background.id) {
                            Tools.logEvent("background_selected_same_id");
                            getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                            return;
                        }
                        UserProperties.getInstance().used(UserProperties.FeatureProperty.WALLPAPER, UserProperties.FeatureStatus.USED);
                        boolean isPremiumUser = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
                        // A premium background for a non-premium user shows a prompt that can lead
                        // to the upgrade screen. When the prompt closes, the background is applied
                        // only if the user is premium by then; otherwise the previous one is
                        // restored.
                        if (background.isPremium && !isPremiumUser) {
                            int oldBackground = backgroundId;

                            AlertDialog.Builder builder = new AlertDialog.Builder(getEditNoteActivityOf(AbstractEditFragment.this), 0);
                            builder.setCancelable(true);

                            View view = getActivity().getLayoutInflater().inflate(R.layout.feature_is_premium_background, null);
                            builder.setView(view);
                            AlertDialog promptPremiumDialog = builder.create();

                            view.findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.logEvent("background_premium_prompt_go_premium");
                                    Tools.logEvent("background_applied_" + background.id + "_premium_prompt");

                                    Intent intent = new Intent(NotepadApplication.getAppContext(), UpgradePremiumActivityV2.class);
                                    startActivity(intent);

                                    promptPremiumDialog.dismiss();

                                }
                            });

                            promptPremiumDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    boolean isPremiumUser = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
                                    if (isPremiumUser) {
                                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                                        getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(background);
                                        backgroundId = background.id;
                                        noteColor = 0;
                                    } else {
                                        getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(Background.getBackground(oldBackground));
                                        getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(Background.getBackground(oldBackground));
                                        setupActionBar(getEditNoteActivityOf(AbstractEditFragment.this).getSupportActionBar());
                                    }
                                }
                            });

                            Tools.logEvent("background_is_premium_dialog");
                            promptPremiumDialog.show();
                        } else {
                            Tools.logEvent("background_has_been_set");
                            Tools.logEvent("background_applied_" + background.id);
                            // Without an activity only the note color is cleared.
                            if (getEditNoteActivityOf(AbstractEditFragment.this) == null) {
                                noteColor = 0;
                            } else {
                                getEditNoteActivityOf(AbstractEditFragment.this).setBackgroundValue(background);
                                getEditNoteActivityOf(AbstractEditFragment.this).applyBackground(background);
                                backgroundId = background.id;
                                noteColor = 0;
                            }
                        }
                    }
                });

                bottomSheetFragment.show(getActivity().getSupportFragmentManager(), "BottomSheetFragmentNoteWallpaper");
                Tools.logEvent("background_show_dialog");
            }
        });

        Tools.longClickToast(getContext(), rootView.findViewById(R.id.button_background_wallpaper), R.string.toast_background_button_description);

        if (rootView.findViewById(R.id.font_setup) != null) {
            rootView.findViewById(R.id.font_setup).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent("open_fonts_view");
                    openFontSetup();
                }
            });
            Tools.longClickToast(getContext(), rootView.findViewById(R.id.font_setup), R.string.toast_font_button_description);
        }

        // Created here; the save, conversion and change-check paths all read tags through it.
        tagHandler = new TagHandler(getContext(), rootView.findViewById(R.id.tags_container), tags);

        rootView.findViewById(R.id.tags_container_clickable).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("tags_container_click");
                tagHandler.activate();
                v.setVisibility(View.GONE);
            }
        });

        if (rootView.findViewById(R.id.tag_icon) != null) {
            rootView.findViewById(R.id.tag_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tools.logEvent("tags_container_click");
                    tagHandler.activate();
                    rootView.findViewById(R.id.tags_container_clickable).setVisibility(View.GONE);
                }
            });
        }

        if (sourceNote != null) {
            // If it's a first creation of new note
            if (request == 10001 && !isConverted) {
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                initDataForNewNote();
                setFolderTitle(sourceFolderId);
                if (reminder != null) {
                    editNoteJob.setReminder(reminder.getTimeInMillis(), repeatReminder);
                    editNoteJob.setNextReminder(reminder.getTimeInMillis());
                    printReminderView();
                }

                tagHandler.fillTags(tags);

                HashMap<String, Attachment> a = new HashMap<>();
                a.putAll(sourceAttachments);
                a.putAll(addedAttachments);

                fillViewsWithData(title, body, new HashMap<>(a));

                // The specified creation time is shown when given, otherwise the current time.
                if (specifiedCreatedTime != 0)
                    setCreatedTime(specifiedCreatedTime);
                else
                    setCreatedTime(System.currentTimeMillis());

            } else { // It isn't a first creation of note.
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
                HashMap<String, Attachment> a = new HashMap<>();
                a.putAll(sourceAttachments);
                a.putAll(addedAttachments);
                android.util.Log.d("AbstractEditFragmentTAG", "Attachments size : " + a.size());

                fillViewsWithData(title, body, new HashMap<>(a));
                if (sourceNote.getStatus() == Status.DELETED) {
                    disableEditor();
                    editorDisabled = true;
                    showTrashState(rootView);
                }

                // A really big body is loaded from its text attachment after the views are filled.
                if (body.isReallyBig()) {
                    restoreReallyBigTextFromFile(rootView);
                }

            }
            activateRichText(rootView);
            setTypeface(fontCode);
            setFontSize(fontSize);
            setFontColor(fontColor);
            Tools.logEvent("opened_font_code_" + fontCode);

            // Only text notes lay out the reminder, attachments and tags sections that get the
            // toolbar padding.
            if (getNoteType() == Type.NOTE) adjustBottomPadding(rootView);
        }

        return rootView;
    }



    @Override
    public void onDestroy() {
        android.util.Log.d("AbstractEditFragmentTAG", "onDestroy");
        // A pin confirmation for this note still on the bus is removed so it is not delivered to a
        // later editor.
        NextUpWidgetPinnedEvent event = EventBus.getDefault().getStickyEvent(NextUpWidgetPinnedEvent.class);
        if (event != null && event.noteId().equals(noteId)) {
            EventBus.getDefault().removeStickyEvent(event);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        android.util.Log.d("AbstractEditFragmentTAG", "onDestroyView");

        super.onDestroyView();
    }


    public boolean onFindInNoteBack() {
        return false;
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventOpenNote event){
        Tools.logEvent("open_attached_note_from_link");
        android.util.Log.d("AbstractEditFragmentTAG", "onEvent(EventOpenNote event)");
        Intent startIntent = new Intent();
        startIntent.setClass(getActivity(), EditNoteActivity.class);
        final Note sourceNote = NotesStorage.getInstance(NotepadApplication.getAppContext()).getNote(event.noteId());

        startIntent.putExtra("KEY_NOTE_POSITION", 0);
        startIntent.putExtra("KEY_NOTE_TYPE", sourceNote.getType());
        startIntent.putExtra("KEY_NOTE_ID", event.noteId());
        startIntent.putExtra("KEY_SOURCE_FOLDER_ID", sourceNote.getFolderId());
        startIntent.putExtra("KEY_USER_POSITION", UserInAppPosition.MAIN);
        startIntent.putExtra("KEY_REQUEST", 10002);

        startActivityForResult(startIntent, 10002);
    }
    //driveAttachmentDownloader
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final EventAttachmentDriveDownloadSuccess event) {
        // Drive download finished: the row found by its id tag gets its icon back, images are
        // redrawn in the row and in the editor, and a big-text file is read into the body.
        View view = getView();
        if (view != null) {
            final View attachmentView = view.findViewWithTag(event.getAttachmentId());
            if (attachmentView != null) {
                RelativeLayout progressLayout = attachmentView.findViewById(R.id.progress_layout);
                ImageView icon = attachmentView.findViewById(R.id.attachment_icon);
                progressLayout.setVisibility(View.GONE);

                Attachment attachment = sourceAttachments.get(event.getAttachmentId());
                if (attachment.isAudioRecord()) {
                    icon.setImageDrawable(getDrawable(R.drawable.ic_baseline_play_arrow_24));
                } else {
                    icon.setImageDrawable(getDrawable(R.drawable.ic_file_24dp));
                }

                icon.setVisibility(View.VISIBLE);

                if (Tools.isImage(attachment.getMimeType()))  {
                    EditorHelper.generateAndDrawThumbnail(getContext(), event.getFile(), (ImageView) attachmentView.findViewById(R.id.attachment_preivew));
                    final Bitmap bitmap = BitmapFactory.decodeFile(event.getFile().getAbsolutePath());
                    updateImageInEditor(attachment.getId(), new BitmapDrawable(getResources(), bitmap));
                }

                if (attachment.isReallyBigText()) {
                    onReallyBigTxtFileAvailable(attachment);
                }
            }
        }
    }
    /**
     * Bundle keys; the strings match the literals used by saveDataForFutureRevertChanges and the
     * conversion methods, so the same bundle format works for every path.
     */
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

    @Override
    public void onResume() {
        // Action bar styling is applied again on each resume; pending widget requests run here
        // once the view exists.
        super.onResume();
        Log.d(TAG, "onResume");
        setupActionBar(getEditNoteActivity().getSupportActionBar());
        openReminderSheetFromNextUpWidget();
        runQuickNoteWidgetAction();

    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop, so download, pin and undo events arrive
        // while the editor is visible.
        super.onStart();
        Log.d(TAG, "onStart()");
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        Log.d(TAG, "onStop");
        // Playback stops when the editor is no longer visible.
        AudioPlayer.getInstance().stop(getContext());
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // When the editor is left other than by back or an explicit close, for example through
        // Home or by the system, and something changed, a recovery snapshot is written; failures
        // are recorded rather than thrown.
        if (!isUserBackPressed && isAnyDataChanged()) {
            try {
                if (!isClosedByUser) {
                    Log.d(TAG, "Prevent data lost. Save to memory for future handling");
                    saveDataForFutureRevertChanges();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The recorder opens only when the first result is a grant; a denial does nothing.
        if (requestCode == REQUEST_AUDIO_REC_PERMISSION && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openRecorderDialog();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d(TAG, "onSaveInstanceState");
        // Scalar state goes into the bundle, while the body, the job and the source note go to
        // temp files that onCreate reads back.
        outState.putString(NOTE_ID, noteId);

        if (reminder != null) {
            outState.putLong(REMINDER_VALUE, reminder.getTimeInMillis());
            outState.putInt(REPEAT_REMINDER, repeatReminder);
        }

        outState.putString(STATE_TITLE, generateTitle());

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

        outState.putStringArrayList(TAGS, new ArrayList<>(tagHandler.getTags()));

        outState.putString(NOTE_FOLDER_ID, noteFolderId);
        outState.putString(SOURCE_FOLDER_ID, sourceFolderId);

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
        // The body is set again after view state restoration so the subclass views show the body
        // restored in onCreate.
        super.onViewStateRestored(savedInstanceState);
        Log.d(TAG, "onViewStateRestored");

        if (savedInstanceState == null) {
            Log.d(TAG, "SavedInstanceState is null");
            return;
        }

        Log.d(TAG, "Saved instance state restored");

        setBody(body);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Asks before discarding edits; only OK cancels.
            case R.id.menu_cancel_changes:
                Tools.logEvent("edit_cancel_click");
                AlertDialog.Builder cancelBuilder = new AlertDialog.Builder(getContext(), 0);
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
            // Moves the note to the trash with deleted and edited times set to now, then closes
            // without the save flow.
            case R.id.menu_delete_note:
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), 0);
                builder.setTitle(R.string.title_delete);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sourceNote.setStatus(Status.DELETED);
                        sourceNote.setDeletedTime(System.currentTimeMillis());
                        sourceNote.setEditedTime(System.currentTimeMillis());
                        EventBus.getDefault().post(new DeleteNoteEvent(sourceNote));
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

                // An empty title falls back to "note.pdf" as the suggested file name.
                String title = generateTitle();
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

                // Home saves when something changed, unless the note is in the trash.
                if (isAnyDataChanged() && !editorDisabled) {
                    handleChanges();
                    return true;
                }

                // With a child screen open, home closes that screen instead of the editor.
                if (getActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    Log.d(TAG, "Fragment close");
                    getActivity().getSupportFragmentManager().popBackStack();
                    setupActionBar(getEditNoteActivity().getSupportActionBar());
                    return true;
                }

                Log.d(TAG, "Show Ads And Finish");
                // Closing through home counts as deliberate, so onPause writes no recovery
                // snapshot.
                isClosedByUser = true;
                getActivity().setResult(Activity.RESULT_CANCELED);
                showAdAndFinish();

                return true;
            case R.id.menu_restore:
                Log.d(TAG, "Restore the note");
                // Posts the restore and returns result 20005 with the note id.
                EventBus.getDefault().post(new RestoreNoteEvent(sourceNote, false, false));
                getActivity().setResult(20005, new Intent()
                        .putExtra("KEY_NOTE_ID", noteId));

                finish();
                return true;
            case R.id.menu_delete_forever:
                ScannerDialogs.showConfirm(requireActivity(), getString(R.string.trash_note_delete_title),
                        getString(R.string.trash_note_delete_message), getString(R.string.cancel),
                        getString(R.string.title_delete), true, this::removeNoteForever);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void openChooseFolderDialogFragment() {
        // Folder chooser slides in from the top as a child entry on the back stack; choosing a
        // folder or closing it comes back through the listener.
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

        Slide transition = new Slide(Gravity.TOP);
        fragment.setEnterTransition(transition);
        fragment.setExitTransition(transition);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.addToBackStack("fragment_choose_folder");
        transaction.add(R.id.container, fragment, "fragment_choose_folder");
        transaction.commit();
    }

    public void openFile(String relativePath, String noteId, String mimeType) {
        // Files stored without an extension get a copy with one from getFileExtension so receiving
        // apps can recognise the type; the copy is marked for deletion at exit. The file is shared
        // through FileProvider with a read grant.
        File file = new File(CopyFile.getFilePath(getContext(), noteId, relativePath));
        File originalFile = file;

        String extension = getFileExtension(mimeType);
        if (!file.getName().contains(".") && extension != null) {

            String newPath = file.getPath() + "." + extension;
            File newFile = new File(newPath);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    Files.copy(file.toPath(), newFile.toPath(),
                            new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
                } else {
                    try (FileInputStream in = new FileInputStream(file);
                         FileOutputStream out = new FileOutputStream(newFile)) {
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                        out.flush();
                    }
                }
                file = newFile;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(
                getContext(), getContext().getPackageName() + ".provider", file);
        intent.setDataAndType(uri, mimeType);

        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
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
        // Full-screen image preview sliding in from the bottom; delete, edit, share, open-with and
        // text recognition come back through the listener.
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
                deleteAttachmentFlow(attachment, mAttachmentsHolder.findViewWithTag(offlinePath));
                getActivity().getOnBackPressedDispatcher().onBackPressed();
            }

            @Override
            public void edit(String offlinePath) {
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

        Slide transition = new Slide(Gravity.BOTTOM);
        fragment.setEnterTransition(transition);
        fragment.setExitTransition(transition);

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container, fragment, "fragment_image_preview");
        transaction.addToBackStack("fragment_image_preview");
        transaction.commit();
    }

    public void playAudio(final Attachment attachment, final View attachmentView) {
        // Same file and paused resumes it, same file playing pauses it, any other file starts
        // playing with this row's progress bar and icon.
        final AudioPlayer audioPlayer = AudioPlayer.getInstance();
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
        // Each font change is stored and applied to the editor at once.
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

    public void printReminderView() {
        // Hidden when there is no job or its next reminder is not above 100000. Otherwise shows
        // time and date and colors the card by state: done wins over overdue, and overdue (next
        // reminder before now) wins over upcoming.
        if(editNoteJob == null || editNoteJob.getNextReminder() == 0 || editNoteJob.getNextReminder() <= 100000){
            reminderParentView.setVisibility(View.GONE);
            return;
        }

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        taskDoneCheckBox.setOnClickListener(v -> handlePrintReminderClick(this, v));


        reminderParentView.setVisibility(View.VISIBLE);
        TextView reminder_text_view = reminderParentView.findViewById(R.id.reminder_text_view);
        TextView reminder_date_text = reminderParentView.findViewById(R.id.reminder_date_text);

        reminder_text_view.setText(timeFormat.format(new Date(editNoteJob.getNextReminder())));
        reminder_date_text.setText(dateFormat.format(new Date(editNoteJob.getNextReminder())));

        boolean overdue = editNoteJob.getNextReminder() < System.currentTimeMillis();
        boolean done = editNoteJob.isTaskDone();


        int bgRes;
        int fgRes;

        int reminder_text;
        int reminder_date;
        int checkBoxIcon;
        int segmentOnFg;
        if (done) {
            bgRes = R.color.v2_rem_done_bg;
            fgRes = R.color.v2_rem_done_fg;
            reminder_text = R.color.next_up_card_sub_done;
            reminder_date = R.color.next_up_card_tile_done;
            checkBoxIcon = R.drawable.reminder_check_done;
            segmentOnFg = R.color.next_up_seg_on_fg_done;
        } else if (overdue) {
            bgRes = R.color.v2_rem_overdue_bg;
            fgRes = R.color.v2_rem_overdue_fg;
            reminder_text = R.color.next_up_card_sub_overdue;
            reminder_date = R.color.next_up_card_tile_overdue;
            checkBoxIcon = R.drawable.reminder_check_overdue;
            segmentOnFg = R.color.next_up_seg_on_fg_overdue;
        } else {
            bgRes = R.color.v2_rem_upcoming_bg;
            fgRes = R.color.v2_rem_upcoming_fg;
            reminder_text = R.color.next_up_card_sub_up;
            reminder_date = R.color.next_up_card_tile_up;
            checkBoxIcon = R.drawable.reminder_check_regular;
            segmentOnFg = R.color.next_up_seg_on_fg_up;
        }

        int reminder_text_color = getContext().getColor(fgRes);
        // The date text takes the sub color of the state and the circle fill its tile color.
        int reminder_date_color = getContext().getColor(reminder_text);
        // Icon follows the theme's accent (fgRes).
        int iconColor = getContext().getColor(fgRes);
        int pillBg = getContext().getColor(reminder_date);
        int figureBg = getContext().getColor(bgRes);
        int figureFg = getContext().getColor(segmentOnFg);

        View dateTimeHolder = reminderParentView.findViewById(R.id.reminder_date_time_holder);
        // Whether the home segment is shown decides if the date pill's end corner is rounded or
        // squared.
        boolean isDuplex = bindHomeSegment(figureBg, iconColor, figureFg);

        if (dateTimeHolder != null) {
            float c = 20 * getResources().getDisplayMetrics().density;
            // e.g. at density 3 the start radius is 60px and the end radius 24px when the home
            // segment is shown, otherwise 60px.
            float[] r = cornerRadii(c, isDuplex ? 8 * getResources().getDisplayMetrics().density : c);
            dateTimeHolder.setBackground(filledShape(figureBg, r));
            dateTimeHolder.setForeground(ripple(r));
        }

        reminder_text_view.setTextColor(reminder_text_color);
        reminder_date_text.setTextColor(reminder_date_color);

        ImageView ivCircle = reminderParentView.findViewById(R.id.imageView5);
        if (ivCircle != null) {
            ivCircle.setBackgroundTintList(ColorStateList.valueOf(pillBg)); // circle fill
            ivCircle.setColorFilter(iconColor);                             // icon tint
        }

        taskDoneCheckBox.setVisibility(View.VISIBLE);
        taskDoneCheckBox.setBackground(ContextCompat.getDrawable(getContext(), checkBoxIcon));
        taskDoneCheckBox.setBackgroundTintList(done ? null : ColorStateList.valueOf(iconColor));
        taskDoneCheckBox.setImageDrawable(done ? ContextCompat.getDrawable(getContext(), R.drawable.ic_done_white) : null);

        // Handle repeating reminders
        if(editNoteJob.getReminderRepeatType() != 0){
            String title = Tools.getRepeatString(NotepadApplication.getAppContext(), editNoteJob.getReminderRepeatType());
            reminder_text_view.setText(timeFormat.format(new Date(editNoteJob.getNextReminder())) + ", " + title);
            //make the check box invisible for repeating reminders
            taskDoneCheckBox.setVisibility(View.GONE);
        }
    }


    /***
     * Remove attachment view
     */
    public void removeAttachmentView(String attachmentId){
        // Finds the row by its attachment id tag and removes it.
        View view = mAttachmentsHolder.findViewWithTag(attachmentId);
        mAttachmentsHolder.removeView(view);
    }


    public void removeFromAttachments(String attachmentId) {
        //check if contains in sourceAttachments
        if(sourceAttachments.containsKey(attachmentId)){
            removedAttachments.put(attachmentId, sourceAttachments.get(attachmentId));
        }

        //if contains in addedAttachments -> remove
        addedAttachments.remove(attachmentId);
        isAttachmentUpdated = (addedAttachments.size() != 0 || removedAttachments.size() != 0);
    }

    public void resumeAudio(){
        AudioPlayer.getInstance().resume(getContext());
    }


    /***
     * Save and stay on the Edit screen.
     */
    public void saveAndStayOpen() {
        // Saves without leaving the editor. It does nothing while closing, disabled, not fully set
        // up or unchanged, and posts a Gson copy of the job so startFromSaved can reset the live
        // job without changing the event.
        if (isClosedByUser || closing || editorDisabled || sourceNote == null || editNoteJob == null || tagHandler == null || getView() == null)
            return;

        if (!isAnyDataChanged()) {
            return;
        }

        Log.d("AbstractEditFragmentTAG", "Left with Home: save, stay open" );
        //TRACK EVENT
        Tools.logEvent("save_note_type_" + getNoteType());

        prepareForSave();

        boolean isNewNote;
        isNewNote = (request == 10001);

        fillSaveJob();
        if (isNewNote) {
            //Rate counter. If it is new note add to the counter
            AppDataCounter.getInstance().addNoteCount(getContext());
        }
        postSave(isNewNote, copyOf(editNoteJob));
        startFromSaved(isNewNote);
        clearRecoveryRecord();
    }


    public void saveBodyToFile(Body body){
        Log.d("AbstractEditFragmentTAG", "save_body_to_file");
        // The body is stored as JSON in BODY_SAVED_FOR_EDIT_PURPOSE.tmp; IO errors are logged and
        // swallowed.
        Gson gson = new Gson();
        String json = gson.toJson(body);
        try {
            saveStringToFile(json, "BODY_SAVED_FOR_EDIT_PURPOSE");
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    public void saveDrawingImage(Bitmap bitmap, String prevAttachId) {
        // A null result means nothing was saved, so the attachments stay as they were.
        Tools.logEvent("save_new_drawing_image");
        EditorDrawingHelper drawingHelper = new EditorDrawingHelper(getContext(), noteId);
        EditorDrawingHelper.FileUpdateResult fileUpdateResult = drawingHelper.processDrawing(bitmap);
        // Nothing was saved, so the note keeps its attachments as they are.
        if (fileUpdateResult == null) {
            return;
        }

        // Editing an existing drawing replaces it in place: the old one is removed, the new
        // attachment takes its order and the rows are rebuilt; in text notes the inline image is
        // swapped for the new id. A new drawing is appended at the end.
        if (prevAttachId != null) {
            HashMap<String, Attachment> attachmentHashMap = new HashMap<>();
            attachmentHashMap.putAll(sourceAttachments);
            attachmentHashMap.putAll(addedAttachments);
            attachmentHashMap.putAll(removedAttachments);

            Attachment prevAttach = attachmentHashMap.get(prevAttachId);

            removeAttachmentView(prevAttachId);
            removeFromAttachments(prevAttachId);

            Attachment attachment = drawingHelper.createNewAttachment(fileUpdateResult.filePath);

            int order = 0;
            if (prevAttach != null) {
                order = prevAttach.getOrder();
            }

            addToAttachments(attachment);
            // addToAttachments has just given it the highest order; this puts it back at the old
            // position.
            attachment.setOrder(order);
            addAttachmentView(attachment);

            mAttachmentsHolder.removeAllViews();
            sortAndReadAttachments();//init the attachments

            if (getNoteType() == Type.NOTE) {
                updateImageAndIdInEditor(attachment, prevAttachId, new BitmapDrawable(getResources(), bitmap));
            }
        } else {
            Attachment attachment = drawingHelper.createNewAttachment(fileUpdateResult.filePath);
            addToAttachments(attachment);
            addAttachmentView(attachment);
        }
        Log.d("DrawingFragmentTAG", prevAttachId != null ? "Drawing updated" : "Drawing saved");
    }

    public void setFolderForThisNote(String folderId) {
        // Picking the starting folder again clears the folder-updated flag.
        if (folderId.equals(sourceFolderId)) {
            noteFolderId = sourceFolderId;
            //if folder the same
            editNoteJob.setFolderUpdated(false);
        } else {
            editNoteJob.setFolderUpdated(true);
            noteFolderId = folderId;
        }
        setFolderTitle(folderId);
        closeChildFragment();
    }



    public void setupActionBar(ActionBar actionBar) {
        // Without a note color, and with a background other than the plain wallpaper, the bar
        // color comes from the background type: transparent for animations, the background color
        // darkened by 0.7, the wallpaper's dominant color darkened the same way, or the
        // background's preset colors. Otherwise the note color is applied.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.show();
        actionBar.setHomeButtonEnabled(true);
        if ((noteColor == 0 || noteColor == -1) && (backgroundId != 0) && Background.getBackground(backgroundId) != Background.WALLPAPER_0) {
            Background background = Background.getBackground(backgroundId);
            switch (background.type) {
                case JSON_ANIMATION:
                    // Transparent toolbar for animated backgrounds
                    getEditNoteActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Tools.setStatusBarColor((AppCompatActivity) getContext(), getContext().getColor(background.statusBarColorRes));
                    paintToolbar(background);
                    break;
                case COLOR:
                    int backgroundColor = getResources().getColor(background.backgroundColor);
                    int darkenColor = ColorDark.darkColor(backgroundColor, 0.7f);
                    Tools.setActionBarColor(getEditNoteActivity(), darkenColor);
                    break;
                case IMAGE:
                    if (background.actionBarColorRes != 0) {
                        Tools.setActionBarColor(getEditNoteActivity(), background.actionBarColorRes, background.statusBarColorRes);
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Background.valueOf needs a WALLPAPER_<id> constant; any other id throws
                        // IllegalArgumentException.
                        Bitmap bitmap = BitmapFactory.decodeResource(NotepadApplication.getAppContext().getResources(), Background.getResIdForActionBar(Background.valueOf("WALLPAPER_" + backgroundId)), options);
                        int colorNew = Tools.getDominantColor(bitmap, NotepadApplication.getAppContext());
                        int darkColor = ColorDark.darkColor(colorNew, 0.7f);
                        Tools.setActionBarColor(getEditNoteActivity(), darkColor);
                    }
                    break;
                case BOTTOM_IMAGE:
                    if (background.actionBarColorRes != 0) {
                        Tools.setActionBarColor(getEditNoteActivity(), background.actionBarColorRes, background.statusBarColorRes);
                    } else {
                        backgroundColor = getResources().getColor(background.backgroundColor);
                        darkenColor = ColorDark.darkColor(backgroundColor, 0.7f);
                        Tools.setActionBarColor(getEditNoteActivity(), darkenColor);
                    }
                    break;
                case GRID:
                    if (background.actionBarColorRes == 0) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        Bitmap bitmap = BitmapFactory.decodeResource(NotepadApplication.getAppContext().getResources(), Background.getResIdForActionBar(Background.valueOf("WALLPAPER_" + backgroundId)), options);
                        int colorNew = Tools.getDominantColor(bitmap, NotepadApplication.getAppContext());
                        int darkColor = ColorDark.darkColor(colorNew, 0.7f);
                        Tools.setActionBarColor(getEditNoteActivity(), darkColor);
                    }
                    break;
            }
        } else {
            Tools.setActionBarColor((AppCompatActivity) getContext(), noteColor);
        }

        actionBar.setTitle("");
    }


    public void showAttachmentPopupMenu(final View view, final Attachment attachment, String imageTag, int progressIcon) {
        // Items are shown or hidden by attachment: big-text files cannot be deleted, inline
        // insertion is offered only in text notes, editing and text recognition only for images,
        // and printing only where PrintUtils supports the attachment.
        PopupMenu popup = new PopupMenu(this.getContext(), view);

        popup.getMenuInflater().inflate(R.menu.attachment_menu, popup.getMenu());
        Menu menu = popup.getMenu();
        popup.setForceShowIcon(true);

        if (attachment.isReallyBigText()) {
            menu.findItem(R.id.menu_attachment_delete).setVisible(false);
        }

        if (getNoteType() == Type.NOTE) {
            menu.findItem(R.id.insert_img_in_text).setVisible(true);
        } else {
            menu.findItem(R.id.insert_img_in_text).setVisible(false);
        }

        if (Tools.isImage(attachment.getMimeType())) {
            menu.findItem(R.id.menu_attachment_edit_image).setVisible(true);
            menu.findItem(R.id.recognize_text).setVisible(true);
        } else {
            menu.findItem(R.id.menu_attachment_edit_image).setVisible(false);
            menu.findItem(R.id.recognize_text).setVisible(false);
        }

        menu.findItem(R.id.menu_attachment_print).setVisible(PrintUtils.canPrint(attachment));

        popup.setOnMenuItemClickListener(item -> onAttachmentMenuItemClick(item, attachment, view, progressIcon));
        popup.show();
    }

    private void recognitionDone(String text, String language) {
        // Passes the recognised text to the editor.
        mBody.onRecognitionDone(text, language);
    }

    private boolean onAttachmentMenuItemClick(MenuItem item, Attachment attachment, View anchorView, int position) {
        // Inserting into the text: images go inline directly, while PDFs and other files are
        // rendered as a file card snapshot that is inserted as an image.
        int itemId = item.getItemId();
        String path;
        if(itemId == R.id.insert_img_in_text) {
            Tools.logEvent("menu_item_click_insert_attachment_in_text");
            if(Tools.isImage(attachment.getMimeType())) {
                insertImageInEditor(attachment.getId(), (Drawable)null, attachment.getOfflineFilePath(), attachment.getMimeType());
                return true;
            }

            if(attachment.getMimeType().equals("application/pdf")) {
                Tools.logEvent("menu_item_click_insert_pdf_in_text");
                View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_pdf_in_text, null);
                TextView fileNameView = (TextView)view.findViewById(R.id.fileName);
                TextView fileSizeView = (TextView)view.findViewById(R.id.fileSize);
                fileNameView.setText(attachment.getFileName());
                fileSizeView.setText(DoubleRound.round((double)attachment.getSize() / 1000.0D / 1000.0D, 2) + " MB");
                path = Tools.getCompressedViewPath(view, attachment.getOfflineFilePath(), true);
                // When no snapshot path is made, the attachment's own file path is used.
                insertImageInEditor(attachment.getId(), new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)), path == null ? attachment.getOfflineFilePath() : path, attachment.getMimeType());
                return true;
            } else {
                Tools.logEvent("menu_item_click_insert_file_in_text");
                View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_file_in_text, null);
                TextView fileNameView = (TextView)view.findViewById(R.id.fileName);
                TextView fileSizeView = (TextView)view.findViewById(R.id.fileSize);
                fileNameView.setText(attachment.getFileName());
                fileSizeView.setText(DoubleRound.round((double)attachment.getSize() / 1000.0D / 1000.0D, 2) + " MB");
                path = Tools.getCompressedViewPath(view, attachment.getOfflineFilePath(), true);
                insertImageInEditor(attachment.getId(), new BitmapDrawable(getResources(), BitmapFactory.decodeFile(path)), path == null ? attachment.getOfflineFilePath() : path, attachment.getMimeType());
                return true;
            }
        } else {
            FragmentTransaction transaction;
            if(itemId == R.id.menu_attachment_move_up) {
                moveAttachmentUp(attachment);
                return true;
            } else if(itemId == R.id.menu_attachment_move_down) {
                moveAttachmentDown(attachment);
                return true;
            } else if(itemId == R.id.menu_attachment_delete) {
                deleteAttachmentFlow(attachment, anchorView);
                return true;
            } else if(itemId == R.id.menu_attachment_print) {
                Tools.logEvent("print_attachment_from_dropdown_menu");
                path = attachment.getOfflineFilePath();
                // Printing needs the local file; without it the file is downloaded first.
                if(path != null && (new File(path)).exists()) {
                    PrintUtils.printAttachment(getActivity(), attachment);
                    return true;
                } else {
                    downloadFile(attachment.getId(), anchorView);
                    return true;
                }
            } else if(itemId == R.id.menu_attachment_share) {
                EditorHelper.shareAttachment(getContext(), attachment);
                return true;
            } else if(itemId == R.id.menu_attachment_rename) {
                AbstractEditFragment.renameAttachmentOf(AbstractEditFragment.this, attachment, position);
                return true;
            } else if(itemId == R.id.menu_attachment_edit_image) {
                Tools.logEvent("edit_image_from_dropdown_menu");
                FragmentDrawing drawing = new FragmentDrawing();
                drawing.editAttachment(attachment);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                transaction = fragmentManager.beginTransaction();
                transaction.addToBackStack("fragment_drawing");
                transaction.add(R.id.container, drawing, "fragment_drawing");
                transaction.commit();
                return true;
            } else {
                // Recognition needs the local file; without it the file is downloaded first.
                if(itemId == R.id.recognize_text) {
                    Tools.logEvent("recognize_text_from_dropdown_menu");
                    path = attachment.getOfflineFilePath();
                    if(path != null && (new File(path)).exists()) {
                        Drawable drawable = Drawable.createFromPath(path);
                        ImagePreviewDialogFragment previewFragment = ImagePreviewDialogFragment.newInstance();
                        previewFragment.setImageDrawable(drawable, attachment.getId());
                        previewFragment.setTextRecognitionListener((text, language) -> recognitionDone(text, language));
                        // The host context must be an AppCompatActivity or this cast throws.
                        previewFragment.show(((AppCompatActivity)getContext()).getSupportFragmentManager(), "image_preview");
                    } else {
                        downloadFile(attachment.getId(), anchorView);
                    }
                }

                return true;
            }
        }
    }


    public void showPreloadingDialog(Context context) {
        // The dialog is not cancelable and stays until a download or load callback dismisses it.
        AlertDialog.Builder reallyBigTextPreload = new AlertDialog.Builder(context, 0);
        reallyBigTextPreload.setTitle("Loading...");
        reallyBigTextPreload.setView(R.layout.dialog_prelod_really_big_text);
        reallyBigTextPreload.setCancelable(false);
        reallyBigTextPreloadDialog = reallyBigTextPreload.create();

        reallyBigTextPreloadDialog.show();
    }


     /***
     * Sort Attachment; place attachment views with sorted order
      */
    public void sortAndReadAttachments() {
        // Renumbers the current attachments 1..n in compareAttachmentsForSort order, writes them
        // back to their maps and re-adds their rows; callers clear the holder first so rows are
        // not duplicated.
        HashMap<String, Attachment> tempAttachmentsMap = new HashMap<>();
        tempAttachmentsMap.putAll(sourceAttachments);
        tempAttachmentsMap.putAll(addedAttachments);

        for (Attachment a : removedAttachments.values()) {
            tempAttachmentsMap.remove(a.getId());
        }

        //order all files and add all files.
        ArrayList<Attachment> attachments = new ArrayList<>(tempAttachmentsMap.values());

        Collections.sort(attachments, AbstractEditFragment::compareAttachmentsForSort);
        int order = 1;
        for (Attachment a : attachments) {
            a.setOrder(order);
            order++;
        }

        //return all attachments back
        for (Attachment a : attachments) {
            if (sourceAttachments.containsKey(a.getId())) {
                sourceAttachments.put(a.getId(), a);
            } else {
                addedAttachments.put(a.getId(), a);
            }
        }

        for (Attachment a : attachments) {
            addAttachmentView(a);
        }
    }


    /**
     * Hooks each subclass must supply for its own editor type.
     */
    public abstract void applyBackgroundTextColors(int backgroundAverageColor, int actionBarBackgroundColor);
    public abstract void disableEditor();
    public abstract void applyWallpaperColors(boolean isWallpaper0, boolean isWallpaperEnabled);
    public abstract void applyBodyTextColor(boolean isWallpaperEnabled);


    //RichEditor Actions
    public abstract void focusTitle();
    /**
     * The subclass's rich-editor actions; generateTitle and generateBody must return the edited
     * state, since saving, sharing and printing rely on them.
     */
    public abstract void setBody(CharSequence bodyText);
    public abstract void setBody(Body body);
    public abstract void undo();
    public abstract void redo();
    public abstract void setFontSize(int fontSize);
    public abstract void setFontColor(int color);
    public abstract void setTypeface(int typeface);
    public abstract void setFolderTitle(String folderId);
    public abstract void setTitle(String title);
    public abstract void setCreatedTime(long createdDate);
    public abstract int getLayoutId();
    public abstract void initViewElements(View view);
    /**
     * onCreateView passes the note title as the first argument.
     */
    public abstract void fillViewsWithData(String folderId, Body body, Map<String, Attachment> attachmentsMap);
    public abstract void initDataForNewNote();
    public abstract String generateTitle();
    public abstract Body generateBody();
    public abstract boolean isBodyNotEmpty();
    public abstract boolean isTitleNotEmpty();
    public abstract boolean isTitleUpdated();
    public abstract boolean isBodyUpdated();
    public abstract Type getNoteType();


    public void updateImageInEditor(String idAttachment, Drawable getDrawable) {
        // Replaces the compressed inline image for this attachment.
        Tools.logEvent("update_image_in_editor");
        mBody.updateCompressedAttachmentImage(idAttachment, getDrawable);
    }

    public void updateImageAndIdInEditor(Attachment newAttachment, String oldAttachmentId, Drawable drawable) {
        // Swaps the inline image and points it at the new attachment id, used when a drawing is
        // edited.
        Tools.logEvent("update_image_and_id_in_editor");
        mBody.updateAttachmentImage(newAttachment.getId(), newAttachment.getMimeType(), newAttachment.getOfflineFilePath(),
                drawable, oldAttachmentId);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAttachmentDownloadProgress event){
        // Moves the progress bar of the row tagged with the attachment id.
        Log.d("AbstractEditFragmentTAG","FileDownloadProgress : " + event.getProgress());
        final View root = getView();

        if(root != null) {
            View attachmentView = root.findViewWithTag(event.getAttachmentId());
            if(attachmentView != null){
                ProgressBar  progressBar = attachmentView.findViewById(R.id.download_progress_bar);
                progressBar.setProgress((int) event.getProgress(), true);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAttachmentDriveDownloadFailure event){
        // Drive download failed: the row's overlay is hidden and the cloud-download icon shown so
        // the user can retry.
        event.getException().printStackTrace();
        final View root = getView();
        if(root != null) {
            View attachmentView = root.findViewWithTag(event.getAttachmentId());
            if(attachmentView != null){

                RelativeLayout downloadLayout = attachmentView.findViewById(R.id.progress_layout);
                downloadLayout.setVisibility(View.VISIBLE);
                ImageView icon = attachmentView.findViewById(R.id.attachment_icon);
                icon.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                icon.setVisibility(View.VISIBLE);
                icon.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
            }
        }
    }


    /**
     * Sets up the rich-text toolbar inside the given root view.
     */
    public abstract void activateRichText(View view);

    public Note storedNoteIfChangedElsewhere() {
        // Returns the stored note only if it was edited elsewhere after this editor loaded it
        // and nothing has been changed here.
        if (closing || isClosedByUser || sourceNote == null || editNoteJob == null
                || noteId == null || request == 10001
                || tagHandler == null || getView() == null) return null;
        // An edited time strictly newer than the one loaded counts as changed elsewhere.
        Note stored = NoteManagerService.getInstance().getNote(noteId);
        if (stored == null
                || stored.getEditedTime() <= sourceNote.getEditedTime()
                || isAnyDataChanged()) return null;
        return stored;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UndoRedoStatus status){
        // Events that arrive before the menu exists are ignored.
        if(optionsMenu == null ) return;
        MenuItem item;
        if(status.isUndo) {
            item = optionsMenu.findItem(R.id.menu_undo_changes);
        }
        else {
            item = optionsMenu.findItem(R.id.menu_redo_changes);
        }

        item.setEnabled(status.isEnabled);
        if(status.isEnabled) {
            item.setEnabled(true);
            item.getIcon().setAlpha(255);
        } else {
            item.setEnabled(false);
            item.getIcon().setAlpha(130);
        }
    }

    /**
     * Event telling the editor whether undo or redo is available; the toolbar items are enabled
     * and dimmed to match.
     */
    public static class UndoRedoStatus {
        boolean isUndo;
        boolean isEnabled;

        public UndoRedoStatus(boolean isUndo, boolean isEnabled) {
            this.isUndo = isUndo;
            this.isEnabled = isEnabled;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NextUpWidgetPinnedEvent newTagEvent){
        if(noteId != null && noteId.equals(newTagEvent.noteId())){
            EventBus.getDefault().removeStickyEvent(newTagEvent);
            final View root = getView();
            if(root != null && getActivity() != null) {
                printReminderView();

                View rootView = requireActivity().findViewById(android.R.id.content);
                final Snackbar snackbar = Snackbar.make(rootView, rootView.getResources().getText(R.string.next_up_added), -1);

                View visibleView = root.findViewById(R.id.rich_holder);
                if(visibleView != null && visibleView.getVisibility() == View.VISIBLE)
                    snackbar.setAnchorView(visibleView);

                snackbar.show();
            }
        }
    }
}
