// Stand-in for com.google.android.material.dialog.MaterialAlertDialogBuilder: the AlertDialog.Builder
// stand-in with covariant setters and the Material background members.
package com.google.android.material.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import androidx.appcompat.app.AlertDialog;

public class MaterialAlertDialogBuilder extends AlertDialog.Builder {
    private Drawable background;

    /**
     * The context is used as given here, unlike the library, which wraps it with the
     * materialAlertDialogTheme overlay.
     */
    public MaterialAlertDialogBuilder(Context context) { super(context); }
    public MaterialAlertDialogBuilder(Context context, int overrideThemeResId) { super(context, overrideThemeResId); }

    @Override
    public AlertDialog create() {
        AlertDialog dialog = super.create();
        if (background != null && dialog.getWindow() != null) dialog.getWindow().setBackgroundDrawable(background);
        return dialog;
    }

    @Override public MaterialAlertDialogBuilder setTitle(int titleId) { super.setTitle(titleId); return this; }
    @Override public MaterialAlertDialogBuilder setTitle(CharSequence title) { super.setTitle(title); return this; }
    @Override public MaterialAlertDialogBuilder setCustomTitle(View customTitleView) { super.setCustomTitle(customTitleView); return this; }
    @Override public MaterialAlertDialogBuilder setMessage(int messageId) { super.setMessage(messageId); return this; }
    @Override public MaterialAlertDialogBuilder setMessage(CharSequence message) { super.setMessage(message); return this; }
    @Override public MaterialAlertDialogBuilder setIcon(int iconId) { super.setIcon(iconId); return this; }
    @Override public MaterialAlertDialogBuilder setIcon(Drawable icon) { super.setIcon(icon); return this; }
    @Override public MaterialAlertDialogBuilder setPositiveButton(int textId, DialogInterface.OnClickListener l) { super.setPositiveButton(textId, l); return this; }
    @Override public MaterialAlertDialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener l) { super.setPositiveButton(text, l); return this; }
    @Override public MaterialAlertDialogBuilder setNegativeButton(int textId, DialogInterface.OnClickListener l) { super.setNegativeButton(textId, l); return this; }
    @Override public MaterialAlertDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener l) { super.setNegativeButton(text, l); return this; }
    @Override public MaterialAlertDialogBuilder setNeutralButton(int textId, DialogInterface.OnClickListener l) { super.setNeutralButton(textId, l); return this; }
    @Override public MaterialAlertDialogBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener l) { super.setNeutralButton(text, l); return this; }
    @Override public MaterialAlertDialogBuilder setCancelable(boolean cancelable) { super.setCancelable(cancelable); return this; }
    @Override public MaterialAlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener l) { super.setOnCancelListener(l); return this; }
    @Override public MaterialAlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener l) { super.setOnDismissListener(l); return this; }
    @Override public MaterialAlertDialogBuilder setOnKeyListener(DialogInterface.OnKeyListener l) { super.setOnKeyListener(l); return this; }
    @Override public MaterialAlertDialogBuilder setItems(int itemsId, DialogInterface.OnClickListener l) { super.setItems(itemsId, l); return this; }
    @Override public MaterialAlertDialogBuilder setItems(CharSequence[] items, DialogInterface.OnClickListener l) { super.setItems(items, l); return this; }
    @Override public MaterialAlertDialogBuilder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener l) { super.setAdapter(adapter, l); return this; }
    @Override public MaterialAlertDialogBuilder setMultiChoiceItems(int itemsId, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) { super.setMultiChoiceItems(itemsId, checked, l); return this; }
    @Override public MaterialAlertDialogBuilder setMultiChoiceItems(CharSequence[] items, boolean[] checked, DialogInterface.OnMultiChoiceClickListener l) { super.setMultiChoiceItems(items, checked, l); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener l) { super.setSingleChoiceItems(itemsId, checkedItem, l); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener l) { super.setSingleChoiceItems(items, checkedItem, l); return this; }
    @Override public MaterialAlertDialogBuilder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener l) { super.setSingleChoiceItems(adapter, checkedItem, l); return this; }
    @Override public MaterialAlertDialogBuilder setView(int layoutResId) { super.setView(layoutResId); return this; }
    @Override public MaterialAlertDialogBuilder setView(View view) { super.setView(view); return this; }
}
