package com.valrarix.notepad;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.fragment.app.l;
import com.valrarix.notepad.audioRecorder.AudioPlayer;
import com.valrarix.notepad.core.service.NoteManagerService;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.events.EventAttachmentDownloadProgress;
import com.valrarix.notepad.driveSync.events.EventAttachmentDriveDownloadFailure;
import com.valrarix.notepad.utils.ColorDark;
import com.valrarix.notepad.utils.EditorDrawingHelper;
import com.valrarix.notepad.utils.PrintUtils;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.widget.nextUp.NextUpWidgetPinnedEvent;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.richeditor2.RichEditText;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import unnamed.EventHandler;
import unnamed.MenuXmlInflater;
import unnamed.ResourceDrawables;
import unnamed.EventBusProvider;
import unnamed.DialogBuilder;
import unnamed.PopupWindowMenu;
import unnamed.PopupHelper;
import unnamed.AppBar;
import unnamed.GsonHelper;
import unnamed.ActionBarActivity;
import unnamed.MessageBar;
import unnamed.DialogParams;
import unnamed.AnchoredPopupMenu;
import unnamed.ExceptionHelper;
import unnamed.TaggedComparator;
import unnamed.AlertDialog2;
import unnamed.PopupMenuModel;
import unnamed.TaggedClickListener;

/**
 * Base for the note editors. It tracks attachments in three maps: loaded with the note, added and
 * removed during this edit. Subclasses supply the title and body views.
 */
public abstract class AbstractEditFragment extends l implements OnBackPressedListener {

    boolean isClosedByUser;
    private boolean closing;

    protected EditNote editNoteJob;

    protected ImageView taskDoneCheckBox;
    protected View reminderParentView;

    protected TagHandler tagHandler;
    protected RichEditText mBody;

    protected String sourceFolderId;
    protected String noteFolderId;

    private AlertDialog2 reallyBigTextPreloadDialog;
    protected String noteId;
    /**
     * -1 and 0 both mean the note has no colour of its own.
     */
    protected int noteColor = -1;
    protected int backgroundId = 0;

    /**
     * 10001 marks a new note.
     */
    protected int request;

    /***
     * FOR ATTACHMENTS
     */
    protected LinearLayout mAttachmentsHolder;

    protected Note sourceNote;
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
    protected HashMap<String, Attachment> removedAttachments = new HashMap<>();
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();
    protected boolean isAttachmentUpdated;

    protected boolean editorDisabled;
    protected Menu optionsMenu;

    public void printReminderView() {
        // Reminder values of 100000 ms or less are treated as no reminder, so the block is hidden.
        if(editNoteJob == null || editNoteJob.getNextReminder() == 0 || editNoteJob.getNextReminder() <= 100000){
            reminderParentView.setVisibility(View.GONE);
            return;
        }

        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        taskDoneCheckBox.setOnClickListener(new TaggedClickListener(this, 1));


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
        // Done takes priority over overdue, so a completed past reminder uses the done colours.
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
        int reminder_date_color = getContext().getColor(reminder_text);
        // Icon follows the theme's accent (fgRes).
        int iconColor = getContext().getColor(fgRes);
        int pillBg = getContext().getColor(reminder_date);
        int figureBg = getContext().getColor(bgRes);
        int figureFg = getContext().getColor(segmentOnFg);

        View dateTimeHolder = reminderParentView.findViewById(R.id.reminder_date_time_holder);
        // When bindHomeSegment returns true, the date/time pill uses a smaller 8dp radius as its
        // second value instead of 20dp. At density 2.0 that is 16px against 40px.
        boolean isDuplex = bindHomeSegment(figureBg, iconColor, figureFg);

        if (dateTimeHolder != null) {
            float c = 20 * getResources().getDisplayMetrics().density;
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
        taskDoneCheckBox.setBackground(ResourceDrawables.getDrawable(getContext(), checkBoxIcon));
        taskDoneCheckBox.setBackgroundTintList(done ? null : ColorStateList.valueOf(iconColor));
        taskDoneCheckBox.setImageDrawable(done ? ResourceDrawables.getDrawable(getContext(), R.drawable.ic_done_white) : null);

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
        View view = mAttachmentsHolder.findViewWithTag(attachmentId);
        mAttachmentsHolder.removeView(view);
    }


    public void removeFromAttachments(String attachmentId) {
        //check if contains in sourceAttachments
        if(sourceAttachments.containsKey(attachmentId)){
            // Attachments that came with the note move to removedAttachments while staying in
            // sourceAttachments. Attachments added in this session are simply dropped. An id found
            // in neither map only recomputes the flag.
            removedAttachments.put(attachmentId, sourceAttachments.get(attachmentId));
        }

        //if contains in addedAttachments -> remove
        addedAttachments.remove(attachmentId);
        // Stays true while any addition or removal is pending, and goes back to false once both
        // maps are empty.
        isAttachmentUpdated = (addedAttachments.size() != 0 || removedAttachments.size() != 0);
    }

    public void resumeAudio(){
        AudioPlayer.getInstance().resume(getContext());
    }


    /***
     * Save and stay on the Edit screen.
     */
    public void saveAndStayOpen() {
        // Any of these means the editor is closing, disabled or not fully loaded, so nothing is
        // saved.
        if (isClosedByUser || closing || editorDisabled || sourceNote == null || editNoteJob == null || tagHandler == null || getView() == null)
            return;

        if (!isAnyDataChanged()) {
            return;
        }

        Log.d("AbstractEditFragmentTAG", "Left with Home: save, stay open" );
        //TRACK EVENT
        Tools.logEvent("save_note_type_" + getNoteType());

        // prepareForSave must run before fillSaveJob so the job is filled from prepared editor
        // state.
        prepareForSave();

        boolean isNewNote;
        // Request code 10001 marks a note created in this session; only then is the rate counter
        // increased.
        isNewNote = (request == 10001);

        fillSaveJob();
        if (isNewNote) {
            //Rate counter. If it is new note add to the counter
            AppDataCounter.getInstance().addNoteCount(getContext());
        }
        // postSave receives copyOf(editNoteJob) rather than the live job that startFromSaved goes
        // on using.
        postSave(isNewNote, copyOf(editNoteJob));
        startFromSaved(isNewNote);
        // The recovery record is cleared only after the save has been handed off and the editor
        // restarted.
        clearRecoveryRecord();
    }


    /**
     * The body is stored as JSON under a fixed file name. Write failures are logged and not
     * rethrown.
     */
    public void saveBodyToFile(Body body){
        Log.d("AbstractEditFragmentTAG", "save_body_to_file");
        GsonHelper gson = new GsonHelper();
        String json = gson.toJson(body);
        try {
            saveStringToFile(json, "BODY_SAVED_FOR_EDIT_PURPOSE");
        } catch (IOException e) {
            Tools.logException(e);
        }
    }

    public void saveDrawingImage(Bitmap bitmap, String prevAttachId) {
        Tools.logEvent("save_new_drawing_image");
        EditorDrawingHelper drawingHelper = new EditorDrawingHelper(getContext(), noteId);
        EditorDrawingHelper.FileUpdateResult fileUpdateResult = drawingHelper.processDrawing(bitmap);

        if (prevAttachId != null) {
            // The merged map includes removedAttachments so the old drawing's order can still be
            // found when it was already removed. For a duplicate id, later maps overwrite earlier
            // ones.
            HashMap<String, Attachment> attachmentHashMap = new HashMap<>();
            attachmentHashMap.putAll(sourceAttachments);
            attachmentHashMap.putAll(addedAttachments);
            attachmentHashMap.putAll(removedAttachments);

            Attachment prevAttach = attachmentHashMap.get(prevAttachId);

            removeAttachmentView(prevAttachId);
            removeFromAttachments(prevAttachId);

            Attachment attachment = drawingHelper.createNewAttachment(fileUpdateResult.filePath);

            // Falls back to 0 when the old attachment is not found; the renumbering below then
            // moves it to 1.
            int order = 0;
            if (prevAttach != null) {
                order = prevAttach.getOrder();
            }

            addToAttachments(attachment);
            attachment.setOrder(order);
            addAttachmentView(attachment);

            // Clears the holder before the rebuild, because sortAndReadAttachments appends a view
            // for every remaining attachment, including the one just added.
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
        // folderId must not be null. Choosing the note's original folder again resets the
        // folder-updated flag.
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


    public interface OnPermission {
        void onEnabled();
        void onDisabled();
    }



    public void setupActionBar(AppBar actionBar) {
        actionBar.setHomeAsUpEnabled(true);
        actionBar.show();
        actionBar.setHomeButtonEnabled(true);
        // The wallpaper only sets the bar colour when the note has no colour of its own (0 or -1)
        // and a background other than WALLPAPER_0 is chosen.
        if ((noteColor == 0 || noteColor == -1) && (backgroundId != 0) && Background.getBackground(backgroundId) != Background.WALLPAPER_0) {
            Background background = Background.getBackground(backgroundId);
            switch (background.type) {
                case JSON_ANIMATION:
                    // Transparent toolbar for animated backgrounds
                    getEditNoteActivity().getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Tools.setStatusBarColor((ActionBarActivity) getContext(), getContext().getColor(background.statusBarColorRes));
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
                        // Background.valueOf throws IllegalArgumentException when no WALLPAPER_
                        // constant exists for backgroundId.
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
                        // These variables are reused from the COLOR case, since all cases share
                        // the switch's scope.
                        backgroundColor = getResources().getColor(background.backgroundColor);
                        darkenColor = ColorDark.darkColor(backgroundColor, 0.7f);
                        Tools.setActionBarColor(getEditNoteActivity(), darkenColor);
                    }
                    break;
                case GRID:
                    // When the grid background has its own action bar colour, the bar is left
                    // unchanged.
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
            Tools.setActionBarColor((ActionBarActivity) getContext(), noteColor);
        }

        actionBar.setTitle("");
    }


    public void showAttachmentPopupMenu(final View view, final Attachment attachment, String imageTag, int progressIcon) {
        AnchoredPopupMenu popup = new AnchoredPopupMenu(this.getContext(), view);
        PopupHelper menuHelper = popup.popupHelper;

        new MenuXmlInflater(this.getContext()).inflate(R.menu.attachment_menu, popup.menu);
        PopupMenuModel menu = popup.menu;
        if (menu != null) menu.optionalIconsVisible = true;

        menuHelper.forceShowIcon = true;
        PopupWindowMenu popu = menuHelper.popup;
        if (popu != null) popu.setForceShowIcon(true);

        // Really big text attachments cannot be deleted from this menu.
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

        popup.itemClickListener = new AttachmentMenuClickListener(this, attachment, view, progressIcon);
        // If the helper cannot show itself, it is shown at a 0,0 offset from its anchor; with no
        // anchor it throws IllegalStateException.
        if (menuHelper.tryShow()) {
            // shown
        } else if (menuHelper.anchorView != null) menuHelper.showPopup(0, 0, false, false);
        else ExceptionHelper.throwIllegalState("MenuPopupHelper cannot be used without an anchor");
    }


    public void showPreloadingDialog(Context context) {
        DialogBuilder reallyBigTextPreload = new DialogBuilder(context, 0);
        DialogParams params = reallyBigTextPreload.params;

        params.title = "Loading...";
        params.view = null;
        params.viewLayoutResId = R.layout.dialog_prelod_really_big_text;
        // The user cannot dismiss this dialog; it is kept in a field so it can be closed later.
        params.cancelable = false;
        reallyBigTextPreloadDialog = reallyBigTextPreload.create();

        reallyBigTextPreloadDialog.show();
    }


     /***
     * Sort Attachment; place attachment views with sorted order
      */
    public void sortAndReadAttachments() {
        HashMap<String, Attachment> tempAttachmentsMap = new HashMap<>();
        tempAttachmentsMap.putAll(sourceAttachments);
        // Rebuilds the attachment list as source plus added minus removed, renumbers it from 1 in
        // sorted order and writes each entry back to the map it came from. If an id is in both
        // maps, it goes back to sourceAttachments. Views are only appended, so the holder must be
        // emptied first, as saveDrawingImage does, or views repeat.
        tempAttachmentsMap.putAll(addedAttachments);

        for (Attachment a : removedAttachments.values()) {
            tempAttachmentsMap.remove(a.getId());
        }

        //order all files and add all files.
        ArrayList<Attachment> attachments = new ArrayList<>(tempAttachmentsMap.values());

        Collections.sort(attachments, new TaggedComparator(2));
        // Orders are dense and start at 1; three attachments become 1, 2, 3 whatever gaps they had
        // before. Removed attachments keep their old order.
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


    public abstract void applyBackgroundTextColors(int backgroundAverageColor, int actionBarBackgroundColor);
    public abstract void disableEditor();
    public abstract void applyWallpaperColors(boolean isWallpaper0, boolean isWallpaperEnabled);
    public abstract void applyBodyTextColor(boolean isWallpaperEnabled);


    //RichEditor Actions
    public abstract void focusTitle();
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
        Tools.logEvent("update_image_in_editor");
        mBody.updateCompressedAttachmentImage(idAttachment, getDrawable);
    }

    public void updateImageAndIdInEditor(Attachment newAttachment, String oldAttachmentId, Drawable drawable) {
        Tools.logEvent("update_image_and_id_in_editor");
        mBody.updateAttachmentImage(newAttachment.getId(), newAttachment.getMimeType(), newAttachment.getOfflineFilePath(),
                drawable, oldAttachmentId);
    }


    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAttachmentDownloadProgress event){
        Log.d("AbstractEditFragmentTAG","FileDownloadProgress : " + event.getProgress());
        final View root = getView();

        if(root != null) {
            // Attachment views are tagged with their attachment id. Events arrive on the main
            // thread and are ignored when the view or attachment is not shown.
            View attachmentView = root.findViewWithTag(event.getAttachmentId());
            if(attachmentView != null){
                ProgressBar  progressBar = attachmentView.findViewById(R.id.download_progress_bar);
                progressBar.setProgress((int) event.getProgress(), true);
            }
        }
    }

    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventAttachmentDriveDownloadFailure event){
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


    public abstract void activateRichText(View view);

    public Note storedNoteIfChangedElsewhere() {
        // Returns the stored note only if it was edited elsewhere after this editor loaded it
        // and nothing has been changed here.
        if (closing || isClosedByUser || sourceNote == null || editNoteJob == null
                || noteId == null || request == 10001
                || tagHandler == null || getView() == null) return null;
        Note stored = NoteManagerService.getInstance().getNote(noteId);
        // Equal edited times count as unchanged, so a note is reported only when stored is
        // strictly newer. Local unsaved changes also suppress it.
        if (stored == null
                || stored.getEditedTime() <= sourceNote.getEditedTime()
                || isAnyDataChanged()) return null;
        return stored;
    }

    @EventHandler(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UndoRedoStatus status){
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
            // An alpha of 130 out of 255 dims the icon to about half opacity.
            item.getIcon().setAlpha(130);
        }
    }

    public static class UndoRedoStatus {
        boolean isUndo;
        boolean isEnabled;

        public UndoRedoStatus(boolean isUndo, boolean isEnabled) {
            this.isUndo = isUndo;
            this.isEnabled = isEnabled;
        }
    }

    /**
     * This is a sticky event, so it is delivered even if it was posted before this fragment
     * registered. It is removed only when it matches this note, so other editors can still receive
     * theirs.
     */
    @EventHandler(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NextUpWidgetPinnedEvent newTagEvent){
        if(noteId != null && noteId.equals(newTagEvent.noteId())){
            EventBusProvider.getDefault().removeStickyEvent(newTagEvent);
            final View root = getView();
            if(root != null && getActivity() != null) {
                printReminderView();

                View rootView = requireActivity().findViewById(android.R.id.content);
                final MessageBar snackbar = MessageBar.make(rootView, rootView.getResources().getText(R.string.next_up_added), -1);

                View visibleView = root.findViewById(R.id.rich_holder);
                // The message is anchored above the rich text holder only while that holder is
                // visible.
                if(visibleView != null && visibleView.getVisibility() == View.VISIBLE)
                    snackbar.setAnchorView(visibleView);

                snackbar.show();
            }
        }
    }
}
