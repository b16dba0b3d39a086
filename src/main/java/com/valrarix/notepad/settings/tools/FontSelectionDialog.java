/*
 * Shows a bottom sheet of eighteen font previews and reports the chosen font code to a listener.
 * show maps each tag to its preview TextView, renders each preview in its own font loaded from
 * assets, highlights the current font and wires a click handler to each view. When a non-premium
 * user clicks a premium-only font, the upgrade screen opens instead. Any other click highlights
 * the chosen view, sends its code through OnFontSelectedListener and closes the sheet.
 */
package com.valrarix.notepad.settings.tools;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityV2;
import com.valrarix.notepad.core.UserManager;
import com.valrarix.notepad.utils.NoteFont;
import com.valrarix.notepad.utils.Tools;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.collect.ImmutableSet;

public class FontSelectionDialog {

    private final Context context;
    /**
     * Font code whose tag gets the highlighted background when the sheet opens.
     */
    private final int currentFontCode;
    private final OnFontSelectedListener listener;

    public FontSelectionDialog(Context context, int currentFontCode, OnFontSelectedListener listener) {
        this.context = context;
        this.currentFontCode = currentFontCode;
        this.listener = listener;
    }

    private void cancelDialog(BottomSheetDialog dialog, View v) {
        dialog.cancel();
    }

    /**
     * isPremium is the value captured when show ran, so an upgrade made from the upgrade screen
     * does not unlock fonts in a sheet that is already open.
     */
    private void handleFontClick(boolean isPremium, Set<String> premiumFonts, String key, Map<String, TextView> views, BottomSheetDialog dialog, View v) {
        if (!isPremium && premiumFonts.contains(key)) {
            Intent intent = new Intent(context, UpgradePremiumActivityV2.class);
            context.startActivity(intent);
            Tools.logEvent("open_premium_activity_fonts");
        } else {
            // Every preview is first reset to the plain background so that only the clicked one
            // ends up highlighted.
            for (TextView textView : views.values()) {
                textView.setBackground(context.getDrawable(R.drawable.font_background_drawable));
            }
            v.setBackground(context.getDrawable(R.drawable.font_enabled_background_drawable));
            // The tag string, such as "view3", is the key that NoteFont maps to the font code that
            // gets reported.
            int newFontValue = NoteFont.getCode(key);
            listener.onFontSelected(newFontValue);
            // dismiss runs only after a valid pick; on the premium path the sheet stays open
            // behind the upgrade screen.
            dialog.dismiss();
        }
    }

    public void show() {
        BottomSheetDialog themeStyledDialog = new BottomSheetDialog(context);
        View sheetView = LayoutInflater.from(context).inflate(R.layout.prefs_bottom_sheet_font_selection, null);

        // Keys view1 to view18 follow the font1 to font18 slots in the layout and also serve as
        // the tags NoteFont uses for file names and codes.
        Map<String, TextView> views = new HashMap<>();
        views.put("view1", sheetView.findViewById(R.id.font1).findViewById(R.id.fontTextViewPreview));
        views.put("view2", sheetView.findViewById(R.id.font2).findViewById(R.id.fontTextViewPreview));
        views.put("view3", sheetView.findViewById(R.id.font3).findViewById(R.id.fontTextViewPreview));
        views.put("view4", sheetView.findViewById(R.id.font4).findViewById(R.id.fontTextViewPreview));
        views.put("view5", sheetView.findViewById(R.id.font5).findViewById(R.id.fontTextViewPreview));
        views.put("view6", sheetView.findViewById(R.id.font6).findViewById(R.id.fontTextViewPreview));
        views.put("view7", sheetView.findViewById(R.id.font7).findViewById(R.id.fontTextViewPreview));
        views.put("view8", sheetView.findViewById(R.id.font8).findViewById(R.id.fontTextViewPreview));
        views.put("view9", sheetView.findViewById(R.id.font9).findViewById(R.id.fontTextViewPreview));
        views.put("view10", sheetView.findViewById(R.id.font10).findViewById(R.id.fontTextViewPreview));
        views.put("view11", sheetView.findViewById(R.id.font11).findViewById(R.id.fontTextViewPreview));
        views.put("view12", sheetView.findViewById(R.id.font12).findViewById(R.id.fontTextViewPreview));
        views.put("view13", sheetView.findViewById(R.id.font13).findViewById(R.id.fontTextViewPreview));
        views.put("view14", sheetView.findViewById(R.id.font14).findViewById(R.id.fontTextViewPreview));
        views.put("view15", sheetView.findViewById(R.id.font15).findViewById(R.id.fontTextViewPreview));
        views.put("view16", sheetView.findViewById(R.id.font16).findViewById(R.id.fontTextViewPreview));
        views.put("view17", sheetView.findViewById(R.id.font17).findViewById(R.id.fontTextViewPreview));
        views.put("view18", sheetView.findViewById(R.id.font18).findViewById(R.id.fontTextViewPreview));

        boolean isPremium = UserManager.getInstance(context).user.isPremium();
        // Holds view5 to view10 and view12 to view18, so view1 to view4 and view11 are open to
        // every user; ImmutableSet.of takes six single elements and then an array for the rest.
        Set<String> premiumFonts = ImmutableSet.of("view5", "view6", "view7", "view8", "view9", "view10",
                new String[]{"view12", "view13", "view14", "view15", "view16", "view17", "view18"});

        // HashMap order is unspecified, but each view gets its own typeface, highlight and
        // handler, so the order of the loop has no effect.
        for (Map.Entry<String, TextView> view : views.entrySet()) {
            String tag = view.getKey();
            TextView tv = view.getValue();

            // A new Typeface is loaded from the assets fonts folder for each preview every time
            // the sheet is shown.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + NoteFont.getFileName(tag));
            tv.setTypeface(typeface);

            // Only the preview whose tag matches the current code is highlighted; the others keep
            // the background the layout gives them.
            if (tag.equals(NoteFont.getTag(currentFontCode))) {
                tv.setBackground(context.getDrawable(R.drawable.font_enabled_background_drawable));
            }

            // The lambda captures this iteration's tag, so each view reports its own key.
            tv.setOnClickListener(v -> handleFontClick(isPremium, premiumFonts, tag, views, themeStyledDialog, v));
        }

        // The close button cancels the sheet without calling the listener.
        sheetView.findViewById(R.id.close).setOnClickListener(v -> cancelDialog(themeStyledDialog, v));
        themeStyledDialog.setContentView(sheetView);
        themeStyledDialog.show();
    }

    public interface OnFontSelectedListener {
        void onFontSelected(int newFontValue);
    }
}
