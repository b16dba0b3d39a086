/*
 * Shows the colors from a resource array as rounded swatches in a RecyclerView and reports the
 * tapped color to a listener. Position zero is drawn as a no-color icon and reports white when
 * tapped; every other position shows and reports its own array color. Each view holder installs a
 * click handler that reads the adapter's current colors and listener when the click happens.
 */
package com.valrarix.richeditor2.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ColorHolder> {
    /**
     * Color values indexed by adapter position; the value at index 0 is never drawn, because that
     * slot stands for the no-color choice.
     */
    private int[] colors;
    private PickerListener pickerListener;
    private int selectedColor;

    public TextColorAdapter(Context context, int selectedColor, PickerListener pickerListener) {
        this.colors = context.getResources().getIntArray(R.array.pickerColors);
        this.selectedColor = selectedColor;
        this.pickerListener = pickerListener;
    }

    @NonNull
    @Override
    public ColorHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each swatch is 30dp square with 5dp margins on every side, converted to pixels by
        // display density, e.g. 90 by 90 pixels with 15-pixel margins at density 3.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                (int) (30 * parent.getContext().getResources().getDisplayMetrics().density),
                (int) (30 * parent.getContext().getResources().getDisplayMetrics().density));
        ImageView itemView = new ImageView(parent.getContext());
        params.setMargins(
                (int) (5 * parent.getContext().getResources().getDisplayMetrics().density),
                (int) (5 * parent.getContext().getResources().getDisplayMetrics().density),
                (int) (5 * parent.getContext().getResources().getDisplayMetrics().density),
                (int) (5 * parent.getContext().getResources().getDisplayMetrics().density));
        itemView.setLayoutParams(params);

        return new ColorHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ColorHolder holder, int position) {
        if (colors.length > 0) {
            if (position == 0) {
                // First entry stands for "no color"
                ((ImageView) holder.itemView).setImageResource(R.drawable.ic_no_color);
                ((ImageView) holder.itemView).setImageTintList(ColorStateList.valueOf(Color.WHITE));
                // Clearing the background drops any swatch drawable left over when a recycled view
                // is bound to position zero.
                holder.itemView.setBackground(null);
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                // The 40dp radius is larger than half of the 30dp swatch, so the swatch is drawn
                // fully rounded.
                gradientDrawable.setCornerRadius(40 * holder.itemView.getContext().getResources().getDisplayMetrics().density);
                // Both gradient stops use the same color, which gives a solid fill.
                gradientDrawable.setColors(new int[]{colors[position], colors[position]});
                holder.itemView.setBackground(gradientDrawable);
                ((ImageView) holder.itemView).setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    /**
     * Holders read this field when a click happens, so a new listener also applies to views that
     * are already bound.
     */
    public void setPickerListener(PickerListener pickerListener) {
        this.pickerListener = pickerListener;
    }

    public interface PickerListener {
        void onPickValue(int color);
    }

    class ColorHolder extends RecyclerView.ViewHolder {
        ColorHolder(@NonNull View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is looked up at click time because a holder can be rebound to
                    // another item. Clicks that come while the position is NO_POSITION are
                    // ignored.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        if (position == 0) {
                            // The no-color entry reports white rather than the array's first
                            // value.
                            pickerListener.onPickValue(Color.WHITE);
                        } else {
                            pickerListener.onPickValue(colors[position]);
                        }
                    }
                }
            });
        }
    }
}
