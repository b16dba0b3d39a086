/*
 * Wraps row_todo_attachment, a LinearLayout row whose one required child, R.id.attachment, is an
 * included layout bound through AttachmentBinding. Both inflate overloads end in bind, which
 * returns null after calling BindingFailure.fail if that child is not found.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class RowTodoAttachmentBinding {
    public final AttachmentBinding attachment;
    public final LinearLayout llAttachment;
    private final LinearLayout rootView;

    private RowTodoAttachmentBinding(LinearLayout linearLayout, AttachmentBinding attachmentBinding, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.attachment = attachmentBinding;
        this.llAttachment = linearLayout2;
    }

    public static RowTodoAttachmentBinding bind(View view) {
        int i = R.id.attachment;
        View attachmentView = ViewBindings.findChildViewById(view, i);
        if (attachmentView != null) {
            // The included layout's root is passed to AttachmentBinding.bind, and the result
            // becomes the attachment field.
            AttachmentBinding bind = AttachmentBinding.bind(attachmentView);
            LinearLayout linearLayout = (LinearLayout) view;
            // llAttachment is the root itself, not a separate child, and no lookup by ID is made
            // for it.
            return new RowTodoAttachmentBinding(linearLayout, bind, linearLayout);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static RowTodoAttachmentBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public LinearLayout getRoot_2() {
        return this.rootView;
    }

    public static RowTodoAttachmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Passing the parent with attachToRoot false lets the row take layout params from
        // viewGroup while inflate still returns the row itself.
        View inflate = layoutInflater.inflate(R.layout.row_todo_attachment, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
