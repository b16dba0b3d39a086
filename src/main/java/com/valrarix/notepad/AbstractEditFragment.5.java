package com.valrarix.notepad;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.l;
import com.valrarix.notepad.audioRecorder.AudioPlayer;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.driveSync.DriveFileHandler;
import com.valrarix.notepad.driveSync.GoogleDriveService;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.storage.DownloadListener;
import com.valrarix.notepad.storage.FileData;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.storage.FileUploader;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.utils.UserProperties;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.table.TableText;
import com.getkeepsafe.taptargetview.TapTargetView;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import unnamed.fx5;
import unnamed.kca;
import unnamed.qf4;
import unnamed.wd;
import unnamed.yb6;

/**
 * Base class for the text and list note editors. It holds the note's editable state and hands it
 * over in a Bundle when the note switches between editor types.
 */
public abstract class AbstractEditFragment extends l implements OnBackPressedListener {

    protected FileUploader fileUploader = new FileUploader();
    protected GoogleDriveService driveService;
    private wd reallyBigTextPreloadDialog;

    protected String noteId;
    protected String sourceFolderId;
    protected String noteFolderId;
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();  //  Real attachments of Note
    protected HashMap<String, Attachment> removedAttachments = new HashMap<>();  //  Attachments for DEL
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();  //  Attachments for ADD
    protected Note sourceNote;
    protected boolean isAttachmentUpdated;
    protected EditNote editNoteJob;
    protected TagHandler tagHandler;

    protected int noteColor = -1;
    protected int backgroundId = 0;
    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = DEFAULT_FONT_SIZE;
    protected int fontColor = qf4.b(NotepadApplication.getAppContext())
            .getInt("settings_default_font_color",
                    -1);
    protected Body body;
    protected long lastEditedTimeMs;
    protected long specifiedCreatedTime;
    protected boolean editorDisabled;
    boolean isUserBackPressed;
    protected RichEditText mBody;
    protected Calendar reminder;
    protected int repeatReminder;
    protected int request;

    private boolean isLocked;
    private String password;

    public void convertToList() {
        Tools.logEvent(getContext(), "Editor", "conv_to_list", "conv_to_list");
        Log.d("AbstractEditFragmentTAG", "Convert to list");

        //    Switch flag Flow
        if (editNoteJob.isConvertedToText()) {
            // Converting to text and then back to a list returns the note to its starting type, so
            // both flags are cleared instead of being set.
            editNoteJob.setConvertedToText(false);
            editNoteJob.setConvertedToList(false);
        } else {
            editNoteJob.setConvertedToList(true);
        }

        String richHtmlText = TableText.flattenForList(mBody.getEditableText()).toString();
        String[] todoItems = richHtmlText.split("\n");
        body = Body.createBodyForList(todoItems);

        // The body is not put into args. It reaches the new editor only through this file write,
        // which happens before the transaction is built.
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

        // The reminder keys are added only when a reminder is set. A missing REMINDER_VALUE
        // therefore means there is no reminder.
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
        // putStringArrayList needs an ArrayList, so the tags are copied into one.
        args.putStringArrayList("TAGS", new ArrayList<>(tagHandler.getTags()));

        args.putBoolean("IS_ATTACHMENT_UPDATED", isAttachmentUpdated);

        args.putString("NOTE_FOLDER_ID", noteFolderId);
        args.putString("SOURCE_FOLDER_ID", sourceFolderId);
        args.putBoolean("IS_RICH_TEXT", false);
        args.putString("NOTE_ID", noteId);
        // The edit job and the source note are stored outside the Bundle, before the new fragment
        // is created.
        EditNoteActivity.saveEditNoteJob(editNoteJob);
        saveNoteToFile(sourceNote);

        args.putInt("REQUEST", request);

        FragmentTodoNote fragmentTodoNote = new FragmentTodoNote();
        fragmentTodoNote.setArguments(args);

        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        // The activity is pointed at the new editor before the transaction runs.
        this.getEditNoteActivity().setFragmentEditor(fragmentTodoNote);
        fragmentManager.R();
        final androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fragmentManager);

        fragmentTransaction.g(fragmentTodoNote, R.id.content, "fragment_editor");
        fragmentTransaction.c("fragment_editor");
        fragmentTransaction.k(false);
    }

    public void convertToText() {
        Tools.logEvent(getContext(), "Editor", "conv_to_text", "conv_to_text");
        Log.d("AbstractEditFragmentTAG", "Convert to text");

        //    Switch flag
        if (editNoteJob.isConvertedToList()) {     //    если до этого это LIST
            // This mirrors convertToList: going list to text after text to list clears both flags.
            // Coming from rich text marks the note as converted to text.
            editNoteJob.setConvertedToList(false);
            editNoteJob.setConvertedToText(false);
        } else {                                   //    а если до этого RICH
            editNoteJob.setConvertedToText(true);
        }

        Body bodyOfTodoNote = generateBody();
        String bodyTextNoteText = "";

        // Each item's text is followed by "\n", so items "a" and "b" become "a\nb\n", and an empty
        // list becomes "".
        for (int i = 0; i < bodyOfTodoNote.getTodoList().size(); i++) {

            bodyTextNoteText += bodyOfTodoNote.getTodoList().get(i).getText() + "\n";
        }

        // The list is emptied so that the converted body holds only plain text.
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
        fragmentManager.R();

        final androidx.fragment.app.a fragmentTransaction = new androidx.fragment.app.a(fragmentManager);
        fragmentTransaction.e(R.id.content, richEditNoteFragment, "fragment_editor", 1);
        fragmentTransaction.c("fragment_editor");
        fragmentTransaction.k(false);
    }

    /*  STORAGE: UPLOAD */
    public Attachment createAttachmentObject(Uri sourceUri, boolean forScanDocument) {
        // The same random name is used for the size probe and for the internal copy, so both refer
        // to one stored file.
        String uuidFileName = UUID.randomUUID().toString();
        FileData fileData = fileUploader.handleFileUri(NotepadApplication.getAppContext(), sourceUri, uuidFileName, noteId);    //    get file size available
        //  if file size is too big just return
        FileUploader.FileSizeCheckResult fileSizeCheckResult = fileUploader.isSizeOkay(fileData.getSize());
        // A warning is shown if either limit fails, but the attachment is dropped only when both
        // fail. If just one limit fails, the copy goes ahead and the check result is passed on to
        // generateAttachmentFromFileData.
        if (!fileSizeCheckResult.isOnlineSizeOkay || !fileSizeCheckResult.isOfflineSizeOkay) {
            // Integer megabytes, rounded down: 5,500,000 bytes is logged as 5 MB.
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
                uuidFileName,
                noteId
        );

        if (copySuccess) {
            Log.d("AbstractEditFragmentTAG", "File Copied");
        } else {
            // Null is returned both here and when the size fails both limits, so callers must
            // handle null.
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

            // The extension is taken from the URI string rather than from the MIME type.
            String extension = MimeTypeMap.getFileExtensionFromUrl(sourceUri.toString());
            attachment.setFileName("Scan_" + Tools.getFormattedDateTime() + "." + extension);

            // Обновляем размер файла
            try {
                // The descriptor's stat size replaces the size taken from FileData. getStatSize
                // returns -1 when the size is unknown.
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
        // Playback is stopped when the attachment being deleted is the one currently playing.
        if (AudioPlayer.getInstance().isSame(Uri.parse(attachment.getOfflineFilePath()))) {
            AudioPlayer.getInstance().stop(getContext());
        }

        if (Tools.isImage(attachment.getMimeType())) {
            // An image whose view is not attached two levels deep is left alone entirely, and it
            // is not removed from the attachment maps either. Non-image attachments are always
            // removed.
            if (attachmentView == null || attachmentView.getParent() == null || attachmentView.getParent().getParent() == null)
                return;
            removeAttachmentView(attachment.getId());
        } else {
            removeAttachmentView(attachment.getId());
        }
        removeFromAttachments(attachment.getId());

        // Inline images exist only in the NOTE editor, and mBody may not exist yet.
        if (getNoteType() == Type.NOTE)
            if (mBody != null)
                mBody.removeImage(attachment.getId());
    }

    @Override
    public void doBack() {
        Log.d("AbstractEditFragmentTAG", "doBack()");

        // A disabled editor exits without checking for or saving any changes.
        if (editorDisabled) {
            finish();
            return;
        }

        // This is set before handleChanges, so the save that follows knows the exit came from the
        // user.
        isUserBackPressed = true;
        if (isAnyDataChanged()) {
            handleChanges();
        } else {
            showAdAndFinish();
        }
    }

    public void downloadFile(final String attachmentId, View attachmentView) {
        // Users without a premium subscription download through Drive. The note id is passed as
        // the folder, the attachment id as the file name and the drive id as the file id. The
        // progress UI is then set up in downloadDriveFile.
        if (!UserManager.getInstance(getContext()).user.isSubscriptionPremium()) {
            Attachment attachment = sourceAttachments.get(attachmentId);
            downloadDriveFile(attachmentView, noteId, attachmentId, attachment.getDriveId());
            return;
        }

        RelativeLayout progressLayout = attachmentView.findViewById(R.id.progress_layout);
        progressLayout.setVisibility(View.VISIBLE);
        ImageView iconView = attachmentView.findViewById(R.id.attachment_icon);
        iconView.setVisibility(View.GONE);
        ProgressBar progressBar = attachmentView.findViewById(R.id.download_progress_bar);
        ImageView cancelIcon = attachmentView.findViewById(R.id.cancel_file_download);

        // This handler only requests cancellation. The icon and progress are reset by the listener
        // callbacks.
        cancelIcon.setOnClickListener(v -> {
            DriveFileHandler.cancelDownload(attachmentId);
        });

        // Only sourceAttachments is looked up here, not addedAttachments.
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

                            // Really big text content is handled only after its file has been
                            // downloaded.
                            if (attachment.isReallyBigText()) {
                                AbstractEditFragment.onReallyBigTextDownloaded(AbstractEditFragment.this, attachment);
                            }

                            if (Tools.isImage(attachment.getMimeType())) {
                                // Images are decoded from the local copy so that the placeholder
                                // in the editor can be replaced.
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
                            // Progress is truncated to a whole percent, so 42.9 is shown as 42.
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
                            // The preload dialog is dismissed both when the download completes and
                            // on an IOException, so it never stays open after either outcome.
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
        driveService = GoogleDriveService.getInstance(getContext());
        // When there is no Drive service, only the preload dialog is closed and the attachment
        // view is left unchanged.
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

        // Unlike downloadFile, this cancel handler restores the icon itself, right away.
        cancelIcon.setOnClickListener(v -> {
            progressLayout.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setImageDrawable(getDrawable(R.drawable.ic_cloud_download));
            DriveFileHandler.cancelDownload(fileId);
        });

        driveService.downloadFile(folderId, fileName, fileId);
    }

    public void fillAttachmentsView(Map<String, Attachment> realAttachments) {
        ArrayList<Attachment> attachmentsList = new ArrayList<>(realAttachments.values());

        // allMatch is true for an empty list, so the isEmpty check keeps an empty list from being
        // marked as updated. Orders are rebuilt only when every attachment reports
        // isHideOrderValue; otherwise the stored orders are kept.
        if (attachmentsList.stream().allMatch(Attachment::isHideOrderValue) && !attachmentsList.isEmpty()) {
            Collections.sort(attachmentsList, (o1, o2) -> (int) (o1.getCreatedTime() - o2.getCreatedTime()));// Sort attachments by creation time
            for (int i = 0; i < attachmentsList.size(); i++) {
                // Orders are 1-based by creation time. For example, attachments created at 100,
                // 300 and 200 get orders 1, 3 and 2. The same order is also written to the
                // matching entry in sourceAttachments or, failing that, addedAttachments.
                attachmentsList.get(i).setOrder(i + 1);  // Set order for each item
                if (sourceAttachments.containsKey(attachmentsList.get(i).getId())) {
                    sourceAttachments.get(attachmentsList.get(i).getId()).setOrder(i + 1);
                } else if (addedAttachments.containsKey(attachmentsList.get(i).getId())) {
                    addedAttachments.get(attachmentsList.get(i).getId()).setOrder(i + 1);
                }
            }
            // Set so that the newly assigned orders are treated as a change to the attachments.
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

            // The checked state takes the accent color and every other state takes the body color.
            // The empty state set matches everything, so it has to come last.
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
        ArrayList<View> views = new ArrayList<>();
        findViewsByTag((ViewGroup) getView().findViewById(R.id.rootViewEditFragment), tag, views);
        // The color argument is a color resource id, and it is resolved to a color value here.
        color = NotepadApplication.getAppContext().getColor(color);
        for (View view : views) {
            if (!(view instanceof ImageView)) continue;
            ((ImageView) view).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public void featureShowcase(View root) {
        // The flag is saved before the showcase is displayed, so the showcase appears at most
        // once, even if it is interrupted.
        if (!Prefs.getFromPrefs(NotepadApplication.getAppContext(), "BACKGROUNDS_19", false)) {
            Prefs.saveToPrefs(NotepadApplication.getAppContext(), "BACKGROUNDS_19", true);
            UserProperties.getInstance().used(UserProperties.FeatureProperty.WALLPAPER, UserProperties.FeatureStatus.NOTIFIED);
            yb6 target = new yb6(
                    root.findViewById(R.id.button_background_wallpaper),
                    getString(R.string.custom_background_personalization_feature));

            target.b = 0.9f;
            target.h = 10;

            Typeface typeface = Typeface.SANS_SERIF;
            if (typeface != null) {
                target.f = typeface;
                target.g = typeface;
                target.i = true;
                target.c = 60;

                TapTargetView.f(getEditNoteActivity(), target, new kca() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        view.b(true);
                        Tools.logEvent("wallpaper_showcase_target_click");
                        if (root.findViewById(R.id.button_background_wallpaper) != null)
                            root.findViewById(R.id.button_background_wallpaper).performClick();
                    }

                    @Override
                    public void onTargetCancel(TapTargetView view) {
                        view.b(false);
                        Tools.logEvent("wallpaper_showcase_target_cancel");
                        view.b(true);
                        // Only for request 10001 does the title take focus after the showcase is
                        // cancelled.
                        if (request == 10001) {
                            focusTitle();
                        }
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        Tools.logEvent("wallpaper_showcase_outer_click");
                        view.b(true);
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
                fx5.k("Cannot use a null typeface");
            }
        }
    }

}
