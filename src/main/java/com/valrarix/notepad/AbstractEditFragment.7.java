package com.valrarix.notepad;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import androidx.fragment.app.l;
import com.valrarix.notepad.audioRecorder.AudioRecorderBottomSheetFragment;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Status;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.listener.ChooseFolderListener;
import com.valrarix.notepad.recoverySystem.NoteRecoverySystem;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.richeditor2.RichEditText;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import unnamed.PdfExportCallback;
import unnamed.PhotoPickerCallback;
import unnamed.PhotoPickerContract;
import unnamed.ActivityResultLauncher;
import unnamed.CreatePdfDocumentContract;
import unnamed.OverflowMenu;
import unnamed.SdkExtensionsHelper;
import unnamed.SyncPreferences;

/**
 * Base for the note editors. It loads the note state from one of several sources, tracks the
 * attachments that were added and removed, and builds the toolbar menu.
 */
public abstract class AbstractEditFragment extends l implements OnBackPressedListener {

  public static  int            DEFAULT_FONT_SIZE = 17;
  /**
   * Read once when the class is loaded. A later change to the preference is not seen until the
   * class loads again. A non-numeric stored value makes Integer.parseInt throw during class
   * initialization.
   */
  public static  int            DEFAULT_FONT_SIZE_LIST = Integer.parseInt(SyncPreferences
      .getPreferences(NotepadApplication.getAppContext())
      .getString("settings_default_font_size","18"));

  protected Body body;
  private CreatePdfDocumentContract createPdfDocument;
  private  ActivityResultLauncher pdfExportLauncher;
  private  ActivityResultLauncher photoPicker;
  protected EditNote editNoteJob;
  protected boolean isAttachmentUpdated;
  private boolean isConverted;
  private boolean isLocked;
  protected boolean isRichText;
  protected long lastEditedTimeMs;
  protected RichEditText mBody;
  protected String noteFolderId;

  protected String noteId;
  protected NoteRecoverySystem noteRecoverySystem;
  protected Menu optionsMenu;
  private String password;
  public static  Map<String, StickerData> stickerMap = new HashMap<>();
  private boolean quickNoteActionDone;
  protected Calendar reminder;
  protected int repeatReminder;
  protected int request;
  protected String sourceFolderId;
  protected Note sourceNote;
  protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
  protected HashMap<String, Attachment> removedAttachments = new HashMap<>();
  protected HashMap<String, Attachment> addedAttachments = new HashMap<>();
  protected long specifiedCreatedTime;
  private String title;
  protected int noteColor = -1;
  protected int backgroundId = 0;
  protected int fontCode = NoteFont.getDefaultCode();
  protected int fontSize = DEFAULT_FONT_SIZE;
  protected int fontColor = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
      .getInt("settings_default_font_color", -1);
  protected List<String>        tags = new ArrayList<>();


  @Override // androidx.fragment.app.l
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initDocumentScanner();
    // Max images for the photo picker; unlimited where MediaStore can't report a limit
    int sdkInt = Build.VERSION.SDK_INT;
    // Because && binds tighter than ||, this reads as "API 33+, or API 30+ with SDK extension
    // version 2 or more". getPickImagesMaxLimit is only called on those devices.
    int maxPickImages = sdkInt >= 33 || sdkInt >= 30 && SdkExtensionsHelper.getExtensionVersion() >= 2
        ? MediaStore.getPickImagesMaxLimit() : Integer.MAX_VALUE;
    photoPicker = registerForActivityResult(new PhotoPickerContract(maxPickImages),
        new PhotoPickerCallback(this, 1));
    // Saved state wins after recreation. On a fresh start the flag is true only when the arguments
    // carry IS_CONVERTED set to true.
    quickNoteActionDone =
        bundle != null ? bundle.getBoolean("QUICK_NOTE_ACTION_DONE") : getArguments() != null && getArguments().getBoolean("IS_CONVERTED");
    this.noteRecoverySystem = new NoteRecoverySystem();
    // The recovery system is given a history size of 15.
    noteRecoverySystem.setMaxHistorySize(15);
    Log.d("AbstractEditFragmentTAG","onCreate");

    // Four entry paths fill the same fields: restored state, a converted note passed in arguments,
    // an existing note opened from the list, widget or notification, and a brand new note. A field
    // added here must be set in every path.
    if (bundle != null) {
      Log.d("AbstractEditFragmentTAG","Restore variables");
      this.noteId = bundle.getString("NOTE_ID", "NULL");
      this.title = bundle.getString("STATE_TITLE", "NULL");
      long j = bundle.getLong("REMINDER_VALUE", 0L);
      // A reminder value of 0 means no reminder. repeatReminder is only read when a reminder
      // exists.
      if (j != 0) {
        this.reminder = Calendar.getInstance();
        this.reminder.setTimeInMillis(j);
        this.repeatReminder = bundle.getInt("REPEAT_REMINDER");
      }
      this.isLocked = bundle.getBoolean("IS_LOCKED");
      this.password = bundle.getString("PASSWORD");

      // The body and source note come from files, not from the Bundle. stickerMap is static, so it
      // is replaced for every opened note and holds only the current note's stickers. When there
      // are no stickers it is an empty map.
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

      editNoteJob = EditNoteActivity.restoreEditNoteJob();

      sourceNote = EditorHelper.restoreNoteFromFile();

      // Without a source note the screen closes. Nothing after this return in onCreate runs.
      if (sourceNote == null){
        Tools.logException(new Exception("sourceNote is null after restoreNoteFromFile (savedInstanceState)"));
        finish();
        return;
      }

      this.request = bundle.getInt("REQUEST");
      // The fragment manager brings these child fragments back by tag after recreation. They
      // report to this instance only after their listener is set again here.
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

          // The tag is looked up first among the note's original attachments, then among those
          // added in this session. The preview is closed with a back press even when no matching
          // view or attachment is found.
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
            .getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment")).setListener(getAudiFragmentListener((AudioRecorderBottomSheetFragment)getActivity()
            .getSupportFragmentManager().findFragmentByTag("recorder_dialog_fragment")));
      }

    } else {

      // A converted note always starts as plain text, whatever the saved IS_RICH_TEXT was.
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
        // For list notes the font size from the arguments is replaced by the list default.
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

        // Only this path logs background and table events and copies the tags. The widget and
        // notification paths keep the tags field's initial empty list.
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

          if (isRichText && text != null && text.contains("<table")){
            Tools.logEvent("open_note_with_table");
          }


          fontCode = sourceNote.getBody().getFontCode();
          fontSize = sourceNote.getBody().getFontSize();
          fontColor = sourceNote.getBody().getFontColor();
          this.isLocked = sourceNote.isLocked();
          this.password = sourceNote.getPassword();
          // This is a new list, so editing tags does not change the source note's list.
          this.tags = sourceNote.getTags() != null ? new ArrayList<>(sourceNote.getTags()) :
              new ArrayList<>();
          title = sourceNote.getTitle();
          body = sourceNote.getBody();
          if (body.getStickers() == null){
            stickerMap = new ArrayMap<>();
          } else {
            stickerMap = deepCopyStickersMap(body.getStickers());
          }
          // This copies into a fresh HashMap, so the removals above do not change the job's own
          // map.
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
          // New note: all style values come from preferences, and the creation time may be preset
          // by the caller.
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
          this.fontCode = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
              .getInt("settings_default_font", NoteFont.getDefaultCode());
          // Text and list notes read the same preference key. Only the fallback differs, and it
          // applies when the key is unset. With no stored value, a text note gets 17 and a list
          // note gets DEFAULT_FONT_SIZE_LIST. With "20" stored, both get 20.
          this.fontSize = Integer.parseInt(SyncPreferences
              .getPreferences(NotepadApplication.getAppContext())
              .getString("settings_default_font_size", String.valueOf(DEFAULT_FONT_SIZE)));
          this.fontColor = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
              .getInt("settings_default_font_color", -1);

          if (getNoteType() == Type.LIST){
            this.fontSize = Integer.parseInt(SyncPreferences
                .getPreferences(NotepadApplication.getAppContext())
                .getString("settings_default_font_size", String.valueOf(DEFAULT_FONT_SIZE_LIST)));
          }

          int default_note = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
              .getInt("settings_editor_background", 0);
          // Zero means no default background, so backgroundId stays 0.
          if (default_note != 0){
            backgroundId = SyncPreferences.getPreferences(NotepadApplication.getAppContext())
                .getInt("settings_editor_background", 0);
          } else {
            backgroundId = 0;
          }
          title = "";
          body = new Body();
          stickerMap = new HashMap<>();

          // Task mode asks for the reminder right away.
          if (getActivity() != null && getActivity().getIntent().getExtras() != null && getActivity().getIntent().getExtras().containsKey(
              "KEY_TASK_MODE") && getActivity().getIntent().getExtras().getBoolean(
              "KEY_TASK_MODE")) {
            openReminderDialog();
          }
        }
      }
    }

    recordViewed(bundle);

    // Attachments marked as removed are dropped from sourceAttachments, so it holds only the
    // attachments still kept. This must run after every path has filled both maps.
    for (Attachment attachment : removedAttachments.values()) {
      sourceAttachments.remove(attachment.getId());
    }

    // Logging is kept in a try block so a failure here cannot stop onCreate.
    try {
      Tools.logEvent(getContext(), "is_huge", "is_huge", String.valueOf(this.sourceNote.isHuge()));
      Tools.logScreen(getContext(), getClass().getSimpleName(), getClass().getSimpleName());
      Log.d("AbstractEditFragmentTAG","Log screen"+getClass().getSimpleName());
    } catch (Exception e){
      Log.d("AbstractEditFragmentTAG","Exception at logScreen");
    }


    // registerForActivityResult must be called while the fragment is being created, before it is
    // started. That is why the PDF launcher is registered here and not when the menu item is
    // chosen.
    createPdfDocument = new CreatePdfDocumentContract("application/pdf");

    pdfExportLauncher = registerForActivityResult(
        createPdfDocument,
        new PdfExportCallback<Uri>() {

          @Override
          public void onActivityResult(Uri uri) {
            // A null Uri is ignored and nothing is exported.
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
    // The menu is cleared first so that inflating again on each rebuild does not add duplicate
    // items.
    menu.clear();
    // The trash menu is used only when both the job and the note exist and the note's status is
    // DELETED.
    if (this.editNoteJob == null || this.sourceNote == null || this.sourceNote.getStatus() != Status.DELETED) {
      menuInflater.inflate(R.menu.edit_top_menu, menu);
      if (menu instanceof OverflowMenu) {
        ((OverflowMenu) menu).optionalIconsVisible = true;
      }
      // Huge notes have no undo or redo. Other notes start with both disabled, their icons at
      // alpha 130 of 255, until there is history to step through.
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
      if (menu instanceof OverflowMenu) {
        ((OverflowMenu) menu).optionalIconsVisible = true;
      }
    }

    if (this.sourceNote.getStatus() != Status.DELETED) {
      menu.findItem(R.id.menu_delete_note).setVisible(true);
    }

    MenuItem findItem = menu.findItem(R.id.menu_find_in_note);

    if (findItem != null) {
      findItem.setVisible(isFindInNoteSupported());
    }

    // The lock icon changes only for notes stored as locked. It shows whether the note is locked
    // in this session, which can differ from the stored flag.
    if (this.sourceNote.isLocked()) {
      MenuItem findItem2 = menu.findItem(R.id.lock_note);

      if (findItem2 != null) {
        if (this.isLocked){
          findItem2.setIcon(R.drawable.lock_toolbar_icon);
        } else {
          findItem2.setIcon(R.drawable.open_lock_24);
        }
      }
    }

    Background background = Background.getBackground(backgroundId);
    paintToolbar(background);

    // The menu is kept so later code can update its items without rebuilding it.
    optionsMenu = menu;

    super.onCreateOptionsMenu(menu, menuInflater);
  }
}
