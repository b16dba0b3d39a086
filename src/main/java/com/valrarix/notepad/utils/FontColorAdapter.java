/*
 * Backs a RecyclerView color picker. The first cell is a theme-dependent default, and the
 * remaining cells map onto the colors array shifted by one. The current choice is kept in
 * selectedColor, where -1 stands for the default cell. Binding draws each circle and shows a
 * contrast-tinted check mark on the selected one. A click updates the choice, rebinds the old and
 * new cells, and reports the value to the listener.
 */
package com.valrarix.notepad.utils;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

public class FontColorAdapter extends RecyclerView.Adapter<FontColorAdapter.ColorViewHolder> {
    private final int[] colors;
    /**
     * The only mutable state; a click changes it, and binding compares against it to place the
     * check mark.
     */
    private int selectedColor;
    private final OnColorSelectedListener listener;

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    public FontColorAdapter(int[] colors, int selectedColor,
                            OnColorSelectedListener listener) {
        this.colors = colors;
        this.selectedColor = selectedColor;
        this.listener = listener;
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color_picker, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        int color;
        // The default cell shows white in night mode and black otherwise, read from the current UI
        // mode rather than from the colors array.
        if (position == 0) {
            boolean isNightMode = (holder.itemView.getContext().getResources()
                    .getConfiguration().uiMode
                    & android.content.res.Configuration.UI_MODE_NIGHT_MASK)
                    == android.content.res.Configuration.UI_MODE_NIGHT_YES;
            color = isNightMode ? Color.WHITE : Color.BLACK;
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            holder.colorView.setBackground(circle);
            // -1 означает цвет по умолчанию
            holder.checkMark.setVisibility(selectedColor == -1 ? View.VISIBLE : View.GONE);
        } else {
            // Adapter positions are offset by one from array indexes because of the default cell
            // at position 0.
            color = colors[position - 1];
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            holder.colorView.setBackground(circle);
            holder.checkMark.setVisibility(color == selectedColor ? View.VISIBLE : View.GONE);
        }

        // The check mark is tinted black on light circles and white on dark ones to keep it
        // visible.
        if (holder.checkMark.getVisibility() == View.VISIBLE) {
            boolean isLight = isLightColor(color);
            holder.checkMark.setColorFilter(
                    isLight ? Color.BLACK : Color.WHITE,
                    PorterDuff.Mode.SRC_IN
            );
        }

        holder.itemView.setOnClickListener(v -> {
            int previousColor = selectedColor;
            // Clicking position 0 stores -1, and any other position stores its palette color.
            selectedColor = (position == 0) ? -1 : colors[position - 1];

            // Both cells are rebound: the old one loses its check mark and the new one gains it.
            notifyItemChanged(findColorIndex(previousColor));
            notifyItemChanged(position);

            listener.onColorSelected(selectedColor);
        });
    }

    /**
     * Maps a selection back to an adapter position: -1 gives 0, colors[i] gives i + 1, and a value
     * not in the array gives -1.
     */
    private int findColorIndex(int color) {
        if (color == -1) return 0;
        for (int i = 0; i < colors.length; i++) {
            if (colors[i] == color) return i + 1;
        }
        return -1;
    }

    /**
     * Weighted RGB luminance in 0..1. Pure red gives 0.299, and 1 - 0.299 is not below 0.5, so red
     * counts as dark and gets a white check.
     */
    private boolean isLightColor(int color) {
        // Вычисление яркости по формуле восприятия человеческим глазом
        double luminance = (0.299 * Color.red(color) +
                0.587 * Color.green(color) +
                0.114 * Color.blue(color)) / 255;
        return 1 - luminance < 0.5;
    }

    @Override
    public int getItemCount() {
        // The extra item is the default-color cell at position 0.
        return colors.length + 1;
    }

    public static class ColorViewHolder extends RecyclerView.ViewHolder {
        final View colorView;
        final ImageView checkMark;

        /**
         * Looks up the circle view and check mark once per holder so binding can reuse them.
         */
        public ColorViewHolder(View itemView) {
            super(itemView);
            colorView = itemView.findViewById(R.id.color_circle);
            checkMark = itemView.findViewById(R.id.check_mark);
        }
    }
}
