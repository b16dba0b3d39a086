/*
 * Bottom sheet that pages through the sticker groups with tabs, each page a four-column grid of
 * that group's stickers. A tap goes to onStickerClick, which checks premium status at that moment,
 * sends the sticker to onGif or onSticker depending on isGif, and then closes the sheet. The
 * listener lives only in a field set by the caller after newInstance. Pages and grids get fresh
 * adapters on each bind, so recycled views always show the current group and sticker.
 */
package com.valrarix.notes.sticker;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayoutMediator;
import com.valrarix.notepad.UpgradePremiumActivityV2;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.databinding.BottomSheetStickerChooserFragmentBinding;
import com.valrarix.notepad.databinding.FragmentStickerPagerViewBinding;
import com.valrarix.notepad.databinding.ItemStickerBinding;

import java.util.List;

/**
 * The sticker chooser: one tab per StickerGroup, each a grid of its stickers. Premium stickers are
 * marked; a user without premium who picks one is sent to the premium screen instead.
 */
public class StickerChooserDialogFragment extends BottomSheetDialogFragment {
    private OnStickerSelectedListener onStickerSelectedListener;

    public static StickerChooserDialogFragment newInstance() {
        return new StickerChooserDialogFragment();
    }

    public void setOnStickerSelectedListener(OnStickerSelectedListener listener) {
        this.onStickerSelectedListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BottomSheetStickerChooserFragmentBinding binding = BottomSheetStickerChooserFragmentBinding.inflate(inflater, container, false);
        // Pages follow the declaration order of values(); tab titles come from each group's title,
        // and its position field is not read here.
        StickerGroup[] groups = StickerGroup.values();
        binding.viewPager.setAdapter(new PagesAdapter(groups));
        // TabLayoutMediator ties each tab to the page at the same index and must be attached after
        // the pager has its adapter.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager,
                (tab, position) -> tab.setText(groups[position].title)).attach();
        return binding.getRoot();
    }

    private void onStickerClick(StickerEnum sticker) {
        boolean isPremiumUser = UserManager.getInstance(requireContext()).user.isPremium();
        // Free stickers always pass; for a premium sticker without premium, the upgrade screen
        // opens, nothing is reported, and the sheet stays open.
        if (sticker.isPremium && !isPremiumUser) {
            startActivity(new Intent(requireContext(), UpgradePremiumActivityV2.class));
            return;
        }
        // With no listener the pick is lost, but the sheet still closes below.
        if (onStickerSelectedListener != null) {
            if (sticker.isGif) {
                onStickerSelectedListener.onGif(sticker);
            } else {
                onStickerSelectedListener.onSticker(sticker);
            }
        }
        dismiss();
    }

    private class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final StickerGroup[] groups;

        PagesAdapter(StickerGroup[] groups) {
            this.groups = groups;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            FragmentStickerPagerViewBinding page = FragmentStickerPagerViewBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            // Each page owns its own grid, and its four-column layout manager is set once, when
            // the page view is created.
            page.recyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), 4));
            return new RecyclerView.ViewHolder(page.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The binding is rebuilt from the recycled page view, and a new adapter is set on each
            // bind, so a reused page shows the group of its new position.
            RecyclerView grid = FragmentStickerPagerViewBinding.bind(holder.itemView).recyclerView;
            grid.setAdapter(new StickersAdapter(StickerEnum.getStickersForGroup(groups[position])));
        }

        @Override
        public int getItemCount() {
            return groups.length;
        }
    }

    private class StickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<StickerEnum> stickers;

        StickersAdapter(List<StickerEnum> stickers) {
            this.stickers = stickers;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ItemStickerBinding item = ItemStickerBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new RecyclerView.ViewHolder(item.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            StickerEnum sticker = stickers.get(position);
            ItemStickerBinding item = ItemStickerBinding.bind(holder.itemView);
            // Picture stickers use their drawable resource directly.
            if (!sticker.isGif) {
                item.stickerImage.setImageResource(sticker.resId);
            } else {
                // A GIF sticker is a Lottie animation in res/raw, shown by its drawable.
                LottieDrawable drawable = new LottieDrawable();
                // The animation is parsed synchronously from res/raw on every bind, giving each
                // cell its own drawable.
                drawable.setComposition(LottieCompositionFactory.fromRawResSync(holder.itemView.getContext(), sticker.resId).getValue());
                item.stickerImage.setImageDrawable(drawable);
            }
            // The premium badge shows on premium stickers for every user; the premium check itself
            // waits for the tap.
            item.premiumBackground.setVisibility(sticker.isPremium ? View.VISIBLE : View.GONE);
            // The listener is set again on each bind, so a recycled cell reports the sticker it
            // now shows.
            holder.itemView.setOnClickListener(v -> onStickerClick(sticker));
        }

        @Override
        public int getItemCount() {
            return stickers.size();
        }
    }
}
