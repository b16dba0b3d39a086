// Stand-in for androidx.preference.DialogPreference: a preference whose click opens a dialog.
package androidx.preference;

import android.content.Context;
import android.util.AttributeSet;

public abstract class DialogPreference extends Preference {
    private CharSequence mDialogTitle, mDialogMessage, mPositiveButtonText, mNegativeButtonText;
    private int mDialogLayoutResId;

    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) { super(context, attrs, defStyleAttr, defStyleRes); }
    public DialogPreference(Context context, AttributeSet attrs, int defStyleAttr) { this(context, attrs, defStyleAttr, 0); }
    public DialogPreference(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    @Override
    void readAttr(AttributeSet attrs, int i, String name) {
        switch (name) {
            case "dialogTitle": mDialogTitle = textAttr(attrs, i); break;
            case "dialogMessage": mDialogMessage = textAttr(attrs, i); break;
            case "positiveButtonText": mPositiveButtonText = textAttr(attrs, i); break;
            case "negativeButtonText": mNegativeButtonText = textAttr(attrs, i); break;
            case "dialogLayout": mDialogLayoutResId = attrs.getAttributeResourceValue(i, 0); break;
            default: super.readAttr(attrs, i, name);
        }
    }

    public CharSequence getDialogTitle() { return mDialogTitle != null ? mDialogTitle : getTitle(); }
    public CharSequence getNegativeButtonText() { return mNegativeButtonText != null ? mNegativeButtonText : getContext().getText(android.R.string.cancel); }

    /**
     * This opens the dialog directly; the real onClick passes the preference to its
     * PreferenceManager, and the hosting fragment then shows a dialog fragment.
     */
    @Override
    protected void onClick() { showDialog(); }

    /** Opens this preference's dialog. */
    abstract void showDialog();
}
