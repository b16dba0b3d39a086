package com.valrarix.notepad.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.FragmentTodoNote;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.noteManager.ChecklistDigest;
import com.valrarix.notepad.core.noteManager.ChecklistTick;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

/**
 * The adapter also implements ItemTouchHelperClass.ItemTouchHelperAdapter, so move and removal
 * callbacks arrive here as adapter positions, not list indices.
 */
public class TodoListRecyclerAdapter extends RecyclerView.Adapter implements ItemTouchHelperClass.ItemTouchHelperAdapter {

    private static final String TAG = "TodoListRecyclerTAG";
    boolean isAdapterDoJobIgnoreItNow;
    private EditText mTitleEditText;
    /**
     * The caller's list, stored without copying; the item at index i is shown at adapter position
     * i + 1, and every holder edits it in place.
     */
    private List<TodoItem> mDataset;
    private final OnStartDragListener mDragStartListener;
    private Context context;
    private TodoListUpdateListener updateListener;
    private List<Attachment> attachments;
    private String mTitle;
    private AttachmentListener attachmentListener;
    private boolean isNew;
    /**
     * Last known download progress per attachment id, filled by setProgress and read when an
     * attachment row is rebound mid-download.
     */
    private Map<String, Double> attachmentProgress = new HashMap<>();
    private Typeface typeface;
    private RecyclerView recyclerView;
    /**
     * newLinePosition is the adapter position of the row that should take focus on its next bind,
     * or -1 for none; focusedLinePosition is written on item click and focus.
     */
    private int newLinePosition = -1, focusedLinePosition = 1;
    private int fontSize = 18;
    /**
     * Fields from every created item holder, recycled ones included; these sets only grow, and the
     * font setters walk them to restyle rows already on screen.
     */
    private Set<TextView> setTextViewItems = new HashSet<>();
    private Set<CheckBox> checkBoxes = new HashSet<>();
    /**
     * Gates the CHAR_INPUT and NEW_WORD events posted while typing; toggled through enableUndoRedo
     * and disableUndoRedo.
     */
    boolean isUndoRedoEnabled;

    public interface OnStartDragListener {

        /**
         * Called when a view is requesting a start of a drag.
         *
         * @param viewHolder The holder of the view to drag.
         */
        void onStartDrag(RecyclerView.ViewHolder viewHolder);

    }

    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder.
     */
    static final int TYPE_LIST_ITEM = 101;
    static final int TYPE_ADD_NEW = 102;
    static final int TYPE_TITLE = 103;
    static final int TYPE_ATTACHMENTS = 104;
    static final int TYPE_ATTACHMENTS_IMAGE = 105;
    static final int TYPE_ATTACHMENTS_AUDIO = 106;

    /**
     * Loads the note font from the assets path "fonts/" plus the file name NoteFont gives for
     * fontSettings; fontSize is the body size in sp, and the title is drawn 3 sp larger.
     */
    public TodoListRecyclerAdapter(Context context,
                                   boolean isNew,
                                   int fontSettings,
                                   int fontSize,
                                   List<TodoItem> items,
                                   String title,
                                   List<Attachment> attachments,
                                   TodoListUpdateListener updateListener,
                                   AttachmentListener listener,
                                   OnStartDragListener dragStartListener,
                                   RecyclerView recyclerView) {
        mDragStartListener = dragStartListener;
        mDataset = items;
        this.context = context;
        this.updateListener = updateListener;
        this.attachments = attachments;
        mTitle = title;
        attachmentListener = listener;
        this.isNew = isNew;
        typeface = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName(fontSettings));
        this.fontSize = fontSize;
        this.recyclerView = recyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_TITLE:
                return new TodoListTitleHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_todo_title, parent, false));
            case TYPE_LIST_ITEM:
                return new TodoListItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_list, parent, false));
            case TYPE_ADD_NEW:
                return new TodoListAddNewItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_add_new, parent, false));
            case TYPE_ATTACHMENTS:
                return new TodoListAttachmentsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_todo_attachment, parent, false));
            case TYPE_ATTACHMENTS_IMAGE:
                return new TodoListAttachmentsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_todo_attachment_image, parent, false));
            case TYPE_ATTACHMENTS_AUDIO:
                return new TodoListAttachmentsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_todo_attachment_audio, parent, false));
            default:
                return new TodoListItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_todo_list, parent, false));
        }
    }

    /**
     * The drag handle's touch listener is set again on each bind, so it starts a drag for the
     * holder now bound; it returns false so the touch still reaches the view.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TodoListItemHolder) {
            final TodoListItemHolder itemHolder = (TodoListItemHolder) holder;
            itemHolder.bindView(position);
            itemHolder.dragHolder.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mDragStartListener.onStartDrag(holder);
                    }
                    return false;
                }
            });
        } else if (holder instanceof TodoListAddNewItemHolder) {
            ((TodoListAddNewItemHolder) holder).bindView(position);
        } else if (holder instanceof TodoListTitleHolder) {
            ((TodoListTitleHolder) holder).bindView(position);
        } else if (holder instanceof TodoListAttachmentsHolder) {
            ((TodoListAttachmentsHolder) holder).bindView(position);
        }
    }

    /**
     * With 3 items and 2 attachments there are 7 rows: 0 is the title, 1 to 3 are items, 4 is add
     * new (7 - 2 - 1), and 5 and 6 are attachments.
     */
    @Override
    public int getItemViewType(int position) {

        // checklist rows lie between the title and the "add new" row
        if (position > 0 && position < getItemCount() - attachments.size() - 1)
            return TYPE_LIST_ITEM;

        // the first row is the title
        if (position == 0)
            return TYPE_TITLE;

        if (position == getItemCount() - attachments.size() - 1)
            return TYPE_ADD_NEW;

        // Subtracting the title, the items and the add-new row gives the attachment index; in the
        // example above position 6 gives 6 - 1 - 3 - 1 = 1. The MIME check runs before the audio
        // flag, so an image with the audio flag set still gets the image layout.
        Attachment attachment = attachments.get(position - 1 - mDataset.size() - 1);
        String mimeType = attachment.getMimeType();
        if (mimeType != null && Tools.isImage(mimeType))
            return TYPE_ATTACHMENTS_IMAGE;
        if (attachment.isAudioRecord())
            return TYPE_ATTACHMENTS_AUDIO;
        return TYPE_ATTACHMENTS;
    }

    /**
     * The two extra rows are the title and the add-new row.
     */
    @Override
    public int getItemCount() {
        return mDataset.size() + attachments.size() + 2;
    }

    /**
     * Only targets among the checklist rows, 1 to mDataset.size(), are accepted, so an item can
     * never land on the title, the add-new row or an attachment.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        if (toPosition < 1 || toPosition > mDataset.size()) {
            return;
        }
        // The positions become list indices, and adjacent swaps carry the item to its target while
        // the rows in between shift by one. Example: moving from 3 to 1 gives from 2 and to 0,
        // which swaps (2,1) and then (1,0), so [A,B,C] becomes [C,A,B].
        int from = fromPosition - 1;
        int to = toPosition - 1;

        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(mDataset, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(mDataset, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);

        // Every move, whether dragged or caused by a tick, is reported as a CHECKBOX change.
        EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                (FragmentTodoNote.TodoListUpdateEventType.CHECKBOX));
    }

    /**
     * The list index is one less than the adapter position because of the title row.
     */
    @Override
    public void onItemRemoved(int position) {
        mDataset.remove(position - 1);
        notifyItemRemoved(position);

        EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                (FragmentTodoNote.TodoListUpdateEventType.REMOVED));
    }

    /**
     * Unsubscribes an attachment row from progress callbacks before reuse, so the recycled holder
     * gets no more updates for the attachment it showed.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof TodoListAttachmentsHolder)
            attachmentListener.removeListener(((TodoListAttachmentsHolder) holder).attachmentId);
        super.onViewRecycled(holder);
    }

    /**
     * One holder serves generic, image and audio attachment rows; it is also the
     * OnProgressListener that AttachmentListener calls with the progress and the result of the
     * download for attachmentId.
     */
    public class TodoListAttachmentsHolder extends RecyclerView.ViewHolder implements OnProgressListener {
        public ImageView icon;
        public ImageView menu;
        public TextView fileName;
        public TextView fileSize;
        public String attachmentId;
        public LinearLayout attachmentLayout;
        public RelativeLayout progressLayout;
        public ProgressBar progressBar;
        public ImageView cancel;
        public ImageView imageThumbnail;
        public ProgressBar audioProgressBar;

        /**
         * imageThumbnail and audioProgressBar are null when the inflated layout lacks them, and
         * bindView picks its branch from that; audio rows also tag their icon "audio".
         */
        public TodoListAttachmentsHolder(View itemView) {
            super(itemView);

            attachmentLayout = itemView.findViewById(R.id.ll_attachment);
            fileName = itemView.findViewById(R.id.fileName);
            fileSize = itemView.findViewById(R.id.fileSize);
            icon = itemView.findViewById(R.id.attachment_icon);
            menu = itemView.findViewById(R.id.attachment_menu);
            progressLayout = itemView.findViewById(R.id.progress_layout);
            cancel = itemView.findViewById(R.id.cancel_file_download);
            progressBar = itemView.findViewById(R.id.download_progress_bar);
            imageThumbnail = itemView.findViewById(R.id.attachment_preivew);
            audioProgressBar = itemView.findViewById(R.id.rec_play_progress);
            if (audioProgressBar != null)
                icon.setTag("audio");
        }

        /**
         * Subscribes this holder under the attachment id, so progress reaches it until
         * onViewRecycled removes it.
         */
        public void bindView(int position) {
            final Attachment attachment = attachments.get(position - 1 - mDataset.size() - 1);

            attachmentId = attachment.getId();

            attachmentLayout.setTag(attachment.getId());

            attachmentListener.subscribe(attachmentId, this);

            fileName.setText(attachment.getFileName());

            // The size is shown in decimal megabytes: 1,234,567 bytes gives 1.234567 before
            // DoubleRound.round is asked for 2 places.
            long sizeByte = attachment.getSize();
            double sizeMB = sizeByte / 1000.0 / 1000.0;
            sizeMB = DoubleRound.round(sizeMB, 2);

            fileSize.setText(sizeMB + " MB");
            // The local copy for this note and attachment; whether it exists decides between
            // showing the file and offering a download.
            final File file = new File(CopyFile.getFilePath(context, attachment.getNoteId(), attachment.getId()));
            if (imageThumbnail != null) {
                // Posted to a Handler on the binding thread, so it runs after this bind returns. A
                // cached ".thumbnail" file next to the offline path comes first, then a preview
                // generated from the local file, and otherwise a download; any exception is only
                // printed.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File thumbnailFile = new File(attachment.getOfflineFilePath() + ".thumbnail");
                            if (thumbnailFile.exists()) {
                                imageThumbnail.setImageBitmap(BitmapFactory.decodeFile(thumbnailFile.getAbsolutePath()));
                                return;
                            }

                            if (file.exists())
                                attachmentListener.generateAndDrawPreview(file, imageThumbnail);
                            else {
                                attachmentListener.downloadFileAndDisplayPreview(attachment.getId(), itemView);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (audioProgressBar != null) {
                // Audio rows show a play icon when the file is local. During a download they
                // replace the icon with the progress bar, set to the stored progress or 0;
                // otherwise they show a cloud download icon.
                if (file.exists()) {
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_play_arrow_24));
                } else if (attachmentListener.isDownloadInProgress(attachment)) {
                    progressLayout.setVisibility(View.VISIBLE);
                    onProgress(attachmentProgress.containsKey(attachmentId) ?
                            attachmentProgress.get(attachmentId) : 0);
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_cloud_download));
                }
            } else {
                // Generic files have the same three states, with a file icon when the file is
                // local.
                if (file.exists()) {
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_file_24dp));
                } else if (attachmentListener.isDownloadInProgress(attachment)) {
                    progressLayout.setVisibility(View.VISIBLE);
                    onProgress(attachmentProgress.containsKey(attachmentId) ?
                            attachmentProgress.get(attachmentId) : 0);
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_cloud_download));
                }
            }

            // Cancel hands the attachment to the listener and resets the row to the download icon
            // at once, without waiting for onCancel.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentListener.onDownloadCancel(attachment);
                    progressLayout.setVisibility(View.GONE);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageDrawable(context.getDrawable(R.drawable.ic_cloud_download));
                }
            });

            // getLayoutPosition is read at click time, so the listener gets the row's current
            // position even if earlier rows moved after the bind.
            menu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentListener.onAttachmentMenuClick(getLayoutPosition(), attachment, v);
                }
            });

            // Tapping a row whose file is not local shows the progress bar at once; the listener
            // then drives it through this holder's callbacks.
            attachmentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    attachmentListener.onAttachmentClick(attachment, TodoListAttachmentsHolder.this, attachmentLayout);
                    if (!file.exists()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        icon.setVisibility(View.GONE);
                    }
                }
            });
        }

        /**
         * The double is truncated to an int, and the two-argument setProgress animates the change;
         * that overload needs API level 24 or later.
         */
        @Override
        public void onProgress(double progress) {
            progressBar.setProgress((int) progress, true);
        }

        /**
         * Hides the bar and shows the play icon for playable files or the file icon for others.
         */
        @Override
        public void onFinish(boolean isPlayable) {
            progressLayout.setVisibility(View.GONE);
            if (isPlayable)
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_baseline_play_arrow_24));
            else
                icon.setImageDrawable(context.getDrawable(R.drawable.ic_file_24dp));
            icon.setVisibility(View.VISIBLE);
        }

        @Override
        public void onCancel() {
            progressLayout.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(context.getDrawable(R.drawable.ic_cloud_download));
        }

        /**
         * A failure keeps the download icon but tints it red, so the row looks different from one
         * never downloaded.
         */
        @Override
        public void onFailure() {
            progressLayout.setVisibility(View.GONE);
            icon.setVisibility(View.VISIBLE);
            Drawable drawable = context.getDrawable(R.drawable.ic_cloud_download);
            drawable.setTint(context.getResources().getColor(android.R.color.holo_red_light));
            icon.setImageDrawable(drawable);
        }
    }


    /**
     * The title row registers itself as mTitleEditText and copies mTitle into its field when
     * created; after that, mTitle follows the user's edits through the watcher.
     */
    public class TodoListTitleHolder extends RecyclerView.ViewHolder {
        public EditText title;

        public TodoListTitleHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.title);
            // The keyboard action key reports IME_ACTION_NEXT, which the editor action listener
            // below handles.
            title.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            title.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            mTitleEditText = title;
            title.setText(mTitle);
            title.setTypeface(typeface);
            title.setTextSize(fontSize + 3);
            title.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Walks from the end so that deleting a newline does not shift characters
                    // still to be checked. Each newline, typed or pasted, is removed and counts as
                    // one Enter, so pasting "a\nb" calls onTitleEnter once. Deleting inside
                    // afterTextChanged runs this watcher again, and that nested pass finds no
                    // newline.
                    for (int i = (s.length() - 1); i >= 0; i--) {
                        if (s.charAt(i) == '\n') {
                            s.delete(i, i + 1);
                            // Asks the next bind of the row at adapter position mDataset.size() to
                            // take focus.
                            newLinePosition = mDataset.size();
                            updateListener.onTitleEnter();
                        }
                    }
                    // Stored only after the newlines are gone, so a typed or pasted title holds no
                    // line break.
                    mTitle = s.toString();
                }
            });
            title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The action key on the title acts like a typed newline; returning true marks
                    // the action as handled.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        newLinePosition = mDataset.size();
                        updateListener.onTitleEnter();
                        return true;
                    }
                    return false;
                }
            });
        }

        /**
         * Focuses the title only on the first bind of a new note; isNew is cleared so later
         * rebinds leave focus alone.
         */
        public void bindView(int position) {
            if (isNew) {
                title.requestFocus();
                isNew = false;
            }
        }
    }

    /**
     * Holder for one checklist row; each handler works out the list index as getLayoutPosition() -
     * 1 when the event arrives, since rows move and disappear while the holder lives.
     */
    public class TodoListItemHolder extends RecyclerView.ViewHolder {
        public CheckBox checkBox;
        public EditText editText;
        public ImageView removeImg;
        public RelativeLayout dragHolder;
        public LinearLayout view;

        /**
         * onItemSelected and onItemClear switch the row background between the selection color and
         * transparent.
         */
        public void onItemSelected() {
            view.setBackgroundColor(context.getColor(R.color.todo_item_select));
        }

        public void onItemClear() {
            view.setBackgroundColor(context.getColor(android.R.color.transparent));
        }

        public TodoListItemHolder(View itemView) {
            super(itemView);

            checkBox = itemView.findViewById(R.id.checkBox);
            editText = itemView.findViewById(R.id.editText2);
            removeImg = itemView.findViewById(R.id.delete_item);
            dragHolder = itemView.findViewById(R.id.drag);
            view = itemView.findViewById(R.id.item_todo_view_background);

            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            editText.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            editText.setTypeface(typeface);
            editText.setTextSize(fontSize);
            // Registered so later font, size and color changes reach this field, even while it is
            // off screen.
            setTextViewItems.add(editText);
            checkBoxes.add(checkBox);

            // Removes this row's item and animates the removal; if the row's position then equals
            // the last adapter position, a RemovedByBackspaceEvent is posted too. Exceptions are
            // logged with the position and list size, not thrown.
            removeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Remove clicked for " + getLayoutPosition() + " position");
                    try {
                        mDataset.remove(getLayoutPosition() - 1);
                        getOuterAdapter().notifyItemRemoved(getLayoutPosition());

                        if (getLayoutPosition() == getItemCount() - 1)
                            EventBus.getDefault().post(new FragmentTodoNote.RemovedByBackspaceEvent(getLayoutPosition()));
                    } catch (Exception e) {
                        Tools.logException(new Exception("Remove clicked for " + getLayoutPosition() + " position, but size is " + mDataset.size(), e));
                    }
                }
            });

            // Delete in an empty field removes the row, but never the last remaining item; false
            // is returned so the key still reaches the EditText.
            editText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                            (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
                        if (editText.length() == 0 && mDataset.size() > 1) {
                            Log.d(TAG, "Remove by backspace " + getLayoutPosition() + " position");
                            mDataset.remove(getLayoutPosition() - 1);
                            EventBus.getDefault().post(new FragmentTodoNote.RemovedByBackspaceEvent(getLayoutPosition()));

                            getOuterAdapter().notifyItemRemoved(getLayoutPosition());
                        }
                    }
                    return false;
                }
            });

            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // With the cursor inside non-empty text the row is split at the cursor.
                    // Example: "milk eggs" with the cursor after "milk " keeps "milk " here and
                    // moves "eggs" into a new unchecked row below, which takes focus on its next
                    // bind. With the cursor at the end, or with no text, the listener's onEnter
                    // handles the new row instead.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        if (editText.length() != 0 && editText.getSelectionEnd() != editText.length()) {
                            String first = editText.getText().subSequence(0, editText.getSelectionEnd()).toString();
                            String second = editText.getText().subSequence(editText.getSelectionEnd(), editText.length()).toString();

                            v.setText(first);
                            mDataset.get(getLayoutPosition() - 1).setText(first);
                            newLinePosition = getLayoutPosition() + 1;
                            // addEmptyItem inserts a blank at list index getLayoutPosition(), just
                            // below this row, and posts NEW_LINE; the set on the next line fills
                            // that blank with the second half.
                            getOuterAdapter().addEmptyItem(getLayoutPosition() + 1, true);
                            mDataset.set(getLayoutPosition(), new TodoItem(false, second));
                            // A full refresh follows because the insertion above was never
                            // announced to the RecyclerView.
                            notifyDataSetChanged();
                        } else {
                            newLinePosition = getLayoutPosition() + 1;
                            updateListener.onEnter(getLayoutPosition());
                        }
                        return true;
                    }
                    return false;
                }
            });

            editText.addTextChangedListener(new TextWatcher() {
                // The number of characters inserted by the last change, kept for afterTextChanged.
                int lastCount = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int _lastCount) {
                    lastCount = _lastCount;
                    // Nothing is posted while undo is off or while bindView fills the field.
                    // Otherwise, an insertion whose last character is a space counts as a new
                    // word, and any other change, deletions included, counts as character input.
                    if (!isUndoRedoEnabled || isAdapterDoJobIgnoreItNow)
                        return;
                    // if word was inserted then its New Word event
                    if (_lastCount > 0 && s.length() > 2 && s.charAt(start + _lastCount - 1) == ' ')
                        EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                                (FragmentTodoNote.TodoListUpdateEventType.NEW_WORD));
                    else
                        EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                                (FragmentTodoNote.TodoListUpdateEventType.CHAR_INPUT));
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A change that inserted more than 2 characters and holds a newline is split
                    // into lines: the first replaces this row's item and each further line is
                    // inserted below it as an unchecked item. Example: pasting "a\nb\nc" into row
                    // 3 sets index 2 to "a", adds "b" at 3 and "c" at 4, and makes newLinePosition
                    // 3 + 3 - 1 = 5, the row of "c". split drops trailing empty strings, so a
                    // final newline adds no blank row.
                    if (lastCount > 2 && s.toString().contains("\n")) {
                        List<String> items = Arrays.asList(s.toString().split("\n"));
                        // Clearing runs this watcher again with an insert count of 0; its else
                        // branch blanks this item before the loop overwrites it.
                        s.clear();
                        for (int i = 0; i < items.size(); i++) {
                            if (i == 0) {
                                getOuterAdapter().mDataset.set(getLayoutPosition() - 1 + i,
                                        new TodoItem(false, items.get(i)));
                            } else {
                                getOuterAdapter().mDataset.add(getLayoutPosition() - 1 + i,
                                        new TodoItem(false, items.get(i)));
                            }
                        }
                        getOuterAdapter().newLinePosition = getLayoutPosition() + items.size() - 1;
                        // The refresh is posted, so it runs after this text callback has returned.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                notifyDataSetChanged();
                            }
                        });
                        // The scroll target is read now, before any bind has reset
                        // newLinePosition.
                        EventBus.getDefault().post(new FragmentTodoNote.ScrollToPositionEvent(newLinePosition));
                    } else
                        mDataset.get(getLayoutPosition() - 1).setText(editText.getText().toString());
                }
            });

            // checkedChangeListener is a field initializer, so it is already assigned when this
            // constructor body runs.
            checkBox.setOnCheckedChangeListener(checkedChangeListener);

        }

        public void bindView(int position) {
            final TodoItem item = mDataset.get(position - 1);

            // The listener is detached while the stored state is applied, so a bind never starts
            // the move logic below.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(item.isChecked());
            checkBox.setOnCheckedChangeListener(checkedChangeListener);

            isAdapterDoJobIgnoreItNow = true;
            editText.setText(item.getText());
            isAdapterDoJobIgnoreItNow = false;

            // Only the bind whose position equals newLinePosition acts on it, and it resets the
            // marker so focus is requested once; focus, the cursor at the end and the keyboard
            // follow 20 ms later through a new Handler.
            if (position == newLinePosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editText.requestFocus();
                        editText.setSelection(editText.getText().length());
                        Tools.showKeyboard(editText, context);
                    }
                }, 20);
                newLinePosition = -1;
            }

            // Clicking the row outside its field records its position and redraws every row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "Item click");
                    focusedLinePosition = getLayoutPosition();
                    notifyDataSetChanged();
                }
            });

            // Uses the position captured at bind, not the layout position; the delete icon shows
            // only while the field has focus, and gaining focus puts the cursor at the end.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d(TAG, "Has focus " + position + " " + hasFocus);
                    if (hasFocus) {
                        focusedLinePosition = position;
                        removeImg.setVisibility(View.VISIBLE);
                        int textLength = editText.getText().length();
                        editText.setSelection(textLength);
                    } else {
                        removeImg.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }

        /**
         * Ticking or unticking saves the state first, then posts the reorder to the checkbox's
         * queue, so it runs after the click has been handled.
         */
        CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getDataset().get(getLayoutPosition() - 1).setChecked(isChecked);

                if (isChecked) {
                    checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            // Finds the first other ticked item and targets its adapter position.
                            // If none exists, or if that item sits directly above this one, the
                            // row goes to the last checklist position instead. Example: in [A,B,C]
                            // with C ticked, ticking A finds index 2, targets 3, and
                            // onItemMoved(1, 3) yields [B,C,A].
                            int toPosition = getLayoutPosition() - 1;
                            for (int i = 0; i < getDataset().size(); i++) {
                                if (getDataset().get(i).isChecked() && i != toPosition) {
                                    toPosition = i + 1;
                                    break;
                                }
                            }
                            if (toPosition == getLayoutPosition() - 1)
                                toPosition = getDataset().size();
                            getOuterAdapter().onItemMoved(getLayoutPosition(), toPosition);
                        }
                    });
                } else {
                    // Unticking leaves the top row in place; if the first item is ticked, the row
                    // moves to the top; if the item above is unticked, it stays; otherwise it
                    // moves up to just above the first ticked item. A row that stays only posts a
                    // CHECKBOX event, because onItemMoved posts its own.
                    checkBox.post(new Runnable() {
                        @Override
                        public void run() {
                            if (getLayoutPosition() == 1) {
                                EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                                        (FragmentTodoNote.TodoListUpdateEventType.CHECKBOX));
                                return;
                            }

                            if (getDataset().get(0).isChecked()) {
                                getOuterAdapter().onItemMoved(getLayoutPosition(), 1);
                                return;
                            }

                            if (getLayoutPosition() > 1 && !getDataset().get(getLayoutPosition() - 2).isChecked()) {
                                EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                                        (FragmentTodoNote.TodoListUpdateEventType.CHECKBOX));
                                return;
                            }

                            // Example: in [A,B,C] with B and C ticked, unticking C finds index 1,
                            // and onItemMoved(3, 2) gives [A,C,B]. A result of 0 means no ticked
                            // item was found, since index 0 was ruled out above.
                            int toPosition = 0;
                            for (int i = 0; i < getDataset().size(); i++) {
                                if (getDataset().get(i).isChecked()) {
                                    toPosition = i;
                                    break;
                                }
                            }

                            if (toPosition != 0)
                                getOuterAdapter().onItemMoved(getLayoutPosition(), toPosition + 1);
                            else
                                EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                                        (FragmentTodoNote.TodoListUpdateEventType.CHECKBOX));
                        }
                    });
                }
            }
        };

        /**
         * Gives the anonymous listeners an explicit handle on the enclosing adapter.
         */
        final TodoListRecyclerAdapter getOuterAdapter() {
            return TodoListRecyclerAdapter.this;
        }
    }

    public class TodoListAddNewItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout addLayout;

        public TodoListAddNewItemHolder(View itemView) {
            super(itemView);

            addLayout = itemView.findViewById(R.id.ll_add_new);
            addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The add-new row's own position, mDataset.size() + 1, becomes the focus
                    // target, and the listener decides how the new item is added.
                    getOuterAdapter().newLinePosition = getLayoutPosition();
                    updateListener.onNewLineClick(getLayoutPosition());
                }
            });
        }

        public void bindView(int position) {

        }

        final TodoListRecyclerAdapter getOuterAdapter() {
            return TodoListRecyclerAdapter.this;
        }
    }

    /**
     * isSelected always answers false for this adapter.
     */
    @Override
    public boolean isSelected() {
        return false;
    }

    /**
     * Refills the same list object, so anyone else holding that reference sees the new items as
     * well.
     */
    public void setTodoItems(List<TodoItem> items) {
        this.mDataset.clear();
        this.mDataset.addAll(items);
        notifyDataSetChanged();
    }

    public void disableUndoRedo() {
        isUndoRedoEnabled = false;
    }

    public void enableUndoRedo() {
        isUndoRedoEnabled = true;
    }

    public boolean isUndoRedoEnabled() {
        return isUndoRedoEnabled;
    }

    @Override
    public void onClear() {
        // intentionally left blank
    }

    /**
     * The new attachment is appended, so it appears at the last adapter position.
     */
    public void addAttachment(Attachment attachment) {
        this.attachments.add(attachment);
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * Subtracting the item count and the two fixed rows from the adapter position gives the
     * attachment index.
     */
    public void removeAttachment(int position, String attachmentId) {
        this.attachments.remove(position - mDataset.size() - 2);
        notifyItemRemoved(position);
    }

    /**
     * Inserts a blank unchecked item and posts NEW_LINE, but does not notify the RecyclerView.
     * With atStart the blank goes to list index position - 1, shown at adapter position position.
     * Otherwise it goes just after the last unticked item before that index: in [A,B,C] with B and
     * C ticked, position 4 scans 2, 1, 0, finds A, gives [A,"",B,C] and sets newLinePosition to 2.
     * If no unticked item comes first, the blank goes to position - 1.
     */
    public void addEmptyItem(int position, boolean atStart) {
        if (atStart) {
            mDataset.add(position - 1, new TodoItem(false, ""));
            EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                    (FragmentTodoNote.TodoListUpdateEventType.NEW_LINE));
            return;
        }
        for (int index = position - 2; index >= 0; --index) {
            if (!mDataset.get(index).isChecked()) {
                mDataset.add(index + 1, new TodoItem(false, ""));
                newLinePosition = index + 2;
                EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                        (FragmentTodoNote.TodoListUpdateEventType.NEW_LINE));
                return;
            }
        }
        mDataset.add(position - 1, new TodoItem(false, ""));
        EventBus.getDefault().post(new FragmentTodoNote.TodoListUpdatedEvent
                (FragmentTodoNote.TodoListUpdateEventType.NEW_LINE));
    }

    public List<TodoItem> getTodoItems() {
        List<TodoItem> items = new ArrayList<>(mDataset);
        return items;
    }

    public EditText getTitleView() {
        return mTitleEditText;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Stores the title and asks the RecyclerView to rebind row 0.
     */
    public void setTitle(String title) {
        this.mTitle = title;
        notifyItemChanged(0);
    }

    /**
     * Font setting 0 gives the title the system sans-serif-medium instead of the asset font; body
     * fields always get the asset font.
     */
    public void setTypeface(int fontSettings) {
        this.typeface = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName(fontSettings));
        for (TextView textView : setTextViewItems) {
            textView.setTypeface(typeface);
        }
        if (mTitleEditText != null) {
            if (fontSettings == 0) {
                Typeface tf = Typeface.create("sans-serif-medium", Typeface.NORMAL);
                mTitleEditText.setTypeface(tf);
            } else
                mTitleEditText.setTypeface(typeface);
        }
    }

    /**
     * -1 picks the body and title colors from resources; any other value becomes the color of
     * both.
     */
    public void setFontColor(int fontColor) {
        if (fontColor == -1) {
            int textColor = context.getColor(R.color.colorEditTextBody);
            int titleColor = context.getColor(R.color.colorEditTextTitle);

            for (TextView textView : setTextViewItems) {
                textView.setTextColor(textColor);
            }
            if (mTitleEditText != null) {
                mTitleEditText.setTextColor(titleColor);
            }
        } else {
            for (TextView textView : setTextViewItems) {
                textView.setTextColor(fontColor);
            }
            if (mTitleEditText != null) {
                mTitleEditText.setTextColor(fontColor);
            }
        }
    }

    /**
     * The title stays 3 sp larger than the body, matching how rows are created.
     */
    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        for (TextView textView : setTextViewItems) {
            textView.setTextSize(fontSize);
        }
        if (mTitleEditText != null) {
            mTitleEditText.setTextSize(fontSize + 3);
        }
    }

    private List<TodoItem> getDataset() {
        return mDataset;
    }

    /**
     * Only stores the value; a row reads it when bound during a download, while live updates go
     * through OnProgressListener.
     */
    public void setProgress(String attachmentId, double progress) {
        attachmentProgress.put(attachmentId, progress);
    }

    /**
     * Callbacks for attachment rows: clicks, the menu, progress subscriptions keyed by attachment
     * id, download state and previews.
     */
    public interface AttachmentListener {
        void onAttachmentClick(Attachment attachment, OnProgressListener listener, View itemView);

        void onAttachmentMenuClick(int position, Attachment attachment, View view);

        void subscribe(String attachmentId, OnProgressListener listener);

        void removeListener(String attachmentId);

        boolean isDownloadInProgress(Attachment attachment);

        void onDownloadCancel(Attachment attachment);

        void downloadFileAndDisplayPreview(String id, View itemView);

        void generateAndDrawPreview(File file, ImageView imagePreview);

        void onAttachmentPlay(Attachment attachment, View itemView);
    }

    /**
     * Download events for one attachment row, delivered to the holder subscribed under its id.
     */
    public interface OnProgressListener {
        void onProgress(double progress);

        void onFinish(boolean isPlayable);

        void onCancel();

        void onFailure();
    }


    /**
     * Applies ticks made elsewhere. The change's index is used when it is in range and that item's
     * shown text equals the change's text; otherwise the first item whose shown text matches and
     * whose state differs from the requested one is used, and a change that matches nothing is
     * skipped. Only that row is refreshed, at adapter position pos + 1; no row is moved and no
     * event is posted.
     */
    public void tickedOutside(List<ChecklistTick.Change> changes) {
        for (ChecklistTick.Change change : changes) {
            int pos = change.index;
            if (!(pos >= 0 && pos < mDataset.size()
                    && (change.text.equals(ChecklistDigest.shownText(mDataset.get(pos).getText())))))
                pos = -1;
            if (pos < 0) {
                for (int i = 0; i < mDataset.size() && pos < 0; ++i) {
                    TodoItem item = mDataset.get(i);
                    if (item.isChecked() == change.checked)
                        continue;
                    if (change.text.equals(ChecklistDigest.shownText(item.getText()))) {
                        pos = i;
                    }
                }
            }
            if (pos < 0)
                continue;
            mDataset.get(pos).setChecked(change.checked);
            notifyItemChanged(pos + 1);
        }
    }
}
