// Stand-in for com.google.android.material.textfield.TextInputLayout: a vertical LinearLayout around
// its EditText, holding its hint and error (the error is shown in a TextView below).
package com.google.android.material.textfield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextInputLayout extends LinearLayout {
    private EditText editText;
    private CharSequence hint;
    private final TextView errorView;

    public TextInputLayout(Context context, AttributeSet attrs) { this(context, attrs, 0); }
    public TextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        errorView = new TextView(context);
        errorView.setVisibility(GONE);
        super.addView(errorView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("hint".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    hint = res != 0 ? context.getText(res) : attrs.getAttributeValue(i);
                }
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A second EditText is added as an ordinary child here, whereas the library throws
        // IllegalArgumentException and allows only one.
        if (child instanceof EditText && editText == null) {
            editText = (EditText) child;
            // The hint goes on the EditText itself here, whereas the library draws it as a
            // floating label and clears the EditText hint.
            if (hint != null && editText.getHint() == null) editText.setHint(hint);
            super.addView(child, indexOfChild(errorView), params);
            return;
        }
        super.addView(child, index, params);
    }

    public EditText getEditText() { return editText; }
    public void setError(CharSequence error) {
        errorView.setText(error);
        errorView.setVisibility(error == null || error.length() == 0 ? GONE : VISIBLE);
    }
    public void setErrorEnabled(boolean enabled) { if (!enabled) setError(null); }
}
