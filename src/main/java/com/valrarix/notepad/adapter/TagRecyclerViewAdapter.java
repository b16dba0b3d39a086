/*
 * Shows tag names with their counts as clickable rows that all feed one shared click listener.
 * Each row's text view carries the tag name as its view tag, so the listener can tell which tag
 * was clicked. setTags swaps the whole list and redraws all rows.
 */
package com.valrarix.notepad.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;

import java.util.List;
import java.util.Map;

public class TagRecyclerViewAdapter extends RecyclerView.Adapter<TagRecyclerViewAdapter.TagViewHolder> {

    private List<Map.Entry<String, Integer>> tags;
    private View.OnClickListener onClickListener;

    public TagRecyclerViewAdapter(List<Map.Entry<String, Integer>> tags, View.OnClickListener onClickListener) {
        this.tags = tags;
        this.onClickListener = onClickListener;
    }

    @Override
    public TagViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_adapter, parent, false);
        return new TagViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TagViewHolder holder, int position) {
        Map.Entry<String, Integer> entry = tags.get(position);
        String key = entry.getKey();
        Integer value = entry.getValue();
        // An entry of work with 3 shows as #work (3), while the bare key is stored as the view tag
        // for the listener to read.
        holder.tagTextView.setText("#" + key + " (" + value + ")");
        holder.tagTextView.setTag(key);
        // A new lambda is set on every bind, replacing the one left by the previous item when a
        // holder is recycled.
        holder.tagTextView.setOnClickListener(view -> onClickListener.onClick(view));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public static class TagViewHolder extends RecyclerView.ViewHolder {
        TextView tagTextView;
        ImageButton deleteButton;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagTextView = itemView.findViewById(R.id.tag_text);
            deleteButton = itemView.findViewById(R.id.tag_remove_icon);
        }
    }

    public void setTags(List<Map.Entry<String, Integer>> tags) {
        this.tags = tags;
        // The list is replaced rather than diffed, so notifyDataSetChanged rebinds every row.
        notifyDataSetChanged();
    }
}
