/*
 * A Material BottomSheetDialog subclass that adds no behaviour of its own; its three constructors
 * pass the context, theme, or cancelable flag and cancel listener straight to BottomSheetDialog.
 */
package com.valrarix.notepad.utils;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class InputBottomSheetDialog extends BottomSheetDialog {
    public InputBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public InputBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    protected InputBottomSheetDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
