/*
 * Wraps an AppCompatTextView and forwards applyTextSize to it through a static accessor on
 * AppCompatTextView, with unit and size passed unchanged.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextSizeViewHolder extends ViewHolderBase {
    public final AppCompatTextView textView;

    @Override
    public final void applyTextSize(int unit, float size) {
        AppCompatTextView.access$1201(this.textView, unit, size);
    }

    public TextSizeViewHolder(AppCompatTextView textView) {
        super(textView);
        this.textView = textView;
    }
}
