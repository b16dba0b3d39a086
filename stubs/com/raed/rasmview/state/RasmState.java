// Stand-in for com.raed.rasmview.state.RasmState (RasmView): the drawing's undo/redo history (a copy of
// the drawing before each change) and the listeners told of every change.
package com.raed.rasmview.state;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.raed.rasmview.RasmContext;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RasmState {
    private final RasmContext context;
    private final Deque<Bitmap> undo = new ArrayDeque<>();
    private final Deque<Bitmap> redo = new ArrayDeque<>();
    private final List<Function1<? super RasmState, Unit>> listeners = new ArrayList<>();

    public RasmState(RasmContext context) {
        this.context = context;
    }

    public boolean canCallUndo() {
        return !undo.isEmpty();
    }

    public boolean canCallRedo() {
        return !redo.isEmpty();
    }

    public void undo() {
        if (undo.isEmpty()) throw new IllegalStateException("Can't undo. Call rasmState.canCallUndo() before calling this method.");
        redo.push(copyOfDrawing());
        restore(undo.pop());
        notifyListeners();
    }

    public void redo() {
        if (redo.isEmpty()) throw new IllegalStateException("Can't redo. Call rasmState.canCallRedo() before calling this method.");
        undo.push(copyOfDrawing());
        restore(redo.pop());
        notifyListeners();
    }

    public void addOnStateChangedListener(Function1<? super RasmState, Unit> listener) {
        listeners.add(listener);
    }

    public void reset() {
        undo.clear();
        redo.clear();
        notifyListeners();
    }

    /** Called before the drawing changes: keeps the drawing as it was, for undo. */
    public void beforeChange() {
        undo.push(copyOfDrawing());
        redo.clear();
    }

    public void afterChange() {
        notifyListeners();
    }

    private Bitmap copyOfDrawing() {
        return context.getDrawingBitmap().copy(Bitmap.Config.ARGB_8888, true);
    }

    private void restore(Bitmap saved) {
        Canvas c = new Canvas(context.getDrawingBitmap());
        c.drawColor(0, PorterDuff.Mode.CLEAR);
        c.drawBitmap(saved, 0, 0, null);
    }

    private void notifyListeners() {
        for (Function1<? super RasmState, Unit> l : new ArrayList<>(listeners)) l.invoke(this);
    }
}
