/*
 * Window-insets listener that passes each insets pass, together with the view receiving it, to
 * SyncDialogFragment.applyWindowInsets. It adds its two stored views and their two int values to
 * that call and returns whatever the call returns.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.valrarix.notepad.settings.tools.SyncDialogFragment;

public final class InsetPaddingListener implements OnApplyWindowInsetsListener {
    public final View firstView;
    public final int firstInset;
    public final View secondView;
    public final int secondInset;
    
    /**
     * Both ints come before both views here, unlike the field order, so callers pass firstInset,
     * secondInset, firstView, secondView.
     */
    public InsetPaddingListener(final int firstInset, final int secondInset, final View firstView, final View secondView) {
        super();
        this.firstView = firstView;
        this.firstInset = firstInset;
        this.secondView = secondView;
        this.secondInset = secondInset;
    }
    
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(final View view, final WindowInsetsCompat windowInsetsCompat) {
        return SyncDialogFragment.applyWindowInsets(this.firstView, this.firstInset, this.secondView, this.secondInset, view, windowInsetsCompat);
    }
}
