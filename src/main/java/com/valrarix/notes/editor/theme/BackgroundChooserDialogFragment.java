/*
 * Shows a bottom sheet where the user picks a note background, with one tab and page per
 * BackgroundGroup. Each page's BackgroundGroupFragment reports a pick to this dialog, which
 * records it as selectedBackground and forwards it to activityCallback. When another page is
 * selected, the adapter pushes the recorded pick to it. setCurrentBackgroundId should be called
 * before the dialog is created so the right page opens with the current background marked, and on
 * dismiss the close listener receives the final pick.
 */
package com.valrarix.notes.editor.theme;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.valrarix.notepad.R;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import androidx.viewpager2.adapter.FragmentStateAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class BackgroundChooserDialogFragment extends BottomSheetDialogFragment implements OnBackgroundSelectedListener {

    private TabLayout tabLayout;
    private ViewPager2 viewPager;
    private OnBackgroundSelectedListener activityCallback;
    private Background selectedBackground;
    private int currentBackgroundId;
    private OnDialogCloseListener onDialogCloseListener;
    private BackgroundPagerAdapter pagerAdapter;

    /**
     * Titles come from the same sorted list that backs the pager, so tab and page positions match.
     */
    private static void setTabTitle(List<BackgroundGroup> groups, TabLayout.Tab tab, int position) {
        BackgroundGroup group = groups.get(position);
        tab.setText(group.title);
    }

    public static BackgroundChooserDialogFragment newInstance() {
        return new BackgroundChooserDialogFragment();
    }

    /**
     * Resolves the Background here so the adapter built in onCreateDialog can mark it.
     */
    public void setCurrentBackgroundId(int currentBackgroundId) {
        this.currentBackgroundId = currentBackgroundId;
        selectedBackground = Background.getBackground(currentBackgroundId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This ensures that the parent activity implements OnBackgroundSelectedListener
        if (context instanceof OnBackgroundSelectedListener) {
            activityCallback = (OnBackgroundSelectedListener) context;
        } else {
            // Fails attach when the host cannot receive picks; setOnBackgroundSelectedListener may
            // replace the callback afterwards.
            throw new RuntimeException(context.toString() + " must implement OnBackgroundSelectedListener");
        }
    }

    @Override
    public void onBackgroundSelected(Background background) {
        // This dispatches the background selection to the parent activity
        selectedBackground = background;
        // The pick was recorded above so page changes and onDismiss report it too.
        activityCallback.onBackgroundSelected(background);
    }

    private void setupPagerAdapter() {
        // Arrays.asList gives a fixed-size list that still allows sorting; sorting by position
        // makes page index equal group position, so COLORS, position 2, is page 2.
        List<BackgroundGroup> groups = Arrays.asList(BackgroundGroup.values());
        Collections.sort(groups, new Comparator<BackgroundGroup>() {
            @Override
            public int compare(BackgroundGroup group1, BackgroundGroup group2) {
                return Integer.compare(group1.position, group2.position);
            }
        });

        // This dialog is passed as the listener, so every page pick goes through
        // onBackgroundSelected.
        pagerAdapter = new BackgroundPagerAdapter(this, groups, this, selectedBackground);

        viewPager.setAdapter(pagerAdapter);


        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(tabLayout, viewPager,
                (tab, position) -> setTabTitle(groups, tab, position));
        tabLayoutMediator.attach();

        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // Pushes the latest pick into the page now shown, whose fragment may predate that
                // pick.
                pagerAdapter.updateFragment(position, selectedBackground);
            }
        });

        // Open the page of the group that holds the current background
        viewPager.post(() -> viewPager.setCurrentItem(
                Background.getBackground(currentBackgroundId).group.position, false));
    }

    private void setupViews(View view) {

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The view is inflated and wired before the dialog exists, so setupPagerAdapter already
        // has its tab layout and pager.
        View parentView = LayoutInflater.from(getContext()).inflate(R.layout.bottom_sheet_fragment_background_chooser, null);
        setupViews(parentView);
        setupPagerAdapter();

        BottomSheetDialog dialog = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialogBackground);

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);


        // Setup the dialog layout
        dialog.setContentView(parentView);

        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        // Any exception thrown while reporting, including from the listener, is printed and sent
        // to Crashlytics, and super.onDismiss still runs.
        try {
            if (onDialogCloseListener != null) {
                // A background with id 0 is reported as null rather than as itself.
                if (selectedBackground.id == 0) {
                    onDialogCloseListener.onDialogDismiss(null);
                } else {
                    onDialogCloseListener.onDialogDismiss(this.selectedBackground);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        super.onDismiss(dialog);
    }

    // Setter for the listener
    public void setOnBackgroundSelectedListener(OnBackgroundSelectedListener listener) {
        this.activityCallback = listener;
    }

    public void setOnCloseListener(OnDialogCloseListener onDialogClose) {
        this.onDialogCloseListener = onDialogClose;
    }

    /**
     * Jumps to page 2, which after the sort in setupPagerAdapter is the COLORS group; needs the
     * views set up in onCreateDialog.
     */
    public void setPage() {
        viewPager.setCurrentItem(2);
    }


    /**
     * Holds one fragment per group, created eagerly. createFragment hands out a new instance each
     * time and keeps it in place of the old one.
     */
    public static class BackgroundPagerAdapter extends FragmentStateAdapter {
        /**
         * One entry per group in sorted order; its size is the page count, and createFragment
         * swaps entries for the instances the pager shows.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final OnBackgroundSelectedListener listener;
        private final List<BackgroundGroup> groups;
        private Background selectedBackground;

        public BackgroundPagerAdapter(Fragment hostFragment, List<BackgroundGroup> groups, OnBackgroundSelectedListener listener, Background selectedBackground) {
            super(hostFragment);
            this.groups = groups;

            this.listener = listener;

            for (BackgroundGroup group : groups) {
                BackgroundGroupFragment fragment = BackgroundGroupFragment.newInstance(group, listener);
                fragments.add(fragment);

                // With no pick, WALLPAPER_0 is used, and it also becomes the adapter's stored
                // selection.
                if (selectedBackground == null) {
                    selectedBackground = Background.WALLPAPER_0;
                }

                // Only the page for the selected background's group is seeded with it.
                if (selectedBackground.group == group)
                    fragment.setSelectedBackground(selectedBackground);
            }
            this.selectedBackground = selectedBackground;
        }

        @Override
        public Fragment createFragment(int position) {
            BackgroundGroup group = groups.get(position);
            BackgroundGroupFragment fragment = BackgroundGroupFragment.newInstance(group, listener);
            if (selectedBackground != null && selectedBackground.group == group)
                fragment.setSelectedBackground(selectedBackground);
            // Keeping the new instance in place of the eager one lets updateFragment and
            // getFragmentForGroup reach the page on screen.
            fragments.set(position, fragment);
            return fragment;
        }

        public BackgroundGroupFragment getFragmentForGroup(BackgroundGroup group) {
            int position = groups.indexOf(group);
            // Returns null for a group that is not in the list.
            if (position >= 0 && position < fragments.size()) {
                return (BackgroundGroupFragment) fragments.get(position);
            }
            return null;
        }

        @Override
        public int getItemCount() {
            return fragments.size();
        }

        /**
         * Records the pick so pages created later are seeded with it, then updates the existing
         * page at this position.
         */
        public void updateFragment(int position, Background backgroundId) {
            selectedBackground = backgroundId;
            Fragment fragment = fragments.get(position);
            if (fragment instanceof BackgroundGroupFragment) {
                ((BackgroundGroupFragment) fragment).updateUI(backgroundId);
            }
        }
    }
}
