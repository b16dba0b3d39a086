/*
 * Shows one thumbnail per scan page and marks the current page as selected. Taps report the
 * adapter position read at click time. setPages replaces the list and rebinds every row, while
 * setCurrent rebinds only the old and new current rows. Each bind loads the page image through
 * ScanImageLoader, and the page path is resolved through ScanStore.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import java.util.ArrayList;
import java.util.List;

/** Page thumbnails for the viewer; the current page is marked as selected. */
final class ScanPageStripAdapter extends RecyclerView.Adapter<ScanPageStripAdapter.Holder> {

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    private final OnPageClickListener listener;

    private final List<ScanPage> pages = new ArrayList<>();

    /**
     * Index of the selected page. It starts at 0, so the first page is selected before any
     * setCurrent call, and it is not checked against the page count.
     */
    private int current;

    public ScanPageStripAdapter(OnPageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_scan_page_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Context context = holder.itemView.getContext();

        ScanPage page = pages.get(position);

        boolean selected = position == current;

        holder.itemView.setSelected(selected);

        // Labels each thumbnail with its 1-based page number.
        holder.itemView.setContentDescription(
                context.getString(R.string.scanner_page_number, position + 1)
        );

        holder.itemView.setOnClickListener(view -> handlePageClick(holder, view));

        float density = context.getResources().getDisplayMetrics().density;

        // The decode bound is 96 dp in pixels, for example 288 px at density 3.
        ScanImageLoader.load(holder.image, ScanStore.get(context).resolve(page.imagePath), (int) (density * 96f));
    }

    /**
     * The position is read when the click happens rather than captured at bind time. A holder with
     * no position, such as one being removed, is ignored.
     */
    private void handlePageClick(Holder holder, View view) {
        int position = holder.getBindingAdapterPosition();

        if (position == RecyclerView.NO_POSITION) return;

        listener.onPageClick(position);
    }

    /**
     * Both rows are rebound so the old one loses the selected state and the new one gains it. For
     * example, going from 2 to 5 notifies rows 2 and 5.
     */
    public void setCurrent(int position) {
        if (position == current) return;

        int previous = current;
        current = position;

        notifyItemChanged(previous);
        notifyItemChanged(current);
    }

    public void setPages(List<ScanPage> pages) {
        this.pages.clear();
        this.pages.addAll(pages);

        notifyDataSetChanged();
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        final ImageView image;

        public Holder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.scan_thumb_image);
            // Clips the image to the view's outline.
            image.setClipToOutline(true);
        }
    }
}
