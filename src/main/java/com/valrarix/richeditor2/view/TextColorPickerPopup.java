/*
 * Shows a full-width popup with a horizontal row of color swatches read from an integer array
 * resource, and reports the user's choice through PickerListener. The constructor drops fully
 * transparent entries, then inflates the layout and wires up the adapter and buttons. The filtered
 * colors array is shared by the adapter for both drawing and click lookups. A swatch tap reports
 * that color and leaves the popup open, while the remove button reports -1 and dismisses. The
 * listener is read at click time, so it can be set after construction.
 */
package com.valrarix.richeditor2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;


public class TextColorPickerPopup extends PopupWindow {

    public interface PickerListener {
        void onPickValue(int color);
    }

    /**
     * Holds only entries with nonzero alpha and is never reassigned, so adapter positions index it
     * directly.
     */
    private final int[] colors;
    private final int titleRes;
    private final int removeLabelRes;

    private PickerListener pickerListener;

    public TextColorPickerPopup(Context context) {
        this(context, R.array.pickerColors, R.string.text_color, R.string.remove_color);
    }

    public TextColorPickerPopup(Context context, int arrayRes, int titleRes, int removeLabelRes) {
        super(context);
        // colors must be filtered before initView runs, because the adapter created there sizes
        // itself from this array.
        this.colors = filterVisible(context.getResources().getIntArray(arrayRes));
        this.titleRes = titleRes;
        this.removeLabelRes = removeLabelRes;
        initView(context);
    }

    private static int[] filterVisible(int[] raw) {
        // keep only swatches that are not fully transparent
        int visible = 0;
        for (int color : raw) {
            if (Color.alpha(color) != 0) visible++;
        }
        // The first pass counts the kept entries so the result array is sized exactly; for raw
        // {0x00FFFFFF, 0xFF000000} the count is 1 and out holds only the second.
        int[] out = new int[visible];
        int i = 0;
        for (int color : raw) {
            if (Color.alpha(color) != 0) out[i++] = color;
        }
        return out;
    }

    private void initView(Context context) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setElevation(dp(context, 12f));

        View root = LayoutInflater.from(context).inflate(R.layout.prefs_font_color_picker, null);
        setContentView(root);
        // Replaces the default popup background, so only the inflated layout's own background is
        // drawn.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView title = root.findViewById(R.id.tv_title);
        if (title != null) title.setText(titleRes);

        TextView removeLabel = root.findViewById(R.id.tv_remove_color);
        if (removeLabel != null) removeLabel.setText(removeLabelRes);

        // Unlike the other views, the layout must provide rv_palette, because it is used without a
        // null check.
        RecyclerView palette = root.findViewById(R.id.rv_palette);
        palette.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        palette.setAdapter(new ColorAdapter());

        ImageButton close = root.findViewById(R.id.btn_close);
        if (close != null) close.setOnClickListener(this::dismissOnClose);

        LinearLayout remove = root.findViewById(R.id.btn_remove_color);
        if (remove != null) remove.setOnClickListener(this::removeColorOnClick);
    }

    private void dismissOnClose(View v) {
        dismiss();
    }

    private void removeColorOnClick(View v) {
        // Passes -1 rather than a palette entry, which tells the listener to remove the color.
        if (pickerListener != null) pickerListener.onPickValue(-1);
        dismiss();
    }

    public void setPickerListener(PickerListener listener) {
        this.pickerListener = listener;
    }

    @Override
    public void showAsDropDown(View anchor, int xOff, int yOff, int gravity) {
        // The window is attached first, so the content view exists when the animation starts.
        super.showAsDropDown(anchor, xOff, yOff, gravity);
        animateIn();
    }

    private void animateIn() {
        View content = getContentView();
        if (content == null) return;
        // Starts the content invisible and 8dp lower, then eases it up to rest over 180ms.
        content.setAlpha(0f);
        content.setTranslationY(dp(content.getContext(), 8f));
        content.animate().alpha(1f).translationY(0f).setDuration(180)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    // Flatten a (possibly translucent) swatch onto white.
    private static int compositeOverWhite(int color) {
        int a = Color.alpha(color);
        float alpha = a / 255f;
        // Blends each channel toward 255 by the missing alpha; 0x80FF0000 has alpha 128, so red
        // stays 255 and green and blue become 127, giving (255, 127, 127).
        int r = Math.round(Color.red(color) * alpha + 255 * (1f - alpha));
        int g = Math.round(Color.green(color) * alpha + 255 * (1f - alpha));
        int b = Math.round(Color.blue(color) * alpha + 255 * (1f - alpha));
        return Color.rgb(r, g, b);
    }

    private static float dp(Context ctx, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                ctx.getResources().getDisplayMetrics());
    }

    public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

        private ColorAdapter() {}

        @Override
        public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context ctx = parent.getContext();
            // Each cell is a 36dp square with a 4dp margin on every side, so a swatch takes 44dp
            // along the row.
            int size = (int) dp(ctx, 36f);
            int margin = (int) dp(ctx, 4f);
            ImageView cell = new ImageView(ctx);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(size, size);
            lp.setMargins(margin, margin, margin, margin);
            cell.setLayoutParams(lp);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ColorHolder(cell);
        }

        @Override
        public void onBindViewHolder(ColorHolder holder, int position) {
            int color = colors[position];
            GradientDrawable swatch = new GradientDrawable();
            swatch.setShape(GradientDrawable.RECTANGLE);
            swatch.setCornerRadius(dp(holder.itemView.getContext(), 6f));
            // The swatch is drawn opaque, so a translucent palette entry looks as it would over
            // white.
            swatch.setColor(compositeOverWhite(color));
            swatch.setStroke((int) dp(holder.itemView.getContext(), 1f), 0x33FFFFFF);
            holder.itemView.setBackground(swatch);
        }

        @Override
        public int getItemCount() {
            return colors.length;
        }

        public class ColorHolder extends RecyclerView.ViewHolder {
            public ColorHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(v -> {
                    // The position is looked up at click time, and NO_POSITION (an unbound or
                    // removed holder) is ignored so colors is never indexed with it.
                    int pos = getBindingAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && pickerListener != null) {
                        // The popup stays open after a swatch pick; only the close and remove
                        // buttons dismiss it.
                        pickerListener.onPickValue(colors[pos]);
                    }
                });
            }
        }
    }
}
