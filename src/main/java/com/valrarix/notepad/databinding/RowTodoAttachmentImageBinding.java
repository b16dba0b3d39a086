/*
 * Wraps row_todo_attachment_image, a LinearLayout row that includes a layout under R.id.attachment
 * and binds it with AttachmentImageBinding. bind finds the included view, passes it to that nested
 * bind, and pairs the result with the root. The inflate overloads create the row and pass its root
 * to bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class RowTodoAttachmentImageBinding {
    public final AttachmentImageBinding attachment;
    public final LinearLayout llAttachment;
    private final LinearLayout rootView;

    private RowTodoAttachmentImageBinding(LinearLayout linearLayout, AttachmentImageBinding attachmentImageBinding, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.attachment = attachmentImageBinding;
        this.llAttachment = linearLayout2;
    }

    public static RowTodoAttachmentImageBinding bind(View view) {
        int i = R.id.attachment;
        // RowTodoAttachmentBinding uses the same ID, R.id.attachment, but here the view found
        // under it is bound as an image attachment.
        View attachmentView = ViewBindings.findChildViewById(view, i);
        if (attachmentView != null) {
            AttachmentImageBinding bind = AttachmentImageBinding.bind(attachmentView);
            LinearLayout linearLayout = (LinearLayout) view;
            // rootView and llAttachment receive the same LinearLayout.
            return new RowTodoAttachmentImageBinding(linearLayout, bind, linearLayout);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static RowTodoAttachmentImageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public LinearLayout getRoot_2() {
        return this.rootView;
    }

    public static RowTodoAttachmentImageBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.row_todo_attachment_image, viewGroup, false);
        // viewGroup must be non-null when z is true; the single-argument inflate passes false.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
