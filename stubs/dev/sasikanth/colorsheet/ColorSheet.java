// Stand-in for dev.sasikanth.colorsheet.ColorSheet (the ColorSheet library): a bottom sheet with one
// swatch per colour; tapping a swatch hands its colour to the listener and closes the sheet.
package dev.sasikanth.colorsheet;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class ColorSheet extends BottomSheetDialogFragment {
    public static final int NO_COLOR = -1;

    private int[] colors = new int[0];
    private Integer selectedColor;
    private boolean noColorOption;
    private Function1<Integer, Unit> listener;

    public ColorSheet colorPicker(int[] colors, Integer selectedColor, boolean noColorOption, Function1<Integer, Unit> listener) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.noColorOption = noColorOption;
        this.listener = listener;
        return this;
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, "ColorSheet");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        int size = (int) (40 * inflater.getContext().getResources().getDisplayMetrics().density);
        if (noColorOption) {
            addSwatch(row, NO_COLOR, size);
        }
        for (int color : colors) {
            addSwatch(row, color, size);
        }
        return row;
    }

    private void addSwatch(LinearLayout row, int color, int size) {
        View swatch = new View(row.getContext());
        swatch.setBackground(new ColorDrawable(color == NO_COLOR ? 0 : color));
        swatch.setSelected(selectedColor != null && selectedColor == color);
        swatch.setOnClickListener(v -> {
            if (listener != null) {
                listener.invoke(color);
            }
            dismiss();
        });
        row.addView(swatch, new LinearLayout.LayoutParams(size, size));
    }
}
