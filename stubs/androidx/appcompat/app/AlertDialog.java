// Stand-in for androidx.appcompat.app.AlertDialog: the platform android.app.AlertDialog, built by a
// Builder that sets title, message, icon, view, buttons and item lists (items are a ListView set as
// the dialog's view, clicks go to the listeners as in the real dialog).
package androidx.appcompat.app;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Extends the platform AlertDialog here, whereas the AndroidX AlertDialog is an AppCompatDialog
 * that draws its own layout.
 */
public class AlertDialog extends android.app.AlertDialog {
    ListView mListView;

    protected AlertDialog(Context context, int themeResId) { super(context, themeResId); }

    @Override
    public ListView getListView() { return mListView != null ? mListView : super.getListView(); }

    @Override
    protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    public static class Builder {
        private final Context context;
        private final int themeResId;
        private CharSequence title, message;
        private View customTitle, view;
        private int viewLayoutResId;
        private Drawable icon;
        private int iconId;
        private CharSequence positiveText, negativeText, neutralText;
        private DialogInterface.OnClickListener positiveListener, negativeListener, neutralListener;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;
        private DialogInterface.OnKeyListener onKeyListener;
        private CharSequence[] items;
        private ListAdapter adapter;
        private DialogInterface.OnClickListener itemsListener;
        private int checkedItem = -1;
        private boolean singleChoice, multiChoice;
        private boolean[] checkedItems;
        private DialogInterface.OnMultiChoiceClickListener multiListener;

        public Builder(Context context) { this(context, 0); }
        public Builder(Context context, int themeResId) { this.context = context; this.themeResId = themeResId; }

        public Builder setTitle(int titleId) { title = context.getText(titleId); return this; }
        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setCustomTitle(View customTitleView) { customTitle = customTitleView; return this; }
        public Builder setMessage(int messageId) { message = context.getText(messageId); return this; }
        public Builder setMessage(CharSequence message) { this.message = message; return this; }
        public Builder setIcon(int iconId) { this.iconId = iconId; return this; }
        public Builder setIcon(Drawable icon) { this.icon = icon; return this; }
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) { return setPositiveButton(context.getText(textId), listener); }
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) { positiveText = text; positiveListener = listener; return this; }
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) { return setNegativeButton(context.getText(textId), listener); }
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) { negativeText = text; negativeListener = listener; return this; }
        public Builder setNeutralButton(int textId, DialogInterface.OnClickListener listener) { return setNeutralButton(context.getText(textId), listener); }
        public Builder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener) { neutralText = text; neutralListener = listener; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) { onCancelListener = l; return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { onDismissListener = l; return this; }
        public Builder setOnKeyListener(DialogInterface.OnKeyListener l) { onKeyListener = l; return this; }
        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener) { return setItems(context.getResources().getTextArray(itemsId), listener); }
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) { this.items = items; itemsListener = listener; return this; }
        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) { this.adapter = adapter; itemsListener = listener; return this; }
        public Builder setMultiChoiceItems(int itemsId, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            return setMultiChoiceItems(context.getResources().getTextArray(itemsId), checkedItems, listener);
        }
        public Builder setMultiChoiceItems(CharSequence[] items, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener listener) {
            this.items = items; this.checkedItems = checkedItems; multiListener = listener; multiChoice = true; return this;
        }
        public Builder setSingleChoiceItems(int itemsId, int checkedItem, DialogInterface.OnClickListener listener) {
            return setSingleChoiceItems(context.getResources().getTextArray(itemsId), checkedItem, listener);
        }
        public Builder setSingleChoiceItems(CharSequence[] items, int checkedItem, DialogInterface.OnClickListener listener) {
            this.items = items; this.checkedItem = checkedItem; itemsListener = listener; singleChoice = true; return this;
        }
        public Builder setSingleChoiceItems(ListAdapter adapter, int checkedItem, DialogInterface.OnClickListener listener) {
            this.adapter = adapter; this.checkedItem = checkedItem; itemsListener = listener; singleChoice = true; return this;
        }
        public Builder setView(int layoutResId) { viewLayoutResId = layoutResId; view = null; return this; }
        public Builder setView(View view) { this.view = view; viewLayoutResId = 0; return this; }

        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(context, themeResId);
            if (customTitle != null) dialog.setCustomTitle(customTitle); else if (title != null) dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (icon != null) dialog.setIcon(icon); else if (iconId != 0) dialog.setIcon(iconId);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            if (neutralText != null) dialog.setButton(BUTTON_NEUTRAL, neutralText, neutralListener);
            if (items != null || adapter != null) {
                final ListView list = new ListView(dialog.getContext());
                int layout = multiChoice ? android.R.layout.simple_list_item_multiple_choice
                        : singleChoice ? android.R.layout.simple_list_item_single_choice : android.R.layout.simple_list_item_1;
                list.setAdapter(adapter != null ? adapter : new ArrayAdapter<>(dialog.getContext(), layout, items));
                if (multiChoice) {
                    list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                    if (checkedItems != null) for (int i = 0; i < checkedItems.length; i++) list.setItemChecked(i, checkedItems[i]);
                    list.setOnItemClickListener((parent, v, position, id) -> {
                        if (checkedItems != null && position < checkedItems.length) checkedItems[position] = list.isItemChecked(position);
                        if (multiListener != null) multiListener.onClick(dialog, position, list.isItemChecked(position));
                    });
                } else {
                    if (singleChoice) {
                        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                        if (checkedItem >= 0) list.setItemChecked(checkedItem, true);
                    }
                    final boolean dismissOnClick = !singleChoice;
                    list.setOnItemClickListener((parent, v, position, id) -> {
                        if (itemsListener != null) itemsListener.onClick(dialog, position);
                        if (dismissOnClick) dialog.dismiss();
                    });
                }
                dialog.mListView = list;
                dialog.setView(list);
            }
            // A custom view given to the builder replaces any item list here, because both use
            // setView; in AndroidX the list and the custom view can appear in the same dialog.
            if (view != null) dialog.setView(view);
            else if (viewLayoutResId != 0) dialog.setView(LayoutInflater.from(dialog.getContext()).inflate(viewLayoutResId, null));
            dialog.setCancelable(cancelable);
            if (cancelable) dialog.setCanceledOnTouchOutside(true);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            if (onKeyListener != null) dialog.setOnKeyListener(onKeyListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
