/*
 * Shows a color picker built from the R.array.colors resource, with a no-color slot holding -1 in
 * front. The adapter keeps one marked slot: the two-argument constructor can preset it from a
 * color, a tap moves it and redraws every row, and the host reads the result through
 * getSelectedColor.
 */
package com.valrarix.notepad.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

public class ColorLineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Slot 0 is -1 for the no-color choice, and slot i > 0 holds colors[i - 1]; eight resource
     * colors give nine slots.
     */
    private int[] localDataSet;
    /**
     * Returned to the host. With the one-argument constructor it stays 0 until a tap, and it
     * becomes -1 after tapping the no-color slot.
     */
    private int selectedColor;
    /**
     * Index into localDataSet of the marked slot; it defaults to 0, the no-color slot.
     */
    private int selectedPosition;
    private Context context;

    public int getSelectedColor() {
        return selectedColor;
    }

    public ColorLineAdapter(Context context) {
        this.context = context;
        int[] colors = context.getResources().getIntArray(R.array.colors);
        localDataSet = new int[colors.length + 1];
        localDataSet[0] = -1;
        System.arraycopy(colors, 0, localDataSet, 1, colors.length);
    }

    public ColorLineAdapter(Context context, int selectedColor) {
        this(context);
        // The mark starts on the slot holding this color, or on the no-color slot if none
        // matches.
        this.selectedColor = selectedColor;
        // Scans from slot 0 and stops at the first equal value, so with duplicate colors the
        // earliest slot is marked. selectedColor keeps the given value even when nothing matches.
        for (int i = 0; i < localDataSet.length; i++) {
            if (localDataSet[i] == selectedColor) {
                selectedPosition = i;
                break;
            }
        }
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public ImageView colorSelectedCircle, colorSelected;
        public View selectable;

        public ColorViewHolder(@NonNull View itemView) {
            super(itemView);
            colorSelectedCircle = itemView.findViewById(R.id.colorSelectedCircle);
            colorSelected = itemView.findViewById(R.id.colorSelected);
            selectable = itemView.findViewById(R.id.colorItemLayout);

            // Uses the holder's current layout position to pick the slot, then redraws all rows
            // because the previously marked row must lose its check too.
            selectable.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedPosition = getLayoutPosition();
                    selectedColor = localDataSet[selectedPosition];
                    notifyDataSetChanged();
                }
            });
        }

        public void bindView(int position) {
            // Slot 0 shows the no-color icon whether selected or not. A selected color slot shows
            // a white check, while an unselected one hides the check with INVISIBLE, which keeps
            // its space in the layout.
            if (position == selectedPosition) {
                if (position == 0) {
                    colorSelected.setImageDrawable(
                            context.getDrawable(R.drawable.ic_no_color)
                    );
                    colorSelected.setColorFilter(
                            context.getColor(R.color.dialogNoColorFill),
                            PorterDuff.Mode.SRC_IN);
                } else {
                    colorSelected.setImageDrawable(
                            context.getDrawable(R.drawable.ic_check)
                    );
                    colorSelected.setColorFilter(
                            context.getColor(android.R.color.white),
                            PorterDuff.Mode.SRC_IN
                    );
                }
                colorSelected.setVisibility(View.VISIBLE);
            } else {
                if (position == 0) {
                    colorSelected.setImageDrawable(
                            context.getDrawable(R.drawable.ic_no_color)
                    );
                    colorSelected.setColorFilter(
                            context.getColor(R.color.dialogNoColorFill),
                            PorterDuff.Mode.SRC_IN
                    );
                    colorSelected.setVisibility(View.VISIBLE);
                } else {
                    colorSelected.setVisibility(View.INVISIBLE);
                }
            }
            // The circle takes the slot's own color, except slot 0: its -1 marker is not drawn,
            // and dialogNoColor is used instead.
            if (position == 0) {
                colorSelectedCircle.setColorFilter(context.getColor(R.color.dialogNoColor), PorterDuff.Mode.SRC_IN);
            } else {
                colorSelectedCircle.setColorFilter(localDataSet[position], PorterDuff.Mode.SRC_IN);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_color, parent, false);

        RecyclerView.ViewHolder holder = new ColorViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorViewHolder = (ColorViewHolder) holder;
        colorViewHolder.bindView(position);
    }

    @Override
    public int getItemCount() {
        return localDataSet.length;
    }
}
