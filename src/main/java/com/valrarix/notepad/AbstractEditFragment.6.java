package com.valrarix.notepad;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.EditNote;
import com.valrarix.notepad.domain.Note;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.sticker.StickerEnum;
import com.valrarix.richeditor2.RichEditText;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import unnamed.CalendarHelper;
import unnamed.StickerLoadListener;
import unnamed.ca9;
import unnamed.jh3;
import unnamed.ng3;
import unnamed.og3;
import unnamed.qf4;

public abstract class AbstractEditFragment extends Fragment implements OnBackPressedListener {
    protected RichEditText mBody;
    protected String noteFolderId;
    protected int request;
    protected Note sourceNote;
    protected EditNote editNoteJob;
    protected LinearLayout mAttachmentsHolder;
    protected HashMap<String, Attachment> sourceAttachments = new HashMap<>();
    protected HashMap<String, Attachment> addedAttachments = new HashMap<>();
    protected TagHandler tagHandler;

    protected boolean isRichText;
    protected int noteColor = -1;
    protected int backgroundId = 0;
    protected int fontCode = NoteFont.getDefaultCode();
    protected int fontSize = AbstractEditFragment.DEFAULT_FONT_SIZE;
    /**
     * The initial font color comes from the "settings_default_font_color" setting, with -1 when it
     * is unset.
     */
    protected int fontColor = qf4.b(NotepadApplication.getAppContext()).getInt("settings_default_font_color", -1);
    protected long lastEditedTimeMs;
    protected boolean isAttachmentUpdated;
    private String password;
    private boolean isLocked;

    // Method to find TextViews by tag and apply a specific color
    public void findTextViewsByTagAndApplyColor(String tag, int colorResource) {
        // Needs the fragment's view to exist, so call this only after the view is created.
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
            // getTag() may be any object, so matching uses equals. A matching ViewGroup is
            // collected but not searched further. Results come out in depth-first order.
            if (child.getTag() != null && child.getTag().equals(tag)) {
                viewsWithTag.add(child);
            } else if (child instanceof ViewGroup) {
                findViewsByTag((ViewGroup) child, tag, viewsWithTag);
            }
        }
    }

    public Calendar getDefaultReminder() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        calendar.set(Calendar.MINUTE, 0);
        long time = CalendarHelper.setFieldsAndGetMillis(calendar, Calendar.SECOND, 0, Calendar.MILLISECOND, 0);
        // Exactly 19:00 counts as passed too. At 18:00 the reminder is today at 19:00. At 20:30 it
        // moves to tomorrow at 11:00:00.000.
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
        return getContext() != null ? ca9.a(getContext(), id) : null;
    }

    public String getNoteFolderId() {
        return noteFolderId;
    }

    public void handleChanges() {
        Tools.logEvent("save_note_type_" + getNoteType());
        prepareForSave();
        disableNoteDataLostPrevent();
        // Request 10001 marks a new note. Only those add to the saved-note count, and only while
        // an activity is attached.
        boolean noteInserted = request == 10001;
        fillSaveJob();
        if (noteInserted && getActivity() != null) {
            AppDataCounter.getInstance().addNoteCount(getContext()); // count saved notes
        }

        boolean interstitialDisplayed = postSave(noteInserted, editNoteJob);
        getActivity().setResult(20007);
        // postSave decides whether the ad path finishes the screen or a plain finish is used.
        if (interstitialDisplayed) {
            showAdAndFinish();
        } else {
            finish();
        }
    }

    public void handleFileUriForAttachment(Uri attachmentUri, boolean isNewFormatConverted) {
        Attachment attachment = createAttachmentObject(attachmentUri, isNewFormatConverted);
        if (attachment != null) {
            if (attachment.getMimeType() == null) {
                attachment.setMimeType(getMimeTypeForScannedDocument(attachmentUri));
            }
            // After this, the MIME type is never null. An empty string stands for unknown, so
            // Tools.isImage and later code always get a value.
            if (attachment.getMimeType() == null) {
                attachment.setMimeType("");
            }
            addToAttachments(attachment);
            addAttachmentView(attachment);
            // Only NOTE-type notes embed images inline. Other types get only the attachment view.
            if (getNoteType() == Type.NOTE && Tools.isImage(attachment.getMimeType())) {
                insertImageInEditor(attachment.getId(), null, attachment.getOfflineFilePath(), attachment.getMimeType());
            }
        }
    }

    public void handleGifSticker(StickerEnum stickerEnum, StickerData stickerData) {
        Context context = getContext();
        int resId = stickerEnum.resId;
        String cacheKey = og3.k(context, resId);
        WeakReference<Context> contextReference = new WeakReference<>(context);
        Context applicationContext = context.getApplicationContext();
        jh3 task = og3.a(cacheKey, new ng3(contextReference, applicationContext, resId, cacheKey), null);
        StickerLoadListener listener = new StickerLoadListener(this, stickerData, stickerEnum);
        // An already loaded composition is delivered right away instead of waiting for the task
        if (task.d != null && task.d.a != null) {
            Log.d("AbstractEditFragmentTAG", "onResult: + lottieComposition immediate");
            listener.onResult(task.d.a);
            return;
        }
        task.b(listener);
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getActivity().getCurrentFocus();
        // With no focused view, a fresh View stands in so there is always a window token to pass.
        if (view == null) {
            view = new View(getContext());
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void insertImageInEditor(String attachmentId, Drawable attachmentDrawable, String attachmentPath, String imageText) {
        Tools.logEvent("insert_image_in_editor");
        // A drawable passed in is used as is. Otherwise a compressed copy is decoded, and if no
        // compressed path comes back, nothing is inserted.
        if (attachmentDrawable == null && attachmentPath != null) {
            String compressedImagePath = Tools.getOrCreateCompressedImageAndPath(attachmentPath);
            if (compressedImagePath == null) {
                return;
            }
            Bitmap bitmapPreview = BitmapFactory.decodeFile(compressedImagePath);
            attachmentDrawable = new BitmapDrawable(getResources(), bitmapPreview);
        }
        if (getNoteType() == Type.NOTE) {
            // Inserting an image switches the note to rich text for good. This method never turns
            // it back off.
            if (!isRichText) {
                isRichText = true;
                mBody.isRich = true;
            }
            mBody.insertImage(attachmentId, attachmentDrawable, attachmentPath, imageText);
        }
    }

    public boolean isAnyDataChanged() {
        int request = this.request;
        if (request == 10001) {
            // For a new note, only content or attachment changes count. Color, font and other
            // settings alone do not.
            return isTitleNotEmpty() || isBodyNotEmpty() || isAttachmentUpdated;
        }
        // Any request other than 10001, 10002 or 10005 always counts as changed.
        if (request != 10002 && request != 10005) {
            return true;
        }
        // For requests 10002 and 10005, every editable field is compared with sourceNote, so
        // sourceNote, editNoteJob and tagHandler must be set. Passwords go through
        // Objects.deepEquals, so two null passwords count as unchanged.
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
        UserManager userManager = UserManager.getInstance(getContext());
        // An unlocked note goes to password setup. A locked note shows a confirmation before the
        // lock is removed.
        if (!this.isLocked) {
            if (!userManager.user.isPremium()) {
                installPassword();
                return;
            }
            installPassword();
        } else {
            getDialogForNotePasswordDisableConfirmation().h().show();
        }
    }

    public void moveAttachmentUp(Attachment attachment) {
        Tools.logEvent("move_attachment_up");
        List<Attachment> attachmentList = new ArrayList<>();
        // Rebuilds the list in on-screen order from the view tags. sourceAttachments is checked
        // before addedAttachments, and views whose tag matches neither are left out.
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
        // idx > 0 skips both the first item and an attachment that is not displayed (-1). The two
        // order values are swapped, then every view is rebuilt from the new order. For example,
        // orders 1,2,3 become 1,3,2 when the third item moves up.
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
        // Swaps order values with the next displayed item, then redraws all views. The last item
        // stays where it is.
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
        super.onActivityCreated(savedInstanceState);
        Log.d("AbstractEditFragmentTAG", "onActivityCreated");
        ((EditNoteActivity) getActivity()).setOnBackPressedListener(this);
        setupActionBar(getEditNoteActivity().getSupportActionBar());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("AbstractEditFragmentTAG", "onActivityResult");
        // Only request 3003 is handled here. super is called for every result code.
        if (requestCode == 3003) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // Multiple picks arrive as ClipData and a single pick in getData, so ClipData
                    // is checked first. Every URI is added with isNewFormatConverted false.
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
}
