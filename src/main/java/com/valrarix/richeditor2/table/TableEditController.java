/*
 * Overlays a single-cell EditText on a table span drawn inside the body EditText, so the user
 * edits one cell at a time while the body keeps the whole note. onBodyTouchEvent passes scrolling
 * to TableScrollGesture and, on a short, still tap inside a cell, calls openCell. openCell creates
 * the cell editor and resize handles on first use, loads the cell text, positions the editor and
 * starts a pre-draw listener. While a cell is open, edits go through the TextWatcher into
 * storeCell, which writes a snapshot into the TableModel, reflows the span and notifies the
 * Listener. The pre-draw pass keeps style and position in step with the body, close hides the
 * editor and detaches observers, and after release touch handling and openCell do nothing.
 */
package com.valrarix.richeditor2.table;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valrarix.notepad.R;
import com.valrarix.notepad.utils.Tools;

import java.util.Objects;

/**
 * Редактирует ячейки таблиц основного {@link EditText} через наложенный
 * {@link TableCellEditText} и ручки изменения ширины колонок.
 */
public final class TableEditController implements TableCellEditText.Callback {

    /**
     * structureChanged is true for the first store after a cell opens or after a resize, for a
     * finished resize that changed widths, and after notifyStructureChanged.
     */
    public interface Listener {
        void onTableChanged(TableSpan table, boolean structureChanged);

        void onCellEditorOpened(TableSpan table, int row, int column);

        void onCellEditorClosed(TableSpan table);
    }

    /**
     * Delay before the single retry that follows a showSoftInput call returning false.
     */
    private static final long KEYBOARD_RETRY_DELAY_MS = 150L;

    /** Основной {@link EditText} со всем текстом заметки и тапами. */
    private final EditText body;
    /**
     * Parent of the body and of both overlay views; editor and handle positions are computed in
     * its coordinates minus its padding.
     */
    private final RelativeLayout host;
    /**
     * Movement beyond this on either axis between DOWN and UP stops the tap from opening a cell.
     */
    private final int touchSlop;
    private final int longPressTimeout;

    /**
     * Scrolls tables under the finger; its callback redraws only the scrolled table span.
     */
    private final TableScrollGesture scrollGesture;
    /**
     * Reused scratch rectangles and point, so the per-frame syncs allocate nothing for geometry.
     */
    private final RectF cellRect = new RectF();
    private final Rect hostRect = new Rect();
    private final PointF point = new PointF();
    private final RectF visibleRect = new RectF();
    private final Rect visibleHostRect = new Rect();
    /**
     * Registered only while a cell is open, through observeLayout; returning false from onPreDraw
     * skips the current frame.
     */
    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            return TableEditController.this.onPreDraw();
        }
    };
    /** Однократный отложенный повтор запроса клавиатуры. */
    private final Runnable keyboardRetry = new Runnable() {
        @Override
        public void run() {
            requestKeyboardQuietly();
        }
    };
    /**
     * textChanging spans beforeTextChanged to afterTextChanged so selection callbacks fired
     * mid-edit are ignored; onTextChanged records the inserted range that afterTextChanged hands
     * to the formatter.
     */
    private final TextWatcher cellWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            textChanging = true;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            changeStart = start;
            changeCount = count;
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The finally block resets textChanging even if the formatter or the store throws,
            // otherwise selection callbacks would stay blocked.
            try {
                // Formatting is skipped while openCell loads text programmatically.
                if (!applyingText
                        && activeTable != null
                        && formatter != null) {
                    formatter.onTextChanged(s, changeStart, changeCount);
                }
                // Runs even while applyingText is set, but onCellTextChanged returns early in that
                // case.
                onCellTextChanged(s);
            } finally {
                textChanging = false;
            }
        }
    };
    /**
     * Drives a column-width drag: started creates a TableResizer, moved applies it live, finished
     * reports the result once.
     */
    private final TableResizeHandles.Callback resizeCallback = new TableResizeHandles.Callback() {
        @Override
        public boolean onResizeStarted(int edge) {
            TableSpan table = getActiveTable();
            if (table == null) {
                return false;
            }
            // Stopping the scroll keeps a fling from moving the table under the finger; measuring
            // first gives the resizer current column widths.
            scrollGesture.stop();
            table.measure(body.getPaint());
            resizer = new TableResizer(table, edge);
            return true;
        }

        @Override
        public void onResizeMoved(float touchX) {
            TableSpan table = getActiveTable();
            // The open cell may change to another table during a drag, so a resizer bound to a
            // different table is ignored.
            if (resizer == null || table == null || !resizer.isValidFor(table)) {
                return;
            }
            // apply returns true only when widths changed; the table is then reflowed and the
            // editor and handles are moved to the new column edges.
            if (resizer.apply(touchX)) {
                table.notifyModelChanged();
                TableSpan.reflow(body.getEditableText(), table);
                syncPosition();
                resizeHandles.sync();
            }
        }

        @Override
        public void onResizeFinished() {
            // The field is cleared before any check so a stale resizer never survives the finish;
            // bringCellIntoView also resumes once it is null.
            TableResizer finished = resizer;
            resizer = null;
            TableSpan table = getActiveTable();
            if (finished == null || table == null || !finished.isValidFor(table)) {
                return;
            }
            if (finished.hasChanged()) {
                Tools.logEvent("table_resize");
                // Resetting makes the next text store report structureChanged as true again.
                cellChanged = false;
                if (listener != null) {
                    listener.onTableChanged(table, true);
                }
            }
        }
    };

    /**
     * Tree the pre-draw listener was added to, kept so removal targets that same tree even if the
     * body's observer has since been replaced.
     */
    private ViewTreeObserver observedTree;

    /** Защищает {@code close()} от повторного входа через callback-и фокуса. */
    private boolean closing;
    @Nullable
    private Listener listener;

    // Состояние с последнего DOWN-события. Если палец ушёл за slop между DOWN и UP
    // или нажатие длилось дольше long press, ячейка по UP не открывается.
    private float downX;
    private float downY;
    private long downTime;
    private boolean tracking;
    /**
     * Row and column filled by hitTest at DOWN, read only when downInCell is true.
     */
    private final int[] downCell = new int[2];
    /**
     * Table under the finger at DOWN, or null when the touch missed every table.
     */
    private TableSpan downTable;
    private boolean downInCell;
    @Nullable
    private TableCellEditText cellEditor;

    /**
     * Created together with the cell editor, so null until the first openCell and after release.
     */
    @Nullable
    private TableCellFormatter formatter;
    /**
     * Kept so a listener set before the editor exists is handed to the formatter in
     * ensureCellEditor.
     */
    @Nullable
    private TableCellFormatter.Listener formatListener;
    private TableResizeHandles resizeHandles;
    private boolean released;

    /**
     * Non-null exactly while a cell is open, even if the span has since left the body text;
     * getActiveTable filters out that detached case.
     */
    private TableSpan activeTable;
    /**
     * activeRow and activeColumn are -1 when no cell is open.
     */
    private int activeRow = -1;
    private int activeColumn = -1;
    /**
     * Whether the open cell has been stored since it opened; its first false value makes storeCell
     * report a structure change.
     */
    private boolean cellChanged;
    /**
     * Last clip edges applied to the editor; -1 before the first clip, so the first comparison in
     * clipToVisibleTable never matches.
     */
    private int clipLeft = -1;
    private int clipRight = -1;
    /**
     * Set only while showKeyboard waits for the window to gain focus; cancelKeyboardRequest
     * removes and clears both.
     */
    @Nullable
    private ViewTreeObserver windowFocusTree;
    @Nullable
    private ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener;
    /**
     * Non-null only during a resize drag.
     */
    private TableResizer resizer;
    /**
     * True while openCell sets the editor text, so the watcher neither formats nor stores the
     * loaded cell.
     */
    private boolean applyingText;
    private boolean textChanging;
    /**
     * Start and inserted length of the latest edit, copied between onTextChanged and
     * afterTextChanged.
     */
    private int changeStart;
    private int changeCount;

    /** Был ли отменён предыдущий кадр: два кадра подряд не отменяются. */
    private boolean lastPreDrawCancelled;

    /**
     * Reads the system slop and long-press timeout once; no views are created until the first
     * openCell.
     */
    public TableEditController(@NonNull EditText body, @NonNull RelativeLayout host) {
        this.body = body;
        this.host = host;
        int slop = ViewConfiguration.get(body.getContext()).getScaledTouchSlop();
        this.touchSlop = slop;
        this.longPressTimeout = ViewConfiguration.getLongPressTimeout();
        this.scrollGesture = new TableScrollGesture(body,
                table -> TableSpan.invalidateDrawing(body.getEditableText(), table));
    }

    /** Просит прокрутить экран так, чтобы открытая ячейка была видна. */
    private void bringCellIntoView() {
        // Skipped during a resize so the screen does not jump while dragging, and before layout
        // gives the editor a height.
        TableCellEditText editor = cellEditor;
        if (editor != null && activeTable != null && resizer == null && editor.getHeight() > 0) {
            editor.requestRectangleOnScreen(new Rect(0, 0,
                    editor.getWidth(),
                    editor.getHeight()), false);
        }
    }

    /** Отменяет ожидающий показ клавиатуры и его старое отложенное повторение. */
    private void cancelKeyboardRequest() {
        // A tree that is no longer alive cannot be touched, so removal happens only on a live
        // tree; the fields and the pending retry are cleared either way.
        if (windowFocusListener != null && windowFocusTree != null && windowFocusTree.isAlive()) {
            windowFocusTree.removeOnWindowFocusChangeListener(windowFocusListener);
        }
        windowFocusListener = null;
        windowFocusTree = null;
        TableCellEditText editor = cellEditor;
        if (editor != null) {
            editor.removeCallbacks(keyboardRetry);
        }
    }

    /**
     * Returns null before the first openCell and after release.
     */
    public EditText getCellEditor() {
        return cellEditor;
    }

    /** Обрезает ячейку по границам видимого фрагмента таблицы в host-координатах. */
    private void clipToVisibleTable(int visibleLeft, int visibleWidth) {
        // The visible table rectangle is in body view coordinates; the scroll is added because
        // offsetDescendantRectToMyCoords subtracts the body's scroll when mapping into host
        // coordinates.
        if (!TableGeometry.getVisibleTableRect(body, activeTable, visibleRect)) {
            return;
        }
        visibleHostRect.set(
            Math.round(visibleRect.left + body.getScrollX()),
            0,
            Math.round(visibleRect.right + body.getScrollX()),
            0);
        host.offsetDescendantRectToMyCoords(body, visibleHostRect);
        // Edges are made relative to the editor's left edge. Example: visible table from 40 to 300
        // in host content, editor left 20, width 200, gives clipLeft 20 and clipRight min(200,
        // 280) = 200.
        int nextClipLeft = Math.max(0, visibleHostRect.left - host.getPaddingLeft() - visibleLeft);
        int nextClipRight = Math.min(visibleWidth,
            visibleHostRect.right - host.getPaddingLeft() - visibleLeft);
        // Unchanged edges return early so clip bounds are not reset every frame.
        if (nextClipLeft == clipLeft && nextClipRight == clipRight) {
            return;
        }
        clipLeft = nextClipLeft;
        clipRight = nextClipRight;
        // A fully visible cell drops the clip; Math.max keeps the right edge at or past the left
        // when the cell lies wholly outside the visible part, leaving an empty clip.
        if (nextClipLeft <= 0 && nextClipRight >= visibleWidth) {
            cellEditor.setClipBounds(null);
        } else {
            cellEditor.setClipBounds(new Rect(nextClipLeft, 0,
                Math.max(nextClipLeft, nextClipRight), 1073741823));
        }
    }

    /** Создаёт {@link TableCellEditText} и ручки resize только при первом открытии ячейки. */
    private void ensureCellEditor() {
        // Repeated calls return here, so the editor, formatter and handles are created and added
        // to the host only once.
        if (cellEditor != null) {
            return;
        }
        Context context = body.getContext();
        TableCellEditText editor = new TableCellEditText(context);
        editor.setId(View.generateViewId());
        cellEditor = editor;
        editor.setCallback(this);
        TableCellFormatter cellFormatter = new TableCellFormatter(
                editor, this::onCellSpansChanged);
        formatter = cellFormatter;
        cellFormatter.setListener(formatListener);
        editor.addTextChangedListener(cellWatcher);
        editor.setOnFocusChangeListener(this::onCellEditorFocusChanged);
        editor.setVisibility(View.GONE);
        // Width 1 and zero margins are placeholders; syncPosition sets the real width and
        // topMargin and uses translationX for the horizontal position from the top-left corner.
        RelativeLayout.LayoutParams editorLp = new RelativeLayout.LayoutParams(1, RelativeLayout.LayoutParams.WRAP_CONTENT);
        editorLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        editorLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        host.addView(editor, editorLp);

        TableResizeHandles handles = new TableResizeHandles(context, body);
        resizeHandles = handles;
        handles.setCallback(resizeCallback);
        handles.setVisibility(View.GONE);
        RelativeLayout.LayoutParams handleLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // With a body id the handles span the body's vertical extent; without one they fill the
        // whole host.
        if (body.getId() != View.NO_ID) {
            handleLp.addRule(RelativeLayout.ALIGN_TOP, body.getId());
            handleLp.addRule(RelativeLayout.ALIGN_BOTTOM, body.getId());
        }
        host.addView(handles, handleLp);
    }

    /**
     * {@link #activeTable} может исчезнуть из редактора без явного закрытия. Такой span
     * не нужно модифицировать.
     */
    private boolean isActiveTableAttached() {
        TableSpan table = activeTable;
        // A negative span start means the span is no longer in the body text.
        return table != null && body.getEditableText().getSpanStart(table) >= 0;
    }

    /**
     * Losing focus closes the cell, except while close itself is moving focus back to the body.
     */
    private void onCellEditorFocusChanged(View view, boolean hasFocus) {
        if (!hasFocus && activeTable != null && !closing) {
            close(false);
        }
    }

    /** Запрос клавиатуры без нового отложенного повтора. */
    private void requestKeyboardQuietly() {
        requestKeyboard(false);
    }

    private void closeFromPreDraw() {
        close(false);
    }

    /** Callback теряет смысл после освобождения редактора. */
    private void runIfNotReleased(Runnable action) {
        if (!released) {
            action.run();
        }
    }

    /** Запрос клавиатуры с одним отложенным повтором при неудаче. */
    private void requestKeyboardForced() {
        requestKeyboard(true);
    }

    /** Сбрасывает старый отложенный показ и запрашивает клавиатуру заново. */
    private void resetAndRequestKeyboard() {
        cancelKeyboardRequest();
        requestKeyboard(true);
    }

    /** Когда окно получает фокус, заново запрашивает клавиатуру для ячейки. */
    private void showKeyboardDeferred(boolean hasFocus) {
        if (hasFocus && cellEditor != null) {
            // Posted rather than run inside the window-focus callback.
            cellEditor.post(this::resetAndRequestKeyboard);
        }
    }

    /**
     * Any earlier registration is removed first, so calling with true twice never adds the
     * listener twice.
     */
    private void observeLayout(boolean observe) {
        if (observedTree != null) {
            if (observedTree.isAlive()) {
                observedTree.removeOnPreDrawListener(preDrawListener);
            }
            observedTree = null;
        }
        if (observe) {
            observedTree = body.getViewTreeObserver();
            observedTree.addOnPreDrawListener(preDrawListener);
        }
    }

    /**
     * Formatter span changes do not go through the watcher, so the cell is stored here.
     */
    private void onCellSpansChanged() {
        if (activeTable != null && cellEditor != null) {
            storeCell(cellEditor.getText());
        }
    }

    /** Сохраняет текст ячейки и прокручивает таблицу к активной колонке. */
    private void onCellTextChanged(Editable text) {
        // storeCell returns false for a detached table; scrollToColumn returns true only when the
        // table's scroll moved, and only then is the span redrawn.
        if (applyingText || activeTable == null || !storeCell(text)) {
            return;
        }
        if (activeTable.scrollToColumn(activeColumn)) {
            TableSpan.invalidateDrawing(body.getEditableText(), activeTable);
        }
    }

    /**
     * Синхронизирует стиль и позицию ячейки перед отрисовкой. Если что-то изменилось,
     * кадр пропускается, но не два кадра подряд.
     */
    private boolean onPreDraw() {
        TableSpan table = activeTable;
        if (table == null) {
            return true;
        }
        // The close is posted instead of run inside the draw pass, and this frame is allowed to
        // draw.
        if (body.getEditableText().getSpanStart(table) < 0 || !body.isEnabled()) {
            // Span удалён из body или body выключен: закрываем ячейку позже.
            post(this::closeFromPreDraw);
            return true;
        }
        // The compound assignment still runs syncPosition when the style already changed.
        boolean changed = syncStyle();
        changed |= syncPosition();
        resizeHandles.sync();
        // Example: a frame with changes is cancelled and lastPreDrawCancelled becomes true; if the
        // next frame changes again it draws anyway and the flag resets, so frames are never
        // cancelled endlessly.
        boolean cancelDraw = changed && !lastPreDrawCancelled;
        lastPreDrawCancelled = cancelDraw;
        return !cancelDraw;
    }

    /** Ставит каретку сразу после закрытой таблицы. */
    private void placeCaretBelow(TableSpan table) {
        Editable editable = body.getEditableText();
        int end = editable.getSpanEnd(table);
        if (end < 0) {
            return;
        }
        // end + 1 steps past the character following the span, clamped to the text length; with
        // the span ending at 50 in a 50-character text the caret lands at 50.
        Selection.setSelection(editable, Math.min(editable.length(), end + 1));
    }

    private void post(Runnable runnable) {
        // The released check happens when the posted work runs, not when it is posted.
        body.post(() -> runIfNotReleased(runnable));
    }

    /**
     * showSoftInput returns false when the request is not taken; only then, and only with
     * scheduleRetry, one retry is posted, and that retry passes false, so retries never chain.
     */
    private void requestKeyboard(boolean scheduleRetry) {
        if (cellEditor == null || activeTable == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) body.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && !imm.showSoftInput(cellEditor, InputMethodManager.SHOW_IMPLICIT)
                && scheduleRetry) {
            cellEditor.postDelayed(keyboardRetry, KEYBOARD_RETRY_DELAY_MS);
        }
    }

    /**
     * Any earlier pending request is cancelled first; without window focus the request waits for
     * the focus listener, which stays registered until cancelKeyboardRequest.
     */
    private void showKeyboard() {
        if (cellEditor == null) {
            return;
        }
        cancelKeyboardRequest();
        if (cellEditor.hasWindowFocus()) {
            cellEditor.post(this::requestKeyboardForced);
            return;
        }
        // Окно без фокуса: ждём его и затем запрашиваем клавиатуру.
        ViewTreeObserver tree = cellEditor.getViewTreeObserver();
        windowFocusTree = tree;
        tree.addOnWindowFocusChangeListener(windowFocusListener = this::showKeyboardDeferred);
    }

    /**
     * @return {@code true}, если текст сохранён в ячейку активной таблицы.
     */
    private boolean storeCell(Editable editable) {
        // A detached table yields null here, so nothing is written into a span that left the body.
        TableSpan table = getActiveTable();
        if (table == null) {
            return false;
        }

        TableModel model = table.getModel();
        // The model keeps a snapshot from TableHtml, not the live Editable of the editor.
        model.setCell(activeRow, activeColumn, TableHtml.snapshotCell(editable));
        table.notifyModelChanged();
        TableSpan.reflow(body.getEditableText(), table);

        // Example: the first store after openCell reports true and later stores report false,
        // until a resize or a new openCell resets cellChanged.
        boolean firstChange = !cellChanged;
        cellChanged = true;
        // Reflow can change the cell's height or position, so the editor is moved after it.
        syncPosition();
        if (listener != null) {
            listener.onTableChanged(table, firstChange);
        }
        return true;
    }

    /**
     * Ставит редактор ячейки над текстом ячейки и обрезает его по видимой части таблицы.
     *
     * @return {@code true}, если изменились layout-параметры редактора.
     */
    private boolean syncPosition() {
        // The cell text rectangle comes in body view coordinates and is mapped into host
        // coordinates; x is applied as translationX, y as topMargin, and the width comes from the
        // table grid.
        TableCellEditText editor = cellEditor;
        TableSpan table = activeTable;
        if (editor == null || table == null
                || !TableGeometry.getCellTextRect(body, table, activeRow, activeColumn, cellRect)) {
            return false;
        }
        hostRect.set(
                Math.round(cellRect.left + body.getScrollX()),
                Math.round(cellRect.top + body.getScrollY()),
                Math.round(cellRect.right + body.getScrollX()),
                Math.round(cellRect.bottom + body.getScrollY()));
        host.offsetDescendantRectToMyCoords(body, hostRect);
        int left = hostRect.left - host.getPaddingLeft();
        int top = hostRect.top - host.getPaddingTop();
        int width = activeTable.getGrid().getCellTextWidth(activeColumn);
        float targetTransX = left;
        // Horizontal moves use translation, which needs no new layout, so leftMargin stays 0 and
        // only top or width changes report true.
        if (editor.getTranslationX() != targetTransX) {
            editor.setTranslationX(targetTransX);
        }
        clipToVisibleTable(left, width);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) editor.getLayoutParams();
        if (params.leftMargin == 0
                && params.topMargin == top
                && params.width == width) {
            return false;
        }
        params.leftMargin = 0;
        params.topMargin = top;
        params.width = width;
        editor.setLayoutParams(params);
        // Posted so the request runs after the new layout gives the editor its size.
        editor.post(this::bringCellIntoView);
        return true;
    }

    /**
     * Переносит шрифт, размер, интервал, цвет и направление текста body на редактор ячейки.
     *
     * @return {@code true}, если изменилось что-то кроме цвета.
     */
    private boolean syncStyle() {
        // Color changes are applied but not counted, so they alone never cancel a frame.
        TableCellEditText editor = cellEditor;
        TableSpan table = activeTable;
        if (editor == null || table == null) {
            return false;
        }
        boolean changed = false;
        Typeface typeface = body.getTypeface();
        if (!Objects.equals(editor.getTypeface(), typeface)) {
            editor.setTypeface(typeface);
            changed = true;
        }
        if (editor.getTextSize() != body.getTextSize()) {
            editor.setTextSize(TypedValue.COMPLEX_UNIT_PX, body.getTextSize());
            changed = true;
        }
        if (editor.getLetterSpacing() != body.getLetterSpacing()) {
            editor.setLetterSpacing(body.getLetterSpacing());
            changed = true;
        }

        if (editor.getCurrentTextColor() != body.getCurrentTextColor()) {
            editor.setTextColor(body.getCurrentTextColor());
        }
        // Text direction follows the table's own direction flag, not the body's.
        int textDirection = table.isRtl()
                ? android.view.View.TEXT_DIRECTION_FIRST_STRONG_RTL
                : android.view.View.TEXT_DIRECTION_FIRST_STRONG_LTR;
        if (editor.getTextDirection() != textDirection) {
            editor.setTextDirection(textDirection);
            changed = true;
        }
        return changed;
    }

    /**
     * closing blocks re-entry from the focus listener, since body.requestFocus takes focus away
     * from the editor. The Listener is called after the finally block, with the state already
     * cleared.
     */
    public void close(boolean moveCursorDown) {
        TableSpan table = activeTable;
        if (table == null || closing) {
            return;
        }
        closing = true;
        try {
            if (resizeHandles != null) {
                resizeHandles.setTable(null);
            }
            table.clearActiveCell();
            activeTable = null;
            activeRow = -1;
            activeColumn = -1;
            cellChanged = false;
            TableCellEditText editor = cellEditor;
            observeLayout(false);
            // Focus is read before body.requestFocus moves it; the caret is moved and focus
            // returned only if the editor held focus.
            boolean focused = editor != null && editor.hasFocus();
            if (focused) {
                if (moveCursorDown) {
                    placeCaretBelow(table);
                }
                body.requestFocus();
            }
            if (editor != null) {
                editor.setVisibility(View.GONE);
            }
            cancelKeyboardRequest();
            TableSpan.invalidateDrawing(body.getEditableText(), table);
        } finally {
            closing = false;
        }
        if (listener != null) {
            listener.onCellEditorClosed(table);
        }
    }

    public int getActiveColumn() {
        return activeColumn;
    }

    public int getActiveRow() {
        return activeRow;
    }

    @Nullable
    public TableSpan getActiveTable() {
        // Returns null both when no cell is open and when the open table's span has left the body
        // text.
        return isActiveTableAttached() ? activeTable : null;
    }

    @Nullable
    public TableCellFormatter getCellFormatter() {
        return formatter;
    }

    /**
     * Unlike getActiveTable, this stays true while the open span is detached.
     */
    public boolean isEditing() {
        return activeTable != null;
    }

    /**
     * Перестраивает активную таблицу после изменения её структуры и открывает
     * ближайшую допустимую ячейку.
     */
    public void notifyStructureChanged(int row, int column) {
        // Row and column are clamped to the rebuilt model. Example: with column 2 open and the
        // third column deleted, the count becomes 2 and column 1 opens.
        if (!isActiveTableAttached()) {
            return;
        }
        TableSpan old = activeTable;
        TableModel model = old.getModel();
        old.notifyModelChanged();
        TableSpan.reflow(body.getEditableText(), old);
        int nextRow = Math.max(0, Math.min(row, model.getRowCount() - 1));
        int nextColumn = Math.max(0, Math.min(column, model.getColumnCount() - 1));
        // Clearing activeTable keeps openCell from taking its same-cell shortcut, so the cell text
        // is reloaded after the structure change.
        activeTable = null;
        openCell(old, nextRow, nextColumn);
        if (listener != null) {
            listener.onTableChanged(old, true);
        }
    }

    /** Backspace в пустой ячейке открывает предыдущую ячейку. */
    @Override
    public void onBackspaceInEmptyCell() {
        // Column 0 moves to the last column of the previous row; the first cell does nothing.
        TableSpan table = getActiveTable();
        if (table == null) {
            return;
        }
        int row = activeRow;
        int column = activeColumn;
        if (column > 0) {
            openCell(table, row, column - 1);
        } else if (row > 0) {
            openCell(table, row - 1, table.getModel().getColumnCount() - 1);
        }
    }

    /**
     * DOWN always returns false so the body still sees the gesture; true means scrolling or a cell
     * open consumed the event.
     */
    public boolean onBodyTouchEvent(MotionEvent event) {
        if (released) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = false;
                downTable = null;
                downInCell = false;
                // With the body disabled, or with no cell open and no tables in the text, the
                // gesture is left to the body.
                if (!body.isEnabled() || !(isEditing()
                        || TableSpan.hasTables(body.getEditableText()))) {
                    return false;
                }
                // Касание, остановившее fling, не открывает ячейку.
                tracking = !scrollGesture.isFlinging();
                downX = event.getX();
                downY = event.getY();
                downTime = event.getEventTime();
                // findTableAt fills point with table-local coordinates, which hitTest maps to a
                // row and column in downCell.
                downTable = TableGeometry.findTableAt(body, downX, downY, point);
                if (downTable != null) {
                    downInCell = downTable.hitTest(
                            point.x, point.y, downCell);
                }
                // The scroll gesture gets DOWN even when no table was hit.
                scrollGesture.onDown(event, downTable);
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                return scrollGesture.onPointerUp(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Второй палец отменяет открытие ячейки по тапу.
                tracking = false;
                return scrollGesture.isScrolling();
            case MotionEvent.ACTION_MOVE:
                if (scrollGesture.onMove(event)) {
                    tracking = false;
                    return true;
                }
                if (tracking && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)) {
                    tracking = false;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return scrollGesture.onCancel();
            case MotionEvent.ACTION_UP:
                if (scrollGesture.onUp(event)) {
                    tracking = false;
                    return true;
                }
                if (!tracking) {
                    return false;
                }
                tracking = false;
                // A press held at least the long-press timeout is left to the body.
                if (event.getEventTime() - downTime >= longPressTimeout) {
                    return false;
                }
                // A tap outside every cell closes the open cell but returns false, so the body
                // still handles the tap.
                if (downTable != null && downInCell) {
                    openCell(downTable, downCell[0], downCell[1]);
                    return true;
                }
                if (isEditing()) {
                    close(false);
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public void onCellSelectionChanged(int selStart, int selEnd) {
        TableCellFormatter cellFormatter = formatter;
        if (cellFormatter != null && activeTable != null
                && !applyingText && !textChanging) {
            cellFormatter.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Row and column are clamped to the model; reopening the open cell only re-requests the
     * keyboard. All state is set before the text load, under applyingText, and observeLayout(true)
     * comes last.
     */
    public void openCell(@Nullable TableSpan table, int row, int column) {
        if (released || table == null || !body.isEnabled()) {
            return;
        }
        // A span no longer in the body text cannot be opened.
        if (body.getEditableText().getSpanStart(table) < 0) {
            return;
        }
        TableModel model = table.getModel();
        int nextRow = Math.max(0, Math.min(row, model.getRowCount() - 1));
        int nextColumn = Math.max(0, Math.min(column, model.getColumnCount() - 1));
        if (table == activeTable
                && nextRow == activeRow
                && nextColumn == activeColumn) {
            showKeyboard();
            return;
        }
        // Switching tables clears the old table's highlight and redraws it.
        if (activeTable != null && activeTable != table) {
            activeTable.clearActiveCell();
            TableSpan.invalidateDrawing(body.getEditableText(), activeTable);
        }
        ensureCellEditor();
        activeTable = table;
        activeRow = nextRow;
        activeColumn = nextColumn;
        cellChanged = false;
        table.setActiveCell(nextRow, nextColumn);
        table.measure(body.getPaint());
        table.scrollToColumn(nextColumn);
        TableSpan.invalidateDrawing(body.getEditableText(), table);
        TableCellFormatter cellFormatter = formatter;
        applyingText = true;
        try {
            TableCellEditText editor = cellEditor;
            editor.setText(model.getCell(nextRow, nextColumn));
            editor.setSelection(editor.length());
        } finally {
            applyingText = false;
        }
        // The watcher skipped the loaded text, so the formatter is given the new selection
        // directly; it is non-null because ensureCellEditor ran.
        cellFormatter.onSelectionChanged(
                cellEditor.getSelectionStart(), cellEditor.getSelectionEnd());
        cellEditor.setAccessibilityLabel(body.getContext()
                .getString(R.string.table_cell_description, nextRow + 1, nextColumn + 1));
        syncStyle();
        syncPosition();
        resizeHandles.setTable(table);
        resizeHandles.sync();
        cellEditor.setVisibility(View.VISIBLE);
        cellEditor.requestFocus();
        showKeyboard();
        observeLayout(true);
        if (listener != null) {
            listener.onCellEditorOpened(table, nextRow, nextColumn);
        }
    }

    /**
     * Does nothing when no cell is open, because isActiveTableAttached is then false.
     */
    public void notifyStructureChanged() {
        notifyStructureChanged(activeRow, activeColumn);
    }

    /** Отцепляет observers и view от host; после этого контроллер больше не работает. */
    public void release() {
        // The keyboard request is cancelled before cellEditor is nulled, because cancelling
        // removes the retry from the editor.
        if (released) {
            return;
        }
        if (activeTable != null) {
            activeTable.clearActiveCell();
            activeTable = null;
        }
        scrollGesture.stop();
        cancelKeyboardRequest();
        observeLayout(false);
        resizer = null;
        if (resizeHandles != null) {
            resizeHandles.setCallback(null);
            resizeHandles.setTable(null);
            host.removeView(resizeHandles);
            resizeHandles = null;
        }
        if (cellEditor != null) {
            cellEditor.removeTextChangedListener(cellWatcher);
            cellEditor.setOnFocusChangeListener(null);
            cellEditor.setCallback(null);
            host.removeView(cellEditor);
            cellEditor = null;
        }
        listener = null;
        released = true;
    }

    /**
     * Stored so an editor created later receives it in ensureCellEditor.
     */
    public void setFormatListener(@Nullable TableCellFormatter.Listener listener) {
        formatListener = listener;
        if (formatter != null) {
            formatter.setListener(listener);
        }
    }

    /**
     * Not cleared by close; release sets it to null.
     */
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }
}
