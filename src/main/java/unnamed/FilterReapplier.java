/*
 * Callback that, once signalled ready, reruns TextProcessor over a TextView's whole text. It does
 * so only while the view and the filter are both still alive, the filter is still installed on the
 * view, and the view is attached to a window. Both are held weakly so that a pending callback does
 * not keep them reachable. When processing returns a different CharSequence, that object becomes
 * the view's text and its own selection is reapplied to it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Selection;
import android.text.Spannable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class FilterReapplier extends ReadyCallback {
    /**
     * If either referent has been collected, onReady does nothing.
     */
    public final WeakReference filterRef;
    public final WeakReference viewRef;

    public FilterReapplier(TextView view, ProcessingInputFilter filter) {
        this.viewRef = new WeakReference(view);
        this.filterRef = new WeakReference(filter);
    }

    @Override
    public final void onReady() {
        int endIndex;
        TextView textView = (TextView) this.viewRef.get();
        InputFilter inputFilter = (InputFilter) this.filterRef.get();
        if (inputFilter != null && textView != null) {
            InputFilter[] filters = textView.getFilters();
            if (filters != null) {
                int i;
                for (i = 0; i < filters.length; i++) {
                    // Identity comparison, so an equal but distinct filter does not count; the
                    // method returns after the first match in every path.
                    if (filters[i] == inputFilter) {
                        if (textView.isAttachedToWindow()) {
                            CharSequence text = textView.getText();
                            TextProcessor processor = TextProcessor.getInstance();
                            // A null text is processed over the empty range 0 to 0.
                            if (text == null) {
                                endIndex = 0;
                            } else {
                                // Acts as a null check, throwing NullPointerException if
                                // getInstance returned null.
                                processor.getClass();
                                endIndex = text.length();
                            }
                            CharSequence output = processor.process(text, 0, endIndex);
                            // Reference comparison: if the same instance comes back, nothing
                            // changed and the text is not reset.
                            if (text != output) {
                                // Bounds are read from output before setText; Selection returns -1
                                // for a missing bound.
                                int selectionStart = Selection.getSelectionStart(output);
                                endIndex = Selection.getSelectionEnd(output);
                                textView.setText(output);
                                if (output instanceof Spannable) {
                                    Spannable spannable = (Spannable) output;
                                    // When only one bound is valid the selection collapses to a
                                    // cursor there, for example start 3 and end -1 gives a cursor
                                    // at 3; with neither valid no selection is set.
                                    if (selectionStart < 0 || endIndex < 0) {
                                        if (selectionStart >= 0) {
                                            Selection.setSelection(spannable, selectionStart);
                                            return;
                                        } else if (endIndex >= 0) {
                                            Selection.setSelection(spannable, endIndex);
                                            return;
                                        } else {
                                            return;
                                        }
                                    }
                                    Selection.setSelection(spannable, selectionStart, endIndex);
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                }
            }
        }
    }
}
