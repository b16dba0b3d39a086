/*
 * Wraps row_todo_attachment_audio, a LinearLayout row that includes a nested layout under
 * R.id.attachment_audio. bind finds that included view, passes it to AttachmentAudioBinding.bind,
 * and stores the nested binding together with the root. The inflate overloads hand the new root to
 * bind.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

public final class RowTodoAttachmentAudioBinding {
    public final AttachmentAudioBinding attachmentAudio;
    public final LinearLayout llAttachment;
    private final LinearLayout rootView;

    private RowTodoAttachmentAudioBinding(LinearLayout linearLayout, AttachmentAudioBinding attachmentAudioBinding, LinearLayout linearLayout2) {
        this.rootView = linearLayout;
        this.attachmentAudio = attachmentAudioBinding;
        this.llAttachment = linearLayout2;
    }

    public static RowTodoAttachmentAudioBinding bind(View view) {
        int i = R.id.attachment_audio;
        // Kept as a plain View; AttachmentAudioBinding.bind receives it as its root and handles
        // its concrete type.
        View attachmentView = ViewBindings.findChildViewById(view, i);
        if (attachmentView != null) {
            AttachmentAudioBinding bind = AttachmentAudioBinding.bind(attachmentView);
            LinearLayout linearLayout = (LinearLayout) view;
            // The root is passed twice, so llAttachment and rootView are the same LinearLayout.
            return new RowTodoAttachmentAudioBinding(linearLayout, bind, linearLayout);
        }
        BindingFailure.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
        return null;
    }

    public static RowTodoAttachmentAudioBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public View getRoot() {
        return getRoot_2();
    }

    public LinearLayout getRoot_2() {
        return this.rootView;
    }

    public static RowTodoAttachmentAudioBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.row_todo_attachment_audio, viewGroup, false);
        // addView runs after inflation and before bind, and viewGroup must be non-null when z is
        // true.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
