package com.valrarix.notepad;

import android.util.Log;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.valrarix.notepad.abtest.UiVariantStore;
import com.valrarix.notepad.utils.Tools;
import com.valrarix.notepad.v2home.EditorColorSheet;

import unnamed.ColorPickListener;
import unnamed.ColorSheetAdapter;
import unnamed.ColorSheetDialog;

class AbstractEditFragment$8 implements View.OnClickListener {
   final AbstractEditFragment editFragment;

   public AbstractEditFragment$8(AbstractEditFragment editFragment) {
      this.editFragment = editFragment;
   }

   /**
    * Chooses the note color. The UI variant is read on every click, so a change of variant applies
    * from the next click.
    */
   @Override
   public void onClick(View view) {
      Log.d("AbstractEditFragmentTAG", "Set note color");
      Tools.logEvent("note_color_click");
      boolean isNewUi = UiVariantStore.isNew(this.editFragment.requireContext());
      AbstractEditFragment fragment = this.editFragment;
      if(!isNewUi) {
         // The legacy sheet offers the colors from R.array.colors and is given the current
         // noteColor, which may be null.
         int[] colors = fragment.getResources().getIntArray(R.array.colors);
         ColorSheetDialog dialog = new ColorSheetDialog();
         Integer noteColor = this.editFragment.noteColor;
         // The picked color is applied through setNoteColorOf.
         ColorPickListener listener = color -> {
            AbstractEditFragment.setNoteColorOf(this.editFragment, (Integer) color);
            return null;
         };
         dialog.adapter = new ColorSheetAdapter(dialog, colors, noteColor, listener);
         fragment = this.editFragment;
         FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
         dialog.show(fragmentManager, "ColorSheet");
      } else {
         EditorColorSheet.open(fragment, this.editFragment.noteColor);
      }
   }
}
