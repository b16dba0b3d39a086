// Stand-in for com.google.android.material.snackbar.SnackbarContentLayout: a row with the message
// TextView and the action Button.
package com.google.android.material.snackbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SnackbarContentLayout extends LinearLayout {
    private final TextView messageView;
    private final Button actionView;

    public SnackbarContentLayout(Context context) { this(context, null); }
    public SnackbarContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        messageView = new TextView(context);
        actionView = new Button(context);
        // Ids are looked up by name in the app's own resources and stay unset when absent, unlike
        // the library layout, whose views always carry snackbar_text and snackbar_action.
        int textId = context.getResources().getIdentifier("snackbar_text", "id", context.getPackageName());
        int actionId = context.getResources().getIdentifier("snackbar_action", "id", context.getPackageName());
        if (textId != 0) messageView.setId(textId);
        if (actionId != 0) actionView.setId(actionId);
        actionView.setVisibility(GONE);
        addView(messageView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(actionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getMessageView() { return messageView; }
    public Button getActionView() { return actionView; }
}
