/*
 * Wraps the folder picker layout, giving typed access to a toolbar, the folder RecyclerView and an
 * action row with move and cancel buttons. The root ConstraintLayout doubles as the content field.
 * The inflate overloads inflate the layout and pass its root to bind. bind resolves five children
 * by id in a fixed order and casts the root for content between two of those lookups, stopping at
 * the first id it cannot find.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки выбора папки (fragment_choose_folder.xml): список папок и кнопки переноса
 * и отмены.
 */
public final class FragmentChooseFolderBinding implements ViewBinding {
    /**
     * This is the same instance as content and is returned by getRoot.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final LinearLayout actions;
    @NonNull public final Button cancelMove;
    @NonNull public final RecyclerView chooseFolderRecyclerView;
    @NonNull public final ConstraintLayout content;
    @NonNull public final Button moveToFolder;
    @NonNull public final Toolbar toolbarChooseFolder;

    private FragmentChooseFolderBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout actions,
            @NonNull Button cancelMove,
            @NonNull RecyclerView chooseFolderRecyclerView,
            @NonNull ConstraintLayout content,
            @NonNull Button moveToFolder,
            @NonNull Toolbar toolbarChooseFolder) {
        this.rootView = rootView;
        this.actions = actions;
        this.cancelMove = cancelMove;
        this.chooseFolderRecyclerView = chooseFolderRecyclerView;
        this.content = content;
        this.moveToFolder = moveToFolder;
        this.toolbarChooseFolder = toolbarChooseFolder;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChooseFolderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChooseFolderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and attached afterwards if requested, so bind always
        // receives the picker layout. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_choose_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChooseFolderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // actions is resolved on its own even though the two buttons may sit inside it,
            // because every lookup searches under rootView.
            id = R.id.actions;
            LinearLayout actions = ViewBindings.findChildViewById(rootView, id);
            if (actions == null) {
                break missingId;
            }

            id = R.id.cancel_move;
            Button cancelMove = ViewBindings.findChildViewById(rootView, id);
            if (cancelMove == null) {
                break missingId;
            }

            id = R.id.choose_folder_recycler_view;
            RecyclerView chooseFolderRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (chooseFolderRecyclerView == null) {
                break missingId;
            }

            // content is the root and needs no lookup. It is cast after three successful lookups,
            // so a non-ConstraintLayout root fails here unless one of those ids is missing first.
            ConstraintLayout content = (ConstraintLayout) rootView;

            id = R.id.move_to_folder;
            Button moveToFolder = ViewBindings.findChildViewById(rootView, id);
            if (moveToFolder == null) {
                break missingId;
            }

            // The variable is typed as the AndroidX appcompat Toolbar, so a platform
            // android.widget.Toolbar with this id throws ClassCastException instead of binding.
            id = R.id.toolbar_choose_folder;
            Toolbar toolbarChooseFolder = ViewBindings.findChildViewById(rootView, id);
            if (toolbarChooseFolder == null) {
                break missingId;
            }

            return new FragmentChooseFolderBinding((ConstraintLayout) rootView, actions, cancelMove,
                    chooseFolderRecyclerView, content, moveToFolder, toolbarChooseFolder);
        }
        // For example, if cancel_move is absent, actions resolves, the break leaves id at
        // R.id.cancel_move, and only that name is reported, even if later views are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
