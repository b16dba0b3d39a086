/*
 * Shows a bottom sheet where the user picks a note background from tabbed pages, one page per
 * BackgroundGroup. The caller sets the current background id and the listeners, then
 * onCreateDialog inflates the layout, builds a ViewPager2 adapter of group fragments and links it
 * to a TabLayout. Each group fragment reports picks back to this fragment, which stores the pick,
 * forwards it and pushes it to whichever page becomes visible. When the sheet is dismissed, the
 * last pick goes to the close listener.
 */
package com.valrarix.notepad.settings.tools;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.valrarix.notepad.R;
import com.valrarix.notes.editor.theme.Background;
import com.valrarix.notes.editor.theme.BackgroundGroup;
import com.valrarix.notes.editor.theme.BackgroundGroupFragment;
import com.valrarix.notes.editor.theme.OnBackgroundSelectedListener;
import com.valrarix.notes.editor.theme.OnDialogCloseListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayoutMediator;

public class BackgroundDialogFragment extends BottomSheetDialogFragment implements OnBackgroundSelectedListener {
    /**
     * Id given by the caller; it is used only to choose which group page opens first.
     */
    private int currentBackgroundId;
    private OnBackgroundSelectedListener onBackgroundSelectedListener;
    /**
     * Latest pick; it starts as the background for currentBackgroundId and is replaced by each
     * selection made on any page.
     */
    private Background selectedBackground;
    private OnDialogCloseListener onDialogCloseListener;
    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private BackgroundPagerAdapter pagerAdapter;

    public static BackgroundDialogFragment newInstance() {
        return new BackgroundDialogFragment();
    }

    private void setupViews(View view) {
        this.tabLayout = view.findViewById(R.id.tab_layout);
        this.viewPager = view.findViewById(R.id.view_pager);
    }

    private void setupPagerAdapter() {
        // Arrays.asList returns a fixed-size list over a new array, so sorting in place works
        // here; this one ordered list drives both the pages and the tab titles.
        List<BackgroundGroup> groups = Arrays.asList(BackgroundGroup.values());
        groups.sort(Comparator.comparingInt(group -> group.position));

        // This fragment is passed as the listener, so every group page reports picks to
        // onBackgroundSelected. selectedBackground must already be set by setCurrentBackgroundId
        // for the matching page to start with it marked.
        pagerAdapter = new BackgroundPagerAdapter(requireActivity(), groups, this, selectedBackground);
        viewPager.setAdapter(pagerAdapter);

        // The tab at index i takes the title of the i-th group in sorted order.
        new TabLayoutMediator(tabLayout, viewPager, (tab, position) -> tab.setText(groups.get(position).title)).attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // A pick made on one page is not seen by the other pages until they are shown, so
                // the newly visible page is refreshed with the latest pick.
                pagerAdapter.updateFragment(position, selectedBackground);
            }
        });

        // Deferred with post so the jump runs after the adapter is attached and the current setup
        // pass ends.
        viewPager.post(this::selectCurrentGroupPage);
    }

    private void selectCurrentGroupPage() {
        // group.position serves as the page index, which matches the sorted list only when
        // positions run 0 to n-1 with no gaps; for example, a background in a group with position
        // 2 opens the third tab, without a scroll animation.
        BackgroundGroup group = Background.getBackground(currentBackgroundId).group;
        viewPager.setCurrentItem(group.position, false);
    }

    @Override
    public void onBackgroundSelected(Background selectedBackground) {
        // Stored before forwarding so that onDismiss and later page switches see it even when no
        // outside listener is set.
        this.selectedBackground = selectedBackground;
        if (onBackgroundSelectedListener != null) {
            onBackgroundSelectedListener.onBackgroundSelected(selectedBackground);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        // The layout is inflated here because the bottom sheet dialog takes it directly as its
        // content view.
        View sheetView = LayoutInflater.from(getContext()).inflate(
                R.layout.bottom_sheet_fragment_background_chooser, null);
        setupViews(sheetView);
        setupPagerAdapter();

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogBackground);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        dialog.setContentView(sheetView);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (onDialogCloseListener != null) {
            // Id 0 is reported as null instead of a Background object. This line reads
            // selectedBackground.id, so a background must be set by setCurrentBackgroundId or by a
            // pick before the sheet closes.
            if (selectedBackground.id == 0) {
                onDialogCloseListener.onDialogDismiss(null);
            } else {
                onDialogCloseListener.onDialogDismiss(selectedBackground);
            }
        }
        super.onDismiss(dialog);
    }

    /**
     * Call this before the dialog is shown, because the value is read when onCreateDialog builds
     * the adapter and its pages.
     */
    public void setCurrentBackgroundId(int currentBackgroundId) {
        this.currentBackgroundId = currentBackgroundId;
        this.selectedBackground = Background.getBackground(currentBackgroundId);
    }

    public void setOnBackgroundSelectedListener(OnBackgroundSelectedListener onBackgroundSelectedListener) {
        this.onBackgroundSelectedListener = onBackgroundSelectedListener;
    }

    public void setOnCloseListener(OnDialogCloseListener onDialogCloseListener) {
        this.onDialogCloseListener = onDialogCloseListener;
    }

    /**
     * Builds every group page in the constructor; createFragment returns the prebuilt fragment for
     * its index, so the fragment list and the group list share indices.
     */
    public static class BackgroundPagerAdapter extends FragmentStateAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<BackgroundGroup> groups;

        public BackgroundPagerAdapter(FragmentActivity fragmentActivity,
                                      List<BackgroundGroup> groups,
                                      OnBackgroundSelectedListener listener,
                                      Background selectedBackground) {
            super(fragmentActivity);
            this.groups = groups;
            for (BackgroundGroup group : groups) {
                BackgroundGroupFragment fragment = BackgroundGroupFragment.newInstance(group, listener);
                fragments.add(fragment);
                // Only the page whose group holds the selected background is told about it at
                // creation; other pages get it through updateFragment when they are shown.
                if (selectedBackground != null && selectedBackground.group == group) {
                    fragment.setSelectedBackground(selectedBackground);
                }
            }
        }

        @Override
        public Fragment createFragment(int position) {
            return fragments.get(position);
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        public void updateFragment(int position, Background selectedBackground) {
            Fragment fragment = fragments.get(position);
            // The instanceof check guards the cast; every entry comes from
            // BackgroundGroupFragment.newInstance, so the update reaches each page.
            if (fragment instanceof BackgroundGroupFragment) {
                ((BackgroundGroupFragment) fragment).updateUI(selectedBackground);
            }
        }
    }
}
