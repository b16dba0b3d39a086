// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialog: a platform dialog at the
// bottom of the window whose content sits in a sheet container with a BottomSheetBehavior (hiding the
// sheet cancels the dialog).
package com.google.android.material.bottomsheet;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import androidx.appcompat.app.AppCompatDialog;

public class BottomSheetDialog extends AppCompatDialog {
    private final FrameLayout sheet;
    private final BottomSheetBehavior<FrameLayout> behavior;
    private boolean cancelable = true;

    public BottomSheetDialog(Context context) { this(context, 0); }
    protected BottomSheetDialog(Context context, boolean cancelable, android.content.DialogInterface.OnCancelListener cancelListener) {
        this(context, 0);
        setCancelable(cancelable);
        setOnCancelListener(cancelListener);
    }

    public BottomSheetDialog(Context context, int theme) {
        // A theme of 0 goes to the dialog as it is here, unlike the library, which resolves the
        // bottomSheetDialogTheme attribute.
        super(context, theme);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        sheet = new FrameLayout(getContext());
        int id = getContext().getResources().getIdentifier("design_bottom_sheet", "id", getContext().getPackageName());
        if (id != 0) sheet.setId(id);
        behavior = new BottomSheetBehavior<>();
        behavior.view = sheet;
        behavior.setHideable(true);
        BottomSheetBehavior.bind(sheet, behavior);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onStateChanged(View bottomSheet, int newState) { if (newState == BottomSheetBehavior.STATE_HIDDEN) cancel(); }
            @Override public void onSlide(View bottomSheet, float slideOffset) {}
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void setContentView(int layoutResId) { setContentView(LayoutInflater.from(getContext()).inflate(layoutResId, sheet, false)); }
    @Override
    public void setContentView(View view) { setContentView(view, null); }
    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        sheet.removeAllViews();
        if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
        if (params == null) params = view.getLayoutParams();
        if (params == null) params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        sheet.addView(view, params);
        if (sheet.getParent() == null) super.setContentView(sheet, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (behavior.getState() == BottomSheetBehavior.STATE_HIDDEN) behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
    }

    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
        behavior.setHideable(cancelable);
    }

    public BottomSheetBehavior<FrameLayout> getBehavior() { return behavior; }
    /**
     * Always false here, unlike the library, which reports the edge-to-edge setting taken from the
     * theme.
     */
    public boolean getEdgeToEdgeEnabled() { return false; }
}
