/*
 * A fragment that edits a checklist note through a RecyclerView adapter, which holds the title
 * row, the item rows, an add-item row and attachment rows. An ItemTouchHelper reorders item rows
 * by drag and removes them by swipe, and a StickerView layer above the list keeps each sticker's
 * matrix in stickerMap. Edits reach the fragment as EventBus events. Structural edits save the
 * item list as a JSON snapshot in the recovery system, and undo/redo load those snapshots back
 * through setBody(CharSequence). A static weak reference to the open editor lets ticks made
 * elsewhere reach its items.
 */
package com.valrarix.notepad;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.recyclerview.widget.ItemTouchHelper;
import com.google.gson.Gson;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.android.material.datepicker.MaterialDatePicker;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.adapter.TodoListRecyclerAdapter;
import com.valrarix.notepad.adapter.TodoListUpdateListener;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.TodoItem;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.fileManager.CopyFile;
import com.valrarix.notepad.recoverySystem.NoteRecoverySystem;
import com.valrarix.notepad.storage.FileDownloader;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.MatrixConverter;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.sticker.BitmapStickerIcon;
import com.valrarix.sticker.DeleteIconEvent;
import com.valrarix.sticker.FlipHorizontallyEvent;
import com.valrarix.sticker.HelloIconEvent;
import com.valrarix.sticker.Sticker;
import com.valrarix.sticker.StickerView;
import com.valrarix.sticker.ZoomIconEvent;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.ThreadMode;


/**
 * Implements OnStartDragListener so the adapter can start a drag through onStartDrag, because
 * long-press dragging is turned off in the touch callback.
 */
public class FragmentTodoNote extends AbstractEditFragment implements TodoListRecyclerAdapter.OnStartDragListener {

    /**
     * Built in initAdapterAndRecyclerView and holds the title and items. Most methods below
     * dereference it, so initViewElements or initDataForNewNote must run before them.
     */
    private TodoListRecyclerAdapter adapter;
    /** The checklist editor showing now, told about ticks made outside it (the checklist widget). */
    private static java.lang.ref.WeakReference<FragmentTodoNote> openEditor = new java.lang.ref.WeakReference<>(null);

    /**
     * Ticks made in the checklist widget for the note open here are applied to the editor's items
     * too, so saving the editor does not undo them. An item is found by its index when its text
     * still matches, otherwise by the first item with that text not yet in the requested state.
     */
    public static void tickedOutside(String noteId, java.util.List<com.valrarix.notepad.core.noteManager.ChecklistTick.Change> changes) {
        FragmentTodoNote open = openEditor.get();
        // Exits when no editor is registered, its adapter is not built yet, or another note is
        // open. Without this, ticks for one note would land on the items of another.
        if (open == null || open.adapter == null || noteId == null || !noteId.equals(open.noteId)) return;
        List<TodoItem> items = open.adapter.getTodoItems();
        boolean changed = false;
        for (com.valrarix.notepad.core.noteManager.ChecklistTick.Change change : changes) {
            TodoItem target = null;
            // The bounds check keeps get() from throwing when the list has shrunk. For example, a
            // change for index 2 with text "milk" takes item 2 only if item 2 still shows "milk".
            // If a reorder moved "eggs" there, the scan below is used.
            if (change.index >= 0 && change.index < items.size() && items.get(change.index) != null
                    && change.text.equals(com.valrarix.notepad.core.noteManager.ChecklistDigest.shownText(items.get(change.index).getText()))) {
                target = items.get(change.index);
            } else {
                // The scan takes the first item with matching text whose state differs from the
                // request. With two unticked "milk" rows, a tick reaches the first one, and a
                // second tick reaches the other.
                for (TodoItem item : items) {
                    if (item != null && item.isChecked() != change.checked
                            && change.text.equals(com.valrarix.notepad.core.noteManager.ChecklistDigest.shownText(item.getText()))) {
                        target = item;
                        break;
                    }
                }
            }
            // The index path does not check the current state, so it is checked here. Only real
            // flips set changed, which avoids a redraw when every tick was already applied.
            if (target != null && target.isChecked() != change.checked) {
                target.setChecked(change.checked);
                changed = true;
            }
        }
        // One full refresh covers the whole batch instead of one refresh per change.
        if (changed) open.adapter.notifyDataSetChanged();
    }
    /**
     * Holds the type of the last edit event handled while IGNORE_MODE was off.
     */
    private TodoListUpdateEventType lastUndoRedoSavedAction;
    private TextView mEditedDate;
    private TextView mFolderName;
    private RecyclerView recyclerView;
    /**
     * Progress callbacks keyed by attachment id, filled and emptied by the adapter through
     * subscribe and removeListener. Subscribing twice with the same id replaces the earlier
     * listener.
     */
    private Map<String, TodoListRecyclerAdapter.OnProgressListener> onProgressListeners = new HashMap<>();
    final int[] oldPos = new int[1];
    final int[] newPos = new int[1];
    // drag directions: up, down, left, right; no swipe directions
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(15,
            0) {

        @Override
        public boolean onMove(RecyclerView recyclerView, final RecyclerView.ViewHolder source, final RecyclerView.ViewHolder target) {
            // Reordering is delegated to the adapter. Returning true tells ItemTouchHelper the
            // move was accepted, so the drag can continue past the next row.
            adapter.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
            // A swipe removes the item at the holder's current adapter position from the adapter.
            adapter.onItemRemoved(holder.getAdapterPosition());
        }

        // The flags returned here decide, for each row, what ItemTouchHelper allows. The title,
        // add-item and attachment rows return 0, so they can neither be dragged nor swiped.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (viewHolder instanceof TodoListRecyclerAdapter.TodoListTitleHolder) {
                return 0;
            } else if (viewHolder instanceof TodoListRecyclerAdapter.TodoListAddNewItemHolder) {
                return 0;
            } else if (viewHolder instanceof TodoListRecyclerAdapter.TodoListAttachmentsHolder) {
                return 0;
            } else {
                // drag up/down, swipe start/end
                return ItemTouchHelper.Callback.makeMovementFlags(3,
                        48);
            }
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // With long press off, a drag starts only when onStartDrag calls startDrag for a
            // holder.
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // any state other than idle
            if (actionState != 0) {
                // Only item rows react to selection; any other holder type is ignored during a
                // drag or swipe.
                if (viewHolder instanceof TodoListRecyclerAdapter.TodoListItemHolder) {
                    TodoListRecyclerAdapter.TodoListItemHolder itemViewHolder =
                            (TodoListRecyclerAdapter.TodoListItemHolder) viewHolder;
                    itemViewHolder.onItemSelected();
                }
            }
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is on here, but only item rows get non-zero swipe flags from
            // getMovementFlags.
            return true;
        }

        @Override
        public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // super restores the default drawing state of the row after the gesture. onItemClear
            // then reverses what onItemSelected did when the gesture began.
            super.clearView(recyclerView, viewHolder);
            if (viewHolder instanceof TodoListRecyclerAdapter.TodoListItemHolder) {
                TodoListRecyclerAdapter.TodoListItemHolder itemViewHolder =
                        (TodoListRecyclerAdapter.TodoListItemHolder) viewHolder;
                itemViewHolder.onItemClear();
            }
        }
    });


    Gson gson = new Gson();

    @Override
    public int getLayoutId() {
        // The layout must contain every view id looked up in initViewElements.
        return R.layout.fragment_todo_note;
    }

    /**
     * The JSON shape of a history snapshot. Gson writes the field name, so a snapshot looks like
     * {"list":[...]}. Renaming the field would stop setBody(CharSequence) from reading snapshots
     * already recorded.
     */
    public class TodoListBodyWrapper {
        public TodoListBodyWrapper(List<TodoItem> list) {
            this.list = list;

        }

        private List<TodoItem> list;

        public List<TodoItem> getList() {
            return list;
        }

    }

    /**
     * Each newline-separated line becomes one unchecked item, so "a\nb" gives two items.
     * TextUtils.split returns an empty array for an empty string, so an empty body gives an empty
     * list.
     */
    private List<TodoItem> convertToList(String body) {
        String[] split = TextUtils.split(body, "\n");
        List<TodoItem> list = new ArrayList<>(split.length);
        for (String item : split) {
            list.add(new TodoItem(false, item));
        }
        return list;
    }

    /**
     * Binds the views and sets up an adapter with a placeholder empty item. Real data arrives
     * later in fillViewsWithData.
     */
    public void initViewElements(View fragLayout) {

        mEditedDate = fragLayout.findViewById(R.id.edited_date_text);
        mFolderName = fragLayout.findViewById(R.id.current_folder);
        reminderViewText = fragLayout.findViewById(R.id.reminder_text_view);
        taskDoneCheckBox = fragLayout.findViewById(R.id.editorTaskReminderCheckBox);
        reminderParentView = fragLayout.findViewById(R.id.reminder_holder);
        reminderRepeatText = fragLayout.findViewById(R.id.reminder_repeat_text);
        mAttachmentsHolder = fragLayout.findViewById(R.id.attachments);
        recyclerView = fragLayout.findViewById(R.id.body_recycler);

        // recyclerView must already be bound here, because the adapter is built with it and
        // attached to it.
        initAdapterAndRecyclerView(new ArrayList<>());

        stickerView = fragLayout.findViewById(R.id.sticker_view);

        // second constructor argument is the icon's corner position
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_remove_icon),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());

        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_zoom_icon),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_flip_icon),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon mirrorIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.backup_completed_icon),
                2);
        mirrorIcon.setIconEvent(new HelloIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

        // The sticker layer starts without icons or border. The listener below re-adds the delete,
        // zoom and flip icons when a sticker is added or touched.
        stickerView.setIcons(new ArrayList<>());
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        stickerView.setLocked(false);
        // Three fields work together so that a touch shows a sticker's controls and a later click
        // on the same sticker hides them. Without shownIconsRightNow, the click that ends the
        // showing touch would hide the icons at once.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            private Sticker lastTouchedSticker;
            private boolean shownIconsRightNow;
            private boolean touchedSameSticker;

            @Override
            public void onStickerAdded(Sticker sticker) {

                Log.d("sticker", "onStickerAdded " + sticker.id);

                // Every sticker placed in the view is tracked by id, whether it is restored or
                // new.
                stickersInView.put(sticker.id, sticker);

                // A known id means the sticker comes from the saved note, so its stored matrix is
                // applied. An unknown id is a new sticker: its starting matrix is recorded and the
                // controls are shown so it can be placed.
                if (stickerMap.containsKey(sticker.id)) {
                    Log.d("sticker", "onStickerAdded containsKey " + sticker.id);

                    sticker.setMatrix(MatrixConverter.listToMatrix(stickerMap.get(sticker.id).getMatrixValues()));

                } else {
                    Log.d("sticker", "onStickerAdded not containsKey " + sticker.id);

                    stickerMap.put(sticker.id, new StickerData(sticker.id, MatrixConverter.matrixToList(sticker.getMatrix()), sticker.stickerName));

                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                }
                Log.d("AbstractEditFragmentTAG", "stickerMap: " + stickerMap.size());

            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                Log.d("sticker", "onStickerClicked");

                // Trace: a touch on a sticker with no icons sets this flag and shows the icons.
                // The click from that same touch clears the flag and returns, so the icons stay.
                // The next touch on the same sticker sets touchedSameSticker, and its click hides
                // them.
                if (shownIconsRightNow) {
                    shownIconsRightNow = false;
                    return;
                }

                if (touchedSameSticker) {
                    if (stickerView.getIconsCount() > 0) {
                        stickerView.setShowBorder(false);
                        stickerView.setShowIcons(false);
                        stickerView.setIcons(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onStickerDeleted(Sticker sticker) {
                Log.d("sticker", "onStickerDeleted");
                // Dropping the entry keeps the deleted sticker out of the stickerMap that
                // generateBody saves.
                if (stickerMap.containsKey(sticker.id)) {
                    stickerMap.remove(sticker.id);
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                Log.d("sticker", "onStickerDragFinished");
                // A drag ends the showing touch, so the flag is cleared and the next click is not
                // swallowed. The new matrix is stored so the saved body keeps the moved position.
                shownIconsRightNow = false;
                if (stickerMap.containsKey(sticker.id)) {
                    stickerMap.get(sticker.id).setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }

            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                Log.d("sticker", "onStickerZoomFinished");
                // Same as after a drag: clear the flag and store the scaled or rotated matrix.
                shownIconsRightNow = false;
                if (stickerMap.containsKey(sticker.id)) {
                    stickerMap.get(sticker.id).setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }

            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                Log.d("sticker", "onStickerFlipped");
                // A flip changes the matrix too, so it is stored as well.
                if (stickerMap.containsKey(sticker.id)) {
                    stickerMap.get(sticker.id).setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }

            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
                Log.d("sticker", "onDoubleTapped: double tap will be with two click");
            }

            @Override
            public void onStickerTouchedDown(Sticker sticker) {
                Log.d("sticker", "onStickerTouchedDown");

                // Compared by identity, so only the same Sticker object counts as the same
                // sticker.
                if (lastTouchedSticker != null && lastTouchedSticker == sticker) {
                    touchedSameSticker = true;
                } else {
                    touchedSameSticker = false;
                }
                lastTouchedSticker = sticker;

                // An empty icon list is the hidden state. Only then are the controls shown and the
                // following click marked to be ignored.
                if (stickerView.getIcons().size() == 0) {
                    shownIconsRightNow = true;
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));

                }
            }
        });

        mFolderName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("choose_folder_click");
                // Opening the folder picker is left to the base class's dialog.
                openChooseFolderDialogFragment();
            }
        });

        mEditedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("choose_date_click");
                openChooseDateDialog();
            }

            // The picker reports the chosen day as 00:00 UTC in millis. Reading year, month and
            // day in UTC keeps the day right: in a zone five hours behind UTC, reading local
            // fields would give 19:00 of the day before.
            private void onDateSelected(Object selection) {
                Calendar calendar = Calendar.getInstance();
                Calendar utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                utcCalendar.setTimeInMillis(((Long) selection));
                calendar.set(utcCalendar.get(Calendar.YEAR), utcCalendar.get(Calendar.MONTH), utcCalendar.get(Calendar.DAY_OF_MONTH));
                // The current local time of day is copied onto the chosen day.
                // specifiedCreatedTime then wins over the stored created time in
                // fillViewsWithData.
                calendar.set(Calendar.HOUR_OF_DAY, Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
                calendar.set(Calendar.MINUTE, Calendar.getInstance().get(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, Calendar.getInstance().get(Calendar.SECOND));
                calendar.set(Calendar.MILLISECOND, Calendar.getInstance().get(Calendar.MILLISECOND));
                Long aLong = calendar.getTimeInMillis();
                lastEditedTimeMs = aLong;
                specifiedCreatedTime = aLong;
                setCreatedTime(aLong);
            }

            private void openChooseDateDialog() {
                MaterialDatePicker<Long> dialog = MaterialDatePicker.Builder.datePicker().build();
                dialog.addOnPositiveButtonClickListener(selection -> onDateSelected(selection));
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                dialog.show(getChildFragmentManager(), "fragment_date_picker");
            }
        });
    }

    /**
     * Posted on EventBus and handled by onMessageEvent(ScrollToPositionEvent), which scrolls
     * smoothly to that adapter position.
     */
    public static class ScrollToPositionEvent {
        public int position;

        public ScrollToPositionEvent(int position) {
            this.position = position;
        }
    }

    private void initAdapterAndRecyclerView(List<TodoItem> items) {
        int N = items.size();
        List<TodoItem> clonedList = new ArrayList<>(N);
        for (TodoItem item : items) {
            String text = item.getText();
            boolean checked = item.isChecked();
            clonedList.add(new TodoItem(checked, text));
        }

        // An empty list still gets one blank unchecked row, so there is always a row to type in.
        if (clonedList.size() == 0) {
            clonedList.add(new TodoItem(false, ""));
        }

        TodoListUpdateListener todoListUpdateListener = new TodoListUpdateListener() {
            @Override
            public void onUpdate(int position) {
                Log.d("AbstractEditFragmentTAG", "onUpdate " + position + " position");
            }

            @Override
            public void onEnter(int position) {
                // Enter adds an empty item right after the current row (position + 1) and redraws
                // the whole list.
                adapter.addEmptyItem(position + 1, true );
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onTitleEnter() {
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onRemoveItem(int position) {
                Log.d("AbstractEditFragmentTAG", "Removed " + position);
            }

            @Override
            public void onNewLineClick(int position) {
                // This inserts at the given position itself, unlike onEnter, which inserts one row
                // lower.
                adapter.addEmptyItem(position, false);
                adapter.notifyDataSetChanged();

            }
        };

        TodoListRecyclerAdapter.AttachmentListener attachmentListener = new TodoListRecyclerAdapter.AttachmentListener() {
            @Override
            public void onAttachmentClick(Attachment attachment, TodoListRecyclerAdapter.OnProgressListener progressListener, View forAnimationView) {

                // The path depends on whether a local copy exists. If it does, audio plays in
                // place and any other file opens by id and MIME type. If not, the file is
                // downloaded when it is marked online.
                String currentAttachmentPath = CopyFile.getFilePath(getContext(), noteId, attachment.getId());
                File file = new File(currentAttachmentPath);
                String keyValue = attachment.getId();
                String mime = attachment.getMimeType();

                if (file.exists()) {
                    if (attachment.isAudioRecord()) {

                        playAudio(attachment, forAnimationView);
                    } else {

                        openFile(keyValue, noteId, mime);
                    }
                } else {
                    // && binds tighter than ||, so this reads: the attachment exists and is
                    // online, or it exists and is drive-online. Each half checks for null before
                    // calling a method.
                    if (sourceAttachments.get(keyValue) != null && sourceAttachments.get(keyValue).isOnline() || sourceAttachments.get(keyValue) != null && sourceAttachments.get(keyValue).isDriveOnline()) {
                        // A download already running for this id is not started a second time.
                        if (!FileDownloader.isFileInProgress(keyValue)) {
                            try {
                                Attachment att = sourceAttachments.get(keyValue);
                                downloadFile(att.getId(), forAnimationView);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        // Shown when there is no local file and the attachment is not marked
                        // online.
                        Toast.makeText(getContext(), "FILE IS OFFLINE NOW", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void onAttachmentMenuClick(int position, Attachment attachment, View view) {
                showAttachmentPopupMenu(view, attachment, attachment.getId(), position);
            }

            @Override
            public boolean isDownloadInProgress(Attachment attachment) {
                return FileDownloader.isFileInProgress(attachment.getId());
            }

            @Override
            public void onDownloadCancel(Attachment attachment) {
                FileDownloader.cancelTask(attachment.getId());
            }

            @Override
            public void subscribe(String id, TodoListRecyclerAdapter.OnProgressListener progressListener) {
                onProgressListeners.put(id, progressListener);
            }

            @Override
            public void removeListener(String subscriberId) {
                onProgressListeners.remove(subscriberId);
            }

            @Override
            public void onAttachmentPlay(Attachment attachment, View view) {
                playAudio(attachment, view);
            }

            @Override
            public void generateAndDrawPreview(File source, ImageView output) {
                EditorHelper.generateAndDrawThumbnail(getContext(), source, output);
            }

            @Override
            public void downloadFileAndDisplayPreview(String attachmentId, View view) {
                downloadFile(attachmentId, view);
            }
        };


        Context context = getContext();

        // Request code 10001 marks a new note. Then the title starts empty and sourceNote's title
        // is not read.
        boolean isNew = request == 10001;
        adapter = new TodoListRecyclerAdapter(context, isNew, fontCode, fontSize, clonedList, isNew ? "" : sourceNote.getTitle(), new ArrayList<>(), todoListUpdateListener, attachmentListener, this, recyclerView);
        // Registers this fragment as the open editor for tickedOutside. Each adapter rebuild
        // points it at this fragment again.
        openEditor = new java.lang.ref.WeakReference<>(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        // The touch helper is attached after the adapter is set, so drags work on the new adapter.
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Feed the note data to the respective views
     */
    @Override
    public void fillViewsWithData(String noteTitle, Body noteBody, Map<String, Attachment> noteAttachments) {
        // A date the user picked (non-zero) takes precedence over the note's stored created time.
        if (specifiedCreatedTime != 0)
            setCreatedTime(specifiedCreatedTime);
        else
            setCreatedTime(sourceNote.getCreatedTime());
        setFolderTitle(noteFolderId);

        setBody(noteBody);
        setTitle(noteTitle);
        printReminderView();

        // A new HashMap is passed, so changes made while filling the view do not change the
        // caller's map itself.
        fillAttachmentsView(new HashMap<>(noteAttachments));

        // Undo/redo is turned on only after the body and title are set, and the baseline snapshot
        // is taken from the loaded items. This gives the first undo a state to return to.
        adapter.enableUndoRedo();
        String json = gson.toJson(new TodoListBodyWrapper(generateBody().getTodoList()));
        noteRecoverySystem.updateChangeHistory(json, 0);

        addAllStickers();
    }

    @Override
    public boolean isTitleUpdated() {
        // A title counts as updated when the adapter's title text differs from the stored one.
        return !adapter.getTitle().equals(sourceNote.getTitle());
    }

    @Override
    public boolean isBodyUpdated() {
        // Compares the string forms of the current and stored lists. An edit counts only if it
        // changes those strings, for example a checked flag or a text change.
        return !adapter.getTodoItems().toString().equals(sourceNote.getBody().getTodoList().toString());
    }

    @Override
    public boolean isTitleNotEmpty() {
        return adapter.getTitle().length() > 0;
    }

    @Override
    public boolean isBodyNotEmpty() {
        // False only for a new note whose single item is blank and unchecked. For an existing note
        // this always returns true.
        return !((request == 10001) && (adapter.getTodoItems().size() == 1) && (adapter.getTodoItems().get(0).getText().equals("")) && (!adapter.getTodoItems().get(0).isChecked()));

    }

    @Override
    public String generateTitle() {
        return adapter.getTitle();
    }

    @Override
    public Body generateBody() {
        // Builds a preview string from at most the first 15 items, each with a tick-box glyph and
        // two trailing spaces. For example, ticked "milk" and unticked "eggs" give "☑milk  ☐eggs
        // ". The full list still goes into the Body.
        String bodyText = "";
        if (adapter.getTodoItems().size() >= 1) {
            for (int i = 0; i < adapter.getTodoItems().size(); i++) {
                if (i >= 15) {
                    break;
                }
                bodyText += (adapter.getTodoItems().get(i).isChecked() ? "☑" : "☐") + "" + adapter.getTodoItems().get(i).getText() + "  ";
            }
        }
        return new Body(adapter.getTodoItems(), bodyText, Type.LIST, fontSize, fontCode, fontColor, stickerMap);
    }

    @Override
    public Type getNoteType() {
        return Type.LIST;
    }

    @Override
    public void undo() {

        NoteRecoverySystem.IGNORE_MODE(true);

        adapter.disableUndoRedo();

        NoteRecoverySystem.EditItem item = noteRecoverySystem.undo1();

        // When there is nothing to undo, the method turns IGNORE_MODE off and enables undo/redo
        // on the adapter again before returning early.
        if (item == null) {
            EventBus.getDefault().post(new UndoRedoStatus(false, false));
            NoteRecoverySystem.IGNORE_MODE(false);
            adapter.enableUndoRedo();
            return;
        }

        CharSequence body = item.mmAfter;
        // Typing only marks the state unsaved and takes no snapshot. So the current items are
        // stored first, so they can be returned to by redo.
        if (noteRecoverySystem.isCurrentStateSaved() == false) {
            String json = gson.toJson(new TodoListBodyWrapper(generateBody().getTodoList()));
            noteRecoverySystem.updateChangeHistoryUnsaved(json, true, 0);
        }
        if (body != null) {
            // The snapshot is parsed back into items by setBody(CharSequence).
            setBody(body);
        }
        NoteRecoverySystem.IGNORE_MODE(false);

        adapter.enableUndoRedo();
    }

    @Override
    public void redo() {
        NoteRecoverySystem.IGNORE_MODE(true);

        adapter.disableUndoRedo();
        NoteRecoverySystem.EditItem item = noteRecoverySystem.redo1();

        // When there is nothing to redo, the method turns IGNORE_MODE off and enables undo/redo
        // on the adapter again before returning early.
        if (item == null) {
            EventBus.getDefault().post(new UndoRedoStatus(false, false));
            NoteRecoverySystem.IGNORE_MODE(false);
            adapter.enableUndoRedo();
            return;
        }

        CharSequence body = item.mmAfter;
        if (body != null) {
            setBody(body);
        } else {
            // The status event is posted when the redo item has no body to load.
            EventBus.getDefault().post(new UndoRedoStatus(false, false));
        }

        NoteRecoverySystem.IGNORE_MODE(false);

        adapter.enableUndoRedo();
    }

    @Override
    public void setBody(Body body) {
        // The blank row is added to the Body's own list, so the passed Body gains it too.
        List<TodoItem> todoList = body.getTodoList();
        if (todoList.isEmpty()) {
            todoList.add(new TodoItem(false, ""));
        }
        adapter.setTodoItems(todoList);
    }

    @Override
    public void setBody(CharSequence body) {
        TodoListBodyWrapper json = gson.fromJson(body.toString(), TodoListBodyWrapper.class);
        List list = json.list;
        adapter.setTodoItems(list);
    }

    @Override
    public void setTitle(String title) {
        Log.d("AbstractEditFragmentTAG", "setTitle()");
        adapter.setTitle(title);
    }

    @Override
    public void setFontSize(int fontSize) {
        adapter.setFontSize(fontSize);
    }

    @Override
    public void setTypeface(int fontCode) {
        adapter.setTypeface(fontCode);

    }

    @Override
    public void setFontColor(int fontColor) {
        adapter.setFontColor(fontColor);

    }

    @Override
    public void initDataForNewNote() {
        initAdapterAndRecyclerView(new ArrayList<>());
    }

    @Override
    public void disableEditor() {
        // Only the list view itself is disabled here.
        recyclerView.setEnabled(false);
    }

    @Override
    public void applyBodyTextColor(boolean darkTheme) {
        // In dark theme nothing changes. Otherwise item and title text get the light contrast
        // color.
        int textColor;

        if (darkTheme) {
            return;
        }
        textColor = R.color.light_edit_text_body_color_color_contrast;
        findTextViewsByTagAndApplyColor("todoListItemBody", textColor);
        findTextViewsByTagAndApplyColor("itemTodoListTitle", textColor);
    }

    @Override
    public void applyWallpaperColors(boolean isBackgroundExist, boolean isDarkTheme) {
        int textColor, titleColor;

        // Only the dark branch recolors the checkboxes. The light branch leaves them as they are.
        if (isDarkTheme) {
            textColor = R.color.dark_edit_text_body_color;
            titleColor = R.color.dark_title_text_color;

            findTextViewsByTagAndApplyColor("todoListItemBody", textColor);
            findTextViewsByTagAndApplyColor("itemTodoListTitle", titleColor);

            findTextViewsByTagAndApplyColor("fileNameAttachment", textColor);
            findTextViewsByTagAndApplyColor("sizeAttachment", textColor);

            findImageViewByTagAndApplyColor("menuAttachment", textColor);
            findCheckBoxByTagAndApplyColor("todoCheckBox", textColor);
        } else {
            findTextViewsByTagAndApplyColor("todoListItemBody", R.color.light_edit_text_body_color);
            findTextViewsByTagAndApplyColor("itemTodoListTitle", R.color.light_edit_text_title_color);

            findTextViewsByTagAndApplyColor("fileNameAttachment", R.color.light_edit_text_body_color);
            findTextViewsByTagAndApplyColor("sizeAttachment", R.color.light_edit_text_body_color);
            findImageViewByTagAndApplyColor("menuAttachment", R.color.light_edit_text_body_color);
        }
    }

    @Override
    public void activateRichText(View view) {
        // Rich text does not apply to checklist notes, so nothing happens here.
        return;
    }

    @Override
    public void applyBackgroundTextColors(int textColor, int titleTextColor) {
        findTextViewsByTagAndApplyColor("todoListItemBody", textColor);
        findTextViewsByTagAndApplyColor("itemTodoListTitle", titleTextColor);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ScrollToPositionEvent event) {
        // Runs on the main thread, as EventBus's MAIN mode requires for touching the view.
        recyclerView.smoothScrollToPosition(event.position);
    }

    public static class TodoListUpdatedEvent {
        public final TodoListUpdateEventType type;

        public TodoListUpdatedEvent(TodoListUpdateEventType type) {
            this.type = type;
        }

    }

    public enum TodoListUpdateEventType {
        CHAR_INPUT,
        NEW_WORD,
        CHECKBOX,
        REMOVED,
        NEW_LINE,
    }

    public static class RemovedByBackspaceEvent {
        public int position;

        public RemovedByBackspaceEvent(int position) {
            this.position = position;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RemovedByBackspaceEvent event) {
        // Focus moves to the row above the removed one, but only for positions above 1 and only
        // when that row is laid out and has editText2.
        if (event.position > 1 &&
                recyclerView.getLayoutManager().findViewByPosition(event.position - 1) != null &&
                recyclerView.getLayoutManager().findViewByPosition(event.position - 1).findViewById(R.id.editText2) != null)
            recyclerView.getLayoutManager().findViewByPosition(event.position - 1).findViewById(R.id.editText2).post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Runs later, after the layout pass, when the row may have been recycled.
                        // So a failure is reported to Crashlytics instead of crashing.
                        recyclerView.getLayoutManager().findViewByPosition(event.position - 1).findViewById(R.id.editText2).requestFocus();
                    } catch (Exception e) {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TodoListUpdatedEvent event) {
        // Updates made by undo, redo or snapshot loading are not recorded.
        if (NoteRecoverySystem.IGNORE_MODE) {
            return;
        }
        lastUndoRedoSavedAction = event.type;

        if (event.type == TodoListUpdateEventType.CHAR_INPUT) {

            noteRecoverySystem.textUpdatedButNotSaved();

        } else {
            // Structural edits (new word, checkbox, removal, new line) save the full item list as
            // JSON.
            String json = gson.toJson(new TodoListBodyWrapper(generateBody().getTodoList()));
            noteRecoverySystem.updateChangeHistory(json, 0);

        }

        // Runs after both branches, so every recorded edit, typing included, reaches it.
        noteRecoverySystem.dropHistoryAfterEdit();
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder holder) {
        // Called by the adapter for a row's drag start, which is the only way a drag begins.
        itemTouchHelper.startDrag(holder);
    }

    @Override
    public void setCreatedTime(long timeInMillis) {

        // Short date and time in the default locale, joined by ", " with a trailing space before
        // the edit icon.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());
        String dateAndTime = dateFormat.format(new Date(timeInMillis)) + ", " + timeFormat.format(new Date(timeInMillis)) + " ";

        Drawable drawableRight = NotepadApplication.getAppContext().getDrawable(R.drawable.note_time_edit_icon_2);
        mEditedDate.setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);

        mEditedDate.setText(dateAndTime);
    }

    @Override
    public void setFolderTitle(String folderId) {
        Drawable drawableLeft = NotepadApplication.getAppContext().getDrawable(R.drawable.folder_img_small_pick_for_editor);
        mFolderName.setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);

        // A null id, "_main", or an id with no matching folder shows the generic folders label.
        if ((folderId == null) || (folderId.equals("_main"))) {
            mFolderName.setText(" " + getString(R.string.folders));
        } else {
            FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

            if (folderManager.getFolder(folderId) != null) {
                mFolderName.setText(" " + folderManager.getFolder(folderId).getTitle());
            } else {
                mFolderName.setText(" " + getString(R.string.folders));
            }
        }
    }

    @Override
    public void focusTitle() {
        // The title row gets focus before the keyboard is shown for it.
        adapter.getTitleView().requestFocus();
        Tools.showKeyboard(adapter.getTitleView(), getContext());
    }

}
