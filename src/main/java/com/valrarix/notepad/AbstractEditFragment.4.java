package com.valrarix.notepad;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.Fragment;

import com.valrarix.notepad.ads.InterstitialManager;
import com.valrarix.notepad.core.noteManager.TrashAutoDelete;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.sticker.StickerEnum;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.list.ListSpans;
import com.valrarix.sticker.DrawableSticker;
import com.valrarix.sticker.Sticker;
import com.valrarix.sticker.StickerView;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import unnamed.AlertDialog2;
import unnamed.AlertParams;
import unnamed.ActionBarActivity;
import unnamed.CrashReporter;
import unnamed.DialogBuilder;
import unnamed.RemoteConfig;

public abstract class AbstractEditFragment extends Fragment implements OnBackPressedListener {

    protected RichEditText mBody;
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>(); //already added attachments

    protected HashMap<String, Attachment> removedAttachments = new HashMap<>(); //not yet applied attachments
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>(); //not yet applied attachments

    protected LinearLayout mAttachmentsHolder;
    protected int request;
    protected long lastEditedTimeMs;
    protected String noteId;
    protected String noteFolderId;
    protected String sourceFolderId;
    protected Calendar reminder;
    protected View reminderParentView;
    protected boolean isAttachmentUpdated;
    protected LayoutInflater inflater;
    protected int backgroundId = 0;
    protected Note sourceNote;
    protected boolean isRichText;
    protected StickerView stickerView;
    /**
     * Static, so the map is shared by every instance of this fragment.
     */
    public static Map<String, StickerData> stickerMap = new HashMap<>();
    protected EditNote editNoteJob;


    private void setScrollListener(View root) {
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
                            // At the top the strip comes back only when a reminder is set on the
                            // fragment or the job. Otherwise it stays hidden.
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
        EditNoteActivity activity = getEditNoteActivity();
        Intent share;
        share = new Intent().setAction(Intent.ACTION_SEND);
        share.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, activity.getPackageName());
        // The same calling package is also put under the support-library key name, so receivers
        // reading either key find it.
        share.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        Activity mActivity = null;

        // Unwraps ContextWrapper layers until the first Activity. If none is found, the
        // calling-activity extras are left out.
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
        // Rich-text notes of type NOTE are flattened with ListSpans.plainText. All others use
        // generateBody's share text.
        if (isRichText && isCheckedType) {
            share.putExtra(Intent.EXTRA_TEXT, (CharSequence) ListSpans.plainText(mBody.getText(), true));
        } else {
            share.putExtra(Intent.EXTRA_TEXT, (CharSequence) generateBody().getTextForShare());
        }

        // Makes the share text-only: no stream, no clip data and no read-URI grant, so no file URI
        // reaches the receiving app.
        share.setAction(Intent.ACTION_SEND);
        share.removeExtra(Intent.EXTRA_STREAM);
        share.setClipData(null);
        share.setFlags(share.getFlags() & ~Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(share, title));
    }

    private void showAdAndFinish() {
        long afterNotes = RemoteConfig.getInstance().getLong("allow_interstitial_ads_notes_count");
        // Below the remote-config count of created notes, no ad is tried and the screen just
        // finishes.
        if (AppDataCounter.getInstance().getCreatedNotes() < afterNotes
                && getActivity() != null && !getActivity().isFinishing()) {
            finish();
            return;
        }

        Tools.logEvent(getContext(),"try_showAdAndFinish");

        // Cooldown check (без вызова loadAd внутри)
        InterstitialManager im = NotepadApplication.interstitialManager;
        // While an ad is loaded but cooling down, the screen closes without showing it.
        if (im != null && im.isAdAvailable() && im.isCoolingDown()) {
            Tools.logEvent(getContext(),"ads_interstitial_cooldown_skip");
            if (getActivity() != null && !getActivity().isFinishing()) {
                finish();
            }
            return;
        }

        if (im != null && im.isAdAvailable() && AppDataCounter.getInstance().shouldShowInterstitial()) {
            Tools.logEvent(getContext(),"showAdAndFinish_ok");

            // The screen finishes as soon as the ad shows, so it closes behind the ad. Dismissal
            // then has nothing left to do. A failed show also finishes.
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
            Tools.logEvent(getContext(),"showAdAndFinish_failed");
            // The diagnostic logging is wrapped so a failure in it cannot stop finish() below.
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
        View holder = root.findViewById(R.id.rich_holder);
        if (holder != null) holder.setVisibility(View.GONE);

        Activity activity = getActivity();
        if (activity == null || sourceNote == null)  return;

        View strip = activity.findViewById(R.id.trash_note_strip);
        TextView text = activity.findViewById(R.id.trash_note_strip_text);
        if (strip == null || text == null) return;

        int days = TrashAutoDelete.getDays(activity);
        // A setting of 0 days means auto-delete is off, so no countdown is shown.
        if (days == 0) {
            text.setText(R.string.trash_note_auto_delete_off);
        } else {
            int left = TrashAutoDelete.daysLeft(sourceNote.getDeletedTime(), days, System.currentTimeMillis());
            // Clamped so an overdue note reads 0 days instead of a negative count. The plural form
            // follows the same value.
            left = Math.max(0, left);
            text.setText(getResources().getQuantityString(R.plurals.trash_note_days_left, left, left));
        }
        strip.setVisibility(View.VISIBLE);
    }

    private void startFromSaved(boolean shouldSave) {
        // Pending attachment changes are applied to sourceNote before it is replaced by the
        // Tools.clone result, so the new baseline already carries them.
        editNoteJob.applyAttachmentChanges(sourceNote);
        sourceNote = Tools.clone(sourceNote);

        // Removals are applied before additions, so an id that is in both pending maps ends up
        // kept in sourceAttachments.
        for (String removedAttachmentId : removedAttachments.keySet()) {
            sourceAttachments.remove(removedAttachmentId);
        }

        sourceAttachments.putAll(addedAttachments);
        addedAttachments = new HashMap<>();
        removedAttachments = new HashMap<>();
        isAttachmentUpdated = false;

        editNoteJob.setNote(sourceNote);
        // The job gets new HashMap copies, so later edits to sourceAttachments or the pending maps
        // do not change the maps the job holds.
        editNoteJob.setAttachmentMap(new HashMap<>(sourceAttachments));
        editNoteJob.setAddedAttachments(new HashMap<>());
        editNoteJob.setRemovedAttachments(new HashMap<>());
        editNoteJob.setFolderUpdated(false);
        editNoteJob.setReminderUpdated(false);
        editNoteJob.setConvertedToList(false);
        editNoteJob.setConvertedToText(false);
        // Resets the folder baseline to the current folder, so a later folder change is measured
        // from this save.
        editNoteJob.setSourceFolderId(noteFolderId);
        sourceFolderId = noteFolderId;

        lastEditedTimeMs = sourceNote.getEditedTime();
        if (shouldSave) request = 10002;

        onSavedAndStayedOpen();
    }

    private void suggestBackground() {
        EditNoteActivity activity = getEditNoteActivity();
        DialogBuilder builder = new DialogBuilder(activity, 0);
        ((AlertParams) builder.params).cancelable = true;
        LayoutInflater inflater1 = activity.getLayoutInflater();
        View anim = inflater1.inflate(R.layout.anim_background_intro, null);
        builder.setView(anim);
        final AlertDialog2 dialog = builder.create();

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
        // 48 dp to pixels. At density 2.0 this is 96 px, and the int cast truncates fractions.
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
        // The action bar is set up again only when the activity has one.
        getActivity().getSupportFragmentManager().R();
        if (getEditNoteActivity() != null && getEditNoteActivity().getSupportActionBar() != null) {
            setupActionBar(((ActionBarActivity) getActivity()).getSupportActionBar());
        }
    }

    /**
     * Inflates a view for the given attachment and adds it to the attachments holder.
     *
     * @param attachment - attachment to show
     */
    public void addAttachmentView(Attachment attachment) {
        try {
            Log.d("AbstractEditFragmentTAG", "AddAttachmentView()");

            String fileName = attachment.getFileName();
            String fileId = attachment.getId();
            int size = attachment.getSize();
            String mimeType = attachment.getMimeType();
            File tempFile = new File(CopyFile.getFilePath(getContext(), noteId, attachment.getId()));


            if (inflater == null) {
                inflater = LayoutInflater.from(getContext());
            }

            final View newAttachmentView;
            if (mimeType != null && Tools.isImage(mimeType)) {
                newAttachmentView = inflater.inflate(R.layout.attachment_image, mAttachmentsHolder, false);
                // Runs later on this thread's looper, after the view has been added. It prefers
                // the ".thumbnail" file next to the offline copy, then builds one from the full
                // file, and downloads only when neither exists.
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
                // The video thumbnail is read from the CopyFile path on this thread.
                // ThumbnailUtils returns null when it cannot read the file, which leaves the
                // preview empty.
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

            // Tags the view with the attachment id so it can be found by id later.
            newAttachmentView.setTag(attachment.getId());
            ((TextView) newAttachmentView.findViewById(R.id.fileName)).setText(fileName);

            ((TextView) newAttachmentView.findViewById(R.id.fileSize)).setText(DoubleRound.round(size / 1000d / 1000d, 2) + " MB");
            if (newAttachmentView.findViewById(R.id.attachment_icon_holder).getBackground() != null) {
                newAttachmentView.findViewById(R.id.attachment_icon_holder).getBackground().setTint(getContext().getResources().getColor(R.color.colorPrimaryToolbar));
            }
            ImageView attachmentIcon = newAttachmentView.findViewById(R.id.attachment_icon);
            // A local copy gets a play or file-type icon. Without one, the cloud-download icon
            // marks it as needing download.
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
                    // Checked at click time, so a file downloaded after the view was built opens
                    // directly.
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
                            // Repeated taps are ignored while this file is already downloading.
                            if (FileDownloader.isFileInProgress(fileId)) return;

                            // Anonymous users get a sign-in prompt instead of a download.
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
                            // Attachments not in sourceAttachments, including ones added this
                            // session, or not marked online, end here.
                            Toast.makeText(getContext(), "FILE IS OFFLINE NOW", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            // The holder is shown once the first attachment view is added.
            if (mAttachmentsHolder.getVisibility() != View.VISIBLE) {
                mAttachmentsHolder.setVisibility(View.VISIBLE);
            }

            mAttachmentsHolder.addView(newAttachmentView);
        } catch (Exception e) {
            // Any failure is reported and the view is not added.
            e.printStackTrace();
            CrashReporter.getInstance().recordException(e);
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
        try {
            saveBigTextToFile(getContext(), noteId, text, attachmentName);
        } catch (IOException e) {
            CrashReporter.getInstance().recordException(e);
            // Stops here so no attachment points at a file that failed to save.
            return;
        }
        // create Attachment element
        String path = CopyFile.getFilePath(getContext(), noteId, attachmentName);

        File temp = new File(path);
        // The size is the written file length, cast to int.
        Attachment attachment = new Attachment(attachmentName, attachmentName, (int) temp.length(), null,
                path, noteId, "text/plain", Tools.getDeviceId(), false, false, 0);
        attachment.setReallyBigText(true);
        addToAttachments(attachment);
        addAttachmentView(attachment);
    }

    public void addToAttachments(Attachment attachment) {
        // The new order is one past the highest order among saved and pending attachments, for
        // example 1 and 3 give 4. With none, it starts at 1. Removed ids still in
        // sourceAttachments still count.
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
        // Re-adding an id that was marked removed cancels that removal.
        removedAttachments.remove(attachment.getId());
        // Stays true while any add or removal is pending.
        isAttachmentUpdated = (addedAttachments.size() != 0 || removedAttachments.size() != 0);
    }

    public void addNewSticker(StickerEnum stickerEnum) {
        Tools.logEvent("sticker_added_group_" + stickerEnum.group);

        Sticker sticker = new DrawableSticker(getContext().getDrawable(stickerEnum.resId));

        long key;
        Random random = new Random();
        // Draws ids in 0..9999 until one is not already a key of stickerMap. The loop only ends
        // while the map holds fewer than 10000 keys, and the new sticker is not put into the map
        // here.
        do {
            key = (long) (random.nextInt( 10000));
        } while (stickerMap.containsKey(String.valueOf(key)));
        sticker.id = String.valueOf(key);

        sticker.stickerName = stickerEnum.name();

        stickerView.addSticker(sticker);
    }

    public void addAllStickers() {
        Log.d("AbstractEditFragmentTAG", "stickerMap: " + stickerMap.size());
        List<String> keysNeedToBeRemovedFromMap = new ArrayList<>();
        stickerMap.forEach((s, stickerData) -> addStoredSticker(keysNeedToBeRemovedFromMap, s, stickerData));
        // Keys to drop are collected first and removed after the walk, because removing entries
        // from a HashMap inside its forEach throws ConcurrentModificationException.
        keysNeedToBeRemovedFromMap.forEach((key) -> {
            stickerMap.remove(key);
        });
    }

    
}
