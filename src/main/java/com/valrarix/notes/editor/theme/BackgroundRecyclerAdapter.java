/*
 * Shows the backgrounds of one group as thumbnails for picking, marks the selected one and tags
 * premium items. setBackgroundsForGroup fills the list from every Background value of the chosen
 * group and rebinds all rows. onBindViewHolder then draws each thumbnail, premium badge and
 * selection mark. A click records the background as selected and passes it to the listener, so a
 * listener must be set before clicks change the selection.
 */
package com.valrarix.notes.editor.theme;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.UserManager;

import java.util.ArrayList;
import java.util.List;

public class BackgroundRecyclerAdapter extends RecyclerView.Adapter<BackgroundRecyclerAdapter.ViewHolder> {
    private List<Background> backgrounds = new ArrayList<>();
    private OnBackgroundItemClickListener itemClickListener;
    private Background selectedBackground;
    private BackgroundGroup group;

    /**
     * Read once when the adapter is built, so a later change to the user's premium status is not
     * seen by this adapter.
     */
    private boolean isUserPremium = UserManager.getInstance(NotepadApplication.getAppContext()).user.isPremium();

    @Override
    public BackgroundRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.wallpaper_item, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final Background background = backgrounds.get(position);
        Context ctx = holder.itemView.getContext();

        // The badge shows only for a premium background when the user is not premium; the check
        // below overrides this branch for premium users.
        if(background.isPremium) {
            holder.isPremium.setVisibility(View.VISIBLE);
        } else {
            holder.isPremium.setVisibility(View.GONE);
        }
        if(isUserPremium)
            holder.isPremium.setVisibility(View.GONE);

        // Animated entries need the thumbnail view in wallpaper_item to be a LottieAnimationView
        // for this cast, and a repeat count of -1 loops the animation without end.
        if(background.type == BackgroundType.JSON_ANIMATION) {
            ((LottieAnimationView) holder.backgroundImageView).setAnimation(background.thumbResId);
            ((LottieAnimationView) holder.backgroundImageView).playAnimation();
            ((LottieAnimationView) holder.backgroundImageView).setRepeatCount(-1);

        } else {
            Integer imageId = background.thumbResId;
            // Without a thumbnail resource, the row falls back to a flat fill of the background's
            // color resource.
            if (imageId != null) {
                holder.backgroundImageView.setImageDrawable(ctx.getDrawable(imageId));
            } else {
                holder.backgroundImageView.setImageDrawable(new ColorDrawable(ctx.getColor(background.backgroundColor)));
            }
        }

        // This is a reference comparison, so a row is marked only when it holds the very object
        // passed to setSelectedBackground or clicked.
        if (background == selectedBackground) {
            holder.selectedIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIndicator.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(v -> handleBackgroundClick(this, background, v));
    }

    private static void handleBackgroundClick(BackgroundRecyclerAdapter backgroundRecyclerAdapter, Background background, View v) {
        // With no listener the click is ignored and the selection stays unchanged. This method
        // does not rebind rows, so the indicator moves only when the adapter is next refreshed,
        // for example through setSelectedBackground.
        if (backgroundRecyclerAdapter.itemClickListener != null) {
            backgroundRecyclerAdapter.selectedBackground = background;
            backgroundRecyclerAdapter.itemClickListener.onBackgroundItemClick(background);
        }
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }

    public Background getSelectedBackground() {
        return selectedBackground;
    }

    public interface OnBackgroundItemClickListener {
        void onBackgroundItemClick(Background background);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView backgroundImageView;
        View selectedIndicator;
        ImageView isPremium;

        public ViewHolder(View itemView) {
            super(itemView);
            backgroundImageView = itemView.findViewById(R.id.background_thumb);
            selectedIndicator = itemView.findViewById(R.id.selected_indicator);
            isPremium = itemView.findViewById(R.id.premium_background);
        }
    }

    public void setBackgroundsForGroup(BackgroundGroup group) {
        backgrounds.clear();
        // Keeps the declaration order of Background.values(), and the list is cleared first so
        // switching groups does not mix entries.
        for (Background background : Background.values()) {
            if (background.group == group) {
                backgrounds.add(background);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnBackgroundItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setSelectedBackground(Background background) {
        this.selectedBackground = background;
        notifyDataSetChanged();
    }
}
