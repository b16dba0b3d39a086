/*
 * Shows a folder picker in a RecyclerView. Row 0 is a sort control, row 1 is a "_main"
 * pseudo-folder that also acts as a back step, and the rows after them are the supplied folders.
 * Tapping a folder row updates selectedFolderId and calls back through ChooseFolderClickListener,
 * and the host reads the choice with getSelectedFolderId. Tapping the sort row opens a bottom
 * sheet of folder sort types, and the pick re-sorts mDataset in place. Each method that replaces
 * or reorders mDataset strips and re-adds the two leading rows, so real folders start at index 2.
 */
package com.valrarix.notepad.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.core.folderManager.FolderManager;
import com.valrarix.notepad.domain.Folder;
import com.valrarix.notepad.domain.SortType;
import com.valrarix.notepad.utils.AdapterObjectComparator;
import com.valrarix.notepad.utils.CustomBottomSheetDialog;
import com.valrarix.notepad.utils.Tools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import androidx.core.content.ContextCompat;

public class ChooseFolderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids for the leading sort row and for every other row; getItemViewType picks them
     * by position alone, not by the row's Folder.
     */
    private static final int TYPE_SORT = 202;
    private static final int TYPE_FOLDER = 201;

    private Context context;

    private FolderManager folderManager;

    /**
     * Adapter-owned copy of the folders plus the two leading fake rows: index 0 is an empty Folder
     * and index 1 is the "_main" row. When a non-main parent is opened, sort and onAddedFolder
     * treat the first real folder at index 2 as that parent.
     */
    private List<Folder> mDataset;
    /**
     * Id of the highlighted row; it is changed by taps and by onAddedFolder, and the host reads it
     * back through getSelectedFolderId.
     */
    private String selectedFolderId;
    /**
     * Id of the folder whose children are shown, or null until setOpenedParentFolder is called. It
     * decides the "_main" row's title, its back-arrow icon, what tapping it does, and the child
     * indent.
     */
    private String openedParentFolderId;

    private ChooseFolderClickListener clickListener;

    /**
     * Current sort shown in the sort row and passed as the initial choice when the bottom sheet
     * opens; both fields are set from the sheet callback and again inside sort.
     */
    private SortType sortType;
    private boolean isAscending;
    private View.OnClickListener onSortTypeClickListener;

    /**
     * Host callbacks: onFolderChosen after selectedFolderId moves to a tapped row or to a new
     * folder's parent, and onStepBack after tapping the "_main" row while a non-main parent is
     * open.
     */
    public interface ChooseFolderClickListener {
        void onFolderChosen();
        void onStepBack();
    }


    /**
     * Copies the given list, so later sorting and fake-row inserts never touch the caller's list.
     * openedParentFolderId is still null here, so the "_main" row starts with the "..." title.
     */
    public ChooseFolderRecyclerAdapter(Activity activity, List<Folder> dataset, String selectedFolderId,
                                       SortType sortType, boolean isAscending, ChooseFolderClickListener clickListener) {
        folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        this.mDataset = new ArrayList<>(dataset);
        addFakeFolders();
        this.selectedFolderId = selectedFolderId;

        this.sortType = sortType;
        this.isAscending = isAscending;
        this.clickListener = clickListener;

        // Builds the sort-row click handler. It inflates a bottom sheet listing
        // SortType.getTypesFor(Folder.class) with the current sort preselected; on a pick it
        // stores the type and direction, re-sorts and dismisses the sheet. sortType and
        // isAscending are read through ChooseFolderRecyclerAdapter.this at click time, so each new
        // sheet shows the latest choice.
        onSortTypeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_sort_type, null);
                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity);
                dialog.setContentView(view);

                ArrayList<SortType> sortTypes = new ArrayList<>(Arrays.asList(SortType.getTypesFor(Folder.class)));

                SortTypeRecyclerAdapter bottomSheetAdapter = new SortTypeRecyclerAdapter(sortTypes,
                        ChooseFolderRecyclerAdapter.this.sortType, ChooseFolderRecyclerAdapter.this.isAscending,
                        (type, ascending) -> {
                            ChooseFolderRecyclerAdapter.this.sortType = type;
                            ChooseFolderRecyclerAdapter.this.isAscending = ascending;
                            ChooseFolderRecyclerAdapter.this.sort(type, ascending);
                            dialog.dismiss();
                        });

                RecyclerView recyclerView = view.findViewById(R.id.choose_sort_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(NotepadApplication.getAppContext()));
                recyclerView.setAdapter(bottomSheetAdapter);

                dialog.show();
            }
        };
    }

    /**
     * Starts with only the two fake rows; real folders arrive later through setDataset. The rest
     * of the setup, including the sort-row handler, matches the list-taking constructor.
     */
    public ChooseFolderRecyclerAdapter(Activity activity,
                                       String selectedFolderId, SortType sortType, boolean isAscending,
                                       ChooseFolderClickListener clickListener) {
        folderManager = FolderManager.getInstance(NotepadApplication.getAppContext(), Tools.getUserId());

        this.context = activity;
        this.mDataset = new ArrayList<>();
        addFakeFolders();
        this.selectedFolderId = selectedFolderId;

        this.clickListener = clickListener;
        this.sortType = sortType;
        this.isAscending = isAscending;

        onSortTypeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View view = LayoutInflater.from(activity).inflate(R.layout.bottom_sheet_sort_type, null);
                final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(activity);
                dialog.setContentView(view);

                ArrayList<SortType> sortTypes = new ArrayList<>(Arrays.asList(SortType.getTypesFor(Folder.class)));

                SortTypeRecyclerAdapter bottomSheetAdapter = new SortTypeRecyclerAdapter(sortTypes,
                        ChooseFolderRecyclerAdapter.this.sortType, ChooseFolderRecyclerAdapter.this.isAscending,
                        (type, ascending) -> {
                            ChooseFolderRecyclerAdapter.this.sortType = type;
                            ChooseFolderRecyclerAdapter.this.isAscending = ascending;
                            ChooseFolderRecyclerAdapter.this.sort(type, ascending);
                            dialog.dismiss();
                        });

                RecyclerView recyclerView = view.findViewById(R.id.choose_sort_type);
                recyclerView.setLayoutManager(new LinearLayoutManager(NotepadApplication.getAppContext()));
                recyclerView.setAdapter(bottomSheetAdapter);

                dialog.show();
            }
        };
    }

    // create Main folder and empty folder for recycler first positions
    private void addFakeFolders() {
        // The "_main" title is computed from openedParentFolderId at insert time: "..." at top
        // level or when "_main" itself is open, and empty inside a sub-folder. For the title to
        // match, call setOpenedParentFolder before setDataset or a sort.
        Folder mainFolder = new Folder();
        mainFolder.setId("_main");
        if (openedParentFolderId == null || openedParentFolderId.equals("_main")) {
            mainFolder.setTitle("...");
        } else {
            mainFolder.setTitle("");
        }
        // the empty folder ends up first and backs the sort row
        mDataset.add(0, mainFolder);
        mDataset.add(0, new Folder());
    }

    /**
     * Drops indices 0 and 1 on the assumption that they are the fake rows from addFakeFolders;
     * calling it twice without re-adding would remove real folders.
     */
    private void removeFakeFolders() {
        mDataset.remove(0);
        mDataset.remove(0);
    }

    public void filter(String text) {
        notifyDataSetChanged();
    }

    /**
     * Binds the sort row: the label comes from the current sortType's string resource, with an up
     * arrow when isAscending is true and a down arrow otherwise.
     */
    public class SortTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView sortText;
        public ImageView sortDirectionImg;

        public SortTypeViewHolder(View itemView) {
            super(itemView);
            sortText = itemView.findViewById(R.id.sort_text);
            sortDirectionImg = itemView.findViewById(R.id.sort_direction);
        }

        public void bindView(int position) {
            sortText.setText(sortType.resId);

            if (isAscending) {
                sortDirectionImg.setImageDrawable(ContextCompat.getDrawable(NotepadApplication.getAppContext(), R.drawable.baseline_arrow_upward_24));
            } else {
                sortDirectionImg.setImageDrawable(ContextCompat.getDrawable(NotepadApplication.getAppContext(), R.drawable.baseline_arrow_downward_24));
            }
        }
    }

    /**
     * Binds one folder row and handles its taps. Holders are recycled across positions, so each
     * bind sets the visibility of the background, check mark, icon, spacer and subfolder marker
     * for the new position.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout background;
        public TextView title, notesCount, symbol;
        public ImageView selectedFolder, hasInnerFolders, folderImage;
        public View innerSpacerView;
        /**
         * The layout's original folder icon, captured once per holder so a recycled holder that
         * showed the back arrow for "_main" can restore it.
         */
        private final Drawable defaultFolderDrawable;

        public FolderViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            notesCount = v.findViewById(R.id.count);
            symbol = v.findViewById(R.id.symbol);
            folderImage = v.findViewById(R.id.folder);
            selectedFolder = v.findViewById(R.id.selected);
            background = v.findViewById(R.id.selected_background);
            innerSpacerView = v.findViewById(R.id.inner_spacer);
            hasInnerFolders = v.findViewById(R.id.has_subfolders);
            defaultFolderDrawable = folderImage.getDrawable();

            // getLayoutPosition is read at click time, so the tap resolves to the row currently
            // shown. Example with opened parent "abc": tapping row 1 ("_main") sets the selection
            // to "abc" and fires onStepBack without a redraw here. Tapping any other row, or
            // "_main" at top level, selects that row's id, calls onFolderChosen and redraws every
            // row so the old highlight clears.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDataset.get(getLayoutPosition())
                            .getId().equals("_main")
                            && openedParentFolderId != null
                            && !openedParentFolderId.equals("_main")
                    ) {
                        selectedFolderId = openedParentFolderId;
                        clickListener.onStepBack();
                    } else {
                        selectedFolderId = mDataset.get(getLayoutPosition()).getId();
                        clickListener.onFolderChosen();
                        ChooseFolderRecyclerAdapter.this.notifyDataSetChanged();
                    }
                }
            });
        }

        public void bindView(int position) {
            Folder currentFolder = mDataset.get(position);

            title.setText(currentFolder.getTitle());
            // A selected row shows the highlight background and the check mark in place of the
            // folder icon, and skips icon tinting.
            if (currentFolder.getId().equals(selectedFolderId)) {
                background.setVisibility(View.VISIBLE);
                selectedFolder.setVisibility(View.VISIBLE);
                folderImage.setVisibility(View.INVISIBLE);
            } else {
                background.setVisibility(View.INVISIBLE);
                selectedFolder.setVisibility(View.GONE);
                folderImage.setVisibility(View.VISIBLE);
                // Once any opened parent id is set, the "_main" row shows a back arrow at alpha
                // 200, tinted with blackWhite.
                if (currentFolder.getId().equals("_main") && openedParentFolderId != null) {
                    if (currentFolder.getId().equals("_main")) {
                        folderImage.setImageDrawable(ContextCompat.getDrawable(NotepadApplication.getAppContext(), R.drawable.ic_baseline_arrow_back_24));
                        folderImage.setImageAlpha(200);
                        setFolderIconColor(itemView.getContext().getColor(R.color.blackWhite), folderImage);
                    }
                } else {
                    // Other rows get the stored default icon at full alpha. A folder color of 0 or
                    // Color.WHITE is drawn with choose_folder_icon_default_color, and any other
                    // color tints the icon directly.
                    folderImage.setImageDrawable(defaultFolderDrawable);
                    folderImage.setImageAlpha(255);
                    if (currentFolder.getColor() == 0 || currentFolder.getColor() == Color.WHITE) {
                        setFolderIconColor(itemView.getContext().getColor(R.color.choose_folder_icon_default_color), folderImage);
                    } else {
                        setFolderIconColor(currentFolder.getColor(), folderImage);
                    }
                }
            }

            // Indents only the direct children of the opened parent, and never when that parent is
            // "_main". Example with opened parent "abc": a folder whose parent is "abc" gets the
            // spacer, while the "abc" row itself does not.
            if (currentFolder.getParentFolderId() != null
                    && !currentFolder.getParentFolderId().equals("_main")
                    && currentFolder.getParentFolderId().equals(openedParentFolderId)) {
                innerSpacerView.setVisibility(View.VISIBLE);
            } else {
                innerSpacerView.setVisibility(View.GONE);
            }

            // FolderManager is asked on every bind whether this id has children, including the
            // "_main" row's id.
            if (ChooseFolderRecyclerAdapter.this.folderManager.hasSubfolders(currentFolder.getId())) {
                hasInnerFolders.setVisibility(View.VISIBLE);
            } else {
                hasInnerFolders.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View v;
        switch (viewType) {
            case TYPE_FOLDER:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_choose_folder_new, parent, false);
                holder = new FolderViewHolder(v);
                break;
            case TYPE_SORT:
            default:
                v = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_sort_type, parent, false);
                v.setOnClickListener(onSortTypeClickListener);
                holder = new SortTypeViewHolder(v);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the same type that getItemViewType gave onCreateViewHolder, so each cast
        // matches the holder class created for it.
        int type = getItemViewType(position);

        switch (type) {
            case TYPE_FOLDER:
                FolderViewHolder folderViewHolder = (FolderViewHolder) holder;
                folderViewHolder.bindView(position);
                break;
            case TYPE_SORT:
                SortTypeViewHolder sortViewHolder = (SortTypeViewHolder) holder;
                sortViewHolder.bindView(position);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Counts the two fake rows too, so an empty folder list still yields 2.
        return mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the sort row; every later position, including the "_main" row, is a
        // folder row.
        if (position == 0) {
            return TYPE_SORT;
        } else {
            return TYPE_FOLDER;
        }
    }

    private void setFolderIconColor(int color, ImageView folderImage) {
        folderImage.setColorFilter(color);
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public String getOpenedParentFolderId() {
        return openedParentFolderId;
    }

    /**
     * Only stores the id and does not redraw. The "_main" title is derived later in
     * addFakeFolders, so follow this with setDataset or a sort.
     */
    public void setOpenedParentFolder(String folderId) {
        this.openedParentFolderId = folderId;
    }

    /**
     * Replaces the rows with a copy of the new folders plus fresh fake rows, then redraws
     * everything.
     */
    public void setDataset(List<Folder> folders) {
        mDataset = new ArrayList<>(folders);
        addFakeFolders();
        notifyDataSetChanged();
    }

    /**
     * Places a newly created folder without rebuilding the list. If its parent is the selected
     * folder, the selection is set to that parent, onFolderChosen fires and all rows redraw, with
     * no row inserted here. If its parent is the opened parent, it goes to index 3, after the sort
     * row, "_main" and the parent row at 2; otherwise it goes to index 2, just below "_main".
     */
    public void onAddedFolder(Folder folder) {
        if (Objects.equals(selectedFolderId, folder.getParentFolderId())) {
            selectedFolderId = folder.getParentFolderId();
            clickListener.onFolderChosen();
            notifyDataSetChanged();
        } else if (openedParentFolderId != null && openedParentFolderId.equals(folder.getParentFolderId())) {
            mDataset.add(3, folder);
            notifyItemInserted(3);
        } else {
            mDataset.add(2, folder);
            notifyItemInserted(2);
        }
    }

    /**
     * Re-sorts the real folders while keeping the leading rows in place. It strips the two fake
     * rows and, when a non-main parent is open, lifts that parent off the front. It then sorts the
     * rest with AdapterObjectComparator for the type and reverses them when the boolean is true.
     * Finally it puts the parent back on top and re-adds the fake rows. The boolean is stored into
     * isAscending before sorting.
     */
    private void sort(SortType type, boolean isDescending) {
        sortType = type;
        isAscending = isDescending;
        removeFakeFolders();
        Folder parentFolder = null;
        if (openedParentFolderId != null && !openedParentFolderId.equals("_main")
                && mDataset != null && !mDataset.isEmpty()) {
            parentFolder = mDataset.remove(0);
        }
        AdapterObjectComparator comparator;
        switch (type) {
            case TITLE:
                comparator = new AdapterObjectComparator(SortType.TITLE);
                break;
            case CREATED:
                comparator = new AdapterObjectComparator(SortType.CREATED);
                break;
            case COLOR:
                comparator = new AdapterObjectComparator(SortType.COLOR);
                break;
            case NOTES_COUNT:
                comparator = new AdapterObjectComparator(SortType.NOTES_COUNT);
                break;
            case INDIVIDUAL:
                comparator = new AdapterObjectComparator(SortType.INDIVIDUAL);
                break;
            default:
                comparator = new AdapterObjectComparator(SortType.CREATED);
                // An unlisted type still sorts, by the CREATED comparator, and the case is
                // reported to Crashlytics.
                FirebaseCrashlytics.getInstance().recordException(new Exception("Unknown sort type for Folder: " + type));
                break;
        }
        Collections.sort(mDataset, comparator);

        // Example: a comparator order X, Y, Z becomes Z, Y, X when the flag is true. The parent
        // folder was taken out earlier and is re-added after this step, so the reversal never
        // moves it.
        if (isDescending) {
            Collections.reverse(mDataset);
        }

        if (parentFolder != null) {
            mDataset.add(0, parentFolder);
        }

        addFakeFolders();
        notifyDataSetChanged();
    }
}
