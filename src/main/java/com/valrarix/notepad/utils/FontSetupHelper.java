/*
 * Builds and shows a bottom-sheet editor where the user picks one of eighteen preview fonts, a
 * text size and a colour, and reports each choice to a FontSetupListener. openFontSetup inflates
 * the sheet, gives every preview its asset typeface, highlights the current font, marks
 * premium-only entries for non-premium users and wires all controls. After that, the dialog's
 * click callbacks drive everything else. The helper's fontSize field is the only state kept
 * between clicks, and between sheets opened from the same instance; the size buttons change it
 * before notifying. Colour and close events carry no state and are passed straight through.
 */
package com.valrarix.notepad.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.NotepadApplication;
import com.valrarix.notepad.R;
import com.valrarix.notepad.UpgradePremiumActivityV2;
import com.valrarix.notepad.core.UserManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.common.collect.ImmutableSet;

public class FontSetupHelper {

    /**
     * Callbacks fired from the sheet's controls: onFontSelected receives the preview's tag string
     * such as "view7", onFontSizeChanged receives the new value of fontSize, and
     * onFontColorChanged receives the colour int from the colour adapter.
     */
    public interface FontSetupListener {
        void onFontSelected(String font);
        void onFontColorChanged(int color);
        void onFontSizeChanged(int size);
    }

    /**
     * Current text size shown in the sheet; it lives on the instance, so a second sheet from the
     * same helper starts from the last adjusted value rather than the constructor's.
     */
    private int fontSize;

    public FontSetupHelper(int fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * currentFont is a code handed to NoteFont for the initial highlight, and currentColor goes to
     * the colour adapter. listener may be null, in which case the sheet still updates itself but
     * reports nothing.
     */
    public void openFontSetup(Context ctx, int currentFont, int currentColor, FontSetupListener listener) {
        final BottomSheetDialog dialog = new BottomSheetDialog(ctx);
        View rootView = LayoutInflater.from(ctx).inflate(R.layout.bottom_sheet_format_editor, null);

        // Each fontN include holds its own fontTextViewPreview, so the id must be looked up inside
        // the include; a lookup on rootView alone would return the first preview in the tree every
        // time.
        TextView font1 = rootView.findViewById(R.id.font1).findViewById(R.id.fontTextViewPreview);
        TextView font2 = rootView.findViewById(R.id.font2).findViewById(R.id.fontTextViewPreview);
        TextView font3 = rootView.findViewById(R.id.font3).findViewById(R.id.fontTextViewPreview);
        TextView font4 = rootView.findViewById(R.id.font4).findViewById(R.id.fontTextViewPreview);
        TextView font5 = rootView.findViewById(R.id.font5).findViewById(R.id.fontTextViewPreview);
        TextView font6 = rootView.findViewById(R.id.font6).findViewById(R.id.fontTextViewPreview);
        TextView font7 = rootView.findViewById(R.id.font7).findViewById(R.id.fontTextViewPreview);
        TextView font8 = rootView.findViewById(R.id.font8).findViewById(R.id.fontTextViewPreview);
        TextView font9 = rootView.findViewById(R.id.font9).findViewById(R.id.fontTextViewPreview);
        TextView font10 = rootView.findViewById(R.id.font10).findViewById(R.id.fontTextViewPreview);
        TextView font11 = rootView.findViewById(R.id.font11).findViewById(R.id.fontTextViewPreview);
        TextView font12 = rootView.findViewById(R.id.font12).findViewById(R.id.fontTextViewPreview);
        TextView font13 = rootView.findViewById(R.id.font13).findViewById(R.id.fontTextViewPreview);
        TextView font14 = rootView.findViewById(R.id.font14).findViewById(R.id.fontTextViewPreview);
        TextView font15 = rootView.findViewById(R.id.font15).findViewById(R.id.fontTextViewPreview);
        TextView font16 = rootView.findViewById(R.id.font16).findViewById(R.id.fontTextViewPreview);
        TextView font17 = rootView.findViewById(R.id.font17).findViewById(R.id.fontTextViewPreview);
        TextView font18 = rootView.findViewById(R.id.font18).findViewById(R.id.fontTextViewPreview);

        // The tag is the font's identity everywhere below: it keys the map, selects the asset file
        // through NoteFont, is tested against premiumFonts and is the string onFontSelected
        // receives.
        font1.setTag("view1");
        font2.setTag("view2");
        font3.setTag("view3");
        font4.setTag("view4");
        font5.setTag("view5");
        font6.setTag("view6");
        font7.setTag("view7");
        font8.setTag("view8");
        font9.setTag("view9");
        font10.setTag("view10");
        font11.setTag("view11");
        font12.setTag("view12");
        font13.setTag("view13");
        font14.setTag("view14");
        font15.setTag("view15");
        font16.setTag("view16");
        font17.setTag("view17");
        font18.setTag("view18");

        // Tag-to-view map, used to find the view for the current font and to reset every
        // background when a new font is tapped.
        Map<String, TextView> fonts = new HashMap<>();
        fonts.put("view1", font1);
        fonts.put("view2", font2);
        fonts.put("view3", font3);
        fonts.put("view4", font4);
        fonts.put("view5", font5);
        fonts.put("view6", font6);
        fonts.put("view7", font7);
        fonts.put("view8", font8);
        fonts.put("view9", font9);
        fonts.put("view10", font10);
        fonts.put("view11", font11);
        fonts.put("view12", font12);
        fonts.put("view13", font13);
        fonts.put("view14", font14);
        fonts.put("view15", font15);
        fonts.put("view16", font16);
        fonts.put("view17", font17);
        fonts.put("view18", font18);

        // Each preview is rendered in its own typeface, loaded from assets/fonts/ under the file
        // name NoteFont returns for the tag, using the application context's assets rather than
        // ctx.
        Typeface font1Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view1"));
        Typeface font2Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view2"));
        Typeface font3Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view3"));
        Typeface font4Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view4"));
        Typeface font5Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view5"));
        Typeface font6Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view6"));
        Typeface font7Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view7"));
        Typeface font8Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view8"));
        Typeface font9Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view9"));
        Typeface font10Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view10"));
        Typeface font11Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view11"));
        Typeface font12Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view12"));
        Typeface font13Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view13"));
        Typeface font14Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view14"));
        Typeface font15Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view15"));
        Typeface font16Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view16"));
        Typeface font17Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view17"));
        Typeface font18Face = Typeface.createFromAsset(NotepadApplication.getAppContext().getAssets(), "fonts/" + NoteFont.getFileName("view18"));

        font1.setTypeface(font1Face);
        font2.setTypeface(font2Face);
        font3.setTypeface(font3Face);
        font4.setTypeface(font4Face);
        font5.setTypeface(font5Face);
        font6.setTypeface(font6Face);
        font7.setTypeface(font7Face);
        font8.setTypeface(font8Face);
        font9.setTypeface(font9Face);
        font10.setTypeface(font10Face);
        font11.setTypeface(font11Face);
        font12.setTypeface(font12Face);
        font13.setTypeface(font13Face);
        font14.setTypeface(font14Face);
        font15.setTypeface(font15Face);
        font16.setTypeface(font16Face);
        font17.setTypeface(font17Face);
        font18.setTypeface(font18Face);

        // Only a code NoteFont recognises gets the enabled background; otherwise every preview
        // keeps its layout default until the user taps one.
        if (NoteFont.isCodeExists(currentFont)) {
            String selectedTag = NoteFont.getTag(currentFont);
            fonts.get(selectedTag).setBackground(ctx.getDrawable(R.drawable.font_enabled_background_drawable));
        }


        // Read once when the sheet opens and captured by the click handlers below, so a change in
        // premium status while the sheet is open takes effect only when it is reopened.
        boolean isPremium = UserManager.getInstance(ctx).user.isPremium();


        // Fonts that are locked for non-premium users
        Set<String> premiumFonts = ImmutableSet.of("view5", "view6", "view7", "view8", "view9", "view10"
                , new String[]{"view12", "view13", "view14", "view15", "view16", "view17", "view18"});

        // premiumFonts holds thirteen tags, view5 to view10 and view12 to view18, leaving view1 to
        // view4 and view11 free. This block shows the lock icon on exactly those thirteen
        // includes, so the set and these lines must be changed together.
        if (!isPremium) {
            rootView.findViewById(R.id.font5).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font6).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font7).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font8).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font9).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font10).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font12).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font13).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font14).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font15).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font16).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font17).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.font18).findViewById(R.id.imageView12).setVisibility(View.VISIBLE);
        }

        // HashMap iteration order is unspecified, but that does not matter here because every
        // entry gets an equivalent handler that reads the tag from the clicked view.
        for (Map.Entry<String, TextView> entry : fonts.entrySet()) {
            entry.getValue().setOnClickListener(v -> {
                if (!isPremium) {
                    // A non-premium tap on a locked font opens the upgrade screen and returns
                    // before any highlight change or callback, so the previous selection stays
                    // both shown and reported.
                    if (premiumFonts.contains((String) v.getTag())) {
                        Intent intent = new Intent(ctx, UpgradePremiumActivityV2.class);
                        ctx.startActivity(intent);
                        return;
                    }
                }
                // Clearing all eighteen backgrounds before setting the tapped one keeps exactly
                // one preview highlighted, including the one first highlighted from currentFont.
                for (Map.Entry<String, TextView> entry1 : fonts.entrySet())
                    entry1.getValue().setBackground(ctx.getDrawable(R.drawable.font_background_drawable));

                v.setBackground(ctx.getDrawable(R.drawable.font_enabled_background_drawable));

                if (listener != null)
                    listener.onFontSelected((String) v.getTag());
            });
        }

        // The size label and both buttons share the instance's fontSize, so the value shown always
        // matches the last one sent to the listener.
        TextView fontSizeTextView = rootView.findViewById(R.id.textView7);
        fontSizeTextView.setText(String.valueOf(fontSize));
        rootView.findViewById(R.id.button2).setOnClickListener(v -> increaseSize(fontSizeTextView, listener, v));
        rootView.findViewById(R.id.button3).setOnClickListener(v -> decreaseSize(fontSizeTextView, listener, v));

        // Colour options come from the pickerColors integer array. The adapter gets currentColor
        // for its initial state and forwards each pick through notifyColorSelected.
        RecyclerView recyclerView = rootView.findViewById(R.id.font_color);
        int[] colors = ctx.getResources().getIntArray(R.array.pickerColors);
        FontColorAdapter adapter = new FontColorAdapter(colors, currentColor, selectedColor -> notifyColorSelected(listener, selectedColor));
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx, RecyclerView.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Closing only dismisses the dialog; every choice was already reported when it was made,
        // so nothing is saved here.
        rootView.findViewById(R.id.close).setOnClickListener(v -> closeSheet(dialog, v));

        // Content is set after all handlers are wired, and the sheet is shown at once. The method
        // returns nothing, so callers learn of changes only through the listener.
        dialog.setContentView(rootView);
        dialog.show();
    }

    /**
     * Steps up by 2 while the size is below 30: from 28 it reaches 30, and from an odd value such
     * as 29 it reaches 31. At or above 30 the tap is ignored and no callback is sent.
     */
    private void increaseSize(TextView fontSizeTextView, FontSetupListener listener, View v) {
        if (fontSize < 30) {
            fontSize += 2;
            fontSizeTextView.setText(String.valueOf(fontSize));

            if (listener != null)
                listener.onFontSizeChanged(fontSize);
        }
    }

    /**
     * Steps down by 1 while the size is above 10, so 11 goes to 10, and a tap at 10 or below
     * changes nothing and sends no callback. Since up moves by 2 and down by 1, mixed taps can
     * reach odd sizes.
     */
    private void decreaseSize(TextView fontSizeTextView, FontSetupListener listener, View v) {
        if (fontSize > 10) {
            --fontSize;
            fontSizeTextView.setText(String.valueOf(fontSize));

            if (listener != null)
                listener.onFontSizeChanged(fontSize);
        }
    }

    /**
     * The null check is needed here because the adapter callback is created whether or not a
     * listener was given.
     */
    private static void notifyColorSelected(FontSetupListener listener, int selectedColor) {
        if (listener != null)
            listener.onFontColorChanged(selectedColor);
    }

    /**
     * Dismisses the sheet this helper created; fontSize keeps its last value for the next
     * openFontSetup on the same instance.
     */
    private static void closeSheet(BottomSheetDialog dialog, View v) {
        dialog.dismiss();
    }
}
