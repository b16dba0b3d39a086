package com.valrarix.notepad.scanner;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The scans grid/list.
 *
 * Position 0 is a header slot hosting a pre-inflated view; it scrolls with the content.
 */
public final class ScanListAdapter extends RecyclerView.Adapter<ScanListAdapter.Holder> {

    public static final int HEADER_COUNT = 1;

    private static final int TYPE_GRID = 0;
    private static final int TYPE_LIST = 1;
    public static final int TYPE_HEADER = 2;

    public interface OnScanClickListener {
        void onScanClick(Scan scan);
    }

    private final View header;

    private final OnScanClickListener listener;

    private final List<Scan> scans = new ArrayList<>();

    private boolean listMode;

    public ScanListAdapter(View header, OnScanClickListener listener) {
        this.header = header;
        this.listener = listener;

        setHasStableIds(true);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < HEADER_COUNT) return TYPE_HEADER;

        return listMode ? TYPE_LIST : TYPE_GRID;
    }

    @Override
    public int getItemCount() {
        return HEADER_COUNT + scans.size();
    }

    @Override
    public long getItemId(int position) {
        // The header id Long.MIN_VALUE must never equal a scan id hash. Distinct scan ids can
        // still collide on hashCode.
        return position < HEADER_COUNT ? Long.MIN_VALUE : scans.get(position - HEADER_COUNT).id.hashCode();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The header View is pre-inflated and may still be attached to another parent —
            // detach before handing it to the holder.
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }

            return new Holder(header);
        }

        int layout = viewType == TYPE_LIST ? R.layout.item_scan_list : R.layout.item_scan_grid;

        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The header is already populated, so there is nothing to bind.
        if (position < HEADER_COUNT) return;

        Scan scan = scans.get(position - HEADER_COUNT);
        Context context = holder.itemView.getContext();

        String meta = ScanFormat.listMeta(context, scan);

        holder.name.setText(scan.name);
        holder.meta.setText(meta);

        holder.itemView.setContentDescription(ScanFormat.join(scan.name, meta));
        // The listener is not null-checked; a null listener throws on click.
        holder.itemView.setOnClickListener(view -> listener.onScanClick(scan));

        float density = context.getResources().getDisplayMetrics().density;

        // Only the grid layout has a back sheet.
        if (holder.backSheet != null) {
            fitThumbnailToPage(holder, scan, density);
        } else {
            fitRowThumbnail(holder, scan, density);
        }

        // A scan whose files are still pending and have no local cover shows a download glyph.
        File cover = scan.coverPath == null ? null : ScanStore.get(context).resolve(scan.coverPath);
        // A scan with local files present shows its cover even while other files are pending.
        boolean pending = scan.filesPending && (cover == null || !cover.isFile());

        if (pending) {
            // Loading null clears the loader tag so a decode still in flight cannot overwrite the
            // glyph.
            ScanImageLoader.load(holder.thumbnail, null, 0);
            // CENTER and the tint are reset in the non-pending path, since holders are recycled.
            holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            holder.thumbnail.setImageTintList(
                    ColorStateList.valueOf(context.getColor(R.color.scanner_text_secondary)));
            holder.thumbnail.setImageResource(R.drawable.ic_scanner_cloud_download);

            return;
        }

        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.thumbnail.setImageTintList(null);

        ScanImageLoader.load(holder.thumbnail, cover, (int) (density * 160f));
    }

    /** Sizes the list row thumbnail: a wider slot for landscape covers, a portrait one otherwise. */
    private static void fitRowThumbnail(Holder holder, Scan scan, float density) {
        // Landscape means more than 1.15 times wider than tall. For example, 1200x1000 is 1.2, so
        // it is landscape.
        boolean landscape = scan.coverWidth > 0 && scan.coverHeight > 0
                && scan.coverWidth > scan.coverHeight * 1.15f;

        ViewGroup.LayoutParams params = holder.thumbnail.getLayoutParams();
        params.width = Math.round((landscape ? 46 : 34) * density);
        params.height = Math.round((landscape ? 32 : 46) * density);
        holder.thumbnail.setLayoutParams(params);
    }

    /**
     * Frames the grid thumbnail around the real page shape: wide pages fill the cell, very tall
     * crops keep their narrow shape, and other pages use a page-like frame. Unknown cover sizes
     * are treated as a portrait page.
     */
    private static void fitThumbnailToPage(Holder holder, Scan scan, float density) {
        float aspect = scan.coverWidth > 0 && scan.coverHeight > 0
                ? (float) scan.coverWidth / scan.coverHeight
                : 0.72f;

        int width = 116;
        int height = 116;
        int topDp = 0;
        int gravity = Gravity.CENTER;

        if (aspect >= 1.15f) {
            // Landscape/wide crop: fill the full-width card.
            height = Math.max(40, Math.round(116f / aspect));
        } else if (aspect < 0.55f) {
            // Very tall receipt/ID crop. Fit height and preserve the true narrow shape.
            height = 124;
            // For example, an aspect of 0.3 gives round(124 * 0.3) = 37, which is clamped to 40dp
            // wide.
            width = Math.max(40, Math.round(height * aspect));
            topDp = 12;
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        } else {
            // Portraits and square crops: a fixed page-like frame, aligned to the top.
            width = 84;
            height = 116;
            topDp = 16;
            gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        }

        // The cast assumes the grid thumbnail's parent is a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.thumbnail.getLayoutParams();
        params.width = Math.round(width * density);
        params.height = Math.round(height * density);
        params.topMargin = Math.round(topDp * density);
        params.gravity = gravity;
        holder.thumbnail.setLayoutParams(params);

        // The back sheet appears only for multi-page scans in the portrait/square range, matching
        // the middle branch above.
        boolean showSheet = scan.pageCount > 1 && aspect < 1.15f && aspect >= 0.55f;
        holder.backSheet.setVisibility(showSheet ? View.VISIBLE : View.GONE);
    }

    public void setListMode(boolean listMode) {
        if (this.listMode == listMode) return;

        this.listMode = listMode;

        // Every scan item changes its view type.
        notifyDataSetChanged();
    }

    public void setScans(List<Scan> scans) {
        this.scans.clear();
        this.scans.addAll(scans);

        notifyDataSetChanged();
    }

    public static final class Holder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;

        final View backSheet;

        final TextView name;

        final TextView meta;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.scan_thumbnail);
            backSheet = itemView.findViewById(R.id.scan_back_sheet);
            name = itemView.findViewById(R.id.scan_name);
            meta = itemView.findViewById(R.id.scan_meta);
        }
    }
}
