// Stand-in for com.google.android.material.bottomsheet.BottomSheetDialogFragment: a dialog fragment
// shown in a BottomSheetDialog.
package com.google.android.material.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatDialogFragment;

public class BottomSheetDialogFragment extends AppCompatDialogFragment {
    public BottomSheetDialogFragment() { super(); }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) { return new BottomSheetDialog(getContext(), getTheme()); }
}
