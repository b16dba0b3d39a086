/*
 * Lists sort types for a chooser, marks the selected one with an up or down arrow, and reports
 * clicks to a SortTypeListener along with the direction to use. Clicking the selected type flips
 * the direction, and clicking another type reports it as descending. The selected type is set only
 * in the constructor; clicks change only the direction flag and trigger no rebind here.
 */
package com.valrarix.notepad.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.domain.SortType;

import java.util.List;

import androidx.core.content.ContextCompat;

public class SortTypeRecyclerAdapter extends RecyclerView.Adapter {

    private List<SortType> mDataset;
    private SortType selectedSortType;
    private SortTypeListener clickListener;
    /**
     * True shows an up arrow on the selected row; reset to false whenever a different type is
     * clicked.
     */
    private boolean isAscending;


    public SortTypeRecyclerAdapter(List<SortType> data, SortType selectedSortType, boolean ascending, SortTypeListener clickListener) {
        mDataset = data;
        this.selectedSortType = selectedSortType;
        this.clickListener = clickListener;
        this.isAscending = ascending;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose_sort_type, parent, false);
        RecyclerView.ViewHolder vh = new SortTypeHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SortTypeHolder) holder).bindView(position);
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }

    public SortType getSelectedSortType() {
        return selectedSortType;
    }

    /**
     * Reflects the last click, so callers can read the resulting direction after the listener
     * fires.
     */
    public boolean isAscending() {
        return isAscending;
    }

    public class SortTypeHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView arrowImage;
        public RelativeLayout background;

        public SortTypeHolder(View v) {
            super(v);
            title = (TextView) v.findViewById(R.id.title);
            arrowImage = (ImageView) v.findViewById(R.id.arrow_image);
            background = (RelativeLayout) v.findViewById(R.id.relativeLayout);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares by reference. With isAscending false, a click on the selected type
                    // reports it with true, while a click on any other type reports false.
                    if (mDataset.get(getLayoutPosition()) == selectedSortType) {
                        isAscending = !isAscending;
                        // change ascending
                        clickListener.onSelect(mDataset.get(getLayoutPosition()), isAscending);
                    } else {
                        isAscending = false;
                        clickListener.onSelect(mDataset.get(getLayoutPosition()), false);
                    }
                }
            });
        }

        public void bindView(int p) {
            SortType sortType = mDataset.get(p);

            this.title.setText(sortType.resId);

            // The selected row shows an up arrow when ascending and a down arrow otherwise.
            if (sortType == selectedSortType) {
                if (isAscending)
                    arrowImage.setImageDrawable(
                            ContextCompat.getDrawable(NotepadApplication.getAppContext(),
                                    R.drawable.baseline_arrow_upward_24));
                else
                    arrowImage.setImageDrawable(
                            ContextCompat.getDrawable(NotepadApplication.getAppContext(),
                                    R.drawable.baseline_arrow_downward_24));

                arrowImage.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the arrow's space so titles stay aligned, and the row's
                // background is dropped.
                arrowImage.setVisibility(View.INVISIBLE);
                background.setBackground(null);
            }
        }
    }

}
