/*
 * Runs the note editor screen: it binds the title, body, sticker layer, table editing,
 * find-in-note, list-level capsule, clipboard chips and two formatting toolbars to the views of
 * the inherited layout, and implements the parent fragment's hooks for loading, comparing,
 * generating and saving a note. Content comes in through fillViewsWithData and setBody, as HTML
 * when isRichText is set and as plain text otherwise. It goes out through generateBody. While the
 * user types, listeners on mBody feed snapshots into noteRecoverySystem for undo and redo. The
 * isRichText field and mBody.isRich are set together whenever a formatting, table or rich-paste
 * action runs, which switches saving to HTML. The floating toolbar, the table controller and the
 * capsule are created lazily or conditionally, so most members check for null, and onDestroyView
 * tears them down before and after the parent's teardown.
 */
package com.valrarix.notepad;

import java.util.Calendar;
import com.google.android.material.datepicker.MaterialDatePicker;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.PopupMenu;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import org.greenrobot.eventbus.EventBus;
import androidx.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.webkit.ValueCallback;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.domain.Body;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.StickerData;
import com.valrarix.notepad.domain.Type;
import com.valrarix.notepad.editor.BulletStyleSelectorDialog;
import com.valrarix.notepad.editor.ListLevelCapsule;
import com.valrarix.notepad.editor.TableActionsSheet;
import com.valrarix.notepad.editor.TableToolbar;
import com.valrarix.notepad.onboarding.BubbleDialog2;
import com.valrarix.notepad.recoverySystem.NewWordAddedListener;
import com.valrarix.notepad.recoverySystem.NoteRecoverySystem;
import com.valrarix.notepad.search.FindInNoteController;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.MatrixConverter;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Prefs;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notes.rate.AppDataCounter;
import com.valrarix.notes.view.LockableScrollView;
import com.valrarix.richeditor2.Html3;
import com.valrarix.richeditor2.LinkArrowKeyMovementMethod;
import com.valrarix.richeditor2.RichEditText;
import com.valrarix.richeditor2.Style;
import com.valrarix.richeditor2.list.ListSpans;
import com.valrarix.richeditor2.listener.InTextAttachmentActionListener;
import com.valrarix.richeditor2.style.CustomStyle;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.style.styleSpan.ImageSpanCustomStyle;
import com.valrarix.richeditor2.table.TableActions;
import com.valrarix.richeditor2.table.TableClipboard;
import com.valrarix.richeditor2.table.TableEditController;
import com.valrarix.richeditor2.table.TableHtml;
import com.valrarix.richeditor2.table.TableSpan;
import com.valrarix.richeditor2.view.TextColorPickerPopup;
import com.valrarix.sticker.BitmapStickerIcon;
import com.valrarix.sticker.DeleteIconEvent;
import com.valrarix.sticker.FlipHorizontallyEvent;
import com.valrarix.sticker.HelloIconEvent;
import com.valrarix.sticker.Sticker;
import com.valrarix.sticker.StickerView;
import com.valrarix.sticker.ZoomIconEvent;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;


public class FragmentEditNote extends AbstractEditFragment implements TableActionsSheet.Host, BulletStyleSelectorDialog.OnListStyleSelectedListener {
    /**
     * Argument key. When it is present and no saved state exists, onViewCreated opens find-in-note
     * already filled with this query.
     */
    public static final String ARG_SEARCH_QUERY = "SEARCH_QUERY";
    private EditText mTitle;
    private TextView mEditedDate;
    private TextView mFolderName;
    private ActivityResultLauncher imageChooserLauncher;
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Copy and paste chips shown by checkClipboard. The two handlers hold their four-second
     * auto-hide timers, which hideClipboardChips and onStop clear.
     */
    private Button pasteButton, copyButton;
    private Handler handlerHidePasteButton, handlerHideCopyButton;
    /**
     * Inflated only on the first non-empty selection in showFloatingRichToolbar and stays null
     * until then. onDestroyView detaches it from the root layout.
     */
    private View floatingRichToolbar;
    private ListLevelCapsule levelCapsule;
    private FindInNoteController findInNote;
    private LockableScrollView scrollView;
    private TableEditController tableController;
    private TableActions tableActions;
    private TableToolbar tableToolbar;
    /**
     * Both listeners are kept in fields so onDestroyView can unregister them from mBody.
     */
    private RichEditText.StyleSelectionListener floatingToolbarListener;
    private RichEditText.StyleSelectionListener mainToolbarListener;
    /**
     * Buttons of the floating toolbar keyed by style type, filled in setupFloatingToolbarButtons
     * and separate from the inherited richToolbarMap of the docked toolbar.
     */
    private Map<Style.StyleType, ImageView> toolbarButtons;
    /**
     * HTML captured after a save that leaves the editor open. While the body's HTML still equals
     * it, isBodyUpdated reports no change. It stays null in plain-text mode.
     */
    private String savedHtml;
    RecyclerView recyclerViewFontColorPicker;

    /**
     * Builds the controller, the actions and the toolbar in this order because each constructor
     * takes the object made before it. If the layout has no editor_space, tables are never set up
     * and tableController stays null, which every table method checks for.
     */
    private void setupTables(View view) {
        RelativeLayout editorSpace = view.findViewById(R.id.editor_space);
        if (editorSpace == null) return;

        tableController = new TableEditController(mBody, editorSpace);
        // Every action run through TableActions is recorded as a new undo step via
        // markTableEdited.
        tableActions = new TableActions(mBody, tableController,
                this::markTableEdited);
        tableToolbar = TableToolbar.create(view, tableActions,
                tableController, this::showTableActionsSheet);

        // Opening a cell hides the floating selection toolbar and shows the table toolbar instead.
        // The save flag from onTableChanged decides whether the change becomes a new undo step or
        // only replaces the latest snapshot.
        tableController.setListener(new TableEditController.Listener() {
            @Override public void onCellEditorOpened(TableSpan table, int row, int column) {
                showFloatingRichToolbar(false);
                if (tableToolbar != null) tableToolbar.show();
                if (levelCapsule != null) levelCapsule.update();
            }
            @Override public void onCellEditorClosed(TableSpan table) {
                if (tableToolbar != null) tableToolbar.hide();
                if (levelCapsule != null) levelCapsule.update();
            }
            @Override public void onTableChanged(TableSpan table, boolean save) {
                recordTableEdit(save);
                if (tableToolbar != null) tableToolbar.refresh();
            }
        });
        // Registers the controller with the body. onDestroyView clears this link again before
        // releasing the controller.
        mBody.setTableController(tableController);

        View insertTable = view.findViewById(R.id.toolbar_insert_table);
        if (insertTable != null) {
            Tools.longClickToast(getContext(), insertTable, R.string.table_insert_button_description);
            insertTable.setOnClickListener(v -> insertTable());
        }
    }

    /**
     * Does nothing when tables were never set up or the body is disabled (read-only). The note is
     * forced into rich mode, so generateBody stores the body's HTML rather than its plain text.
     */
    private void insertTable() {
        if (tableController == null || !mBody.isEnabled()) return;
        Tools.logEvent("table_insert");
        // Any open cell editor is closed before the insert. This passes false, whereas
        // closeTableEditor passes true.
        tableController.close(false);
        isRichText = true;
        mBody.isRich = true;
        TableSpan table = mBody.insertTable();
        if (table != null) {
            recordTableEdit(true);
            // The first cell is opened on a later pass of the body's message queue, after the
            // insertion has been handled, rather than inside this call.
            mBody.post(() -> openCellOfInsertedTable(table));
        }
    }

    private void openCellOfInsertedTable(TableSpan table) {
        if (tableController != null) tableController.openCell(table, 0, 0);
    }

    private void markTableEdited() {
        recordTableEdit(true);
    }

    /** Records a table edit in the undo history. */
    private void recordTableEdit(boolean saveChangeHistory) {
        // Skipped while the recovery system is in ignore mode, which undo and redo switch on, so
        // restoring a snapshot is not recorded as a new edit.
        if (NoteRecoverySystem.IGNORE_MODE) return;
        // The whole body length is passed as the word length because a table edit is not tied to a
        // typed word.
        noteRecoverySystem.triggerWord(mBody.length());
        if (saveChangeHistory) {
            noteRecoverySystem.updateChangeHistory(mBody.getHtml(), mBody.getSelectionStart());
        } else {
            noteRecoverySystem.updateLastState(mBody.getHtml(), mBody.getSelectionStart());
        }
    }

    private void closeTableEditor() {
        if (tableController != null) tableController.close(true);
    }

    private void showTableActionsSheet() {
        // Only while a cell is being edited, and only one sheet at a time
        if (getTableActions() == null) return;
        // The tag lookup keeps repeated taps from stacking a second sheet on top of the first.
        if (getChildFragmentManager().findFragmentByTag("TableActionsSheet") != null) return;
        TableActionsSheet.newInstance().show(getChildFragmentManager(), "TableActionsSheet");
    }

    @Override
    public TableActions getTableActions() {
        // Returns null whenever no cell is being edited. showTableActionsSheet relies on this to
        // do nothing outside cell editing.
        return (tableController != null && tableController.isEditing()) ? tableActions : null;
    }

    @Override
    public void onTableActionChosen(int action) {
        // The chosen action runs on the body's next message-queue pass rather than inside the
        // sheet's own callback.
        mBody.post(() -> performChosenTableAction(action));
    }

    private void performChosenTableAction(int action) {
        if (tableActions != null) tableActions.perform(action);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_note_new_design;
    }

    @Override
    public Type getNoteType() {
        return Type.NOTE;
    }

    /**
     * Looks up the views, sets up tables and, if the note is already rich, the docked toolbar. It
     * then configures the sticker layer, the title's newline handling, in-text attachment actions,
     * undo and redo recording, and the folder and date click handlers. mBody must be assigned
     * first because setupTables and every listener below use it.
     */
    @Override
    public void initViewElements(View view) {
        mBody = view.findViewById(R.id.body);
        setupTables(view);
        mTitle = view.findViewById(R.id.title);
        mEditedDate = view.findViewById(R.id.edited_date_text);
        mFolderName = view.findViewById(R.id.current_folder);

        reminderViewText = view.findViewById(R.id.reminder_text_view);
        taskDoneCheckBox = view.findViewById(R.id.editorTaskReminderCheckBox);
        reminderParentView = view.findViewById(R.id.reminder_holder);
        reminderRepeatText = view.findViewById(R.id.reminder_repeat_text);

        mAttachmentsHolder = view.findViewById(R.id.attachments);
        scrollView = view.findViewById(R.id.scrollView);
        // Plain notes get the docked toolbar later, through activateRichText.
        if (isRichText) setupRichToolbar(view);
        stickerView = view.findViewById(R.id.sticker_view);
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_remove_icon),
                0);
        deleteIcon.setIconEvent(new DeleteIconEvent());
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_zoom_icon),
                3);
        zoomIcon.setIconEvent(new ZoomIconEvent());
        BitmapStickerIcon flipIcon = new BitmapStickerIcon(getContext().getDrawable(R.drawable.sticker_flip_icon),
                1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());
        BitmapStickerIcon heartIcon =
                new BitmapStickerIcon(getContext().getDrawable(R.drawable.backup_completed_icon), 2);
        heartIcon.setIconEvent(new HelloIconEvent());

        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
        //set default visible false
        stickerView.setIcons(new ArrayList<>());
        // Stickers start with no border or handles and unlocked, so they can still be touched. The
        // handles are attached when a new sticker is added or one is touched.
        stickerView.setShowBorder(false);
        stickerView.setShowIcons(false);
        stickerView.setLocked(false);
        // Keeps stickerMap, the sticker data passed into generateBody, in step with each sticker's
        // transform. It also records displayed stickers by id in stickersInView.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            // Compared by identity on each touch-down to tell whether the same sticker was touched
            // twice in a row.
            private Sticker lastTouchedSticker;
            private boolean shownIconsRightNow;//need for ignore double tap
            private boolean touchedSameSticker;//if touch was with the same sticker - will can double tap detection

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerAdded " + sticker.id);
                stickersInView.put(sticker.id, sticker);
                // A known id means the sticker is being restored from the saved note, so its saved
                // matrix is applied. A new id stores the current matrix and shows the handles so
                // the user can place the sticker.
                if (stickerMap.containsKey(sticker.id)) {
                    Log.d("sticker", "onStickerAdded containsKey " + sticker.id);
                    sticker.setMatrix(MatrixConverter.listToMatrix(stickerMap.get(sticker.id).getMatrixValues()));
                } else {
                    Log.d("sticker", "onStickerAdded not containsKey " + sticker.id);
                    stickerMap.put(sticker.id, new StickerData(sticker.id, MatrixConverter.matrixToList(sticker.getMatrix()),
                            sticker.stickerName));
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                }
                Log.d("AbstractEditFragmentTAG", "stickerMap: " + stickerMap.size());
            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerClicked");
                // Scrolling is turned back on here because onStickerTouchedDown turned it off.
                scrollView.setScrollingEnabled(true);
                // The click that ends the same touch that just showed the handles is swallowed, so
                // the handles do not vanish at once. For a first tap, touch-down shows the icons
                // and sets the flag, and the click clears the flag and returns. On a second tap on
                // the same sticker, touchedSameSticker is true and the icons are hidden.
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
            public void onStickerDeleted(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDeleted");
                // Removing the entry keeps a deleted sticker out of the next generateBody.
                if (stickerMap.containsKey(sticker.id))
                    stickerMap.remove(sticker.id);
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerDragFinished");
                // The finished drag position is copied into the sticker's StickerData so the next
                // save keeps it.
                scrollView.setScrollingEnabled(true);
                shownIconsRightNow = false;
                if (stickerMap.containsKey(sticker.id)) {
                    StickerData stickerData = stickerMap.get(sticker.id);
                    stickerData.setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }
            }

            @Override
            public void onStickerTouchedDown(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerTouchedDown");
                // Scrolling is locked for the whole sticker gesture so that dragging a sticker
                // does not also scroll the note.
                scrollView.setScrollingEnabled(false);
                if (lastTouchedSticker != null && lastTouchedSticker == sticker) {
                    touchedSameSticker = true;
                } else {
                    touchedSameSticker = false;
                }
                lastTouchedSticker = sticker;
                // Handles are attached only when none are showing. The flag makes the click that
                // follows this touch a no-op.
                if (stickerView.getIcons().size() == 0) {
                    shownIconsRightNow = true;
                    stickerView.setShowIcons(true);
                    stickerView.setShowBorder(true);
                    stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, flipIcon));
                }
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerZoomFinished");
                // Handled the same way as a finished drag: scrolling is restored and the new
                // matrix is stored.
                scrollView.setScrollingEnabled(true);
                shownIconsRightNow = false;
                if (stickerMap.containsKey(sticker.id)) {
                    StickerData stickerData = stickerMap.get(sticker.id);
                    stickerData.setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
                Log.d("sticker", "onStickerFlipped");
                // Only the stored matrix is updated. Scrolling is left alone because a flip comes
                // from tapping the flip handle.
                if (stickerMap.containsKey(sticker.id)) {
                    StickerData stickerData = stickerMap.get(sticker.id);
                    stickerData.setMatrixValues(MatrixConverter.matrixToList(sticker.getMatrix()));
                }
            }

            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {
                // Only logs. Hiding the handles on a repeat tap is handled through
                // touchedSameSticker in onStickerClicked.
                Log.d("sticker", "onDoubleTapped: double tap will be with two click");
            }
        });

        // The keyboard's action key reads as Next, moving on from the title.
        mTitle.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Prevent enter from executing
        mTitle.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        mTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Scans from the end and deletes the first newline it finds, which is the last one
                // in the text, then moves focus to the body. Deleting inside afterTextChanged
                // re-enters this watcher, so any other newlines are removed by the nested calls.
                // For example, "a\nb\nc" loses the newline at index 3 and then the one at index 1,
                // leaving "abc".
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (s.charAt(i) == '\n') {
                        s.delete(i, i + 1);
                        //Move focus to the body
                        if (mBody.getParent() != null) {
                            mBody.requestFocus();
                        } else {
                            FirebaseCrashlytics.getInstance().recordException(new Exception("Body is not available for focus"));
                        }
                        return;
                    }
                }

            }
        });

        // In-text attachment chips carry only an id. It is looked up in a merged copy of the
        // source and added attachments, where an added attachment wins on a duplicate id because
        // it is put in second.
        mBody.setInTextAttachmentActionListener(new InTextAttachmentActionListener() {
            @Override
            public void onOpen(@Nullable String attachmentId) {
                if (attachmentId != null) {
                    Map<String, Attachment> attachmentMap = new HashMap<>();
                    attachmentMap.putAll(sourceAttachments);
                    attachmentMap.putAll(addedAttachments);

                    Attachment attachment = attachmentMap.get(attachmentId);

                    if (attachment != null) {
                        // Images open in the preview and every other MIME type goes to the file
                        // opener.
                        if (Tools.isImage(attachment.getMimeType())) openImagePreview(attachment);
                        else openFile(attachment.getId(), attachment.getNoteId(), attachment.getMimeType());
                    }
                }
            }

            @Override
            public void onShare(@Nullable String attachmentId) {
                if (attachmentId != null) {
                    Map<String, Attachment> attachmentMap = new HashMap<>();
                    attachmentMap.putAll(sourceAttachments);
                    attachmentMap.putAll(addedAttachments);

                    Attachment attachment = attachmentMap.get(attachmentId);

                    if (attachment != null) {
                        EditorHelper.shareAttachment(getActivity(), attachment);
                    }
                }
            }
        });

        //For undo/redo
        mBody.setUndoRedoListener(new NewWordAddedListener() {
            @Override
            public void onTextChanged(int keyCode, int currentWordLength, char c) {
                // triggerWord runs even in ignore mode. The recovery system then decides, through
                // shouldUpdateHistory, whether this keystroke commits a new undo step or only
                // overwrites the latest snapshot, so typing inside a word keeps replacing one
                // entry.
                noteRecoverySystem.triggerWord(currentWordLength);
                if (NoteRecoverySystem.IGNORE_MODE) return;
                if (noteRecoverySystem.shouldUpdateHistory()) {
                    noteRecoverySystem.updateChangeHistory(mBody.getHtml(), mBody.getSelectionStart());
                } else {
                    noteRecoverySystem.updateLastState(mBody.getHtml(), mBody.getSelectionStart());
                }
            }

            @Override
            public void onWordRemoved() {
                // Removing a word always commits a new undo step.
                noteRecoverySystem.updateChangeHistory(mBody.getHtml(), mBody.getSelectionStart());
            }

            @Override
            public void onListLevelChanged(@Nullable String sourceText, int keyCode) {
                if (NoteRecoverySystem.IGNORE_MODE) return;
                noteRecoverySystem.triggerWord(mBody.length());
                // When the pre-change text is supplied it is stored first as the latest state. The
                // post-change HTML is then committed as a new step, so undo can return to the
                // level before the change.
                if (sourceText != null) noteRecoverySystem.updateLastState(sourceText, keyCode);
                noteRecoverySystem.updateChangeHistory(mBody.getHtml(), mBody.getSelectionStart());
            }

            @Override
            public void onCut() {
                noteRecoverySystem.onCut();
            }

            @Override
            public void onPaste() {
                noteRecoverySystem.onPaste();
            }

            @Override
            public void onRichContentPasted() {
                // Pasting rich content switches the note to rich mode so the pasted formatting is
                // saved as HTML.
                isRichText = true;
                mBody.isRich = true;
            }
        });

        mFolderName.setOnClickListener(v -> {
            Tools.logEvent("choose_folder_click");
            openChooseFolderDialogFragment();
        });

        mEditedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tools.logEvent("choose_date_click");
                openChooseDateDialog();
            }

            private void openChooseDateDialog() {
                // Uses the date picker's default settings. Only the positive button applies a
                // date.
                MaterialDatePicker<Long> datePicker = MaterialDatePicker.Builder.datePicker().build();

                datePicker.addOnPositiveButtonClickListener(this::onDateChosen);

                datePicker.show(FragmentEditNote.this.getChildFragmentManager(), "fragment_date_picker");
            }

            // Combines the picked day with the current local time of day. For day D picked at
            // 14:30:12.250 local time, the result is D at 14:30:12.250 local. The value becomes
            // lastEditedTimeMs and specifiedCreatedTime, which fillViewsWithData prefers over the
            // source note's created time, and it is shown at once.
            private void onDateChosen(Object selection) {
                Calendar calendarDate = Calendar.getInstance();
                long selectedDate = (long) selection;
                // The selection is UTC midnight of the picked day, so the day is read in UTC.
                Calendar calendarUtc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                calendarUtc.setTimeInMillis(selectedDate);
                // calendarDate starts as now. Only the date fields are replaced here, and the four
                // time fields are set explicitly just below.
                calendarDate.set(calendarUtc.get(Calendar.YEAR), calendarUtc.get(Calendar.MONTH), calendarUtc.get(Calendar.DAY_OF_MONTH));
                Calendar calendarCurrent = Calendar.getInstance();
                calendarDate.set(Calendar.HOUR_OF_DAY, calendarCurrent.get(Calendar.HOUR_OF_DAY));
                calendarDate.set(Calendar.MINUTE, calendarCurrent.get(Calendar.MINUTE));
                calendarDate.set(Calendar.SECOND, calendarCurrent.get(Calendar.SECOND));
                calendarDate.set(Calendar.MILLISECOND, calendarCurrent.get(Calendar.MILLISECOND));
                long newCreatedTime = calendarDate.getTimeInMillis();
                FragmentEditNote.this.lastEditedTimeMs = newCreatedTime;
                FragmentEditNote.this.specifiedCreatedTime = newCreatedTime;
                FragmentEditNote.this.setCreatedTime(newCreatedTime);
            }
        });
    }

    /**
     * A selection listener on the body shows the floating toolbar for a non-empty selection and
     * hides it for a caret; both cases mark the body as rich. It then fills richToolbarMap with
     * the docked buttons, wires their clicks and registers mainToolbarListener to tint them. Each
     * call adds another selection listener, and onDestroyView removes only the one held in
     * mainToolbarListener.
     */
    public void setupRichToolbar(View view) {
        mBody.setRichEditorSelectionListener(new RichEditText.RichEditorSelectionListener() {
            @Override public void onSelectionChanged(int selectionStart, int selectionEnd) {
                if (selectionStart != selectionEnd) {
                    mBody.isRich = true;
                    showFloatingRichToolbar(true);
                } else {
                    mBody.isRich = true;
                    showFloatingRichToolbar(false);
                }
            }
        });

        mRichToolbar = view.findViewById(R.id.rich_toolbar);
        recyclerViewFontColorPicker = (RecyclerView) view.findViewById(R.id.rv_palette);

        ImageView btn_bold = view.findViewById(R.id.bold);
        ImageView btn_italic = view.findViewById(R.id.italic);
        ImageView btn_underline = view.findViewById(R.id.underline);
        ImageView btn_strike = view.findViewById(R.id.strike);
        ImageView btn_highlight = view.findViewById(R.id.background);
        ImageView btn_font_size = view.findViewById(R.id.font_size);
        ImageView btn_font_color = view.findViewById(R.id.font_color);
        ImageView btn_font_quote = view.findViewById(R.id.quote_style);

        ImageView listStyle = view.findViewById(R.id.listStyle);
        if (listStyle != null) {
            listStyle.setOnClickListener(this::showRichBulletStyleSelector);
        }

        richToolbarMap = new HashMap<>();
        richToolbarMap.put(Style.StyleType.BOLD, btn_bold);
        richToolbarMap.put(Style.StyleType.ITALIC, btn_italic);
        richToolbarMap.put(Style.StyleType.UNDERLINE, btn_underline);
        richToolbarMap.put(Style.StyleType.STRIKE, btn_strike);
        richToolbarMap.put(Style.StyleType.BACKGROUND, btn_highlight);
        richToolbarMap.put(Style.StyleType.QUOTE, btn_font_quote);
        richToolbarMap.put(Style.StyleType.FONT_SIZE, btn_font_size);
        richToolbarMap.put(Style.StyleType.FONT_COLOR, btn_font_color);

        // Both colors are resolved once and captured by the click lambdas and the tint listener
        // below.
        final int CHECKED_COLOR = requireContext().getColor(R.color.colorFormattingSymbolsSelected);
        final int UNCHECKED_COLOR = requireContext().getColor(R.color.colorFormattingSymbols);

        // Font size opens the size menu, and font color and highlight open their pickers. Every
        // other style toggles directly through applyRichToolbarItem.
        for (Style.StyleType styleType : richToolbarMap.keySet()) {
            ImageView styleButton = richToolbarMap.get(styleType);
            if (styleType == Style.StyleType.FONT_SIZE) {
                styleButton.setOnClickListener(this::showRichFontSizeMenu);
                continue;
            }
            if (styleType == Style.StyleType.FONT_COLOR) {
                styleButton.setOnClickListener(v -> showRichFontColorPicker(CHECKED_COLOR, UNCHECKED_COLOR, styleButton, v));
                continue;
            }
            if (styleType == Style.StyleType.BACKGROUND) {
                styleButton.setOnClickListener(v -> showRichHighlightPicker(CHECKED_COLOR, UNCHECKED_COLOR, styleButton, v));
                continue;
            }
            styleButton.setOnClickListener(v -> applyRichToolbarItem(styleType, styleButton, CHECKED_COLOR, UNCHECKED_COLOR, v));
        }

        // Buttons found in richToolbarMap are tinted by their selected state. List styles have no
        // entry in the map, so they tint the listStyle button from the body's list flags instead.
        mainToolbarListener = new RichEditText.StyleSelectionListener() {
            @Override
            public void onStyleSelected(Style style, boolean selected) {
                int color = selected ? CHECKED_COLOR : UNCHECKED_COLOR;
                ImageView button = richToolbarMap.get(style.styleType);
                if (button != null)
                    button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                else if (isListType(style.styleType)) tintListButton(listStyle, CHECKED_COLOR, UNCHECKED_COLOR);
            }

            @Override
            public void onStyleSelected(BulletStyle bulletStyle, boolean selected) {
                tintListButton(listStyle, CHECKED_COLOR, UNCHECKED_COLOR);
            }
        };
        mBody.addStyleSelectionListener(mainToolbarListener);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void disableEditor() {
        // Makes the note read-only and greys out each attachment row shown below it.
        mBody.setEnabled(false);
        mTitle.setEnabled(false);

        for (int i = 0; i < mAttachmentsHolder.getChildCount(); i++) {
            disableAttachmentView(mAttachmentsHolder.getChildAt(i));
        }
    }

    public void disableAttachmentView(View attachmentView) {
        // One disabled color is used for the icon background, the menu icon tint and nothing else.
        // The name and size views are only disabled.
        int color = getResources().getColor(R.color.disabledAttachmentColor);

        // The icon holder is tinted only if it has a background drawable.
        if (attachmentView.findViewById(R.id.attachment_icon_holder).getBackground() != null) {
            attachmentView.findViewById(R.id.attachment_icon_holder).getBackground().setTint(color);
        }

        attachmentView.findViewById(R.id.attachment_menu).setEnabled(false);
        ((ImageView) attachmentView.findViewById(R.id.attachment_menu)).setColorFilter(color, PorterDuff.Mode.SRC_IN);
        attachmentView.findViewById(R.id.fileName).setEnabled(false);
        attachmentView.findViewById(R.id.fileSize).setEnabled(false);
    }

    @Override
    public void setTypeface(int position) {
        // The position indexes NoteFont's file list under assets/fonts, and the body always uses
        // that asset font. For position 0 the title uses the "open_sans" font family instead of
        // the asset file.
        Typeface fontFromAsset = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" +
                NoteFont.getFileName(position));
        mBody.setTypeface(fontFromAsset);

        if (position == 0) {
            Typeface openSans = Typeface.create("open_sans", Typeface.NORMAL);
            mTitle.setTypeface(openSans);
        } else {
            mTitle.setTypeface(fontFromAsset);
        }
    }

    @Override
    public void setFontSize(int size) {
        mBody.setTextSize(size);
        // The title is always 5 units larger than the body, so a body size of 16 gives a title of
        // 21.
        mTitle.setTextSize(size + 5);
    }

    @Override
    public void setFontColor(int color) {
        TextView text = mBody;
        // A color of -1 means no custom color, so the theme's default body and title colors are
        // used.
        if (color == -1) {
            text.setTextColor(getContext().getColor(R.color.colorEditTextBody));
            mTitle.setTextColor(getContext().getColor(R.color.colorEditTextTitle));
        } else {
            text.setTextColor(color);
            mTitle.setTextColor(color);
        }
    }

    @Override
    public void activateRichText(final View rootView) {
        // A body that already holds rich content promotes the note to rich mode before the docked
        // toolbar is built and shown.
        if (mBody.isRich) isRichText = true;
        setupRichToolbar(rootView);
        mRichToolbar.setVisibility(View.VISIBLE);
    }

    @Override
    public void applyBackgroundTextColors(int bodyColorRes, int titleColorRes) {
        mBody.setTextColor(NotepadApplication.getAppContext().getColor(bodyColorRes));
        // Links use the body color so they do not stand out against the wallpaper.
        mBody.setLinkTextColor(NotepadApplication.getAppContext().getColor(bodyColorRes));
        mTitle.setTextColor(NotepadApplication.getAppContext().getColor(titleColorRes));
    }

    @Override
    public void applyBodyTextColor(boolean keepColor) {
        // When keepColor is set, the current text colors are left as they are.
        if (keepColor) return;
        mBody.setTextColor(NotepadApplication.getAppContext()
                .getColor(R.color.light_edit_text_body_color_color_contrast));
        mTitle.setTextColor(NotepadApplication.getAppContext()
                .getColor(R.color.light_edit_text_body_color_color_contrast));
    }

    @Override
    public void applyWallpaperColors(boolean lightWallpaper, boolean darkWallpaper) {
        // On a dark wallpaper a custom font color is left untouched, and only the default colors
        // are switched to dark variants. Attachment rows are found by view tag and recolored for
        // either wallpaper.
        if (darkWallpaper) {
            if (fontColor == -1) {
                mBody.setTextColor(getContext().getColor(R.color.dark_edit_text_body_color));
                mTitle.setTextColor(getContext().getColor(R.color.dark_title_text_color));
            }
            mTitle.setHintTextColor(getContext().getColor(R.color.dark_title_hint_color));
            mBody.setHintTextColor(getContext().getColor(R.color.dark_body_hint_color));
            findTextViewsByTagAndApplyColor("fileNameAttachment", R.color.dark_edit_text_body_color);
            findTextViewsByTagAndApplyColor("sizeAttachment", R.color.dark_edit_text_body_color);
            findImageViewByTagAndApplyColor("menuAttachment", R.color.dark_edit_text_body_color);
            return;
        }
        if (fontColor == -1) {
            mBody.setTextColor(getContext().getColor(R.color.light_edit_text_body_color));
            mTitle.setTextColor(getContext().getColor(R.color.light_edit_text_title_color));
        } else {
            // On a light wallpaper a custom font color is applied again to both fields.
            mBody.setTextColor(fontColor);
            mTitle.setTextColor(fontColor);
        }
        mTitle.setHintTextColor(getContext().getColor(R.color.light_edit_hint_title_color));
        mBody.setHintTextColor(getContext().getColor(R.color.light_edit_hint_title_color));
        findTextViewsByTagAndApplyColor("fileNameAttachment", R.color.light_edit_text_body_color);
        findTextViewsByTagAndApplyColor("sizeAttachment", R.color.light_edit_text_body_color);
        findImageViewByTagAndApplyColor("menuAttachment", R.color.light_edit_text_body_color);
    }

    @Override
    public void doBack() {
        // Any open cell editor is closed before the parent handles back, so the parent sees the
        // body with no cell being edited.
        closeTableEditor();
        super.doBack();
    }

    @Override
    public void initDataForNewNote() {

        // The link-notes bubble appears once a note has already been created and the preference is
        // still unset. showFeatureLinksNotes sets the preference itself. In every other case the
        // title takes focus.
        int createdNotes = AppDataCounter.getInstance().getCreatedNotes();
        boolean isFeatureLinksNotesShown = Prefs.getFromPrefs(NotepadApplication.getAppContext(), "KEY_FEATURE_LINK_NOTES_SHOWN4", false);
        //Shown on second new note
        if (createdNotes >= 1 && !isFeatureLinksNotesShown) {
            showFeatureLinksNotes();
        } else {
            if (mTitle.getParent() != null) {
                mTitle.requestFocus();
            }
        }

        // Content shared into the app arrives through static Global fields. Only the first
        // matching kind is consumed, and each is cleared after use so a later new note does not
        // pick it up again.
        Bundle bundle = getActivity().getIntent().getExtras();

        if (bundle != null && bundle.containsKey("KEY_RECEIVED_MODE") && bundle.getBoolean("KEY_RECEIVED_MODE")) {
            if (bundle.getBoolean("KEY_SHARED_TEXT") && Global.sharedText != null) {
                body.setText(Global.sharedText);
                Global.sharedText = null;
            } else if (bundle.getBoolean("KEY_SHARED_IMAGE_URI") && Global.sharedUri != null) {
                addToAttachments(createAttachmentObject(Global.sharedUri, false));
                Global.sharedUri = null;
            } else if (bundle.getBoolean("KEY_SHARED_MULTI_URI") && Global.sharedUris != null) {
                // Scanner images pass true to createAttachmentObject, while other shared URIs pass
                // false.
                if (bundle.getBoolean("KEY_FROM_SCANNER")) {
                    for (Uri uri : Global.sharedUris) {
                        addToAttachments(createAttachmentObject(uri, true));
                    }
                } else {
                    for (Uri uri : Global.sharedUris) {
                        addToAttachments(createAttachmentObject(uri, false));
                    }
                }
                Global.sharedUris = null;
            }
        }
    }

    @Override
    public void fillViewsWithData(@NonNull String title, @NonNull Body body, Map<String, Attachment> attachments) {
        // Applies the title, date, folder, body, reminder, attachments and stickers, then records
        // the rendered body as the first undo state. That state must be taken after setBody so
        // that undo never goes back past the loaded note.
        setTitle(title);
        // A non-zero specifiedCreatedTime means the user picked a date in this session, and it
        // overrides the stored created time.
        if (specifiedCreatedTime != 0) {
            setCreatedTime(specifiedCreatedTime);
        } else {
            setCreatedTime(sourceNote.getCreatedTime());
        }

        setFolderTitle(noteFolderId);

        // The static flag is held true only while the body loads, so loading does not create undo
        // steps. The link-aware movement method is set both before and after setBody, so it is in
        // place whatever setBody does to the view.
        RichEditText.IGNORE_UNDO_REDO = true;
        mBody.setMovementMethod(LinkArrowKeyMovementMethod.getInstance(getActivity()));
        setBody(body);
        mBody.setMovementMethod(LinkArrowKeyMovementMethod.getInstance(getActivity()));
        RichEditText.IGNORE_UNDO_REDO = false;

        printReminderView();

        // The attachments are passed as a copy, so the views are built from a map separate from
        // the caller's.
        fillAttachmentsView(new HashMap<>(attachments));

        addAllStickers();

        //Remember state after render
        noteRecoverySystem.updateChangeHistory(mBody.getHtml(), mBody.getSelectionStart());

        // Runs after the attachment maps are filled, because the image lookup below relies on
        // them.
        renderAttachmentsImagesInTextIfNot();
    }

    /**
     * Finds in-text attachment image spans flagged for redraw and clears each flag. It renders the
     * attachment's name and size into a layout — one layout for PDFs and another for every other
     * type — and swaps the drawable made from that rendering into the body. Spans whose id is in
     * neither attachment map are left as they are.
     */
    private void renderAttachmentsImagesInTextIfNot() {
        ImageSpanCustomStyle[] imgs =
                mBody.getEditableText().getSpans(0, mBody.getEditableText().length(), ImageSpanCustomStyle.class);

        if (imgs.length > 0) {
            for (ImageSpanCustomStyle iss : imgs) {
                if (iss.isRedrawMeWithCompressedViewImg()) {
                    iss.setRedrawMeWithCompressedViewImg(false);

                    Map<String, Attachment> attachmentMap = new HashMap<>();

                    attachmentMap.putAll(sourceAttachments);
                    attachmentMap.putAll(addedAttachments);

                    if (attachmentMap.containsKey(iss.getId())) {
                        Attachment attachment = attachmentMap.get(iss.getId());

                        if (attachment.getMimeType().equals("application/pdf")) {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_pdf_in_text, null);

                            TextView fileName = view.findViewById(R.id.fileName);
                            TextView fileSize = view.findViewById(R.id.fileSize);

                            fileName.setText(attachment.getFileName());
                            // Size is shown in decimal megabytes rounded to two places, so
                            // 2,500,000 bytes shows as "2.5 MB".
                            fileSize.setText(DoubleRound.round((attachment.getSize() / 1000.00 / 1000.00), 2) + " MB");

                            Drawable drawable = Drawable.createFromPath(
                                    Tools.getCompressedViewPath(view, attachment.getOfflineFilePath(), true));

                            if (drawable == null) return;
                            mBody.updateCompressedAttachmentImage(iss.getId(), drawable);
                        } else {
                            View view = LayoutInflater.from(getContext()).inflate(R.layout.attachment_file_in_text, null);

                            TextView fileName = view.findViewById(R.id.fileName);
                            TextView fileSize = view.findViewById(R.id.fileSize);

                            fileName.setText(attachment.getFileName());
                            fileSize.setText(DoubleRound.round((attachment.getSize() / 1000.00 / 1000.00), 2) + " MB");

                            Drawable drawable = Drawable.createFromPath(
                                    Tools.getCompressedViewPath(view, attachment.getOfflineFilePath(), true));

                            if (drawable == null) return;
                            mBody.updateCompressedAttachmentImage(iss.getId(), drawable);
                        }
                    }
                }

            }
        }
    }

    @Override
    public void prepareForSave() {
        // Closing the cell editor before saving ensures generateBody reads the body with no cell
        // being edited.
        closeTableEditor();
    }

    @Override
    public void onSavedAndStayedOpen() {
        // Taken from the source note's body after the save, so the next isBodyUpdated can compare
        // the live HTML with it directly.
        savedHtml = isRichText ? sourceNote.getBody().getText() : null;
    }

    @Override
    public void setBody(Body body) {
        // In rich mode the static initialization flag is raised and the body's style state is
        // reset before the HTML is parsed in.
        if (isRichText) {
            mBody.isRich = true;
            RichEditText.initialization = true;
            mBody.resetRichTextStatus();
            mBody.fromHtml(body.getText());
        } else {
            mBody.setText(body.getText());
        }
    }

    @Override
    public void setTitle(String title) {
        mTitle.setText(title);
    }

    @Override
    public void focusTitle() {
        if (mTitle.getParent() != null) {
            mTitle.requestFocus();
            Tools.showKeyboard(mTitle, getContext());
        } else {
            FirebaseCrashlytics.getInstance().recordException(new Exception("Title is not available for focus 2"));
        }
    }

    @Override
    public void setFolderTitle(String folderId) {
        // A null id and the "_main" id both show the generic folders label, and so does an id
        // whose folder is not found. The leading space separates the text from the folder
        // drawable.
        Drawable img = NotepadApplication.getAppContext().getDrawable(R.drawable.folder_img_small_pick_for_editor);

        mFolderName.setCompoundDrawablesWithIntrinsicBounds(img, null, null, null);

        if (folderId == null || folderId.equals("_main")) {
            mFolderName.setText(" " + getString(R.string.folders));
        } else {
            FolderManager folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

            Folder folder = folderManager.getFolder(folderId);

            if (folder != null) {
                // The folder is looked up a second time here. It gives the same result as the
                // non-null check above.
                mFolderName.setText(" " + folderManager.getFolder(folderId).getTitle());
            } else {
                mFolderName.setText(" " + getString(R.string.folders));
            }
        }
    }

    @Override
    public void setCreatedTime(long time) {
        // Shows the locale's short date and short time joined by ", ", with a trailing space
        // before the edit icon drawn at the end.
        DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault());

        String dateText = dateFormat.format(new Date(time)) + ", " + timeFormat.format(new Date(time)) + " ";

        Drawable img = NotepadApplication.getAppContext().getDrawable(R.drawable.note_time_edit_icon_2);

        mEditedDate.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
        mEditedDate.setText(dateText);
    }

    private void showFeatureLinksNotes() {
        // The preference is stored before the bubble is shown, so the bubble is not offered again
        // even if showing it fails.
        Prefs.saveToPrefs(NotepadApplication.getAppContext(), "KEY_FEATURE_LINK_NOTES_SHOWN4", true);

        // Shown half a second later on the main thread. The try block turns failures such as a
        // destroyed view into a non-fatal Crashlytics report.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    BubbleDialog2 bubbleDialog = new BubbleDialog2(getActivity());
                    bubbleDialog.setContent("Insert link to another note");
                    bubbleDialog.setVerticalOffset(150);
                    bubbleDialog.show(getView().findViewById(R.id.toolbar_attach_note));
                } catch (Exception r) {
                    FirebaseCrashlytics.getInstance().recordException(r);
                }
            }
        }, 500);
    }

    @Override
    public boolean isBodyUpdated() {
        // If the live HTML still equals what was saved while the editor stayed open, the body
        // counts as unchanged without parsing anything.
        if (isRichText && savedHtml != null && savedHtml.equals(mBody.getHtml())) return false;

        // In rich mode the stored HTML is parsed with trailing whitespace trimmed. The body then
        // counts as changed if its text, its CustomStyle span positions and flags, or its tables
        // differ from the live editable. In plain mode only the strings are compared.
        if (isRichText) {
            Spanned sourceBody = Html3.fromHtml(sourceNote.getBody().getText(), 1, null, null);
            SpannableString sourceText = new SpannableString(RichEditText.trimTrailingWhitespace(sourceBody));

            SpannableStringBuilder copySource = new SpannableStringBuilder(sourceText);
            Editable editable = mBody.getEditableText();

            return !sourceText.toString().equals(editable.toString()) ||
                    !isSpannedEquals(copySource, editable) || !TableHtml.sameTables(copySource, editable);
        } else {
            return !mBody.getText().toString().equals(sourceNote.getBody().getText());
        }
    }

    @Override
    public boolean isBodyNotEmpty() {
        return mBody.getText().length() > 0;
    }

    @Override
    public boolean isTitleUpdated() {
        return !mTitle.getText().toString().equals(sourceNote.getTitle());
    }

    @Override
    public boolean isTitleNotEmpty() {
        return mTitle.getText().length() > 0;
    }

    @Override
    public boolean isFindInNoteSupported() {
        return true;
    }

    /**
     * Pairs the CustomStyle spans by their index in getSpans order and compares only start, end
     * and flags, not span type or value. List spans are then compared by their toInfo descriptions
     * after sorting both sides by start. Any difference in span count returns false.
     */
    public boolean isSpannedEquals(Spanned firstText, Spanned secondText) {
        Object[] firstSpans = firstText.getSpans(0, firstText.length(), CustomStyle.class);
        Object[] secondSpans = secondText.getSpans(0, secondText.length(), CustomStyle.class);
        if (firstSpans.length != secondSpans.length) {
            return false;
        }
        for (int i = 0; i < firstSpans.length; ++i) {
            Object curSpan = firstSpans[i];
            Object nextSpan = secondSpans[i];
            final int spanStart1 = firstText.getSpanStart(curSpan);
            final int spanStart2 = secondText.getSpanStart(nextSpan);
            if (spanStart1 != spanStart2) return false;
            final int spanEnd1 = firstText.getSpanEnd(curSpan);
            final int spanEnd2 = secondText.getSpanEnd(nextSpan);
            if (spanEnd1 != spanEnd2) return false;
            final int spanFlags1 = firstText.getSpanFlags(curSpan);
            final int spanFlags2 = secondText.getSpanFlags(nextSpan);
            if (spanFlags1 != spanFlags2) return false;
        }

        // List styles are compared by toInfo(), ordered by span start
        final ListStyle[] listSpans1 = listSpansInOrder(firstText);
        final ListStyle[] listSpans2 = listSpansInOrder(secondText);
        if (listSpans1.length != listSpans2.length) return false;
        for (int i = 0; i < listSpans1.length; i++) {
            if (!listSpans1[i].toInfo().equals(listSpans2[i].toInfo())) return false;
        }

        return true;
    }

    private static ListStyle[] listSpansInOrder(Spanned text) {
        ListStyle[] spans = text.getSpans(0, text.length(), ListStyle.class);
        // getSpans order is not tied to position, so both arrays are sorted by start before being
        // compared element by element.
        Arrays.sort(spans, (first, second) -> compareSpanStarts(text, first, second));
        return spans;
    }

    private static int compareSpanStarts(Spanned text, ListStyle first, ListStyle second) {
        return Integer.compare(text.getSpanStart(first), text.getSpanStart(second));
    }

    /**
     * Closes any cell editor and enters ignore mode so the restore is not recorded. If nothing can
     * be undone, it posts a status with both flags false and stops. A current state that was never
     * saved is stored first so redo can return to it. The caret is kept where it was, clamped to
     * the new length: a caret at 120 in a body restored to 80 characters ends up at 80.
     */
    @Override
    public void undo() {
        closeTableEditor();
        NoteRecoverySystem.IGNORE_MODE(true);
        RichEditText.IGNORE_UNDO_REDO = true;
        int lastSelectionEnd = mBody.getSelectionEnd();
        NoteRecoverySystem.EditItem ei = noteRecoverySystem.undo1();
        if (ei == null) {
            EventBus.getDefault().post(new UndoRedoStatus(false, false));
            return;
        }
        CharSequence t = ei.mmAfter;
        if (!noteRecoverySystem.isCurrentStateSaved()) {
            noteRecoverySystem.updateChangeHistoryUnsaved(generateBody().getText(), true, ei.cursorPosition);
        }

        if (t != null) {
            mBody.fromUndoRedo(t, ei.cursorPosition);
            //to cursor position
            if (lastSelectionEnd >= mBody.length())
                mBody.setSelection(mBody.length());
            else
                mBody.setSelection(lastSelectionEnd);
        }
    }

    /**
     * Works like undo but leaves the caret where fromUndoRedo puts it. A missing step or an empty
     * snapshot posts a status with both flags false.
     */
    @Override
    public void redo() {
        closeTableEditor();
        NoteRecoverySystem.IGNORE_MODE(true);
        RichEditText.IGNORE_UNDO_REDO = true;
        NoteRecoverySystem.EditItem ei = noteRecoverySystem.redo1();
        if (ei == null) {
            EventBus.getDefault().post(new UndoRedoStatus(false, false));
            return;
        }
        CharSequence t = ei.mmAfter;
        if (t != null)
            mBody.fromUndoRedo(t, ei.cursorPosition);
        else EventBus.getDefault().post(new UndoRedoStatus(false, false));
    }

    /**
     * In rich mode the text is cleared before the HTML is parsed in, so the new content is not
     * added to what is already there.
     */
    @Override
    public void setBody(CharSequence body) {
        if (isRichText) {
            mBody.isRich = true;
            mBody.setText("");
            mBody.fromHtml(body);
        } else {
            mBody.setText(body);
        }
    }

    /**
     * Rich notes store the body's HTML and plain notes store its text. Both carry the preview,
     * font settings and the live stickerMap.
     */
    @Override
    public Body generateBody() {
        return isRichText
                ? new Body(mBody.getHtml(), generatePreview(), Type.NOTE, true, fontSize, fontCode, fontColor, stickerMap)
                : new Body(mBody.getText().toString(), generatePreview(), Type.NOTE, false, fontSize, fontCode, fontColor, stickerMap);
    }

    /**
     * The preview is the list-aware plain text cut to 150 characters, with one space added. A
     * 200-character body gives 151 characters, an empty body gives "", and a 40-character body
     * gives 41.
     */
    public String generatePreview() {
        String plain = ListSpans.plainText(mBody.getText(), false);

        if (plain.length() == 0) return "";

        if (plain.length() > 150) {
            return plain.subSequence(0, 150) + " ";
        } else {
            return plain + " ";
        }
    }

    /**
     * Applies the same 150-character rule as the instance method to text the caller already has in
     * plain form.
     */
    public static String generatePreview(String display) {
        if (display.isEmpty()) return "";

        if (display.length() > 150) {
            return display.subSequence(0, 150) + " ";
        } else {
            return display + " ";
        }
    }

    @Override
    public String generateTitle() {
        if (mTitle.getText() == null) {
            return "";
        } else {
            return mTitle.getText().toString();
        }
    }

    /**
     * Does nothing if the user turned the chips off in settings. The rest runs 50 ms later on the
     * body's queue. The copy chip appears when the body holds between 1 and 969,999 characters.
     * The paste chip appears when the clipboard holds plain or HTML text copied less than a minute
     * ago. Each chip hides itself after four seconds, and any failure is sent to Crashlytics.
     */
    private void checkClipboard() {
        boolean isEnabled = PreferenceManager.getDefaultSharedPreferences(NotepadApplication.getAppContext())
                .getBoolean("settings_show_copy_paste_buttons", true);
        if (!isEnabled) return;

        mBody.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    final Animation animFadeOut = new AlphaAnimation(1.0f, 0.0f);
                    animFadeOut.setDuration(150);

                    ClipboardManager clipboard = (ClipboardManager) NotepadApplication.getAppContext()
                            .getSystemService(Context.CLIPBOARD_SERVICE);

                    // The view may be gone by the time the delayed task runs.
                    if (getView() == null) return;

                    // No chips while the capsule's hint is up. The capsule's hint listener also
                    // hides chips that are already showing.
                    if (levelCapsule != null && levelCapsule.isHintShowing()) {
                        return;
                    }

                    copyButton = getView().findViewById(R.id.button_copy);

                    if (copyButton != null) {
                        if (mBody.getText().length() > 0 && mBody.getText().length() < 970_000) {
                            copyButton.setVisibility(View.VISIBLE);
                            Animation animFadeIn = new AlphaAnimation(0, 1);
                            animFadeIn.setDuration(100);
                            copyButton.startAnimation(animFadeIn);

                            handlerHideCopyButton = new Handler();

                            final Runnable runnable = new Runnable() {
                                @Override
                                public void run() {
                                    if (copyButton != null && copyButton.getVisibility() == View.VISIBLE) {
                                        copyButton.startAnimation(animFadeOut);
                                        copyButton.setVisibility(View.GONE);
                                    }
                                    if (pasteButton != null && pasteButton.getVisibility() == View.VISIBLE) {
                                        pasteButton.startAnimation(animFadeOut);
                                        pasteButton.setVisibility(View.GONE);
                                    }
                                }
                            };

                            int hideTime = 1000 * 4;
                            handlerHideCopyButton.postDelayed(runnable, hideTime);

                            copyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.logEvent("copy_button_click");
                                    // Copies the body as list-aware plain text, passing true where
                                    // generatePreview passes false.
                                    ClipData clip = ClipData.newPlainText("Note", ListSpans.plainText(mBody.getText(), true));
                                    clipboard.setPrimaryClip(clip);

                                    if (copyButton != null && copyButton.getVisibility() == View.VISIBLE) {
                                        copyButton.startAnimation(animFadeOut);
                                        copyButton.setVisibility(View.GONE);
                                    }
                                    if (pasteButton != null && pasteButton.getVisibility() == View.VISIBLE) {
                                        pasteButton.startAnimation(animFadeOut);
                                        pasteButton.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }

                    if (clipboard.hasPrimaryClip() && clipboard.getPrimaryClipDescription() != null &&
                            (clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN) ||
                                    clipboard.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_HTML))) {
                        // Has text
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                            // The clip timestamp exists only on API 26 and later, so older devices
                            // never show the paste chip. On newer devices a clip copied one minute
                            // or more ago is also ignored.
                            if (System.currentTimeMillis() -
                                    clipboard.getPrimaryClipDescription().getTimestamp() < 60_000) {
                                //Copied text less than 1 minute ago
                            } else
                                return;
                        } else
                            return;

                        ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);

                        if (item != null) {
                            // The chip is labeled with the clipboard text itself and inserts that
                            // same captured string when tapped.
                            final String past = item.getText().toString();
                            pasteButton = getView().findViewById(R.id.button_past);

                            if (pasteButton != null) {
                                pasteButton.setText(past);
                                pasteButton.setVisibility(View.VISIBLE);
                                Animation animFadeIn = new AlphaAnimation(0, 1);
                                animFadeIn.setDuration(100);
                                pasteButton.startAnimation(animFadeIn);

                                handlerHidePasteButton = new Handler();

                                final Runnable runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        if (copyButton != null && copyButton.getVisibility() == View.VISIBLE) {
                                            copyButton.startAnimation(animFadeOut);
                                            copyButton.setVisibility(View.GONE);
                                        }
                                        if (pasteButton != null && pasteButton.getVisibility() == View.VISIBLE) {
                                            pasteButton.startAnimation(animFadeOut);
                                            pasteButton.setVisibility(View.GONE);
                                        }
                                    }
                                };

                                int hideTime = 1000 * 4;
                                handlerHidePasteButton.postDelayed(runnable, hideTime);

                                pasteButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Tools.logEvent("paste_button_click");

                                        // When the table clipboard holds data, the paste goes
                                        // through the editor's own paste action. The caret is
                                        // placed first: at its position if the user tapped into
                                        // the body or the body is empty, otherwise at the end.
                                        if (TableClipboard.read(NotepadApplication.getAppContext()) != null) {
                                            int pos = mBody.didTouchFocusSelect() || mBody.length() == 0
                                                    ? mBody.getSelectionEnd()
                                                    : mBody.length();
                                            // The position is clamped to the range 0 to the body
                                            // length before it is selected.
                                            mBody.setSelection(Math.max(0, Math.min(pos, mBody.length())));
                                            mBody.onTextContextMenuItem(android.R.id.paste);
                                        } else if (mBody.didTouchFocusSelect() || mBody.length() == 0) {
                                            mBody.getText().insert(mBody.getSelectionEnd(), past);
                                        } else {
                                            mBody.getText().insert(mBody.length(), "\n\n" + past);
                                        }

                                        if (copyButton != null && copyButton.getVisibility() == View.VISIBLE) {
                                            copyButton.startAnimation(animFadeOut);
                                            copyButton.setVisibility(View.GONE);
                                        }
                                        if (pasteButton != null && pasteButton.getVisibility() == View.VISIBLE) {
                                            pasteButton.startAnimation(animFadeOut);
                                            pasteButton.setVisibility(View.GONE);
                                        }

                                    }
                                });
                            }
                        }
                    }
                } catch (Throwable e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }, 50);
    }

    /**
     * Cancels the pending hide timers and hides both clipboard chips right away.
     */
    private void hideClipboardChips() {
        // removeCallbacksAndMessages(null) drops every pending hide task, so a stale timer cannot
        // run after the chips were hidden here.
        if (handlerHideCopyButton != null) {
            handlerHideCopyButton.removeCallbacksAndMessages(null);
        }
        if (handlerHidePasteButton != null) {
            handlerHidePasteButton.removeCallbacksAndMessages(null);
        }
        final Animation animFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animFadeOut.setDuration(150);
        if (copyButton != null && copyButton.getVisibility() == View.VISIBLE) {
            copyButton.startAnimation(animFadeOut);
            copyButton.setVisibility(View.GONE);
        }
        if (pasteButton != null && pasteButton.getVisibility() == View.VISIBLE) {
            pasteButton.startAnimation(animFadeOut);
            pasteButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Chips are hidden when the screen stops. onResume then runs checkClipboard again, which
        // can show them afresh.
        if (handlerHidePasteButton != null) handlerHidePasteButton.removeMessages(0);
        if (handlerHideCopyButton != null) handlerHideCopyButton.removeMessages(0);
        if (pasteButton != null) pasteButton.setVisibility(View.GONE);
        if (copyButton != null) copyButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkClipboard();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Find-in-note keeps its own state so onViewCreated can restore it after recreation.
        if (findInNote != null) findInNote.saveState(outState);
    }

    @Override
    public void onDestroyView() {
        // The capsule, the find controller and the table objects are released before the parent's
        // teardown. The body is unlinked from the table controller before the controller is
        // released.
        if (levelCapsule != null) {
            levelCapsule.destroy();
            levelCapsule = null;
        }
        if (findInNote != null) {
            findInNote.destroy();
            findInNote = null;
        }
        if (tableController != null) {
            mBody.setTableController(null);
            tableController.release();
            tableController = null;
            tableActions = null;
            tableToolbar = null;
        }
        super.onDestroyView();

        // After the parent's teardown, the lazily added floating toolbar is removed from its
        // parent layout and both style listeners are unregistered from the body.
        if (floatingRichToolbar != null) {
            mBody.removeStyleSelectionListener(floatingToolbarListener);
            ViewGroup parent = (ViewGroup) floatingRichToolbar.getParent();
            parent.removeView(floatingRichToolbar);
            floatingRichToolbar = null;
        }
        mBody.removeStyleSelectionListener(mainToolbarListener);
        toolbarButtons = null;
    }

    @Override
    public void onEditorTouchEvent(MotionEvent event) {
        // Touches on the editor are forwarded so find-in-note and the capsule can react to taps
        // outside themselves.
        if (findInNote != null) findInNote.onWindowTouch(event);
        if (levelCapsule != null) levelCapsule.onWindowTouch(event);
    }

    @Override
    public boolean onFindInNoteBack() {
        // True only when find-in-note exists and consumed the back press.
        return findInNote != null && findInNote.onBackPressed();
    }

    @Override
    public void closeFindInNote() {
        if (findInNote != null) findInNote.close();
    }

    @Override
    public void openFindInNote() {
        if (findInNote != null) {
            // Any open cell editor is closed before searching starts.
            closeTableEditor();
            findInNote.openFromMenu();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mBody != null) {
            levelCapsule = ListLevelCapsule.create(view, mBody);
            if (levelCapsule != null) {
                levelCapsule.setOnHintShownListener(this::hideClipboardChips);
            }
        }

        View findBar = view.findViewById(R.id.find_capsule);
        ViewGroup editorSpaceView = view.findViewById(R.id.editor_space);
        View richHolderView = view.findViewById(R.id.rich_holder);

        if (findBar != null && editorSpaceView != null && richHolderView != null && mBody != null && mTitle != null && scrollView != null) {
            findInNote = new FindInNoteController(view, mTitle, mBody, scrollView,
                    editorSpaceView, richHolderView, findBar);
            if (savedInstanceState != null) {
                findInNote.restoreState(savedInstanceState);
            } else if (getArguments() != null) {
                findInNote.openFromSearch(getArguments().getString(ARG_SEARCH_QUERY));
            }
        }
    }

    /**
     * On show, the floating toolbar is inflated once into the root ConstraintLayout and made
     * visible, and the docked holder becomes INVISIBLE so the layout keeps its space. On hide, the
     * floating toolbar goes GONE and the docked holder comes back, or stays GONE when the editor
     * is disabled. The capsule is updated in both cases to follow the change.
     */
    private void showFloatingRichToolbar(boolean show) {
        final View root = getView();
        if (root == null) return;
        final View richHolder = root.findViewById(R.id.rich_holder);

        if (show) {
            if (floatingRichToolbar == null) {
                // The cast requires the fragment's root view to be a ConstraintLayout.
                ConstraintLayout rootLayout = (ConstraintLayout) root;
                floatingRichToolbar = LayoutInflater.from(requireContext()).inflate(R.layout.floating_rich_toolbar, rootLayout, false);

                // Full width, wrap height, pinned to the top of the parent (parent id 0)
                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftToLeft = 0;
                params.topToTop = 0;
                params.rightToRight = 0;
                floatingRichToolbar.setLayoutParams(params);

                rootLayout.addView(floatingRichToolbar);
                setupFloatingToolbarButtons(floatingRichToolbar);

                // The capsule is given the floating toolbar once, when it is created.
                if (levelCapsule != null) levelCapsule.setFloatingToolbar(floatingRichToolbar);
            }
            floatingRichToolbar.setVisibility(View.VISIBLE);
            richHolder.setVisibility(View.INVISIBLE);
        } else {
            if (floatingRichToolbar != null) {
                floatingRichToolbar.setVisibility(View.GONE);
            }
            richHolder.setVisibility(editorDisabled ? View.GONE : View.VISIBLE);
        }

        if (levelCapsule != null) levelCapsule.update();

    }

    /**
     * Mirrors setupRichToolbar for the floating copy: the same eight buttons and the same click
     * routing, tracked in toolbarButtons. Its own listener tints only these buttons, and the list
     * button is tinted from the body's list flags.
     */
    private void setupFloatingToolbarButtons(View toolbar) {
        ImageView btn_bold = toolbar.findViewById(R.id.bold);
        ImageView btn_italic = toolbar.findViewById(R.id.italic);
        ImageView btn_underline = toolbar.findViewById(R.id.underline);
        ImageView btn_strike = toolbar.findViewById(R.id.strike);
        ImageView btn_highlight = toolbar.findViewById(R.id.background);
        ImageView btn_font_size = toolbar.findViewById(R.id.font_size);
        ImageView btn_font_color = toolbar.findViewById(R.id.font_color);
        ImageView btn_font_quote = toolbar.findViewById(R.id.quote_style);
        ImageView listStyle = toolbar.findViewById(R.id.listStyle);
        if (listStyle != null) listStyle.setOnClickListener(this::showFloatingBulletStyleSelector);


        final int CHECKED_COLOR = requireContext().getColor(R.color.colorFormattingSymbolsSelected);
        final int UNCHECKED_COLOR = requireContext().getColor(R.color.colorFormattingSymbols);

        toolbarButtons = new HashMap<>();
        toolbarButtons.put(Style.StyleType.BOLD, btn_bold);
        toolbarButtons.put(Style.StyleType.ITALIC, btn_italic);
        toolbarButtons.put(Style.StyleType.UNDERLINE, btn_underline);
        toolbarButtons.put(Style.StyleType.STRIKE, btn_strike);
        toolbarButtons.put(Style.StyleType.BACKGROUND, btn_highlight);
        toolbarButtons.put(Style.StyleType.QUOTE, btn_font_quote);
        toolbarButtons.put(Style.StyleType.FONT_SIZE, btn_font_size);
        toolbarButtons.put(Style.StyleType.FONT_COLOR, btn_font_color);

        for (Map.Entry<Style.StyleType, ImageView> entry : toolbarButtons.entrySet()) {
            Style.StyleType styleType = entry.getKey();
            ImageView button = entry.getValue();

            if (styleType == Style.StyleType.FONT_SIZE) {
                button.setOnClickListener(this::showFloatingFontSizeMenu);
            } else if (styleType == Style.StyleType.FONT_COLOR) {
                button.setOnClickListener(v -> showFloatingFontColorPicker(CHECKED_COLOR, UNCHECKED_COLOR, button, v));
            } else if (styleType == Style.StyleType.BACKGROUND) {
                button.setOnClickListener(v -> showFloatingHighlightPicker(CHECKED_COLOR, UNCHECKED_COLOR, button, v));
            } else {
                button.setOnClickListener(v -> applyFloatingToolbarItem(styleType, button, CHECKED_COLOR, UNCHECKED_COLOR, v));
            }
        }

        floatingToolbarListener = new RichEditText.StyleSelectionListener() {
            @Override public void onStyleSelected(Style style, boolean selected) {
                int color = selected ? CHECKED_COLOR : UNCHECKED_COLOR;
                ImageView button = toolbarButtons.get(style.styleType);
                if (button != null) {
                    button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
                } else if (isListType(style.styleType)) {
                    tintListButton(listStyle, CHECKED_COLOR, UNCHECKED_COLOR);
                }
            }

            @Override public void onStyleSelected(BulletStyle bulletStyle, boolean selected) {
                tintListButton(listStyle, CHECKED_COLOR, UNCHECKED_COLOR);
            }
        };
        mBody.addStyleSelectionListener(floatingToolbarListener);
    }

    private void tintListButton(ImageView listStyle, int checkedColor, int uncheckedColor) {
        if (listStyle != null) {
            // The list button counts as active when the caret is in either a numbered or a
            // bulleted list.
            boolean active = mBody.isListNumber || mBody.isListBullet;
            listStyle.setColorFilter(active ? checkedColor : uncheckedColor, PorterDuff.Mode.SRC_IN);
        }
    }

    private static boolean isListType(Style.StyleType type) {
        return type == Style.StyleType.LIST_NUMBER || type == Style.StyleType.LIST_BULLET
                || type == Style.StyleType.LIST_BULLET_CUSTOM;
    }

    private static String listStyleEventName(Style style) {
        // Analytics name: a custom bullet reports its enum name, a numbered list reports NUMERIC
        // and any other list reports BULLET.
        if (style instanceof Style.CustomBullet) {
            return ((Style.CustomBullet) style).getBulletStyle().name();
        }
        return style.styleType == Style.StyleType.LIST_NUMBER ? "NUMERIC" : "BULLET";
    }

    @Override
    public void onListStyleSelected(Style style, boolean premiumRequired) {
        // When the chosen style needs premium, the upgrade screen opens instead and the style is
        // not applied.
        if (premiumRequired) {
            Tools.logEvent("bullet_style_premium_prompt");
            startActivity(new Intent(NotepadApplication.getAppContext(), UpgradePremiumActivityV2.class));
            return;
        }
        Tools.logEvent("bullet_style_selected_" + listStyleEventName(style));
        isRichText = true;
        mBody.isRich = true;
        mBody.styleClick(style);
    }

    private void showBulletStyleSelector() {
        Tools.logEvent("bullet_style_menu_opened");
        // The premium flag and the current list style go to the dialog, which reports back through
        // onListStyleSelected whether premium is required.
        boolean premium = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();
        BulletStyleSelectorDialog.newInstance(mBody.getCurrentListStyle(), premium)
                .show(getChildFragmentManager(), "bullet_style_selector");
    }

    private void showFloatingBulletStyleSelector(View drawerBullet) {
        Tools.logEvent("rich_toolbar_item_" + Style.StyleType.LIST_BULLET_CUSTOM.name());
        showBulletStyleSelector();
    }

    /**
     * Toggles the style on the body, then tints the button from the body's state after the toggle.
     */
    private void applyFloatingToolbarItem(Style.StyleType styleType, ImageView button, int checked, int unchecked, View v) {
        Log.d("AbstractEditFragmentTAG", "Rich_toolbar_item_click");
        Log.d("AbstractEditFragmentTAG", "Rich_toolbar_item_" + styleType.name());
        Tools.logEvent("rich_toolbar_item_" + styleType.name());

        isRichText = true;
        mBody.isRich = true;
        mBody.styleClick(new Style(styleType));

        int tint = mBody.isChecked(new Style(styleType)) ? checked : unchecked;
        button.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    private void showFloatingFontColorPicker(int checked, int unchecked, ImageView anchor, View v) {
        TextColorPickerPopup picker = new TextColorPickerPopup(requireContext());
        picker.setPickerListener(fontColor -> {
            Tools.logEvent("Font Color selected");
            Tools.logEvent("Font_color_selected_" + fontColor);
            mBody.isRich = true;
            isRichText = true;
            mBody.styleClick(new Style.FontColor(fontColor));
            boolean inFontColor = mBody.isChecked(new Style.FontColor(fontColor));
            anchor.setColorFilter(inFontColor ? checked : unchecked, PorterDuff.Mode.SRC_IN);
            picker.dismiss();
        });
        picker.setOutsideTouchable(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            picker.setTouchModal(false);
        }

        // The popup shifts left by the anchor's x offset and upward by 80 dp plus the anchor
        // height plus 10 px. At density 2.0 with a 48 px anchor, y is -(160 + 48 + 10) = -218.
        int x = (int) -anchor.getX();
        int y = (int) -(requireContext().getResources().getDisplayMetrics().density * 80.0f + anchor.getHeight() + 10.0f);
        picker.showAsDropDown(anchor, x, y, Gravity.TOP);
    }

    private void showFloatingHighlightPicker(int checked, int unchecked, ImageView anchor, View v) {
        TextColorPickerPopup picker = new TextColorPickerPopup(requireContext(),
                R.array.backgroundPickerColors,
                R.string.highlight_color,
                R.string.remove_highlight);
        picker.setPickerListener(fontColor -> {
            Tools.logEvent("Highlight color selected");
            isRichText = true;
            mBody.isRich = true;
            mBody.styleClick(new Style.BackgroundColor(fontColor));
            // Highlight state is checked with the generic BACKGROUND style, so any highlight color
            // tints the button as active.
            boolean inHighlight = mBody.isChecked(new Style(Style.StyleType.BACKGROUND));
            anchor.setColorFilter(inHighlight ? checked : unchecked, PorterDuff.Mode.SRC_IN);
            picker.dismiss();
        });
        picker.setOutsideTouchable(true);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            picker.setTouchModal(false);
        }

        int x = (int) -anchor.getX();
        int y = (int) -(requireContext().getResources().getDisplayMetrics().density * 80.0f + anchor.getHeight() + 10.0f);
        picker.showAsDropDown(anchor, x, y, Gravity.TOP);
    }

    private void showFloatingFontSizeMenu(View v) {
        isRichText = true;
        showDropdownMenuFontSize(v);
    }

    /**
     * Each menu title is drawn at its own size, read from font_size_values by the item's position,
     * so the menu order must match the array order. The click handler maps each item id to the
     * value at the matching index, except that the 17 item applies a literal size of 17.
     */
    private void showDropdownMenuFontSize(View v) {
        Tools.logEvent("font_size_dropdown_show");
        Context context = getContext();
        PopupMenu popup = new PopupMenu(context, v);
        MenuInflater inflater = popup.getMenuInflater();
        Menu menu = popup.getMenu();
        inflater.inflate(R.menu.menu_dropdown_font_sizes, menu);

        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            SpannableString spannableString = new SpannableString(menuItem.getTitle());
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(getResources().getIntArray(R.array.font_size_values)[i], true);
            spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            menuItem.setTitle(spannableString);

            if (menu.getItem(i).getItemId() == R.id.menu_item_17) {
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                if (id == R.id.menu_item_10) {
                    // Each branch passes its size to fontSizeClick. An id outside the list returns
                    // false and leaves the click unhandled.
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[0];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_12) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[1];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_14) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[2];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_16) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[3];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_17) {
                    int fontSize = 17;
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_18) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[5];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_20) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[6];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_24) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[7];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_28) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[8];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_32) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[9];
                    fontSizeClick(fontSize);
                    return true;
                } else if (id == R.id.menu_item_36) {
                    int fontSize = getResources().getIntArray(R.array.font_size_values)[10];
                    fontSizeClick(fontSize);
                    return true;
                }
                return false;
            }
        });

        popup.show();
    }

    /**
     * Applies the size as a style on the body and tints the docked toolbar's size button, even
     * when the menu was opened from the floating toolbar. This requires richToolbarMap to have
     * been built by setupRichToolbar first.
     */
    private void fontSizeClick(int fontSize) {
        Tools.logEvent("Font size click");
        Tools.logEvent("font_size_click_" + fontSize);
        int checked = getContext().getColor(R.color.colorFormattingSymbolsSelected);
        int unchecked = getContext().getColor(R.color.colorFormattingSymbols);
        isRichText = true;
        mBody.isRich = true;
        mBody.styleClick(new Style.FontSize(fontSize));
        int tint = mBody.isChecked(new Style(Style.StyleType.FONT_SIZE)) ? checked : unchecked;
        richToolbarMap.get(Style.StyleType.FONT_SIZE).setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Same behavior as the floating font color picker, anchored to the docked toolbar's button.
     */
    private void showRichFontColorPicker(int checked, int unchecked, ImageView anchor, View v) {
        TextColorPickerPopup picker = new TextColorPickerPopup(requireContext());
        picker.setPickerListener(fontColor -> {
            Tools.logEvent("Font Color selected");
            Tools.logEvent("Font_color_selected_" + fontColor);
            isRichText = true;
            mBody.isRich = true;
            mBody.styleClick(new Style.FontColor(fontColor));
            boolean inFontColor = mBody.isChecked(new Style.FontColor(fontColor));
            anchor.setColorFilter(inFontColor ? checked : unchecked, PorterDuff.Mode.SRC_IN);
            picker.dismiss();
        });
        picker.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTouchModal(false);
        }

        int x = (int) -anchor.getX();
        int y = (int) -(requireContext().getResources().getDisplayMetrics().density * 80.0f + anchor.getHeight() + 10.0f);
        picker.showAsDropDown(anchor, x, y, Gravity.TOP);
    }

    /**
     * Same behavior as the floating highlight picker, using the background palette and the
     * remove-highlight label.
     */
    private void showRichHighlightPicker(int checked, int unchecked, ImageView anchor, View v) {
        TextColorPickerPopup picker = new TextColorPickerPopup(requireContext(),
                R.array.backgroundPickerColors,
                R.string.highlight_color,
                R.string.remove_highlight);
        picker.setPickerListener(fontColor -> {
            Tools.logEvent("Highlight color selected");
            isRichText = true;
            mBody.isRich = true;
            mBody.styleClick(new Style.BackgroundColor(fontColor));
            boolean inHighlight = mBody.isChecked(new Style(Style.StyleType.BACKGROUND));
            anchor.setColorFilter(inHighlight ? checked : unchecked, PorterDuff.Mode.SRC_IN);
            picker.dismiss();
        });
        picker.setOutsideTouchable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTouchModal(false);
        }

        int x = (int) -anchor.getX();
        int y = (int) -(requireContext().getResources().getDisplayMetrics().density * 80.0f + anchor.getHeight() + 10.0f);
        picker.showAsDropDown(anchor, x, y, Gravity.TOP);
    }

    private void showRichBulletStyleSelector(View v) {
        Tools.logEvent("rich_toolbar_item_" + Style.StyleType.LIST_BULLET_CUSTOM.name());
        showBulletStyleSelector();
    }

    private void showRichFontSizeMenu(View v) {
        isRichText = true;
        showDropdownMenuFontSize(v);
    }

    /**
     * Toggles the style from the docked toolbar and tints its button from the body's state after
     * the toggle, exactly as applyFloatingToolbarItem does for the floating copy.
     */
    private void applyRichToolbarItem(Style.StyleType styleType, ImageView styleButton, int checked, int unchecked, View v) {
        Log.d("AbstractEditFragmentTAG", "Rich_toolbar_item_click");
        Log.d("AbstractEditFragmentTAG", "Rich_toolbar_item_" + styleType.name());
        Tools.logEvent("rich_toolbar_item_" + styleType.name());

        mBody.isRich = true;
        isRichText = true;
        mBody.styleClick(new Style(styleType));

        int tint = mBody.isChecked(new Style(styleType)) ? checked : unchecked;
        styleButton.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }
}
