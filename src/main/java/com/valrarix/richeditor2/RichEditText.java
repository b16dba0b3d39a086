/*
 * Rich-text editor view that keeps character styles, nested lists, quotes, tables and inline
 * images in a spannable text and repairs them while the user types. As a TextWatcher on itself,
 * beforeTextChanged snapshots list-anchor, cross-item deletion and span-guard state. onTextChanged
 * records the changed range, and afterTextChanged uses those snapshots to fix lists, re-apply
 * styles through render and notify the undo/redo listener. The static flags MONITORING,
 * IGNORE_UNDO_REDO and TEXT_INSERTING gate that path. Edits the editor makes itself turn
 * MONITORING off and IGNORE_UNDO_REDO on inside beginBatchEdit/endBatchEdit, then restore them in
 * finally blocks. Toolbar actions, clipboard, drag, touch, table and image methods all feed the
 * same text, and selection changes recompute the toggle flags and push them to style listeners.
 */
package com.valrarix.richeditor2;

import androidx.appcompat.app.AppCompatActivity;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.NoCopySpan;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BulletSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuggestionSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.valrarix.notepad.AbstractEditFragment;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.recoverySystem.NewWordAddedListener;
import com.valrarix.notepad.recoverySystem.NoteRecoverySystem;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.handler.BulletListHandler;
import com.valrarix.richeditor2.handler.NumericListHandler;
import com.valrarix.richeditor2.handler.QuoteHandler;
import com.valrarix.richeditor2.handler.TextStyleHandler;
import com.valrarix.richeditor2.list.ListEditing;
import com.valrarix.richeditor2.list.ListItemInfo;
import com.valrarix.richeditor2.list.ListKind;
import com.valrarix.richeditor2.list.ListSpans;
import com.valrarix.richeditor2.listener.InTextAttachmentActionListener;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;
import com.valrarix.richeditor2.style.listStyle.ListBulletCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListNumberCustomStyle;
import com.valrarix.richeditor2.style.listStyle.ListStyle;
import com.valrarix.richeditor2.style.listStyle.QuoteCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BoldCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.FontSizeStyle;
import com.valrarix.richeditor2.style.styleSpan.ForegroundFontColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ImageSpanCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.ItalicCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.StrikeCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.UnderlineCustomStyle;
import com.valrarix.richeditor2.table.TableClipboard;
import com.valrarix.richeditor2.table.TableEditController;
import com.valrarix.richeditor2.table.TableModel;
import com.valrarix.richeditor2.table.TableParagraphGuard;
import com.valrarix.richeditor2.table.TableSpan;
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;


public class RichEditText extends AppCompatEditText implements TextWatcher {
    /**
     * Static, so every instance shares it; while false the watcher callbacks skip list, style and
     * table work, and onTextChanged stops moving startPos/endPos, which lets internal edits run
     * without re-entering the pipeline.
     */
    public static boolean MONITORING = true;
    /**
     * Set true around paste and recognized-text inserts; afterTextChanged sees it, clears it and
     * takes the handleInsertedText branch instead of the normal render path.
     */
    public static boolean TEXT_INSERTING = false;
    /**
     * Used instead of the default type only on devices flagged in init and only while list spans
     * exist; it keeps the class and multi-line bits but drops the sentence-cap, auto-complete and
     * auto-correct flags that INPUT_TYPE_DEFAULT sets.
     */
    private static final int INPUT_TYPE_LISTS_NO_SUGGESTIONS = InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            | InputType.TYPE_TEXT_FLAG_MULTI_LINE;
    /**
     * Input type set in init and restored by updateInputTypeForLists once the text no longer holds
     * list spans.
     */
    private static final int INPUT_TYPE_DEFAULT = InputType.TYPE_CLASS_TEXT
            | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            | InputType.TYPE_TEXT_FLAG_MULTI_LINE
            | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
            | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
            | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
    public static int DEFAULT_FONT_COLOR = R.color.colorEditTextBody;
    public static int DEFAULT_BACKGROUND_COLOR = R.color.richTextBackgroundColor;
    /**
     * While true, afterTextChanged sends nothing to the undo/redo listener and onSelectionChanged
     * skips its style refresh; internal edits set it and restore it in finally blocks.
     */
    public static boolean IGNORE_UNDO_REDO = false;
    /**
     * While true, render returns at once without touching any span.
     */
    public static volatile boolean initialization;
    private NewWordAddedListener undoRedoListener;
    private TextStyleHandler handler;

    /**
     * start, before and count are the last onTextChanged arguments; they are always written, even
     * while MONITORING is off, so methods that edit text mid-pipeline save and restore them.
     */
    private int start;
    private int before;
    private int count;
    /**
     * startPos/endPos bound the range render and handleInsertedText act on; only updated while
     * MONITORING is on, and widened by joinListDeletion and splitCommittedLines.
     */
    private int startPos;
    private int endPos;
    public boolean isRich = false;
    private RichEditorSelectionListener richEditorSelectionListener;
    private InTextAttachmentActionListener inTextAttachmentActionListener;
    public boolean isBold, isItalic, isUnderline, isStrike, isListNumber, isListBullet, isListBulletCustom,
            isQuote, isBackground, isFontSize, isFontColor;
    /**
     * Default size and colours are read from the application context when each view is
     * constructed; styleClick and notifyStyleListeners replace them with the value last chosen or
     * found under the caret.
     */
    public Style.FontSize currentFontSize = new Style.FontSize(AbstractEditFragment.DEFAULT_FONT_SIZE);
    public Style.FontColor currentFontColor = new Style.FontColor(NotepadApplication.getAppContext().getColor(DEFAULT_FONT_COLOR));
    public Style.BackgroundColor currentBackgroundColor = new Style.BackgroundColor(NotepadApplication.getAppContext().getColor(DEFAULT_BACKGROUND_COLOR));
    /**
     * Bullet style offered for the next list; reset to NUMERIC by resetRichTextStatus and
     * fromHtml, then re-read from the spans at the cursor.
     */
    public BulletStyle currentBulletStyle = BulletStyle.NUMERIC;
    private List<StyleSelectionListener> styleSelectionListeners;

    /**
     * Handlers apply list or quote spans to the selected lines; render also calls their
     * autoApplyStyle to keep markers in step with typed text.
     */
    private NumericListHandler numericListHandler = new NumericListHandler();
    private BulletListHandler bulletListHandler = new BulletListHandler();
    private QuoteHandler quoteHandler = new QuoteHandler();

    /**
     * Keeps table paragraphs intact: it sees each change before it happens and may fix the text
     * afterwards in enforceTableInvariants.
     */
    private final TableParagraphGuard tableGuard = new TableParagraphGuard();
    private TableEditController tableController;
    /**
     * Bitmask last sent to the list-level listener (1 in list, 2 can indent, 4 can outdent); -1
     * means nothing sent yet, so the next update always reports.
     */
    private int listLevelState = -1;
    /**
     * Snapshot of a nested item's anchor span taken in beforeTextChanged when an edit removes it;
     * levelUpByKey consumes it to restore the anchor and outdent instead of losing the item.
     */
    private int deletedAnchorAt = -1;
    private ListStyle deletedAnchorSpan;
    private int deletedAnchorSpanEnd;
    private int deletedAnchorSpanFlags;
    private String deletedAnchorRest;
    private final ListSpanGuard listSpanGuard = new ListSpanGuard();
    /**
     * Span-guard snapshot taken before a plain edit, checked after it to detect and repair damaged
     * list spans.
     */
    private ListSpanGuard.Snapshot listSpanCheck;
    /**
     * Records which input type updateInputTypeForLists last applied, so setInputType is called
     * only when list presence flips.
     */
    private boolean listSuggestionsDisabled;
    /**
     * Set from Build.MANUFACTURER in init; gates the input-type switch for lists. Tests can
     * override it.
     */
    private boolean isSamsungDevice;
    private ListLevelStateListener listLevelStateListener;
    /**
     * Default reporter forwards damage kinds to Crashlytics; setListDamageReporterForTest may
     * replace it.
     */
    private ListSpanGuard.Reporter listDamageReporter = detail -> reportListDamageToCrashlytics(detail);
    /**
     * Damage kind bits already reported during this view's life, so each kind is reported at most
     * once.
     */
    private int reportedListDamage;
    public interface ListLevelStateListener {
        void onListLevelState(boolean anySelected, boolean canIndent, boolean canOutdent);
    }

    /**
     * Deletion spanning list items, found in beforeTextChanged and joined back into one item in
     * afterTextChanged.
     */
    private ListEditing.Deletion listDeletion;
    /**
     * List level at the paste point, captured before a default paste so handleInsertedText styles
     * the new lines at that level; 0 outside a paste.
     */
    private int pasteListLevel;

    /**
     * True only while copySelectionWithLists deletes cut text; afterTextChanged then skips its own
     * onCut, since the cut path already sent it.
     */
    private boolean cuttingListItems;
    /**
     * True only during the render call in afterTextChanged when list items were already rebuilt,
     * so render skips the automatic list handlers.
     */
    private boolean listItemsDone;

    /**
     * The escaped zero-width space that Html3 emits; getHtml strips it so the anchor characters
     * used by lists and images never reach saved HTML.
     */
    public static final String ZERO_WIDTH_SPACE_STR_ESCAPE = "&#8203;";

    public interface RichEditorSelectionListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    /**
     * Mutable box for the span shown in the resize popup; the slider replaces the span, and the
     * box lets the buttons and later slider moves act on the newest one.
     */
    public static class SpanHolder {
        ImageSpanCustomStyle span;
    }

    public interface StyleSelectionListener {
        void onStyleSelected(Style style, boolean selected);

        default void onStyleSelected(BulletStyle bulletStyle, boolean selected) {
        }
    }

    public RichEditText(final Context context) {
        super(context);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Scales to screen width, keeping aspect ratio: height is width divided by width/height. For a
     * 1080-pixel screen and a 2000x1000 bitmap, the ratio is 2.0 and the result is 1080x540. The
     * source is recycled only when a new bitmap was made, so callers must not use it afterwards.
     */
    public static Bitmap compressAndResizeImage(Bitmap bitmap) {
        int screenWidth = NotepadApplication.getAppContext().getResources().getDisplayMetrics().widthPixels;
        Bitmap resized = Bitmap.createScaledBitmap(bitmap, screenWidth,
                (int) (screenWidth / ((float) bitmap.getWidth() / bitmap.getHeight())), true);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        resized.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        if (bitmap != resized) {
            bitmap.recycle();
        }
        return resized;
    }

    /**
     * Applies the chosen bullet style to the caret's list item and its siblings, or to the
     * selected lines when that is not possible. It then refreshes toggles, markers and input type
     * and records an undo step when the HTML changed; a null style does nothing.
     */
    public void applyCustomBulletStyle(BulletStyle bulletStyle) {
        if (bulletStyle == null) {
            return;
        }

        currentBulletStyle = bulletStyle;
        BulletListHandler customBulletHandler = new BulletListHandler(getContext(), bulletStyle);

        // Composition is ended first so the input method doesn't keep composing text across the
        // spans about to be replaced.
        clearComposingText();
        // HTML before the change, compared afterwards by listStyleChanged to decide whether an
        // undo step is needed.
        String html = htmlForUndo();
        int startSel = getSelectionStart();
        beginBatchEdit();
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        try {
            // Drawable bullets become IMAGE items, others plain BULLET; styleItemAndSiblings
            // returns false for a ranged selection or a caret outside a list, and the per-line
            // handler takes over.
            boolean handled = styleItemAndSiblings(bulletStyle.isCustomDrawable()
                    ? ListKind.IMAGE
                    : ListKind.BULLET, bulletStyle);
            if (!handled) {
                customBulletHandler.applyStyleForSelectedLines(this);
            }
        } finally {
            IGNORE_UNDO_REDO = false;
            MONITORING = true;
            endBatchEdit();
        }
        // Toggle flags are re-read from the spans because the result can differ from the request,
        // for example when a selection mixes item kinds.
        refreshListStateAtSelection();
        notifyStyleSelected(new Style(Style.StyleType.LIST_NUMBER), isListNumber);
        notifyStyleSelected(new Style(Style.StyleType.LIST_BULLET), isListBullet);
        notifyStyleSelected(bulletStyle, isListBulletCustom);

        // LIST_BULLET_CUSTOM matches none of render's deactivation checks, so this pass only
        // re-applies the current character styles and list markers over the selection.
        render(getEditableText(), getSelectionStart(), getSelectionEnd(), true, Style.StyleType.LIST_BULLET_CUSTOM);
        refreshListMarkers(getSelectionStart(), getSelectionEnd());
        updateInputTypeForLists();
        updateListLevelState();
        listStyleChanged(html, startSel);
    }

    /**
     * Runs before every change and resets the per-edit snapshots, so data from an earlier edit can
     * never be used by the next afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        deletedAnchorSpan = null;
        deletedAnchorAt = -1;
        deletedAnchorRest = null;
        listDeletion = null;
        listSpanCheck = null;

        if (MONITORING && isRich && !TEXT_INSERTING && s instanceof Spanned) {
            Spanned text = (Spanned) s;
            ListStyle anchor = ListEditing.nestedItemAnchor(
                    text,
                    start,
                    count,
                    after,
                    getSelectionStart(),
                    getSelectionEnd()
            );
            if (anchor != null) {
                deletedAnchorSpan = anchor;
                deletedAnchorAt = start;
                deletedAnchorSpanEnd = text.getSpanEnd(anchor);
                deletedAnchorSpanFlags = text.getSpanFlags(anchor);
                deletedAnchorRest = s.subSequence(start + 1, start + count).toString();
            }
        }

        // Checked only when no anchor was captured: a deletion that crosses list items is
        // remembered so afterTextChanged can join the items.
        if (MONITORING && isRich && deletedAnchorSpan == null && s instanceof Spanned) {
            listDeletion = ListEditing.deletionAcrossItems((Spanned) s, start, count);
        }

        // The span guard snapshots only plain user edits; anchor and cross-item deletions are
        // handled above and would otherwise be repaired twice.
        if (MONITORING
                && isRich
                && !TEXT_INSERTING
                && deletedAnchorSpan == null
                && listDeletion == null
                && s instanceof Spanned) {
            listSpanCheck = listSpanGuard.before(
                    (Spanned) s, start, count, after, getSelectionStart(), getSelectionEnd());
        }

        // Image spans wholly inside the replaced range are removed before the text goes, and
        // imgRemoved makes afterTextChanged rebuild the text; spans only partly covered stay. This
        // runs for plain text too.
        if (MONITORING && s instanceof Spannable) {
            Spannable spannable = (Spannable) s;
            int end = start + count;
            for (ImageSpan span : spannable.getSpans(start, end, ImageSpan.class)) {
                int spanStart = spannable.getSpanStart(span);
                int spanEnd = spannable.getSpanEnd(span);
                if (spanStart >= start && spanEnd <= end) {
                    Log.d("ImageSpanRemoval", "Removing span at: " + spanStart + "-" + spanEnd);
                    spannable.removeSpan(span);
                    imgRemoved = true;
                }
            }
        }

        // The table guard sees every monitored change before it happens, so enforceTableInvariants
        // can later judge whether a table paragraph was broken.
        if (tableGuard != null && MONITORING) {
            tableGuard.beforeTextChanged(s, start, count, after);
        }
    }

    /**
     * False when the view is disabled or ListEditing reports the selection cannot go one level
     * deeper.
     */
    public boolean canIndentList() {
        return isEnabled() && ListEditing.canIndent(listSelection());
    }

    public boolean canOutdentList() {
        return isEnabled() && ListEditing.canOutdent(listSelection());
    }

    /**
     * Returns false without touching the text when disabled, when there is no text, or when the
     * move is not allowed. Otherwise the HTML is captured before ListEditing changes the level, so
     * the undo step restores the old level.
     */
    private boolean changeListLevel(boolean indent) {
        Editable text = getEditableText();
        ListEditing.Selection selection = listSelection();
        if (!isEnabled()
                || text == null
                || !(indent ? ListEditing.canIndent(selection) : ListEditing.canOutdent(selection))) {
            return false;
        }

        String html = htmlForUndo();
        int start = getSelectionStart();
        ListEditing.changeLevel(text, selection, indent, getPaint());
        listLevelChanged(html, start);
        return true;
    }

    /**
     * Joins list items after a deletion that crossed them. The fields are copied first because
     * joinAfterDeletion edits the text, and onTextChanged would overwrite start, before and count.
     * Afterwards count grows by the added characters and the render range is reset to cover them.
     * Returns true when the deletion began inside an item and the widened range holds no line
     * break, so render may skip the automatic list handlers.
     */
    private boolean joinListDeletion(Editable text, ListEditing.Deletion deletion) {
        int start = this.start;
        int before = this.before;
        int count = this.count;

        // The previous flag values are restored rather than forced on, because this runs from
        // afterTextChanged while they may already be set by a caller.
        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        int added;
        try {
            added = ListEditing.joinAfterDeletion(text, deletion, count);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }

        this.start = start;
        this.before = before;
        this.count = count + added;
        startPos = this.start;
        endPos = this.start + this.count;

        return deletion.startsInItem()
                && TextUtils.indexOf(text, '\n', start, Math.min(endPos, text.length())) < 0;
    }

    /**
     * Handles a key press on a nested list item: a deleted item anchor is restored,
     * or a new line after an empty nested item is removed, and the item is outdented.
     */
    private boolean levelUpByKey(Editable text) {
        // The snapshot is taken and cleared before any early return, so a stale anchor can never
        // match a later edit.
        ListStyle anchorSpan = deletedAnchorSpan;
        int anchorAt = deletedAnchorAt;
        String anchorRest = deletedAnchorRest;
        deletedAnchorSpan = null;
        deletedAnchorAt = -1;
        deletedAnchorRest = null;
        if (!MONITORING || !isRich || TEXT_INSERTING) {
            return false;
        }

        // The edit counts as an anchor deletion only if the replacement is exactly the deleted
        // text minus its first character. For example, before 3 and count 2 at 5 with "ab"
        // restored means only the anchor at 5 was lost.
        boolean restoreAnchor = anchorSpan != null
                && start == anchorAt
                && before >= 1
                && count == before - 1
                && anchorRest != null
                && start + count <= text.length()
                && TextUtils.regionMatches(text, start, anchorRest, 0, count);
        if (!restoreAnchor) {
            // Otherwise the edit must end in a new line typed right after an empty nested item;
            // emptyNestedItemBefore gives that item's anchor position or a negative value.
            if (count <= 0 || start + count > text.length() || text.charAt(start + count - 1) != '\n') {
                return false;
            }
            anchorAt = ListEditing.emptyNestedItemBefore(text, start + count - 1);
            if (anchorAt < 0) {
                return false;
            }
        }

        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        int cursor;
        String html;
        try {
            if (restoreAnchor) {
                // The anchor character is reinserted and its span reattached only if the insert
                // did not leave it at its old start and end.
                text.insert(anchorAt, "\u200B");
                if (text.getSpanStart(anchorSpan) != anchorAt
                        || text.getSpanEnd(anchorSpan) != deletedAnchorSpanEnd) {
                    text.setSpan(anchorSpan, anchorAt,
                            Math.min(deletedAnchorSpanEnd, text.length()), deletedAnchorSpanFlags);
                }
            } else {
                // Removes the just-typed line break after the anchor and shrinks list spans
                // starting at the anchor to the anchor character alone, so the empty item stays
                // one item.
                int anchorEnd = anchorAt + 1;
                text.delete(anchorEnd, anchorAt + 2);
                for (ListStyle span : text.getSpans(anchorAt, anchorEnd, ListStyle.class)) {
                    if (text.getSpanStart(span) == anchorAt && text.getSpanEnd(span) != anchorEnd) {
                        text.setSpan(span, anchorAt, anchorEnd, text.getSpanFlags(span));
                    }
                }
            }
            // The caret goes after the anchor, and the HTML is taken before the outdent so undo
            // returns to the nested state.
            cursor = anchorAt + 1;
            setSelection(cursor);
            html = htmlForUndo();
            ListEditing.changeLevel(text, ListEditing.select(text, cursor, cursor), false, getPaint());
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = false;
            MONITORING = true;
        }
        updateInputTypeForLists();
        listLevelChanged(html, cursor);
        return true;
    }

    /**
     * Consumes the snapshots from beforeTextChanged, then runs the steps in order: anchor restore
     * or outdent, cross-item join, line split, undo notification, paste reformatting or style
     * render, span repair, and input-type, table and marker updates. Anchor handling returns early
     * because it already did the later steps.
     */
    @Override
    public void afterTextChanged(Editable s) {
        ListEditing.Deletion deletion = listDeletion;
        listDeletion = null;
        // The snapshot is kept only if ListSpanGuard.changed, given the recorded range, returns
        // one; null skips the repair below.
        ListSpanGuard.Snapshot listCheck = ListSpanGuard.changed(listSpanCheck, s, start, count);
        listSpanCheck = null;
        if (levelUpByKey(s)) {
            return;
        }

        boolean listItemsDone = false;
        boolean listItemsChanged = false;
        // The join runs only if the deletion still applies to this text.
        if (MONITORING && deletion != null && deletion.isIn(s)) {
            listItemsDone = joinListDeletion(s, deletion);
            // A deletion that held a whole item counts as an item change for undo, unless the cut
            // path or a paste already reports it.
            listItemsChanged = deletion.holdsItem && !cuttingListItems && !TEXT_INSERTING;
        }

        // Text that arrived with inner line breaks, such as committed multi-line input, is split
        // into separate list items.
        if (MONITORING && isRich && !TEXT_INSERTING
                && ListEditing.hasInnerLineBreak(s, start, count)) {
            listItemsDone |= splitCommittedLines(s);
        }

        // For a paste into a list, the undo notification waits until handleInsertedText has
        // reformatted the lines, so the undo step records the final text.
        boolean editorTextChanged = MONITORING && TEXT_INSERTING && (isListNumber || isListBullet)
                && !IGNORE_UNDO_REDO && undoRedoListener != null;

        int listCutLength = -1;
        // Undo rules: an insertion into text longer than 3 reports its last inserted character. A
        // one-character deletion reports the character before it, unless that is a space. Typing
        // "a" at 10 gives lastIndex 10, so 'a' is reported.
        if (!IGNORE_UNDO_REDO && undoRedoListener != null && !editorTextChanged) {
            boolean textChanged = false;
            if (listItemsChanged) {
                undoRedoListener.onCut();
            }
            int lastIndex = start + count - 1;
            if (s.length() > 3 && count > 0 && lastIndex >= 0 && lastIndex < s.length()) {
                undoRedoListener.onTextChanged(count, s.length(), s.charAt(lastIndex));
                textChanged = true;
            } else if (before == 1 && start > 0 && start <= s.length() && s.charAt(start - 1) != ' ') {
                char lastChar = s.charAt(Math.max(0, Math.min(lastIndex, s.length() - 1)));
                undoRedoListener.onTextChanged(count, s.length(), lastChar);
                textChanged = true;
            }
            // A list-item change that matched neither rule still reports, using the character
            // before the caret, or a space at position 0.
            if (listItemsChanged && !textChanged) {
                int cursor = Math.max(0, Math.min(getSelectionStart(), s.length()));
                undoRedoListener.onTextChanged(count, s.length(), cursor > 0 ? s.charAt(cursor - 1) : ' ');
                textChanged = true;
            }
            // The length is kept so repairListSpans can resend the undo notification if the repair
            // changes the text.
            if (textChanged) {
                listCutLength = s.length();
            }
        }

        if (MONITORING) {
            // afterLength counts the characters after the edit, so the end can be recomputed after
            // later changes: length 50 with endPos 20 gives 30; if the handlers add 2 characters,
            // the end becomes 52 - 30 = 22.
            int paragraphStart = startPos;
            int afterLength = s.length() - endPos;

            // Paste branch: the flag is cleared and MONITORING turned off first, so the edits made
            // by handleInsertedText don't re-enter this branch.
            if (TEXT_INSERTING) {
                TEXT_INSERTING = false;
                MONITORING = false;

                if (editorTextChanged){
                    IGNORE_UNDO_REDO = true;
                }
                try {
                    handleInsertedText(s);
                } finally {
                    if (editorTextChanged){
                        IGNORE_UNDO_REDO = false;
                    }
                    MONITORING = true;
                }

                updateInputTypeForLists();
                enforceTableInvariants();
                refreshListMarkers(paragraphStart, getEditableText().length() - afterLength);

                if (editorTextChanged) {
                    int cursor = Math.max(0, Math.min(getSelectionStart(), s.length()));
                    undoRedoListener.onTextChanged(count, s.length(), cursor > 0 ? s.charAt(cursor - 1) : ' ');
                }
                updateListLevelState();
                return;
            }

            // A pure deletion posts a redraw, focus request and layout of the view and its root,
            // which then run after this callback returns.
            if (before > 0 && count == 0) {
                post(() -> {
                    invalidate();
                    requestFocus();
                    requestLayout();
                    View rootView = getRootView();
                    if (rootView != null) {
                        rootView.requestLayout();
                    }
                });
            }

            // Rendering changes spans, so MONITORING is off and undo is suppressed; render also
            // turns MONITORING off itself.
            MONITORING = false;
            IGNORE_UNDO_REDO = true;
            try {
                if (isRich) {
                    beginBatchEdit();
                    this.listItemsDone = listItemsDone;
                    try {
                        render(s, this.startPos, this.endPos, false, null);
                    } finally {
                        this.listItemsDone = false;
                        endBatchEdit();
                    }
                }
            } finally {
                IGNORE_UNDO_REDO = false;
                // After image spans were removed, the whole text is set again while MONITORING is
                // still off, so the watcher callbacks from setText skip the pipeline.
                if (imgRemoved) {
                    imgRemoved = false;
                    setText(s);
                }
                MONITORING = true;
            }

            // Repair runs only if s is still the view's text; after the setText above it may be a
            // different object.
            if (listCheck != null && s == getEditableText()) {
                repairListSpans(s, listCheck, listCutLength);
            }

            updateInputTypeForLists();
            enforceTableInvariants();
            refreshListMarkers(paragraphStart, getEditableText().length() - afterLength);
            updateListLevelState();
        }
    }

    /**
     * With a collapsed caret the style applies to the word around it: in "hello world" with the
     * caret at 7, the range is 6..11. Character toggles flip or switch colour and size. List,
     * bullet and quote types also rewrite paragraph spans and refresh list state.
     */
    public void styleClick(Style style) {
        int startSel = getSelectionStart();
        int endSel = getSelectionEnd();

        if (startSel == endSel) {
            startSel = getWordStart(startSel);
            endSel = getWordEnd(endSel);
        }
        if (style.styleType == Style.StyleType.LIST_BULLET_CUSTOM) {
            if (style instanceof Style.CustomBullet) {
                Style.CustomBullet customBullet = (Style.CustomBullet) style;
                applyCustomBulletStyle(customBullet.getBulletStyle());
            }
            return;
        }

        // Only list types record HTML, since only they change line starts and need a list-style
        // undo step.
        boolean affectsLineStart = style.styleType == Style.StyleType.LIST_NUMBER
                || style.styleType == Style.StyleType.LIST_BULLET;
        String html = affectsLineStart ? htmlForUndo() : null;
        int prevStart = getSelectionStart();

        switch (style.styleType) {
            case BOLD:
                isBold = !isBold;
                break;
            case ITALIC:
                isItalic = !isItalic;
                break;
            case UNDERLINE:
                isUnderline = !isUnderline;
                break;
            case STRIKE:
                isStrike = !isStrike;
                break;
            case QUOTE:
                isQuote = !isQuote;
                notifyStyleSelected(style, isQuote);
                break;
            case LIST_NUMBER:
                isListNumber = !isListNumber;
                if (isListBullet) {
                    isListBullet = false;
                    notifyStyleSelected(new Style(Style.StyleType.LIST_BULLET), false);
                }
                break;
            case LIST_BULLET:
                isListBullet = !isListBullet;
                if (isListNumber) {
                    isListNumber = false;
                    notifyStyleSelected(new Style(Style.StyleType.LIST_NUMBER), false);
                }
                break;
            // WHITE turns the background off. Choosing another colour while one is on first
            // renders with the flag off, removing the old colour over the range, then switches on
            // the new one.
            case BACKGROUND:
                if (style instanceof Style.BackgroundColor) {
                    Style.BackgroundColor bgStyle = (Style.BackgroundColor) style;
                    if (bgStyle.getColor() == Color.WHITE) {
                        isBackground = false;
                    } else {
                        if (isBackground) {
                            isBackground = false;
                            render(getEditableText(), startSel, endSel, true, style.styleType);
                        }
                        isBackground = true;
                        currentBackgroundColor = bgStyle;
                    }
                } else {
                    isBackground = !isBackground;
                }
                break;
            // The default size while sizing is on turns it off. A different size while on removes
            // the old size first, then re-enables. Otherwise it toggles. currentFontSize takes the
            // clicked size in every case.
            case FONT_SIZE:
                if (isFontSize && ((Style.FontSize) style).getSize() == AbstractEditFragment.DEFAULT_FONT_SIZE) {
                    isFontSize = false;
                } else {
                    if (isFontSize && ((Style.FontSize) style).getSize() != AbstractEditFragment.DEFAULT_FONT_SIZE) {
                        isFontSize = false;
                        render(getEditableText(), startSel, endSel, true, style.styleType);
                        isFontSize = true;
                    } else {
                        isFontSize = !isFontSize;
                    }
                }
                currentFontSize = (Style.FontSize) style;
                break;
            // Same scheme as background: WHITE clears, and a new colour first removes the old one
            // over the range.
            case FONT_COLOR:
                Style.FontColor fontColor = (Style.FontColor) style;
                if (fontColor.getColor() == Color.WHITE) {
                    isFontColor = false;
                } else {
                    if (isFontColor) {
                        isFontColor = false;
                        render(getEditableText(), startSel, endSel, true, style.styleType);
                    }
                    isFontColor = true;
                    currentFontColor = fontColor;
                }
                break;
        }

        boolean structuralStyle = style.styleType == Style.StyleType.LIST_NUMBER
                || style.styleType == Style.StyleType.LIST_BULLET
                || style.styleType == Style.StyleType.QUOTE;
        if (structuralStyle) {
            clearComposingText();
        }
        // Handlers run inside one batch with MONITORING off, so their edits don't trigger render
        // or list repair midway.
        beginBatchEdit();
        IGNORE_UNDO_REDO = true;
        try {
            if (style.styleType == Style.StyleType.LIST_NUMBER) {
                MONITORING = false;
                if (!styleItemAndSiblings(ListKind.NUMBERED, null)) {
                    numericListHandler.applyStyleForSelectedLines(this);
                }
                MONITORING = true;
            }
            if (style.styleType == Style.StyleType.LIST_BULLET) {
                MONITORING = false;
                if (!styleItemAndSiblings(ListKind.BULLET, null)) {
                    bulletListHandler.applyStyleForSelectedLines(this);
                }
                MONITORING = true;
            }
            if (style.styleType == Style.StyleType.QUOTE) {
                MONITORING = false;
                quoteHandler.applyStyleForSelectedLines(this);
                MONITORING = true;
            }

            // Undo suppression is lifted before render, so render runs under the usual rules;
            // render still turns MONITORING off itself.
            IGNORE_UNDO_REDO = false;

            render(getEditableText(),
                    getSelectionStart(),
                    getSelectionEnd(),
                    true,
                    style.styleType);
        } finally {
            IGNORE_UNDO_REDO = false;
            MONITORING = true;
            endBatchEdit();
        }

        // List flags are read back from the spans after the handlers ran and all three list
        // toggles are re-announced, as the outcome may differ from the flipped flag.
        if (style.styleType == Style.StyleType.LIST_BULLET
                || style.styleType == Style.StyleType.LIST_NUMBER) {
            refreshListStateAtSelection();
            notifyStyleSelected(new Style(Style.StyleType.LIST_NUMBER), isListNumber);
            notifyStyleSelected(new Style(Style.StyleType.LIST_BULLET), isListBullet);
            notifyStyleSelected(currentBulletStyle, isListBulletCustom);
        }

        if (structuralStyle) {
            updateInputTypeForLists();
            enforceTableInvariants();
        }
        if (style.styleType == Style.StyleType.LIST_BULLET
                || style.styleType == Style.StyleType.LIST_NUMBER) {
            refreshListMarkers(getSelectionStart(), getSelectionEnd());
        }
        if (structuralStyle) {
            updateListLevelState();
        }
        if (affectsLineStart) {
            listStyleChanged(html, prevStart);
        }
    }

    /**
     * Serialising the text is skipped when no undo listener exists; callers treat null as no undo
     * step.
     */
    private String htmlForUndo() {
        return undoRedoListener != null ? getHtml() : null;
    }

    /**
     * Reports the toggle flag for a type; types without a case, if any, give false.
     */
    public boolean isChecked(Style style) {
        boolean value = false;
        switch (style.styleType) {
            case BOLD:
                value = isBold;
                break;
            case ITALIC:
                value = isItalic;
                break;
            case UNDERLINE:
                value = isUnderline;
                break;
            case STRIKE:
                value = isStrike;
                break;
            case BACKGROUND:
                value = isBackground;
                break;
            case LIST_NUMBER:
                value = isListNumber;
                break;
            case LIST_BULLET:
                value = isListBullet;
                break;
            case LIST_BULLET_CUSTOM:
                value = isListBulletCustom;
                break;
            case QUOTE:
                value = isQuote;
                break;
            case FONT_SIZE:
                value = isFontSize;
                break;
            case FONT_COLOR:
                value = isFontColor;
                break;
        }

        return value;
    }

    /**
     * Clears every toggle flag and resets the bullet style to NUMERIC without touching the text.
     */
    public void resetRichTextStatus() {
        isBold = false;
        isItalic = false;
        isUnderline = false;
        isStrike = false;
        isBackground = false;
        isListNumber = false;
        isListBullet = false;
        isListBulletCustom = false;
        isFontSize = false;
        isFontColor = false;
        isQuote = false;
        currentBulletStyle = BulletStyle.NUMERIC;
    }

    /**
     * Skipped during internal edits. If the caret sits on a table line it is moved, and the
     * resulting nested call does the rest, so this call stops.
     */
    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (MONITORING && !IGNORE_UNDO_REDO) {
            if (tableGuard != null && moveCaretOffTableLine(selStart, selEnd)) {
                return;
            }
            notifyStyleListeners(selStart, selEnd);
            if (richEditorSelectionListener != null) {
                richEditorSelectionListener.onSelectionChanged(selStart, selEnd);
            }
            updateListLevelState();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        updateListLevelState();
    }

    /**
     * Tab with no modifier indents and Shift+Tab outdents inside a list; the key is consumed even
     * when the level cannot change, and Tab outside a list goes to the base view.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_TAB
                && isEnabled()
                && (event.hasModifiers(KeyEvent.META_SHIFT_ON) || event.hasNoModifiers())
                && isSelectionInList()) {
            if (event.hasModifiers(KeyEvent.META_SHIFT_ON)) {
                outdentList();
            } else {
                indentList();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a bitmask from three bits: inside a list 1, can indent 2, can outdent 4. Inside a
     * list that can only indent gives 3. The listener is called only when the mask differs from
     * the last one sent.
     */
    private void updateListLevelState() {
        if (listLevelStateListener == null) {
            return;
        }
        ListEditing.Selection selection = listSelection();
        boolean hasList = selection != null;
        boolean canIndent = hasList && isEnabled() && ListEditing.canIndent(selection);
        boolean canOutdent = hasList && isEnabled() && ListEditing.canOutdent(selection);
        int state = (hasList ? 1 : 0) | (canIndent ? 2 : 0) | (canOutdent ? 4 : 0);
        if (state == listLevelState) {
            return;
        }
        listLevelState = state;
        listLevelStateListener.onListLevelState(hasList, canIndent, canOutdent);
    }

    public boolean isSelectionInList() {
        return listSelection() != null;
    }

    private ListEditing.Selection listSelection() {
        return ListEditing.select(
                getEditableText(),
                getSelectionStart(),
                getSelectionEnd());
    }

    /**
     * Resetting the stored mask to -1 makes the new listener get the current state right away.
     */
    public void setListLevelStateListener(ListLevelStateListener listener) {
        listLevelStateListener = listener;
        listLevelState = -1;
        updateListLevelState();
    }

    /**
     * Null restores the Crashlytics reporter; the reported-kind bits are cleared so each kind can
     * be reported again.
     */
    public void setListDamageReporterForTest(ListSpanGuard.Reporter reporter) {
        listDamageReporter = reporter != null
                ? reporter
                : detail -> reportListDamageToCrashlytics(detail);
        reportedListDamage = 0;
    }

    public ListSpanGuard listSpanGuardForTest() {
        return listSpanGuard;
    }

    /**
     * Repairs damaged list spans with the snapshot from before the edit, creating new spans
     * through newListSpan. When anything was fixed, the markers of the paragraph at the snapshot
     * start are redrawn and the damage reported. If an undo notification was sent for this edit,
     * it is sent again so the undo step includes the repair.
     */
    private void repairListSpans(Editable text, ListSpanGuard.Snapshot snapshot,
            int listCutLength) {
        int damage;
        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        try {
            damage = listSpanGuard.repair(text, snapshot, this::newListSpan);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }

        if (damage == 0) {
            return;
        }

        refreshListMarkers(snapshot.start, ListSpanGuard.paragraphEnd(text, snapshot.start));
        reportListDamage(damage);
        if (listCutLength >= 0 && undoRedoListener != null && !IGNORE_UNDO_REDO) {
            int cursor = Math.max(0, Math.min(getSelectionStart(), text.length()));
            undoRedoListener.onTextChanged(0, listCutLength, cursor > 0 ? text.charAt(cursor - 1) : ' ');
        }
    }

    // Reports each damage kind (bits 1..8, bit 4 excluded) only once.
    private void reportListDamage(int damage) {
        damage &= ~4;
        // With kind 1 already reported and damage 3, newFlags is 2, so only kind 2 is reported
        // now.
        int newFlags = damage & ~reportedListDamage;
        reportedListDamage |= damage;

        for (int mask = 1; mask <= 8; mask <<= 1) {
            if ((newFlags & mask) != 0) {
                listDamageReporter.report(ListSpanGuard.kind(mask));
            }
        }
    }

    /**
     * Reads the default input method, keeping only the part before '/', so "pkg/.Svc" becomes
     * "pkg". A failing settings read leaves it unknown. The kind, manufacturer and input method
     * are recorded as a non-fatal exception.
     */
    private void reportListDamageToCrashlytics(String kind) {
        String inputMethod = null;
        try {
            inputMethod = Settings.Secure.getString(
                    getContext().getContentResolver(),
                    Settings.Secure.DEFAULT_INPUT_METHOD);
        } catch (RuntimeException ignored) {
        }
        if (inputMethod != null && inputMethod.indexOf('/') >= 0) {
            inputMethod = inputMethod.substring(0, inputMethod.indexOf('/'));
        }
        Log.w("ListSpanGuard", "list span repaired: " + kind);
        FirebaseCrashlytics.getInstance().recordException(new ListSpanGuard.Damage(
                kind,
                Build.MANUFACTURER,
                inputMethod == null ? "unknown" : inputMethod));
    }

    /**
     * Checked in order: table copy/cut, list copy/cut, table paste, list-markup paste, then the
     * default path. For a default paste, TEXT_INSERTING and the list level at the selection start
     * are set before super runs and cleared after.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        if ((id == android.R.id.copy || id == android.R.id.cut)
                && copySelectionWithTables(id == android.R.id.cut)) {
            return true;
        }
        if ((id == android.R.id.copy || id == android.R.id.cut)
                && copySelectionWithLists(id == android.R.id.cut)) {
            return true;
        }
        if (id == android.R.id.paste && pasteTable()) {
            return true;
        }
        if (id == android.R.id.paste && pasteListMarkup()) {
            return true;
        }
        if (id == android.R.id.cut && undoRedoListener != null) {
            undoRedoListener.onCut();
        }
        boolean typeOperation = id == android.R.id.paste;
        if (typeOperation) {
            TEXT_INSERTING = true;
            pasteListLevel = listLevelAt(Math.min(getSelectionStart(), getSelectionEnd()));
            if (undoRedoListener != null) {
                undoRedoListener.onPaste();
            }
        }

        boolean textContextMenuItem = super.onTextContextMenuItem(id);

        TEXT_INSERTING = false;
        pasteListLevel = 0;
        return textContextMenuItem;
    }

    /**
     * Copies a selection containing a table as plain text only; cut deletes the range, while copy
     * moves the caret to the selection end. Returns false, so the default handling runs, for an
     * empty selection, no table, or no clipboard service.
     */
    private boolean copySelectionWithTables(boolean cut) {
        Editable text = getEditableText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (text == null || start < 0 || start == end
                || TableSpan.getTables(text, start, end).length == 0) {
            return false;
        }

        String label = ListSpans.plainText(text, start, end, true);
        ClipboardManager clipboard =
                (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return false;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText(null, label));
        if (cut) {
            if (undoRedoListener != null) {
                undoRedoListener.onCut();
            }
            text.delete(start, end);
        } else {
            setSelection(end);
        }
        return true;
    }

    /**
     * Used only for a selection that crosses a line break and holds a list item. The clipboard
     * gets plain text and, when no inline image is included, list markup. Cut deletes with
     * cuttingListItems set, so afterTextChanged leaves undo to the explicit notification that
     * follows.
     */
    private boolean copySelectionWithLists(boolean cut) {
        Editable text = getEditableText();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (text == null
                || start < 0
                || start == end
                || end > text.length()
                || TextUtils.indexOf(text, '\n', start, end) < 0
                || !ListSpans.holdsListItem(text, start, end)) {
            return false;
        }

        String label = ListSpans.plainText(text, start, end, true);
        String markup = text.getSpans(start, end, ImageSpanCustomStyle.class).length > 0
                ? null
                : ListClipboard.markup(text, start, end);
        if (!ListClipboard.write(getContext(), label, markup)) {
            return false;
        }

        if (cut) {
            if (undoRedoListener != null) {
                undoRedoListener.onCut();
            }

            cuttingListItems = true;
            try {
                text.delete(start, end);
            } finally {
                cuttingListItems = false;
            }

            if (undoRedoListener != null) {
                int cursor = Math.max(0,
                        Math.min(getSelectionStart(), text.length()));
                undoRedoListener.onTextChanged(0, text.length(),
                        cursor > 0 ? text.charAt(cursor - 1) : ' ');
            }
        } else {
            setSelection(end);
        }
        return true;
    }

    public boolean outdentList() {
        return changeListLevel(false);
    }

    /**
     * Applies each character style over startLine..endLine through the style handler, which gets
     * the toggle state and whether this style is the one being switched off. For background, size
     * and colour being switched off at a collapsed caret, the range widens to the word. List
     * handlers are skipped when listItemsDone is set. Quote errors are recorded and swallowed, and
     * MONITORING is restored in finally.
     */
    private void render(Editable inputText, int startLine, int endLine, boolean styleClicked, Style.StyleType expectDeactivateStyleFor) {
        if (initialization) {
            return;
        }
        MONITORING = false;
        try {
            handler.applyStyle(getContext(), inputText, startLine, endLine, isBold, new BoldCustomStyle(), styleClicked, expectDeactivateStyleFor == Style.StyleType.BOLD);
            handler.applyStyle(getContext(), inputText, startLine, endLine, isItalic, new ItalicCustomStyle(), styleClicked, expectDeactivateStyleFor == Style.StyleType.ITALIC);
            handler.applyStyle(getContext(), inputText, startLine, endLine, isUnderline, new UnderlineCustomStyle(), styleClicked, expectDeactivateStyleFor == Style.StyleType.UNDERLINE);
            handler.applyStyle(getContext(), inputText, startLine, endLine, isStrike, new StrikeCustomStyle(), styleClicked, expectDeactivateStyleFor == Style.StyleType.STRIKE);

            if (startLine == endLine && expectDeactivateStyleFor == Style.StyleType.BACKGROUND) {
                int start = getWordStart(startLine);
                int end = getWordEnd(endLine);
                handler.applyStyle(getContext(), inputText, start, end, isBackground, new BackgroundColorCustomStyle(currentBackgroundColor.getColor()), styleClicked, expectDeactivateStyleFor == Style.StyleType.BACKGROUND);
            } else {
                handler.applyStyle(getContext(), inputText, startLine, endLine, isBackground, new BackgroundColorCustomStyle(currentBackgroundColor.getColor()), styleClicked, expectDeactivateStyleFor == Style.StyleType.BACKGROUND);
            }
            if (startLine == endLine && expectDeactivateStyleFor == Style.StyleType.FONT_SIZE) {
                int start = getWordStart(startLine);
                int end = getWordEnd(endLine);
                handler.applyStyle(getContext(), inputText, start, end, isFontSize, new FontSizeStyle(currentFontSize.getSize()), styleClicked, expectDeactivateStyleFor == Style.StyleType.FONT_SIZE);
            } else {
                handler.applyStyle(getContext(), inputText, startLine, endLine, isFontSize, new FontSizeStyle(currentFontSize.getSize()), styleClicked, expectDeactivateStyleFor == Style.StyleType.FONT_SIZE);
            }
            if (startLine == endLine && expectDeactivateStyleFor == Style.StyleType.FONT_COLOR) {
                int start = getWordStart(startLine);
                int end = getWordEnd(endLine);
                handler.applyStyle(getContext(), inputText, start, end, isFontColor, new ForegroundFontColorCustomStyle(currentFontColor.getColor()), styleClicked, expectDeactivateStyleFor == Style.StyleType.FONT_COLOR);
            } else {
                handler.applyStyle(getContext(), inputText, startLine, endLine, isFontColor, new ForegroundFontColorCustomStyle(currentFontColor.getColor()), styleClicked, expectDeactivateStyleFor == Style.StyleType.FONT_COLOR);
            }
            if (!listItemsDone) {
                numericListHandler.autoApplyStyle(this, inputText, startLine, endLine);
                bulletListHandler.autoApplyStyle(this, inputText, startLine, endLine);
            }
            try {
                quoteHandler.autoApplyStyle(this, inputText, startLine, endLine);
            } catch (Throwable e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } finally {
            MONITORING = true;
        }
    }

    /**
     * Tables depend on the content width, so a width change posts an update that runs after this
     * callback.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            post(this::updateTableEnvironment);
        }
    }

    /**
     * Does nothing without tables; otherwise passes the padded content width (at least 0), text
     * direction, accent colour and paint to every table span.
     */
    public void updateTableEnvironment() {
        Editable text = getEditableText();
        if (text == null || text.getSpans(0, text.length(), TableSpan.class).length == 0) {
            return;
        }
        int width = Math.max(0, getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
        TableSpan.updateEnvironment(
                text, width, getLayoutDirection() == LAYOUT_DIRECTION_RTL, getTableAccentColor(),
                getPaint());
    }

    /**
     * The theme attribute is used only when it resolves to a colour integer; otherwise the app
     * accent colour resource is used.
     */
    private int getTableAccentColor() {
        TypedValue value = new TypedValue();
        // Theme color attribute used for table accents
        if (getContext().getTheme().resolveAttribute(2130968867, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT
                && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return getContext().getColor(R.color.colorAccent);
    }

    /**
     * Skipped while a table cell is being edited or when the guard sees nothing to check. A
     * returned table has its last cell opened in a later callback, for example cell (1,1) of a 2x2
     * table.
     */
    private void enforceTableInvariants() {
        Editable text = getEditableText();
        if (tableGuard == null || text == null || tableGuard.isEditing() || !tableGuard.needsCheck(text)) {
            return;
        }
        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        TableSpan table;
        try {
            table = tableGuard.afterTextChanged(text);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }
        moveCaretOffTableLine(getSelectionStart(), getSelectionEnd());
        if (table != null && tableController != null) {
            post(() -> {
                if (tableController != null) {
                    TableModel model = table.getModel();
                    tableController.openCell(table, model.getRowCount() - 1, model.getColumnCount() - 1);
                }
            });
        }
    }

    /**
     * Only a collapsed caret in text with tables is adjusted; true means setSelection was called,
     * so the nested selection callback has done the work.
     */
    private boolean moveCaretOffTableLine(int selStart, int selEnd) {
        Editable text = getEditableText();
        if (text != null && selStart == selEnd && TableSpan.hasTables(text)) {
            int caret = tableGuard.adjustCaret(text, selStart, selEnd);
            if (caret >= 0 && caret <= text.length() && caret != selStart) {
                setSelection(caret);
                return true;
            }
        }
        return false;
    }

    public void setTableController(TableEditController controller) {
        tableController = controller;
    }

    /**
     * Inserts a new 2x2 table at the caret, clamped to the text. The caret goes two characters
     * past the position the guard returns, clamped to the length. Returns null when there is no
     * text.
     */
    public TableSpan insertTable() {
        Editable text = getText();
        if (text == null) {
            return null;
        }

        TableSpan table = new TableSpan(new TableModel(2, 2));
        int start = Math.max(0, Math.min(getSelectionStart(), text.length()));
        clearComposingText();
        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        try {
            int next = TableParagraphGuard.insertTable(text, start, table);
            setSelection(Math.min(text.length(), next + 2));
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }
        updateTableEnvironment();
        int guard = text.getSpanStart(table);
        refreshListMarkers(guard, guard + 1);
        updateListLevelState();
        return table;
    }

    /**
     * oldEnd is the distance from the table's end to the text end, so the changed range can be
     * found after replacement. Length 100 and table end 40 give 60; if the text grows to 110,
     * markers refresh up to 50.
     */
    public boolean replaceTable(TableSpan span, CharSequence markup) {
        Editable text = getText();
        if (text == null || span == null) {
            return false;
        }

        clearComposingText();
        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        int start = text.getSpanStart(span);
        int oldEnd = text.length() - text.getSpanEnd(span);
        beginBatchEdit();
        boolean replaced;
        try {
            replaced = TableParagraphGuard.replaceTable(text, span, markup);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }
        if (replaced) {
            moveCaretOffTableLine(getSelectionStart(), getSelectionEnd());
            refreshListMarkers(start, text.length() - oldEnd);
            updateListLevelState();
        }
        return replaced;
    }

    /**
     * Loads HTML synchronously with monitoring, undo and note recovery off; trailing whitespace is
     * trimmed. The flags are turned back on only after 100 ms, so callbacks caused by the load
     * within that time skip the pipeline.
     */
    public void fromHtml(String html) {
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        NoteRecoverySystem.IGNORE_MODE(true);

        Spanned spannedText = Html3.fromHtml(html, 1, null, null);
        SpannableStringBuilder builder = new SpannableStringBuilder(trimTrailingWhitespace(spannedText));
        setText(null);
        getEditableText().append(builder);
        refreshAllListMarkers();
        updateTableEnvironment();
        currentBulletStyle = BulletStyle.NUMERIC;
        updateCurrentBulletStyleAtCursor();
        postDelayed(() -> {
            MONITORING = true;
            IGNORE_UNDO_REDO = false;
            NoteRecoverySystem.IGNORE_MODE(false);
        }, 100);

        updateInputTypeForLists();
        updateListLevelState();
    }

    /**
     * Parses now but replaces the text in a posted callback, restoring the old caret clamped to
     * the new length; the flags come back on in that same callback.
     */
    public void fromHtml(CharSequence stringBuilder) {
        Log.d("RichEditText", "fromHtml char sequence");
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        NoteRecoverySystem.IGNORE_MODE(true);
        int start = getSelectionStart();
        spanned = Html3.fromHtml(String.valueOf(stringBuilder), 1, null, null);
        spanned = new SpannableString(trimTrailingWhitespace(spanned));

        post(() -> {
            setText("");
            getEditableText().append(new SpannableStringBuilder(spanned));
            refreshAllListMarkers();
            updateTableEnvironment();
            setSelection(Math.max(0, Math.min(start, getText().length())));
            updateCurrentBulletStyleAtCursor();

            MONITORING = true;
            IGNORE_UNDO_REDO = false;
            NoteRecoverySystem.IGNORE_MODE(false);
            updateInputTypeForLists();
            moveCaretOffTableLine(getSelectionStart(), getSelectionEnd());
            updateListLevelState();
        });
    }

    /**
     * Parsed content kept between parsing and the posted callback that inserts it.
     */
    Spanned spanned;

    /**
     * Like fromHtml(CharSequence), but the caret goes to the given position, clamped to the new
     * text.
     */
    public void fromUndoRedo(CharSequence stringBuilder, int start) {
        Log.d("RichEditText", "fromUndoRedo");
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        NoteRecoverySystem.IGNORE_MODE(true);
        spanned = Html3.fromHtml(String.valueOf(stringBuilder), 1, null, null);
        spanned = new SpannableString(trimTrailingWhitespace(spanned));

        post(() -> {
            setText("");
            getEditableText().append(new SpannableStringBuilder(spanned));
            refreshAllListMarkers();
            updateTableEnvironment();
            int start1 = Math.min(start, getText().length());
            Log.d("RichEditText", "fromUndoRedo: " + start);
            setSelection(Math.max(0, start1));
            updateCurrentBulletStyleAtCursor();
            MONITORING = true;
            IGNORE_UNDO_REDO = false;
            NoteRecoverySystem.IGNORE_MODE(false);
            updateInputTypeForLists();
            moveCaretOffTableLine(getSelectionStart(), getSelectionEnd());
            updateListLevelState();
        });
    }

    /**
     * Takes the bullet style of the first bullet span at the caret; with none, currentBulletStyle
     * keeps its value.
     */
    private void updateCurrentBulletStyleAtCursor() {
        int cursor = getSelectionStart();
        if (cursor >= 0) {
            ListBulletCustomStyle[] bulletStyles = getEditableText()
                    .getSpans(cursor, cursor, ListBulletCustomStyle.class);
            if (bulletStyles.length > 0 && bulletStyles[0].getBulletStyle() != null) {
                currentBulletStyle = bulletStyles[0].getBulletStyle();
            }
        }
    }

    /**
     * Bullet spans are checked before number spans; drawable bullets give a CustomBullet style,
     * and no list span under the selection gives null.
     */
    public Style getCurrentListStyle() {
        Spanned text = getEditableText();
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(start, Math.max(getSelectionStart(), getSelectionEnd()));
        ListBulletCustomStyle[] bulletStyles = text.getSpans(start, end, ListBulletCustomStyle.class);
        if (bulletStyles != null && bulletStyles.length > 0 && bulletStyles[0].getBulletStyle() != null) {
            BulletStyle bulletStyle = bulletStyles[0].getBulletStyle();
            if (bulletStyle.isCustomDrawable()) {
                return new Style.CustomBullet(bulletStyle);
            }
            return new Style(Style.StyleType.LIST_BULLET);
        }
        ListNumberCustomStyle[] numberStyles = text.getSpans(start, end, ListNumberCustomStyle.class);
        if (numberStyles != null && numberStyles.length > 0) {
            return new Style(Style.StyleType.LIST_NUMBER);
        }
        return null;
    }

    /**
     * A listener already present is not added twice.
     */
    public void addStyleSelectionListener(StyleSelectionListener styleSelectionListener) {
        if (!getStyleSelectionListeners().contains(styleSelectionListener)) {
            getStyleSelectionListeners().add(styleSelectionListener);
        }
    }

    public void removeStyleSelectionListener(StyleSelectionListener styleSelectionListener) {
        getStyleSelectionListeners().remove(styleSelectionListener);
    }

    /**
     * start, before and count are always stored; startPos/endPos only while MONITORING, so
     * internal edits don't move the range render will process.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (MONITORING) {
            startPos = start;
            endPos = start + count;
        }
        this.start = start;
        this.before = before;
        this.count = count;
    }

    public void setRichEditorSelectionListener(RichEditorSelectionListener richEditorSelectionListener) {
        this.richEditorSelectionListener = richEditorSelectionListener;
    }

    public void setInTextAttachmentActionListener(InTextAttachmentActionListener listener) {
        this.inTextAttachmentActionListener = listener;
    }

    private List<StyleSelectionListener> getStyleSelectionListeners() {
        if (styleSelectionListeners == null) {
            styleSelectionListeners = new ArrayList<>();
        }
        return styleSelectionListeners;
    }

    /**
     * Iterates over a copy so a listener may add or remove listeners while being notified.
     */
    private void notifyStyleSelected(Style style, boolean bool) {
        new ArrayList<>(getStyleSelectionListeners()).forEach(styleSelectionListener ->
                styleSelectionListener.onStyleSelected(style, bool)
        );
    }

    private void notifyStyleSelected(BulletStyle bulletStyle, boolean bool) {
        if (bulletStyle == null) {
            return;
        }
        new ArrayList<>(getStyleSelectionListeners()).forEach(styleSelectionListener ->
                styleSelectionListener.onStyleSelected(bulletStyle, bool)
        );
    }

    /**
     * Posted from notifyStyleListeners to re-read the quote state of the caret's paragraph later;
     * a quote counts only if one span covers the whole paragraph, and errors are recorded instead
     * of thrown.
     */
    private void recheckQuoteStateAndNotify() {
        if (!MONITORING || IGNORE_UNDO_REDO || !hasFocus()) {
            return;
        }
        try {
            Spanned text = getEditableText();
            int cursorLine = Util.getCurrentCursorLine(this);
            int paraStart = Util.getParagraphStartPosition(this, cursorLine);
            int paraEnd = Util.getParagraphEndPosition(this, cursorLine);
            if (paraStart >= 0 && paraEnd >= paraStart) {
                QuoteCustomStyle[] quoteStyles = text.getSpans(paraStart, paraEnd, QuoteCustomStyle.class);
                boolean quoted = false;
                if (quoteStyles != null) {
                    for (QuoteCustomStyle quoteSpan : quoteStyles) {
                        int spanStart = text.getSpanStart(quoteSpan);
                        int spanEnd = text.getSpanEnd(quoteSpan);
                        if (spanStart <= paraStart && spanEnd >= paraEnd) {
                            quoted = true;
                            break;
                        }
                    }
                }
                isQuote = quoted;
                notifyStyleSelected(new Style(Style.StyleType.QUOTE), quoted);
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Derives every toggle from the spans at the selection, moves the caret past a list anchor,
     * updates the flags and tells listeners. Quote state is also rechecked in a later callback.
     */
    private void notifyStyleListeners(int selStart, int selEnd) {
        boolean isBoldTemp = false;
        boolean isItalicTemp = false;
        boolean isUnderlineTemp = false;
        boolean isStrikeTemp = false;
        boolean isBackgroundTemp = false;
        boolean isFontSizeTemp = false;
        boolean isFontColorTemp = false;
        boolean isListNumberTemp = false;
        boolean isListBulletTemp = false;
        boolean isListBulletCustomTemp = false;
        BulletStyle currentBulletStyleTemp = null;

        Editable text = getEditableText();

        // A caret after position 0 reads the editor's own span classes touching it; a caret at 0
        // or a range uses the other branch.
        if (selStart > 0 && selStart == selEnd) {
            CharacterStyle[] styles = text.getSpans(selStart, selStart, CharacterStyle.class);
            for (CharacterStyle style : styles) {
                if (style instanceof BoldCustomStyle) {
                    isBoldTemp = true;
                } else if (style instanceof ItalicCustomStyle) {
                    isItalicTemp = true;
                } else if (style instanceof UnderlineCustomStyle) {
                    isUnderlineTemp = true;
                } else if (style instanceof StrikeCustomStyle) {
                    isStrikeTemp = true;
                } else if (style instanceof BackgroundColorCustomStyle) {
                    isBackgroundTemp = true;
                    // Colour and size values are taken from the span found, even when no listener
                    // will be told.
                    currentBackgroundColor = new Style.BackgroundColor(
                            ((BackgroundColorCustomStyle) style).getValue());
                } else if (style instanceof FontSizeStyle) {
                    isFontSizeTemp = true;
                    currentFontSize = new Style.FontSize(((FontSizeStyle) style).getFontSize());
                } else if (style instanceof ForegroundColorSpan) {
                    isFontColorTemp = true;
                    currentFontColor = new Style.FontColor(((ForegroundColorSpan) style).getForegroundColor());
                }
            }
        } else {
            // For a range, a style is on only if one span covers the whole selection; bold and
            // italic are read from platform StyleSpans by typeface style.
            CharacterStyle[] styles = text.getSpans(selStart, selEnd, CharacterStyle.class);
            for (CharacterStyle style : styles) {
                if (style instanceof StyleSpan) {
                    if (((StyleSpan) style).getStyle() == Typeface.BOLD) {
                        if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                            isBoldTemp = true;
                        }
                    } else if (((StyleSpan) style).getStyle() == Typeface.ITALIC) {
                        if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                            isItalicTemp = true;
                        }
                    } else if (((StyleSpan) style).getStyle() == Typeface.BOLD_ITALIC) {
                        if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                            isBoldTemp = true;
                            isItalicTemp = true;
                        }
                    }
                } else if (style instanceof UnderlineCustomStyle) {
                    if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                        isUnderlineTemp = true;
                    }
                } else if (style instanceof StrikethroughSpan) {
                    if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                        isStrikeTemp = true;
                    }
                } else if (style instanceof BackgroundColorCustomStyle) {
                    if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                        isBackgroundTemp = true;
                    }
                } else if (style instanceof FontSizeStyle) {
                    if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                        isFontSizeTemp = true;
                    }
                } else if (style instanceof ForegroundFontColorCustomStyle) {
                    if (text.getSpanStart(style) <= selStart && text.getSpanEnd(style) >= selEnd) {
                        isFontColorTemp = true;
                    }
                }
            }
        }

        // The first bullet span with a style decides; a drawable style also marks the custom
        // bullet.
        ListBulletCustomStyle[] listBulletStyles = text.getSpans(selStart, selStart, ListBulletCustomStyle.class);
        if (listBulletStyles != null && listBulletStyles.length > 0) {
            isListBulletTemp = true;
            for (ListBulletCustomStyle listBulletStyle : listBulletStyles) {
                if (listBulletStyle != null && listBulletStyle.getBulletStyle() != null) {
                    BulletStyle bulletStyle = listBulletStyle.getBulletStyle();
                    if (bulletStyle.isCustomDrawable()) {
                        isListBulletCustomTemp = true;
                        currentBulletStyleTemp = bulletStyle;
                        break;
                    } else {
                        currentBulletStyleTemp = bulletStyle;
                        break;
                    }
                }
            }
        }

        ListNumberCustomStyle[] listNumberStyles = text.getSpans(selStart, selStart, ListNumberCustomStyle.class);
        if (listNumberStyles != null && listNumberStyles.length > 0) {
            isListNumberTemp = true;
        }

        int cursorLine = Util.getCurrentCursorLine(this);
        int paraStart = Util.getParagraphStartPosition(this, cursorLine);
        int paraEnd = Util.getParagraphEndPosition(this, cursorLine);
        boolean isQuoteTemp = false;
        if (paraStart >= 0 && paraEnd >= paraStart) {
            QuoteCustomStyle[] quoteStyles = text.getSpans(paraStart, paraEnd, QuoteCustomStyle.class);
            if (quoteStyles != null && quoteStyles.length > 0) {
                for (QuoteCustomStyle quoteSpan : quoteStyles) {
                    int spanStart = text.getSpanStart(quoteSpan);
                    int spanEnd = text.getSpanEnd(quoteSpan);
                    if (spanStart <= paraStart && spanEnd >= paraEnd) {
                        isQuoteTemp = true;
                        break;
                    }
                }
            }
        }

        // A collapsed caret just before a list's zero-width anchor is moved one character forward,
        // so typing never lands before the marker. Item at 10 with the caret at 10 gives 11.
        boolean isCursorAtEndOfDrawableChar =
                (isListBulletTemp || isListNumberTemp)
                        && selEnd < text.length()
                        && selStart < text.length()
                        && selStart >= 0
                        && text.charAt(selStart) == '\u200B'
                        && selEnd == selStart;

        if (isCursorAtEndOfDrawableChar) {
            setSelection(selStart + 1);
        }

        if (currentBulletStyleTemp != null) {
            currentBulletStyle = currentBulletStyleTemp;
        }

        // Without listeners the toggle flags are left as they are, so toolbar choices survive.
        if (getStyleSelectionListeners().isEmpty()) {
            return;
        }

        isBold = isBoldTemp;
        isItalic = isItalicTemp;
        isUnderline = isUnderlineTemp;
        isStrike = isStrikeTemp;
        isBackground = isBackgroundTemp;
        isListNumber = isListNumberTemp;
        isListBullet = isListBulletTemp;
        isListBulletCustom = isListBulletCustomTemp;
        isQuote = isQuoteTemp;
        isFontSize = isFontSizeTemp;
        isFontColor = isFontColorTemp;

        // Flags are updated without focus, but listeners are told only when the view has focus.
        if (!hasFocus()) {
            return;
        }

        // LIST_BULLET_CUSTOM is not in this list; it is announced separately with the current
        // bullet style.
        List<Style.StyleType> allStyles = Arrays.asList(
                Style.StyleType.BOLD,
                Style.StyleType.ITALIC,
                Style.StyleType.UNDERLINE,
                Style.StyleType.STRIKE,
                Style.StyleType.BACKGROUND,
                Style.StyleType.LIST_NUMBER,
                Style.StyleType.LIST_BULLET,
                Style.StyleType.FONT_SIZE,
                Style.StyleType.FONT_COLOR,
                Style.StyleType.QUOTE
        );

        for (Style.StyleType styleType : allStyles) {
            boolean isActive = false;

            switch (styleType) {
                case BOLD:
                    isActive = isBoldTemp;
                    break;
                case ITALIC:
                    isActive = isItalicTemp;
                    break;
                case UNDERLINE:
                    isActive = isUnderlineTemp;
                    break;
                case STRIKE:
                    isActive = isStrikeTemp;
                    break;
                case BACKGROUND:
                    isActive = isBackgroundTemp;
                    break;
                case LIST_NUMBER:
                    isActive = isListNumberTemp;
                    break;
                case LIST_BULLET:
                    isActive = isListBulletTemp;
                    break;
                case QUOTE:
                    isActive = isQuoteTemp;
                    break;
                case FONT_SIZE:
                    isActive = isFontSizeTemp;
                    break;
                case FONT_COLOR:
                    isActive = isFontColorTemp;
                    break;
                default:
                    isActive = false;
            }
            notifyStyleSelected(new Style(styleType), isActive);
        }
        notifyStyleSelected(currentBulletStyle, isListBulletCustom);
        post(this::recheckQuoteStateAndNotify);
    }

    /**
     * Returns the first space or line break at or after end, or the text length; tabs and other
     * whitespace don't end a word.
     */
    private int getWordEnd(int end) {
        CharSequence text = getEditableText();
        int wordEnd;
        wordEnd = text.length();
        for (int i = Math.max(0, end); i < text.length(); i++) {
            if (text.charAt(i) == (char) 32 || text.charAt(i) == (char) 10)//space, newline
            {
                wordEnd = i;
                break;
            }
        }
        return wordEnd;
    }

    /**
     * Returns the position after the last space or line break before start, or 0.
     */
    private int getWordStart(int start) {
        CharSequence text = getEditableText();
        int wordStart;
        wordStart = 0;
        for (int i = Math.min(start, text.length()) - 1; i >= 0; i--) {
            if (text.charAt(i) == (char) 32 || text.charAt(i) == (char) 10)//space newline
            {
                wordStart = i + 1;
                break;
            }
        }
        return wordStart;
    }

    /**
     * Set when beforeTextChanged removed image spans; afterTextChanged then re-sets the text and
     * clears it.
     */
    private boolean imgRemoved = false;

    /**
     * Reformats pasted or inserted text that contains a line break. Leading-margin spans in the
     * range are removed, zero-width characters and repeated line breaks are cleaned up, and if a
     * list is active or present, each inserted line is made an item at the paste level. "a\nb\nc"
     * gives 3 lines.
     */
    private void handleInsertedText(Editable text) {
        if (startPos < 0 || endPos > text.length() || startPos > endPos) {
            return;
        }

        CharSequence insertedText = text.subSequence(startPos, endPos);
        if (!insertedText.toString().contains("\n")) {
            return;
        }

        boolean hasListStyle = isListNumber || isListBullet;
        if (!hasListStyle &&
                (text.getSpans(startPos, endPos, ListStyle.class).length > 0 ||
                        text.getSpans(startPos, endPos, BulletSpan.class).length > 0)) {
            hasListStyle = true;
        }

        for (LeadingMarginSpan span : text.getSpans(startPos, endPos, LeadingMarginSpan.class)) {
            text.removeSpan(span);
        }

        endPos = cleanUpInsertedText(text, startPos, endPos);

        if (!hasListStyle) {
            return;
        }

        int lineNumber = Util.getLineForPosition(this, startPos);
        if (lineNumber < 0) {
            return;
        }

        String pastedText = text.subSequence(startPos, Math.min(endPos, text.length())).toString();
        int lineCount = TextUtils.split(pastedText, "\n").length;
        int listLevel = pasteListLevel;

        if (isListNumber) {
            for (int i = 0; i < lineCount; i++) {
                dropLoneAnchor(text, lineNumber);
                numericListHandler.applyStyleForTheLine(lineNumber, this, listLevel);
                lineNumber = Util.getParagraphEndLineNumber(this, lineNumber) + 1;
            }
            return;
        }

        BulletListHandler handler = bulletListHandler;
        // The first drawable bullet span anywhere in the text, in span order, sets the style of
        // the pasted bullet lines.
        BulletStyle pastedStyle = findExistingBulletStyle(text);

        if (pastedStyle != null && pastedStyle.isCustomDrawable()) {
            handler = new BulletListHandler(getContext(), pastedStyle);
            currentBulletStyle = pastedStyle;
        }

        for (int i = 0; i < lineCount; i++) {
            dropLoneAnchor(text, lineNumber);
            handler.applyStyleForTheLine(lineNumber, this, listLevel);
            lineNumber = Util.getParagraphEndLineNumber(this, lineNumber) + 1;
        }
    }

    private BulletStyle findExistingBulletStyle(Editable text) {
        for (ListBulletCustomStyle span : text.getSpans(0, text.length(), ListBulletCustomStyle.class)) {
            if (span.getBulletStyle() != null && span.getBulletStyle().isCustomDrawable()) {
                return span.getBulletStyle();
            }
        }
        return null;
    }

    /**
     * Deletes a zero-width anchor at the start of the paragraph on this line when the paragraph
     * has no list span.
     */
    private void dropLoneAnchor(Editable text, int lineNumber) {
        int start = Util.getParagraphStartPosition(this, lineNumber);
        if (start < 0
                || start >= text.length()
                || text.charAt(start) != 0x200B
                || text.getSpans(start, paragraphEnd(text, start), ListStyle.class).length != 0) {
            return;
        }
        text.delete(start, start + 1);
    }

    /**
     * Returns the list level at a position, or 0 when the position is out of range or not in a
     * list item.
     */
    private int listLevelAt(int position) {
        Editable text = getEditableText();
        if (text == null || position < 0 || position > text.length()) {
            return 0;
        }
        ListSpans.Run run = ListSpans.runAt(text, position);
        int index = run == null ? -1 : run.indexAt(position);
        return index < 0 ? 0 : run.items.get(index).level;
    }

    /**
     * Pastes ordered list markup into the paragraph at start and returns the caret position. The
     * selection is deleted and the paragraph's list spans are dropped; if it was an item, an
     * anchor and a new span for the same item are set. An empty paragraph is replaced, a caret at
     * the start inserts before it, a caret at the end inserts after its line break, and a caret
     * mid-line splits the item.
     */
    private int insertParagraphs(Editable text, int start, int end,
            SpannableStringBuilder ordered) {
        ListItemInfo fragmentInfo = itemAt(text, start);

        if (end > start) {
            text.delete(start, end);
        }

        int guardStart = paragraphStart(text, start);
        int guardEnd = paragraphEnd(text, start);
        for (ListStyle stale : text.getSpans(guardStart, guardEnd, ListStyle.class)) {
            text.removeSpan(stale);
        }

        ListStyle guard = null;
        if (fragmentInfo != null) {
            if (guardEnd == guardStart || text.charAt(guardStart) != '\u200B') {
                text.insert(guardStart, "\u200B");
                guardEnd++;
                start++;
            }
            guard = newListSpan(fragmentInfo);
            text.setSpan(guard, guardStart, guardEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        int orderedLength = ordered.length();
        // An empty paragraph, or one holding only the new anchor, is replaced along with its
        // following line break; at the text end the markup's last character is dropped instead.
        boolean wipedEmptyGuard = guardEnd == guardStart
                || (guard != null && guardEnd == guardStart + 1);
        if (wipedEmptyGuard) {
            if (guard != null) {
                text.removeSpan(guard);
            }
            if (guardEnd < text.length()) {
                guardEnd++;
                replaceKeepingSpansOut(text, guardStart, guardEnd, ordered);
            } else {
                replaceKeepingSpansOut(text, guardStart, guardEnd,
                        ordered.subSequence(0, orderedLength - 1));
            }
            return guardStart + orderedLength - 1;
        }

        if (start == guardStart || (guard != null && start == guardStart + 1)) {
            replaceKeepingSpansOut(text, guardStart, guardStart, ordered);
            return guardStart + orderedLength - 1;
        }

        if (start == guardEnd) {
            if (guardEnd < text.length()) {
                guardEnd++;
                replaceKeepingSpansOut(text, guardEnd, guardEnd, ordered);
                return guardEnd + orderedLength - 1;
            }

            SpannableStringBuilder paste = new SpannableStringBuilder("\n");
            paste.append(ordered.subSequence(0, orderedLength - 1));
            replaceKeepingSpansOut(text, guardEnd, guardEnd, paste);
            return guardEnd + orderedLength;
        }

        // Mid-line split: for "abcd" at 0..4 with the caret at 2 and markup of length 5, "\n", the
        // markup and an anchor (7 characters) are inserted at 2. The old span becomes 0..2, a new
        // span covers 8..11, and 7 is returned.
        SpannableStringBuilder paste = new SpannableStringBuilder("\n");
        paste.append(ordered);
        if (guard != null) {
            paste.append("\u200B");
        }
        int pasteLength = paste.length();
        replaceKeepingSpansOut(text, start, start, paste);
        if (guard != null) {
            text.setSpan(guard, guardStart, start, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            text.setSpan(newListSpan(fragmentInfo), start + pasteLength - 1,
                    guardEnd + pasteLength, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return start + orderedLength;
    }

    /**
     * Returns the list item at a position, or null when no run holds it.
     */
    private static ListItemInfo itemAt(Spanned text, int position) {
        ListSpans.Run run = ListSpans.runAt(text, position);
        int index = run == null ? -1 : run.indexAt(position);
        return index < 0 ? null : run.items.get(index);
    }

    /**
     * Clamps the position, then scans back to just after the previous line break: "ab\ncd" at 4
     * gives 3.
     */
    private static int paragraphStart(CharSequence text, int position) {
        int start = Math.max(0, Math.min(position, text.length()));
        while (start > 0 && text.charAt(start - 1) != '\n') {
            start--;
        }
        return start;
    }

    /**
     * Clamps the position, then scans forward to the next line break or the text length.
     */
    private static int paragraphEnd(CharSequence text, int position) {
        int end = Math.max(0, Math.min(position, text.length()));
        while (end < text.length() && text.charAt(end) != '\n') {
            end++;
        }
        return end;
    }

    private static boolean isParagraphBoundary(CharSequence text, int position) {
        return position <= 0 || position >= text.length() || text.charAt(position - 1) == '\n';
    }

    /**
     * Replaces a range and moves the style spans that touched it back outside the
     * inserted text, so the replacement does not inherit them.
     */
    private static void replaceKeepingSpansOut(Editable text, int start, int end, CharSequence replacement) {
        // Span positions and flags are saved before the replace, because replace moves or clears
        // them.
        Object[] spans = text.getSpans(start, end, Object.class);
        int[] spanStarts = new int[spans.length];
        int[] spanEnds = new int[spans.length];
        int[] spanFlags = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            spanStarts[i] = text.getSpanStart(spans[i]);
            spanEnds[i] = text.getSpanEnd(spans[i]);
            spanFlags[i] = text.getSpanFlags(spans[i]);
        }
        text.replace(start, end, replacement);
        int replacementEnd = start + replacement.length();
        int delta = replacement.length() - (end - start);
        for (int i = 0; i < spans.length; i++) {
            Object span = spans[i];
            // Only style spans still attached are moved; no-copy, suggestion and composing spans
            // are left to the platform.
            if ((span instanceof CharacterStyle || span instanceof ParagraphStyle)
                    && !(span instanceof NoCopySpan)
                    && !(span instanceof SuggestionSpan)
                    && (spanFlags[i] & Spanned.SPAN_COMPOSING) == 0
                    && text.getSpanStart(span) >= 0) {
                int newStart = spanStarts[i];
                int newEnd;
                // A span that starts before and ends inside the range is cut back to start; one
                // that starts inside and runs past it moves after the replacement and its end
                // shifts by delta. Inserting 3 characters at 5 turns 5..9 into 8..12 and leaves
                // 2..5 as is; spans on both sides are skipped.
                if (newStart < start && spanEnds[i] <= end) {
                    newEnd = start;
                } else {
                    if (newStart < start || spanEnds[i] <= end) {
                        continue;
                    }
                    newEnd = spanEnds[i] + delta;
                    newStart = replacementEnd;
                }
                // Paragraph spans move only if both new ends fall on paragraph boundaries;
                // unchanged or reversed ranges are not set.
                if ((newStart != text.getSpanStart(span) || newEnd != text.getSpanEnd(span))
                        && newEnd >= newStart
                        && ((spanFlags[i] & Spanned.SPAN_POINT_MARK_MASK) != Spanned.SPAN_PARAGRAPH
                        || isParagraphBoundary(text, newStart) && isParagraphBoundary(text, newEnd))) {
                    text.setSpan(span, newStart, newEnd, spanFlags[i]);
                }
            }
        }
    }

    /**
     * Deletes zero-width characters and collapses runs of line breaks within the range to one,
     * returning the new end clamped to the length. "a\n\n\nb" becomes "a\nb" and the end drops by
     * 2.
     */
    private int cleanUpInsertedText(Editable text, int start, int end) {
        int index = Math.max(0, start);
        while (index < end && index < text.length()) {
            char character = text.charAt(index);
            if (character == 0x200B) {
                text.delete(index, index + 1);
                end--;
            } else if (character == '\n'
                    && index + 1 < end
                    && index + 1 < text.length()
                    && text.charAt(index + 1) == '\n') {
                text.delete(index, index + 1);
                end--;
            } else {
                index++;
            }
        }
        return Math.min(end, text.length());
    }

    /**
     * Pastes a table model from the clipboard, replacing the selection; without one, it returns
     * false and other paste paths run. Undo sees onPaste before and onRichContentPasted after,
     * then a one-character change. Listeners are told directly, as selection callbacks were
     * skipped while MONITORING was off.
     */
    private boolean pasteTable() {
        Editable text = getEditableText();
        if (!isEnabled() || text == null) {
            return false;
        }

        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || end > text.length()) {
            return false;
        }

        TableModel model = TableClipboard.read(getContext());
        if (model == null) {
            return false;
        }
        Tools.logEvent("table_paste");
        if (tableController != null) {
            tableController.close(false);
        }

        clearComposingText();
        if (undoRedoListener != null) {
            undoRedoListener.onPaste();
        }

        TableSpan table = new TableSpan(model);
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        try {
            if (end > start) {
                text.delete(start, end);
            }
            int next = TableParagraphGuard.insertTable(text, start, table);
            setSelection(Math.min(text.length(), next + 2));
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = false;
            MONITORING = true;
        }
        if (undoRedoListener != null) {
            undoRedoListener.onRichContentPasted();
        }
        updateInputTypeForLists();
        enforceTableInvariants();
        updateTableEnvironment();
        int guard = text.getSpanStart(table);
        if (guard >= 0) {
            refreshListMarkers(guard, guard + 1);
        }
        if (undoRedoListener != null) {
            int cursor = Math.max(0, Math.min(getSelectionStart(), text.length()));
            undoRedoListener.onTextChanged(1, text.length(),
                    cursor > 0 ? text.charAt(cursor - 1) : ' ');
        }
        notifyStyleListeners(getSelectionStart(), getSelectionEnd());
        updateListLevelState();
        return true;
    }
    /**
     * Pastes list markup unless the affected paragraphs contain a table or the markup cannot be
     * parsed. The paragraph start is taken before inserting so markers refresh from there to the
     * new caret. Undo is told the markup length and the character before the caret.
     */
    private boolean pasteListMarkup() {
        Editable text = getEditableText();
        if (!isEnabled() || text == null) {
            return false;
        }

        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());
        if (start < 0 || end > text.length()) {
            return false;
        }

        String json = ListClipboard.readMarkup(getContext());
        if (json == null
                || TableSpan.getTables(
                        text,
                        paragraphStart(text, start),
                        paragraphEnd(text, end)).length > 0) {
            return false;
        }
        SpannableStringBuilder markup = ListClipboard.parse(json);
        if (markup == null) {
            return false;
        }

        clearComposingText();
        if (undoRedoListener != null) {
            undoRedoListener.onPaste();
        }

        int guard = paragraphStart(text, start);
        int cursor;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        try {
            cursor = insertParagraphs(text, start, end, markup);
            setSelection(cursor);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = false;
            MONITORING = true;
        }

        if (undoRedoListener != null) {
            undoRedoListener.onRichContentPasted();
        }
        updateInputTypeForLists();
        enforceTableInvariants();
        refreshListMarkers(guard, Math.min(cursor, text.length()));

        if (undoRedoListener != null) {
            int undoCursor = Math.max(0, Math.min(cursor, text.length()) - 1);
            undoRedoListener.onTextChanged(markup.length(), text.length(),
                    text.length() > 0 ? text.charAt(undoCursor) : ' ');
        }
        notifyStyleListeners(getSelectionStart(), getSelectionEnd());
        updateListLevelState();
        return true;
    }

    /**
     * A drop from this app whose selection includes a table is consumed without calling the base
     * view, so the default drop handling never runs for it.
     */
    @Override
    public boolean onDragEvent(DragEvent event) {
        if (event.getAction() == DragEvent.ACTION_DROP && event.getLocalState() != null) {
            Editable text = getEditableText();
            int start = Math.min(getSelectionStart(), getSelectionEnd());
            int end = Math.max(getSelectionStart(), getSelectionEnd());
            if (text != null && start >= 0 && start < end
                    && TableSpan.getTables(text, start, end).length > 0) {
                return true;
            }
        }
        return super.onDragEvent(event);
    }

    /**
     * Numbered items get a number span; IMAGE items with a drawable style get a drawable bullet;
     * anything else falls back to a plain bullet, all at the given level.
     */
    private ListStyle newListSpan(ListKind kind, BulletStyle bulletStyle, int level) {
        if (kind == ListKind.NUMBERED) {
            return new ListNumberCustomStyle(1, level);
        }
        if (kind == ListKind.IMAGE
                && bulletStyle != null
                && bulletStyle.isCustomDrawable()) {
            return new ListBulletCustomStyle(getContext(), bulletStyle, level);
        }
        return new ListBulletCustomStyle(level);
    }

    /**
     * For IMAGE items the bullet style is looked up by the stored image name.
     */
    private ListStyle newListSpan(ListItemInfo info) {
        BulletStyle bulletStyle =
                info.kind == ListKind.IMAGE ? BulletStyle.fromName(info.imageName) : null;
        return newListSpan(info.kind, bulletStyle, info.level);
    }

    /**
     * Null gives an empty string; "abc \n\n" gives "abc".
     */
    public static CharSequence trimTrailingWhitespace(CharSequence source) {
        if (source == null) {
            return "";
        }
        int position = source.length();
        while (position > 0 && Character.isWhitespace(source.charAt(position - 1))) {
            position--;
        }
        return source.subSequence(0, position);
    }

    /**
     * Splits inserted lines into list items, saving and restoring start, before and count for the
     * same reason as joinListDeletion. A negative delta means nothing split, so false is returned
     * and the render range is kept.
     */
    private boolean splitCommittedLines(Editable text) {
        int start = this.start;
        int before = this.before;
        int count = this.count;

        boolean monitoring = MONITORING;
        boolean ignore = IGNORE_UNDO_REDO;
        MONITORING = false;
        IGNORE_UNDO_REDO = true;
        beginBatchEdit();
        int delta;
        try {
            delta = ListEditing.splitInsertedLines(text, start, count, this::newListSpan);
        } finally {
            endBatchEdit();
            IGNORE_UNDO_REDO = ignore;
            MONITORING = monitoring;
        }

        this.start = start;
        this.before = before;
        this.count = count + Math.max(0, delta);
        if (delta < 0) {
            return false;
        }
        startPos = this.start;
        endPos = this.start + this.count;
        return true;
    }

    /**
     * Restyles the caret's item and the siblings ListEditing picks, keeping each span's range,
     * flags and level. Works only for a collapsed caret; false means callers fall back to the line
     * handlers.
     */
    private boolean styleItemAndSiblings(ListKind kind, BulletStyle bulletStyle) {
        Editable text = getEditableText();
        int start = getSelectionStart();
        if (text == null || start < 0 || start != getSelectionEnd()) {
            return false;
        }

        ListEditing.Selection selection = ListEditing.select(text, start, start);
        int[] targets = ListEditing.itemsForStyle(
                selection,
                kind,
                bulletStyle == null ? null : bulletStyle.name());
        if (targets == null) {
            return false;
        }

        // Replace each target item's span with a new one of the requested kind, keeping range and flags.
        java.util.List<ListStyle> styled = new java.util.ArrayList<>(targets.length);
        // The styled list stops a span listed twice from being replaced twice, and detached or
        // reversed spans are skipped.
        for (int index : targets) {
            ListStyle span = selection.run.spans[index];
            int spanStart = text.getSpanStart(span);
            int spanEnd = text.getSpanEnd(span);
            if (styled.contains(span) || spanStart < 0 || spanEnd < spanStart) {
                continue;
            }
            styled.add(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            text.setSpan(newListSpan(kind, bulletStyle, span.getLevel()), spanStart, spanEnd, flags);
        }
        return true;
    }

    public boolean indentList() {
        return changeListLevel(true);
    }

    /**
     * Registers the view as its own text watcher, so every edit goes through the three callbacks.
     */
    private void init() {
        isSamsungDevice = "samsung".equalsIgnoreCase(Build.MANUFACTURER);
        addTextChangedListener(this);
        handler = new TextStyleHandler();
        setInputType(INPUT_TYPE_DEFAULT);
        useSoftwareLayerOnAndroid8();
    }

    /**
     * Runs only on devices flagged in init, switching input type when list spans appear or vanish.
     * setInputType can change the typeface and selection, so both are saved and restored.
     */
    private void updateInputTypeForLists() {
        if (!isSamsungDevice) {
            return;
        }
        boolean hasListSpans = getEditableText() != null
                && getEditableText().getSpans(0, getEditableText().length(), ListStyle.class).length > 0;
        if (hasListSpans == listSuggestionsDisabled) {
            return;
        }

        listSuggestionsDisabled = hasListSpans;
        Typeface typeface = getTypeface();
        int start = Math.min(getSelectionStart(), getSelectionEnd());
        int end = Math.max(getSelectionStart(), getSelectionEnd());

        setInputType(hasListSpans ? INPUT_TYPE_LISTS_NO_SUGGESTIONS : INPUT_TYPE_DEFAULT);
        setTypeface(typeface);

        int length = getEditableText() == null ? 0 : getEditableText().length();
        if (start >= 0 && end <= length) {
            setSelection(start, end);
        }
    }

    /**
     * List markers are measured with the paint, so a typeface or size change redraws all of them.
     */
    @Override
    public void setTypeface(Typeface tf) {
        super.setTypeface(tf);
        refreshAllListMarkers();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        refreshAllListMarkers();
    }

    /**
     * Invalidates only when ListSpans reports a marker changed.
     */
    private void refreshAllListMarkers() {
        Editable text = getEditableText();
        if (text != null && ListSpans.refreshAll(text, getPaint())) {
            invalidate();
        }
    }

    private void refreshListMarkers(int start, int end) {
        Editable text = getEditableText();
        if (text != null && ListSpans.refreshRange(text, start, end, getPaint())) {
            invalidate();
        }
    }

    /**
     * Sets the list flags from the spans under the selection: any bullet span sets bullet, a
     * drawable one also custom, and any number span sets number.
     */
    private void refreshListStateAtSelection() {
        int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
        int end = Math.max(start, Math.max(getSelectionStart(), getSelectionEnd()));

        isListBullet = false;
        isListBulletCustom = false;
        ListBulletCustomStyle[] bulletStyles =
                getEditableText().getSpans(start, end, ListBulletCustomStyle.class);
        if (bulletStyles != null) {
            for (ListBulletCustomStyle bulletStyle : bulletStyles) {
                if (bulletStyle == null) {
                    continue;
                }
                isListBullet = true;
                if (bulletStyle.getBulletStyle() != null
                        && bulletStyle.getBulletStyle().isCustomDrawable()) {
                    isListBulletCustom = true;
                    break;
                }
            }
        }

        isListNumber = getEditableText().getSpans(start, end, ListNumberCustomStyle.class).length > 0;
    }


    /**
     * Redraws, records a list-level undo step with the earlier HTML and refreshes the indent
     * state.
     */
    private void listLevelChanged(String html, int start) {
        invalidate();
        if (undoRedoListener != null) {
            undoRedoListener.onListLevelChanged(html, start);
        }
        updateListLevelState();
    }

    /**
     * No undo step when there is no listener or HTML, or when the text's HTML did not change.
     */
    private void listStyleChanged(String html, int start) {
        if (undoRedoListener == null || html == null || html.equals(getHtml())) {
            return;
        }
        undoRedoListener.onListStyleChanged(html, start);
    }

    /**
     * Wraps the Html3 output in html/body tags and removes escaped zero-width spaces.
     */
    public String getHtml() {
        return new StringBuffer("<html><body>")
                .append(Html3.toHtml(getEditableText(), 1))
                .append("</body></html>")
                .toString()
                .replaceAll(ZERO_WIDTH_SPACE_STR_ESCAPE, "");
    }

    /**
     * PDFs show at 55% of their width unless that exceeds 90% of the screen: a 2000-pixel page on
     * a 1080 screen gives 972/2000 = 0.486. Images fit a box of 40% of the screen without
     * enlarging: 800x600 on 1080x2400 gives min(0.54, 1.6) = 0.54. An invalid caret falls back to
     * the text end.
     */
    public void insertImage(final String attachmentId, Drawable drawable, String deviceFilePath, String mimeType) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float scale;

        if ("application/pdf".equals(mimeType)) {
            float desiredWidth;
            desiredWidth = drawable.getIntrinsicWidth() * 0.55f;
            float maxWidth = metrics.widthPixels * 0.9f;
            scale = desiredWidth > maxWidth ? maxWidth / drawable.getIntrinsicWidth() : 0.55f;
        } else {
            int maxWidth = (int) (metrics.widthPixels * 0.4f);
            int maxHeight = (int) (metrics.heightPixels * 0.4f);
            scale = Math.min((float) maxWidth / drawable.getIntrinsicWidth(),
                    (float) maxHeight / drawable.getIntrinsicHeight());
            if (scale > 1.0f) scale = 1f;
        }

        final ImageSpanCustomStyle imgSpan = new ImageSpanCustomStyle(attachmentId, getContext(), drawable, scale, deviceFilePath, mimeType);
        int start = getSelectionStart();
        Editable editable = getText();

        if (editable == null) {
            Log.e("RichEditText", "Editable is null");
            return;
        }

        int maxLength = editable.length();
        if (start < 0 || start > maxLength) {
            Log.e("RichEditText", "Invalid start position: " + start + ", text length: " + maxLength);
            start = maxLength;
        }

            try {
                beginBatchEdit();
                try {
                    // Дүрс оруулах элементийн өмнө мөр эхлэх шаардлагатай бол мөр шилжих тэмдэг оруулах
                    if (start > 0 && editable.charAt(start - 1) != '\n') {
                        editable.insert(start, "\n");
                        start++;
                    }

                    // Тэг-г байнга оруулна
                    String tag = "\u200B";
                    // The zero-width character carries the image span, so deleting it also removes
                    // the picture.
                    editable.insert(start, tag);
                    editable.setSpan(imgSpan, start, start + tag.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // Дүрс оруулсны дараа мөр шилжих тэмдэг нэмэх
                    editable.insert(start + tag.length(), "\n");
                    // The caret goes after the trailing line break, clamped to the text length.
                    setSelection(Math.min(start + tag.length() + 1, editable.length()));
                } finally {
                    endBatchEdit();
                }
            } catch (IndexOutOfBoundsException e) {
                Log.e("RichEditText", "Error inserting image: " + e.getMessage());
                FirebaseCrashlytics.getInstance().recordException(e);
            }

    }

    /**
     * Inserts the recognized text on a new line after the image with the given id; with no images
     * at all it goes at the selection end. An unmatched id inserts nothing. MONITORING is off, so
     * the paste reformatting branch does not run.
     */
    public void onRecognitionDone(CharSequence resultText, String imageId) {
        Tools.logEvent("insert_recognized_text");
        Editable editable = getText();

        ImageSpanCustomStyle[] imageSpans = editable.getSpans(0, editable.length(), ImageSpanCustomStyle.class);

        if (imageSpans.length == 0) {
            // If no images are found, insert the text at the cursor
            int insertPos = Math.max(0, getSelectionEnd());
            MONITORING = false;
            TEXT_INSERTING = true;
            editable.insert(insertPos, "\n" + resultText);
            TEXT_INSERTING = false;
            MONITORING = true;
        } else {
            // If images are present, insert after the one with the matching ID
            for (ImageSpanCustomStyle imgSpan : imageSpans) {
                if (imgSpan.getId().equals(imageId)) {
                    int end = editable.getSpanEnd(imgSpan);

                    if (end >= 0) {
                        MONITORING = false;
                        TEXT_INSERTING = true;
                        editable.insert(end, "\n" + resultText);
                        TEXT_INSERTING = false;
                        MONITORING = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Removes every image span with the id together with the text it covers.
     */
    public void removeImage(String attachmentId) {
        Editable editable = getText();
        int textLength = editable.length();
        ImageSpanCustomStyle[] spans = editable.getSpans(0, textLength, ImageSpanCustomStyle.class);

        for (ImageSpanCustomStyle span : spans) {
            if (span.getId().equals(attachmentId)) {
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                editable.removeSpan(span);
                if (start >= 0 && end >= start) {
                    editable.delete(start, end);
                }
            }
        }
    }

    /**
     * Replaces the image span with the given id with a new one for the new attachment, keeping
     * range and scale. The drawable, or the file when none is given, is rotated for the file path.
     */
    public void updateAttachmentImage(String newAttachmentId, String mimeType, String filePath, Drawable drawable,
            String attachmentId) {
        Editable editable = getText();
        for (ImageSpanCustomStyle span : editable.getSpans(0, editable.length(), ImageSpanCustomStyle.class)) {
            Log.d("ImageSpanUpdate", "Found span with newAttachmentId: " + span.getId());
            if (span.getId().equals(attachmentId)) {
                Log.d("ImageSpanUpdate", "Updating span with newAttachmentId: " + span.getId());
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                Drawable rotatedDrawable = drawable != null ? Tools.getRotatedDrawable(drawable, filePath)
                        : Tools.getRotatedDrawable(Drawable.createFromPath(filePath), filePath);
                ImageSpanCustomStyle newSpan = new ImageSpanCustomStyle(newAttachmentId, getContext(), rotatedDrawable,
                        span.getScale(), filePath, mimeType);
                newSpan.setScale(span.getScale());
                editable.removeSpan(span);
                if (start >= 0 && end >= start) {
                    editable.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                Log.d("ImageSpanUpdate", "Updated span with new parameters: newAttachmentId=" + newAttachmentId
                        + ", mimeType=" + mimeType + ", filePath=" + filePath);
            } else {
                Log.d("ImageSpanUpdate",
                        "Span with newAttachmentId: " + span.getId() + " does not match the newAttachmentId: " + newAttachmentId);
            }
        }
    }

    /**
     * Replaces the matching image's drawable, keeping id, path, type and scale. A given drawable
     * is rasterised and saved as JPEG quality 90 to the compressed path; without one, the
     * compressed file or the original is loaded.
     */
    public void updateCompressedAttachmentImage(String attachmentId, Drawable drawable) {
        Editable editable = getText();
        for (ImageSpanCustomStyle span : editable.getSpans(0, editable.length(), ImageSpanCustomStyle.class)) {
            Log.d("ImageSpanUpdate", "Found span with id: " + span.getId());
            if (span.getId().equals(attachmentId)) {
                Log.d("ImageSpanUpdate", "Updating span with id: " + span.getId());
                int start = editable.getSpanStart(span);
                int end = editable.getSpanEnd(span);
                Drawable rotatedDrawable;
                if (drawable != null) {
                    rotatedDrawable = Tools.getRotatedDrawable(drawable, span.getDeviceFilePath());
                    try {
                        Bitmap bitmap;
                        if (drawable instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                                    Bitmap.Config.ARGB_8888);
                            Canvas canvas = new Canvas(bitmap);
                            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                            drawable.draw(canvas);
                        }
                        String compressedPath = Tools.getOrCreateCompressedImageAndPath(span.getDeviceFilePath());
                        if (compressedPath != null) {
                            FileOutputStream stream = new FileOutputStream(compressedPath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                            stream.close();
                        }
                    } catch (IOException e) {
                        Log.e("ImageSpanUpdate", "Error saving compressed image", e);
                    }
                } else {
                    String compressedPath = Tools.getOrCreateCompressedImageAndPath(span.getDeviceFilePath());
                    if (compressedPath != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(compressedPath);
                        rotatedDrawable = new BitmapDrawable(getResources(), bitmap);
                    } else {
                        rotatedDrawable = Tools.getRotatedDrawable(Drawable.createFromPath(span.getDeviceFilePath()),
                                span.getDeviceFilePath());
                    }
                }
                ImageSpanCustomStyle newSpan = new ImageSpanCustomStyle(span.getId(), getContext(), rotatedDrawable,
                        span.getScale(), span.getDeviceFilePath(), span.getMimeType());
                newSpan.setScale(span.getScale());
                editable.removeSpan(span);
                if (start >= 0 && end >= start) {
                    editable.setSpan(newSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                Log.d("ImageSpanUpdate", "Span with id: " + span.getId() + " does not match the id: " + attachmentId);
            }
        }
    }

    /**
     * The table controller sees touches first; when it takes one, the base view gets a cancel
     * event so its gesture ends. A tap release on an image's drawn box opens the resize popup.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tableController != null && tableController.onBodyTouchEvent(event)) {
            MotionEvent ignored = MotionEvent.obtain(event);
            ignored.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(ignored);
            ignored.recycle();
            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            Layout layout = getLayout();
            Editable text = getText();
            if (layout == null || text == null) {
                return super.onTouchEvent(event);
            }

            // Touch points are moved into layout space by removing padding and adding scroll, then
            // mapped to a line and offset.
            int x = (int)(event.getX());
            int y = (int)(event.getY());

            x -= getTotalPaddingLeft();
            y -= getTotalPaddingTop();

            x += getScrollX();
            y += getScrollY();

            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);

            ImageSpanCustomStyle[] spans = text.getSpans(offset, offset, ImageSpanCustomStyle.class);

            if (spans.length != 0 && spans[0].getDrawable() != null) {
                ImageSpanCustomStyle span = spans[0];

                int spanStart = text.getSpanStart(span);
                int spanEnd = text.getSpanEnd(span);

                Drawable drawable = span.getDrawable();
                Rect bounds = drawable.getBounds();

                int baseline = layout.getLineBaseline(line);
                float spanStartX = layout.getPrimaryHorizontal(spanStart);

                // Дүрсийн байрлалыг шалгана
                if (x >= spanStartX && x <= spanStartX + bounds.width()
                        && y >= (baseline - bounds.height()) && y <= baseline) {

                    showImageResizeDialog(span);
                    // Cursor-ыг дүрс doc-ын хамгийн сүүлд (төгсгөлд) байгаа эсэхийг шалгана
                    if (spanEnd == text.length()) {
                        text.append(" "); // Дүрс doc-ын сүүлийн элемент тул хоосон тэмдэгт нэмнэ
                    }
                    return true;
                }
            }
        }

        return super.onTouchEvent(event);
    }

    public void setUndoRedoListener(NewWordAddedListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    /**
     * Shows a centred popup with a scale slider and open, delete, share and recognize buttons for
     * the image. Each slider move swaps in a new span with the new scale and refreshes the text.
     */
    private void showImageResizeDialog(ImageSpanCustomStyle span) {
        // 1) PopupWindow setup
        SpanHolder spanHolder = new SpanHolder();
        spanHolder.span = span;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View popupView = inflater.inflate(R.layout.popup_image_resize, null);

        PopupWindow popupWindow = new PopupWindow(
                popupView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // 2) Get screen dimensions
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;   // Дэлгэцийн өргөн
        int screenHeight = dm.heightPixels; // Дэлгэцийн өндөр

        // 3) Max scale in percent: at most the screen width, never above 200%
        int maxProgress = 200;
        int originalWidth = spanHolder.span.getOriginalWidth();
        if (originalWidth > 0) {
            // A 1080-pixel screen and a 720-pixel original give 150; without an original width the
            // limit stays 200.
            maxProgress = Math.min(200, (int) ((float) screenWidth / originalWidth * 100f));
        }

        // 4) Initialize UI
        SeekBar seekBar = popupView.findViewById(R.id.seekbar_size);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The 10% lower bound is set only on API 26 and up, where SeekBar supports setMin.
            seekBar.setMin(10);
        }
        TextView sizeText = popupView.findViewById(R.id.text_size_value);

        View openButton = popupView.findViewById(R.id.btn_open);
        View deleteButton = popupView.findViewById(R.id.btn_delete);
        View shareButton = popupView.findViewById(R.id.btn_share);
        View recognizeButton = popupView.findViewById(R.id.btn_recognize);

        recognizeButton.setOnClickListener(v -> {this.recognizeImageInEditor(spanHolder, popupWindow);});
        openButton.setOnClickListener(v -> {this.openImageInEditor(spanHolder, popupWindow);});
        deleteButton.setOnClickListener(v -> {this.deleteImageInEditor(spanHolder, popupWindow);});
        shareButton.setOnClickListener(v -> {
            Tools.logEvent("image_shared_in_editor");
            if (inTextAttachmentActionListener != null){
                inTextAttachmentActionListener.onShare(spanHolder.span.getId());
            }
        });

        // 5) Set SeekBar max
        seekBar.setMax(maxProgress);
        // Initialize the bar to the current scale
        int currentScalePercent = (int) (spanHolder.span.getScale() * 100);
        // Cap it in case the original scale is already near the max
        currentScalePercent = Math.min(currentScalePercent, maxProgress);
        seekBar.setProgress(currentScalePercent);
        sizeText.setText(currentScalePercent + "%");

        // 6) Listen for changes
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is a percentage, so 150 becomes a scale of 1.5.
                float newScale = progress / 100f;

                post(() -> {
                    Editable editable = getText();
                    int start = editable.getSpanStart(spanHolder.span);
                    int end = editable.getSpanEnd(spanHolder.span);

                    // Stops if the image was deleted while the popup was open.
                    if (start == -1 || end == -1) {
                        return;
                    }

                    // Create a new span with the new scale
                    ImageSpanCustomStyle newSpan = new ImageSpanCustomStyle(
                            spanHolder.span.getId(),
                            getContext(),
                            spanHolder.span.getDrawable(),
                            newScale,
                            spanHolder.span.getDeviceFilePath(),
                            spanHolder.span.getMimeType()
                    );

                    newSpan.setOriginalDimensions(
                            spanHolder.span.getOriginalWidth(),
                            spanHolder.span.getOriginalHeight()
                    );
                    newSpan.setScale(newScale);

                    // Replace the old span with the new one
                    editable.removeSpan(spanHolder.span);
                    editable.setSpan(newSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The holder gets the new span so later slider moves and the buttons find it
                    // in the text.
                    spanHolder.span = newSpan;

                    sizeText.setText(progress + "%");

                    // Force a re-layout
                    int selectionStart = getSelectionStart();
                    int selectionEnd = getSelectionEnd();
                    // Setting the same text again forces a relayout at the new size; MONITORING is
                    // off so the watcher pipeline skips it, and the selection is clamped and
                    // restored.
                    MONITORING = false;
                    setText(getText());
                    if (selectionStart > getText().length()) {
                        selectionStart = getText().length();
                    }
                    if (selectionEnd > getText().length()) {
                        selectionEnd = getText().length();
                    }
                    if (selectionStart >= 0 && selectionEnd >= selectionStart) {
                        setSelection(selectionStart, selectionEnd);
                    }
                    MONITORING = true;
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Tools.logEvent("image_resized_in_editor");
            }
        });

        // 7) Show the popup in the middle of the screen
        popupView.setElevation(8f);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupView.setBackgroundResource(R.drawable.popup_background);

        popupView.measure(
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        );
        int width = popupView.getMeasuredWidth();
        int height = popupView.getMeasuredHeight();

        // Centred on the screen using the popup's measured size.
        int xPos = (screenWidth - width) / 2;  // Center horizontally
        int yPos = (screenHeight - height) / 2; // Center vertically

        popupWindow.showAtLocation(
                this,
                Gravity.NO_GRAVITY,
                xPos,
                yPos
        );
    }

    /**
     * Gives the preview dialog its own drawable from the constant state; its result goes to
     * onRecognitionDone. The popup closes in either case.
     */
    private void recognizeImageInEditor(SpanHolder spanHolder, PopupWindow popupWindow) {
        Tools.logEvent("image_recognized_in_editor");
        if (getContext() instanceof AppCompatActivity && spanHolder.span.getDrawable() != null && spanHolder.span.getDrawable().getConstantState() != null) {
            Drawable clonedDrawable = spanHolder.span.getDrawable().getConstantState().newDrawable();
            ImagePreviewDialogFragment dialogFragment = ImagePreviewDialogFragment.newInstance();
            dialogFragment.setImageDrawable(clonedDrawable, spanHolder.span.getId());
            dialogFragment.setTextRecognitionListener((resultText, imageId) -> {this.onRecognitionDone(resultText, imageId);});
            dialogFragment.show(((AppCompatActivity) getContext()).getSupportFragmentManager(), "image_preview");
            popupWindow.dismiss();
        } else {
            // If the context cannot show the dialog or the drawable is missing, just dismiss the popup.
            popupWindow.dismiss();
        }
    }

    /**
     * Without an attachment listener nothing opens and the popup stays open.
     */
    private void openImageInEditor(SpanHolder spanHolder, PopupWindow popupWindow) {
        Tools.logEvent("image_opened_in_editor");
        if (inTextAttachmentActionListener != null) {
            inTextAttachmentActionListener.onOpen(spanHolder.span.getId());
            popupWindow.dismiss();
        }
    }

    /**
     * Removes the image span and its text, then closes the popup.
     */
    private void deleteImageInEditor(SpanHolder spanHolder, PopupWindow popupWindow) {
        Tools.logEvent("image_deleted_in_editor");
        Editable editable = getText();
        int start = editable.getSpanStart(spanHolder.span);
        int end = editable.getSpanEnd(spanHolder.span);

        editable.removeSpan(spanHolder.span);
        if (start >= 0 && end >= start) {
            editable.delete(start, end);
        }

        popupWindow.dismiss();
    }

    /**
     * Software rendering is set only on API level 26 exactly.
     */
    public void useSoftwareLayerOnAndroid8() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Test hook for the manufacturer flag that gates updateInputTypeForLists.
     */
    public void setSamsungDeviceForTest(boolean samsungDevice) {
        isSamsungDevice = samsungDevice;
    }

}
