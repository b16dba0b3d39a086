/*
 * Turns a list of scan search results into RecyclerView rows: a single count header followed by
 * one row per result, with nothing shown when the list is empty. setResults replaces the adapter's
 * own copy of the list and redraws everything, and every position above the header maps to
 * results[position - HEADER_COUNT]. Binding a row picks a rounded background from the row's place
 * in the group, highlights the name and the optional snippet, and builds a meta line. It then
 * sizes the thumbnail slot to the cover's aspect ratio before starting the cover image load.
 */
package com.valrarix.notepad.scanner;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.search.HighlightTextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists scan search results under a count header, each result row with a page thumbnail.
 */
final class ScanSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_COUNT = 0;
    private static final int TYPE_RESULT = 1;
    /**
     * Number of rows ahead of the first result; onBindViewHolder subtracts it to index results.
     */
    private static final int HEADER_COUNT = 1;

    /**
     * The box, in dp, that fitThumbnail fits the cover into.
     */
    private static final float THUMB_WIDTH_DP = 34f;
    private static final float THUMB_HEIGHT_DP = 48f;
    /** Smallest side the thumbnail slot may shrink to. */
    private static final float THUMB_MIN_SIDE_DP = 18f;

    public interface OnResultClickListener {
        void onResultClick(ScanSearchResult result);
    }

    private final OnResultClickListener listener;
    private final List<ScanSearchResult> results = new ArrayList<>();

    public ScanSearchAdapter(OnResultClickListener listener) {
        this.listener = listener;
    }

    /**
     * The adapter keeps its own list, so later changes to the caller's list are not seen until
     * this is called again.
     */
    public void setResults(List<ScanSearchResult> results) {
        this.results.clear();
        this.results.addAll(results);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // An empty result list also hides the header, so nothing is shown at all.
        if (results.isEmpty()) return 0;
        return HEADER_COUNT + results.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position < HEADER_COUNT ? TYPE_COUNT : TYPE_RESULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_COUNT) {
            return new CountHolder(inflater.inflate(R.layout.item_scan_search_count, parent, false));
        }
        return new ResultHolder(inflater.inflate(R.layout.item_scan_search, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();

        if (holder instanceof CountHolder) {
            ((CountHolder) holder).count.setText(
                    context.getString(R.string.note_link_picker_found, results.size()));
            return;
        }

        ResultHolder row = (ResultHolder) holder;
        ScanSearchResult result = results.get(position - HEADER_COUNT);
        Scan scan = result.scan;
        // With three results, positions 1 to 3 get top, middle and bottom backgrounds; a lone
        // result at position 1 is both first and last, so it gets the single background.
        boolean first = position == HEADER_COUNT;
        boolean last = position == HEADER_COUNT + results.size() - 1;

        int background;
        if (first && last) {
            background = R.drawable.bg_scanner_result_single;
        } else if (first) {
            background = R.drawable.bg_scanner_result_top;
        } else if (last) {
            background = R.drawable.bg_scanner_result_bottom;
        } else {
            background = R.drawable.bg_scanner_result_middle;
        }
        row.itemView.setBackgroundResource(background);
        // The last row draws no divider, since the group's bottom background closes it.
        row.divider.setVisibility(last ? View.GONE : View.VISIBLE);

        // The lambda captures this bind's result, so a recycled row reports the result it
        // currently shows.
        row.itemView.setOnClickListener(v -> listener.onResultClick(result));

        String name = scan.name != null ? scan.name : "";
        row.name.setHighlightedText(name, result.nameHighlights, null);

        String snippet = result.snippet;
        if (snippet != null) {
            int matchColor = context.getColor(R.color.scanner_text);
            // The snippet passes a span factory that makes bold, coloured spans for each match;
            // the name above passes none.
            row.snippet.setHighlightedText(snippet, result.snippetHighlights,
                    () -> new Object[] {
                            new StyleSpan(Typeface.BOLD),
                            new ForegroundColorSpan(matchColor)
                    });
            row.snippet.setVisibility(View.VISIBLE);
        } else {
            row.snippet.setText(null);
            row.snippet.setVisibility(View.GONE);
        }
        // A row without a snippet centres its name and meta vertically instead of top-aligning
        // them.
        row.content.setGravity(snippet != null ? Gravity.TOP : Gravity.CENTER_VERTICAL);

        // A match in a page's text of a multi-page scan shows which page matched.
        String meta;
        // ScanSearch returns page index -1 when every term matched the name. Otherwise the index
        // is zero-based, so page 0 of a 3-page scan is labelled as page 1 of 3.
        if (result.pageIndex != -1 && scan.pageCount > 1) {
            String pageLabel = context.getString(R.string.scanner_page_of,
                    result.pageIndex + 1, scan.pageCount);
            meta = ScanFormat.join(pageLabel, ScanFormat.date(context, scan.createdTime));
        } else {
            meta = ScanFormat.listMeta(context, scan);
        }
        row.meta.setText(meta);
        row.itemView.setContentDescription(ScanFormat.join(name, snippet, meta));

        float density = context.getResources().getDisplayMetrics().density;
        fitThumbnail(row.thumbnail, scan, density);
        File cover = scan.coverPath != null ? ScanStore.get(context).resolve(scan.coverPath) : null;
        // The decode size is 160 dp in pixels, whatever size the slot gets.
        ScanImageLoader.load(row.thumbnail, cover, (int) (160 * density));
    }

    /** Sizes the thumbnail slot to the cover's aspect ratio within the thumbnail box. */
    private static void fitThumbnail(ImageView view, Scan scan, float density) {
        // For a 1000×2000 cover the ratio is 0.5, so the width is 34 and the height is 68. That is
        // over 48, so the height becomes 48 and the width 24. For a 2000×1000 cover the height of
        // 17 is raised to the 18 minimum, which slightly changes the ratio.
        float ratio = scan.coverWidth > 0 && scan.coverHeight > 0
                ? (float) scan.coverWidth / scan.coverHeight
                : DEFAULT_RATIO;
        float width = THUMB_WIDTH_DP;
        float height = width / ratio;
        if (height > THUMB_HEIGHT_DP) {
            height = THUMB_HEIGHT_DP;
            width = height * ratio;
        }
        width = Math.max(THUMB_MIN_SIDE_DP, width);
        height = Math.max(THUMB_MIN_SIDE_DP, height);

        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = Math.round(width * density);
        params.height = Math.round(height * density);
        view.setLayoutParams(params);
    }

    /** Width over height used when the cover's size is not known. */
    private static final float DEFAULT_RATIO = 0.7083333f;

    public static final class CountHolder extends RecyclerView.ViewHolder {
        final TextView count;

        public CountHolder(View itemView) {
            super(itemView);
            // The count layout's root view must itself be the TextView, or this cast fails.
            this.count = (TextView) itemView;
        }
    }

    public static final class ResultHolder extends RecyclerView.ViewHolder {
        final LinearLayout content;
        final ImageView thumbnail;
        final HighlightTextView name;
        final HighlightTextView snippet;
        final TextView meta;
        final View divider;

        public ResultHolder(View itemView) {
            super(itemView);
            // The child views are looked up once per holder and reused on every bind.
            this.content = itemView.findViewById(R.id.scan_search_content);
            this.thumbnail = itemView.findViewById(R.id.scan_thumbnail);
            this.name = itemView.findViewById(R.id.scan_name);
            this.snippet = itemView.findViewById(R.id.scan_snippet);
            this.meta = itemView.findViewById(R.id.scan_meta);
            this.divider = itemView.findViewById(R.id.scan_search_divider);
        }
    }
}
