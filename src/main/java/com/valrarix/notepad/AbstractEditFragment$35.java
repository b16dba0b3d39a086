package com.valrarix.notepad;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valrarix.notepad.domain.Attachment;
import com.valrarix.notepad.utils.DoubleRound;
import com.valrarix.notepad.utils.EditorHelper;
import com.valrarix.notepad.utils.PrintUtils;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.richeditor2.textRecognition.ImagePreviewDialogFragment;

import java.io.File;

import unnamed.ActionBarActivity;
import unnamed.MenuItemClickListener;

/**
 * Handles the dropdown menu of one attachment. The position is used only for renaming.
 */
class AbstractEditFragment$35 implements MenuItemClickListener {
   final AbstractEditFragment editFragment;
   final Attachment attachment;
   final View anchorView;
   final int position;

   public AbstractEditFragment$35(AbstractEditFragment editFragment, Attachment attachment, View anchorView, int position) {
      this.editFragment = editFragment;
      this.attachment = attachment;
      this.anchorView = anchorView;
      this.position = position;
   }

   /**
    * Recognized text and its language are handed to the editor body.
    */
   private void recognitionDone(String text, String language) {
      this.editFragment.mBody.onRecognitionDone(text, language);
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      int itemId = item.getItemId();
      String path;
      if(itemId == R.id.insert_img_in_text) {
         Tools.logEvent("menu_item_click_insert_attachment_in_text");
         // Images are inserted as they are, with no preview drawable, only the file path.
         if(Tools.isImage(this.attachment.getMimeType())) {
            this.editFragment.insertImageInEditor(this.attachment.getId(), (Drawable)null, this.attachment.getOfflineFilePath(), this.attachment.getMimeType());
            return true;
         }

         // getMimeType must be non-null here, because equals is called on it. PDFs and other files
         // are both inserted as a rendered card showing name and size. They differ only in layout
         // and logged event.
         if(this.attachment.getMimeType().equals("application/pdf")) {
            Tools.logEvent("menu_item_click_insert_pdf_in_text");
            View view = LayoutInflater.from(this.editFragment.getContext()).inflate(R.layout.attachment_pdf_in_text, null);
            TextView fileNameView = (TextView)view.findViewById(R.id.fileName);
            TextView fileSizeView = (TextView)view.findViewById(R.id.fileSize);
            fileNameView.setText(this.attachment.getFileName());
            // Sizes use decimal megabytes: 2,345,678 bytes gives 2.345678 before
            // DoubleRound.round(..., 2).
            fileSizeView.setText(DoubleRound.round((double)this.attachment.getSize() / 1000.0D / 1000.0D, 2) + " MB");
            // The inflated card is rendered to an image file. If no path comes back, the
            // attachment's own file path is stored instead.
            path = Tools.getCompressedViewPath(view, this.attachment.getOfflineFilePath(), true);
            this.editFragment.insertImageInEditor(this.attachment.getId(), new BitmapDrawable(this.editFragment.getResources(), BitmapFactory.decodeFile(path)), path == null ? this.attachment.getOfflineFilePath() : path, this.attachment.getMimeType());
            return true;
         } else {
            Tools.logEvent("menu_item_click_insert_file_in_text");
            View view = LayoutInflater.from(this.editFragment.getContext()).inflate(R.layout.attachment_file_in_text, null);
            TextView fileNameView = (TextView)view.findViewById(R.id.fileName);
            TextView fileSizeView = (TextView)view.findViewById(R.id.fileSize);
            fileNameView.setText(this.attachment.getFileName());
            fileSizeView.setText(DoubleRound.round((double)this.attachment.getSize() / 1000.0D / 1000.0D, 2) + " MB");
            path = Tools.getCompressedViewPath(view, this.attachment.getOfflineFilePath(), true);
            this.editFragment.insertImageInEditor(this.attachment.getId(), new BitmapDrawable(this.editFragment.getResources(), BitmapFactory.decodeFile(path)), path == null ? this.attachment.getOfflineFilePath() : path, this.attachment.getMimeType());
            return true;
         }
      } else {
         FragmentTransaction transaction;
         if(itemId == R.id.menu_attachment_move_up) {
            this.editFragment.moveAttachmentUp(this.attachment);
            return true;
         } else if(itemId == R.id.menu_attachment_move_down) {
            this.editFragment.moveAttachmentDown(this.attachment);
            return true;
         } else if(itemId == R.id.menu_attachment_delete) {
            this.editFragment.deleteAttachmentFlow(this.attachment, this.anchorView);
            return true;
         } else if(itemId == R.id.menu_attachment_print) {
            Tools.logEvent("print_attachment_from_dropdown_menu");
            path = this.attachment.getOfflineFilePath();
            // Prints only when a local copy exists. Otherwise this click starts a download and
            // prints nothing.
            if(path != null && (new File(path)).exists()) {
               PrintUtils.printAttachment(this.editFragment.getActivity(), this.attachment);
               return true;
            } else {
               this.editFragment.downloadFile(this.attachment.getId(), this.anchorView);
               return true;
            }
         } else if(itemId == R.id.menu_attachment_share) {
            EditorHelper.shareAttachment(this.editFragment.getContext(), this.attachment);
            return true;
         } else if(itemId == R.id.menu_attachment_rename) {
            AbstractEditFragment.renameAttachmentOf(this.editFragment, this.attachment, this.position);
            return true;
         } else if(itemId == R.id.menu_attachment_edit_image) {
            Tools.logEvent("edit_image_from_dropdown_menu");
            // The drawing fragment is added on top of the container instead of replacing it, so
            // back returns to the editor.
            FragmentDrawing drawing = new FragmentDrawing();
            drawing.editAttachment(this.attachment);
            FragmentManager fragmentManager = this.editFragment.getActivity().getSupportFragmentManager();
            transaction = fragmentManager.beginTransaction();
            transaction.addToBackStack("fragment_drawing");
            transaction.add(R.id.container, drawing, "fragment_drawing");
            transaction.commit();
            return true;
         } else {
            if(itemId == R.id.recognize_text) {
               Tools.logEvent("recognize_text_from_dropdown_menu");
               path = this.attachment.getOfflineFilePath();
               // Recognition needs the local file. Without it this click only starts a download.
               if(path != null && (new File(path)).exists()) {
                  Drawable drawable = Drawable.createFromPath(path);
                  ImagePreviewDialogFragment previewFragment = ImagePreviewDialogFragment.newInstance();
                  previewFragment.setImageDrawable(drawable, this.attachment.getId());
                  previewFragment.setTextRecognitionListener((text, language) -> recognitionDone(text, language));
                  // The host context must be an ActionBarActivity or this cast throws.
                  previewFragment.show(((ActionBarActivity)this.editFragment.getContext()).getSupportFragmentManager(), "image_preview");
               } else {
                  this.editFragment.downloadFile(this.attachment.getId(), this.anchorView);
               }
            }

            // Unrecognized ids fall through to here and are still reported as handled.
            return true;
         }
      }
   }
}
