/*
 * Backs a folder picker list for a widget. Row 0 is a sort header, row 1 is a synthetic "_main"
 * entry, and the remaining rows are the real folders. Clicking a folder row records its id as the
 * selection and notifies the ChooseFolderClickListener. Clicking the "_main" row while inside a
 * subfolder instead selects the opened parent and asks the listener to step back. Clicking the
 * header opens a bottom sheet of sort types, and the chosen type re-sorts the folders in place.
 * Every position-based method assumes the two placeholder rows sit at indices 0 and 1, so sorting
 * removes them first and re-adds them afterwards.
 */
package com.valrarix.notepad.widget.folder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.adapter.SortTypeListener;
import com.valrarix.notepad.adapter.SortTypeRecyclerAdapter;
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

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class WidgetChooseFolderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Id of the folder drawn as selected; bindView compares it with equals against each row's id,
     * and getSelectedFolderId returns it.
     */
    private String selectedFolderId;
    /**
     * Set only through setOpenedParentFolder; null means no subfolder is opened, which titles the
     * "_main" row "..." and keeps its default folder icon.
     */
    private String openedParentFolderId;
    /**
     * Holds the two placeholders at indices 0 and 1 followed by the real folders, so getItemCount
     * counts both placeholders.
     */
    private List<Folder> mDataset;
    private Context context;
    private ChooseFolderClickListener clickListener;
    private SortType sortType;
    private boolean isAscending;
    private FolderManager folderManager;

    /**
     * View type codes returned by getItemViewType; only their distinctness matters here.
     */
    private static final int TYPE_SORT = 202;
    private static final int TYPE_FOLDER = 201;

    /**
     * Starts with only the two placeholder rows; folders arrive later through setDataset or
     * onAddedFolder.
     */
    public WidgetChooseFolderRecyclerAdapter(Context context, String selectedFolderId, SortType sortType, boolean isAscending, ChooseFolderClickListener clickListener) {
        folderManager = FolderManager.getInstance(context, Tools.getUserId());
        mDataset = new ArrayList<>();
        // openedParentFolderId is still null at this point, so the "_main" row gets the "..."
        // title.
        addFakeFolders();
        this.selectedFolderId = selectedFolderId;
        this.context = context;
        this.clickListener = clickListener;
        this.sortType = sortType;
        this.isAscending = isAscending;
    }

    public WidgetChooseFolderRecyclerAdapter(Context context, List<Folder> mDataset, String selectedFolderId, SortType sortType, boolean isAscending, ChooseFolderClickListener clickListener) {
        folderManager = FolderManager.getInstance(context, Tools.getUserId());
        // Copies the caller's list, so inserting the placeholders leaves the passed list
        // unchanged.
        this.mDataset = new ArrayList<>(mDataset);
        addFakeFolders();
        this.selectedFolderId = selectedFolderId;
        this.context = context;
        this.sortType = sortType;
        this.isAscending = isAscending;
        this.clickListener = clickListener;
    }


    public class FolderViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView notesCount;
        public TextView symbol;
        public ImageView folderImage;
        public ImageView selectedFolder;
        public ConstraintLayout background;
        public View innerSpacerView;
        public ImageView hasInnerFolders;
        private Drawable defaultFolderDrawable;

        public FolderViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            notesCount = (TextView) itemView.findViewById(R.id.count);
            symbol = (TextView) itemView.findViewById(R.id.symbol);
            folderImage = (ImageView) itemView.findViewById(R.id.folder);
            selectedFolder = (ImageView) itemView.findViewById(R.id.selected);
            background = (ConstraintLayout) itemView.findViewById(R.id.selected_background);
            innerSpacerView = itemView.findViewById(R.id.inner_spacer);
            hasInnerFolders = (ImageView) itemView.findViewById(R.id.has_subfolders);
            // Captures the layout's original icon so bindView can restore it after a recycled row
            // showed the back arrow.
            defaultFolderDrawable = folderImage.getDrawable();

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The header row uses SortTypeViewHolder, so this listener only runs for
                    // folder rows at position 1 and above.
                    if (mDataset.get(getLayoutPosition()).getId().equals("_main")
                            && WidgetChooseFolderRecyclerAdapter.this.openedParentFolderId != null
                            && !WidgetChooseFolderRecyclerAdapter.this.openedParentFolderId.equals("_main")) {
                        // if selected "..." after stepping into subfolders
                        WidgetChooseFolderRecyclerAdapter.this.selectedFolderId = WidgetChooseFolderRecyclerAdapter.this.openedParentFolderId;

                        // Unlike the other branch, this one requests no redraw; the selection
                        // change reaches the screen only when something rebinds the rows.
                        clickListener.onStepBack();
                    } else {
                        // if selected ordinary folder
                        WidgetChooseFolderRecyclerAdapter.this.selectedFolderId = mDataset.get(getLayoutPosition()).getId();

                        clickListener.onFolderChosen();

                        // Redraws every row, so the previous selection loses its highlight and the
                        // new one gains it.
                        WidgetChooseFolderRecyclerAdapter.this.notifyDataSetChanged();
                    }

                }
            });
        }

        public void bindView(int position) {
            Folder folder = mDataset.get(position);
            title.setText(folder.getTitle());

            // The selected row shows the check image over a visible background and hides the
            // folder icon, so icon tinting is skipped for it.
            if (folder.getId().equals(WidgetChooseFolderRecyclerAdapter.this.selectedFolderId)) {
                background.setVisibility(View.VISIBLE);
                selectedFolder.setVisibility(View.VISIBLE);
                folderImage.setVisibility(View.INVISIBLE);
            } else {
                background.setVisibility(View.INVISIBLE);
                selectedFolder.setVisibility(View.GONE);
                folderImage.setVisibility(View.VISIBLE);

                // A non-selected "_main" row becomes a dimmed back arrow tinted with blackWhite
                // once any parent is set. The inner check repeats the outer condition.
                if (folder.getId().equals("_main") && openedParentFolderId != null) {
                    if (folder.getId().equals("_main")) {
                        folderImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_baseline_arrow_back_24));
                        folderImage.setImageAlpha(200);
                        WidgetChooseFolderRecyclerAdapter.this.setFolderIconColor(context.getResources().getColor(R.color.blackWhite), folderImage);
                    }
                } else {
                    folderImage.setImageDrawable(defaultFolderDrawable);
                    folderImage.setImageAlpha(255);
                    // Color values 0 and -1 both fall back to the default icon color; any other
                    // int is applied directly as the color filter.
                    if (folder.getColor() == 0 || folder.getColor() == -1) {
                        setFolderIconColor(context.getResources().getColor(R.color.choose_folder_icon_default_color), folderImage);
                    } else {
                        setFolderIconColor(folder.getColor(), folderImage);
                    }
                }
            }

            // Indents rows whose parent is the opened folder, marking them as its children.
            if (folder.getParentFolderId() != null && folder.getParentFolderId().equals(openedParentFolderId)) {
                innerSpacerView.setVisibility(View.VISIBLE);
            } else {
                innerSpacerView.setVisibility(View.GONE);
            }


            // Asks FolderManager on every bind, so the subfolder marker follows its current data
            // rather than the dataset.
            if (folderManager.hasSubfolders(folder.getId())) {
                hasInnerFolders.setVisibility(View.VISIBLE);
            } else {
                hasInnerFolders.setVisibility(View.GONE);
            }
        }
    }

    public class SortTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView sortText;
        public ImageView sortDirectionImg;

        public SortTypeViewHolder(View itemView) {
            super(itemView);
            sortText = (TextView) itemView.findViewById(R.id.sort_text);
            sortDirectionImg = (ImageView) itemView.findViewById(R.id.sort_direction);
        }

        public void bindView(int position) {
            // resId is passed to setText as a string resource id, so the shown label is resolved
            // from resources.
            sortText.setText(sortType.resId);
            if (isAscending) {
                sortDirectionImg.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_arrow_upward_24));
            } else {
                sortDirectionImg.setImageDrawable(context.getResources().getDrawable(R.drawable.baseline_arrow_downward_24));
            }
        }
    }

    // The first row is always the sort header
    @Override
    public int getItemViewType(int position) {
        if (position == 0) return TYPE_SORT;
        else return TYPE_FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v;
        // create a new view
        if (viewType == TYPE_FOLDER) {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_choose_folder_new, parent, false);

            RecyclerView.ViewHolder vh = new FolderViewHolder(v);
            return vh;
        } else {
            v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_sort_type, parent, false);

            // Only the header view gets a click listener here; folder rows set theirs in the
            // FolderViewHolder constructor.
            v.setOnClickListener(onSortTypeClickListener);

            RecyclerView.ViewHolder vh = new SortTypeViewHolder(v);
            return vh;
        }
    }

    /**
     * Builds a fresh bottom sheet on each header click. It offers the sort types available for
     * Folder, with the current type and direction passed in as the starting choice.
     */
    private View.OnClickListener onSortTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_sort_type, null);

            final CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(context);
            dialog.setContentView(view);

            ArrayList<SortType> sortTypes = new ArrayList<>(Arrays.asList(SortType.getTypesFor(Folder.class)));

            // Snapshots the current settings before the lambda below can overwrite the fields.
            SortType currentSortType = sortType;
            boolean isAscending = WidgetChooseFolderRecyclerAdapter.this.isAscending;

            // On a pick, stores the new type and direction, re-sorts the list and closes the
            // sheet; sort then assigns the same fields again.
            SortTypeListener listener = (newType, isAsc) -> {
                sortType = newType;
                WidgetChooseFolderRecyclerAdapter.this.isAscending = isAsc;
                sort(newType, isAsc);
                dialog.dismiss();
            };

            RecyclerView menuItemsList = view.findViewById(R.id.choose_sort_type);
            RecyclerView.Adapter menuItemsAdapter = new SortTypeRecyclerAdapter(sortTypes, currentSortType, isAscending, listener);
            menuItemsList.setLayoutManager(new LinearLayoutManager(context));

            menuItemsList.setAdapter(menuItemsAdapter);
            dialog.show();
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on getItemViewType, so position 0 always gets the header binding and the
        // holder casts match onCreateViewHolder.
        switch (getItemViewType(position)) {
            case TYPE_FOLDER: {
                FolderViewHolder folderHolder = (FolderViewHolder) holder;
                folderHolder.bindView(position);
                break;
            }
            case TYPE_SORT: {
                SortTypeViewHolder sortTypeHolder = (SortTypeViewHolder) holder;
                sortTypeHolder.bindView(position);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Includes both placeholder rows; for example, 5 folders yield 7 rows.
        return mDataset.size();
    }

    public String getSelectedFolderId() {
        return selectedFolderId;
    }

    public String getOpenedParentFolderId() {
        return openedParentFolderId;
    }

    /**
     * setColorFilter with a plain int tints the drawable in SRC_ATOP mode, replacing its colors
     * while keeping its alpha shape.
     */
    private void setFolderIconColor(int color, ImageView folderImageView) {
        folderImageView.setColorFilter(color);
    }

    /**
     * Replaces the whole list with a copy of folders plus the two placeholders. The "_main" title
     * uses the current openedParentFolderId, so setOpenedParentFolder must be called first for the
     * title to match.
     */
    public void setDataset(List<Folder> folders) {
        mDataset = new ArrayList<>(folders);
        addFakeFolders();

        notifyDataSetChanged();
    }

    public void filter(String searchString) {
        notifyDataSetChanged();
    }

    /**
     * Neither redraws nor rebuilds the placeholders; the new value shows at the next setDataset,
     * sort or bind.
     */
    public void setOpenedParentFolder(String parentFolderId) {
        this.openedParentFolderId = parentFolderId;
    }

    // Puts the sort header placeholder at position 0 and the "_main" entry at position 1
    private void addFakeFolders() {
        // The "_main" id is the value the click handler and bindView test for.
        Folder individualFolder = new Folder();
        individualFolder.setId("_main");
        if (openedParentFolderId == null || openedParentFolderId.equals("_main")) {
            individualFolder.setTitle("...");
        } else {
            individualFolder.setTitle("");
        }
        mDataset.add(0, individualFolder);
        // Inserted at 0 after "_main", which pushes "_main" to index 1; this empty Folder is never
        // bound as a folder because position 0 is the header.
        mDataset.add(0, new Folder());
    }


    /**
     * Assumes the placeholders sit at 0 and 1; with fewer than two entries, remove throws
     * IndexOutOfBoundsException.
     */
    private void removeFakeFolders() {
        mDataset.remove(0);
        mDataset.remove(0);
    }

    public interface ChooseFolderClickListener {
        void onFolderChosen();

        void onStepBack();
    }

    /**
     * A folder whose parent is the opened folder goes to index 3, after the header, "_main" and
     * the first real folder; any other folder goes to index 2, directly after "_main". Only that
     * one row is announced. Index 3 needs at least three entries, or add throws
     * IndexOutOfBoundsException.
     */
    public void onAddedFolder(Folder folder) {
        if (openedParentFolderId != null && openedParentFolderId.equals(folder.getParentFolderId())) {
            mDataset.add(3, folder);
            notifyItemInserted(3);
        } else {
            mDataset.add(2, folder);
            notifyItemInserted(2);
        }
    }

    private void sort(SortType sortType, boolean isAscending) {
        // removing fake folders from top
        removeFakeFolders();

        this.sortType = sortType;
        this.isAscending = isAscending;

        // notes aliases mDataset, so sorting it reorders the adapter's own list in place.
        List<Folder> notes = mDataset;
        AdapterObjectComparator comparator = null;
        Folder individual = null;

        // If a parent folder is opened, keeping the top entry aside
        if (openedParentFolderId != null) {
            // With a parent opened, the first real folder is held out of the sort and put back on
            // top afterwards.
            individual = mDataset.remove(0);
        }

        switch (sortType) {
            case TITLE: {
                comparator = new AdapterObjectComparator(SortType.TITLE);
                break;
            }

            case CREATED: {
                comparator = new AdapterObjectComparator(SortType.CREATED);
                break;
            }

            case COLOR: {
                comparator = new AdapterObjectComparator(SortType.COLOR);
                break;
            }

            case NOTES_COUNT: {
                comparator = new AdapterObjectComparator(SortType.NOTES_COUNT);
                break;
            }

            case INDIVIDUAL: {
                comparator = new AdapterObjectComparator(SortType.INDIVIDUAL);
                break;
            }

            // Any other type falls back to creation order and is reported to Crashlytics instead
            // of failing the sort.
            default: {
                comparator = new AdapterObjectComparator(SortType.CREATED);
                FirebaseCrashlytics.getInstance().recordException(new Exception("Unknown sort type for Folder: " + sortType));
            }
        }

        // Collections.sort is stable, so folders the comparator treats as equal keep their
        // previous relative order.
        Collections.sort(notes, comparator);
        // The comparator's order is kept when isAscending is false and reversed when it is true.
        if (isAscending) {
            Collections.reverse(notes);
        }

        // Putting the kept entry back to top
        if (individual != null) {
            mDataset.add(0, individual);
        }

        // Rebuilds the placeholders, so the "_main" title reflects openedParentFolderId at the
        // time of sorting.
        addFakeFolders();

        notifyDataSetChanged();
    }

}
