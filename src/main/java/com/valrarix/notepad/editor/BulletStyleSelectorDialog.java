/*
 * A bottom sheet that lets the user pick a list style from a grid: a numbered tile and a bulleted
 * tile, followed by one image tile for each bullet style that has a custom drawable. newInstance
 * stores the current style and the premium flag as arguments, and onCreate rebuilds currentStyle
 * from them. onViewCreated then builds a four-span grid whose adapter highlights that style. A tap
 * sends the style and its locked state to the set listener, or to a parent fragment that
 * implements the interface, and then closes the sheet. TileDecoration spaces the tiles and draws a
 * check badge over each selected child.
 */
package com.valrarix.notepad.editor;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import androidx.core.view.ViewCompat;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valrarix.notepad.R;
import com.valrarix.richeditor2.Style;
import com.valrarix.richeditor2.list.ListMarkers;
import com.valrarix.richeditor2.style.listStyle.BulletStyle;

import java.util.ArrayList;
import java.util.List;


public class BulletStyleSelectorDialog extends BottomSheetDialogFragment {

    public static final String TAG = "bullet_style_selector";
    private static final String ARG_CURRENT_TYPE = "current_type";
    private static final String ARG_CURRENT_BULLET = "current_bullet";
    private static final String ARG_IS_USER_PREMIUM = "is_user_premium";
    /**
     * Each array fills the four text views of a large tile index by index, so its length must
     * match LargeHolder.glyphs or onBindViewHolder reads past its end.
     */
    private static final String[] NUMBERED_GLYPHS = {"1", "a", "b", "2"};
    private static final String[] BULLETED_GLYPHS = {"•", "◦", "◦", "•"};

    private Style currentStyle;
    private OnListStyleSelectedListener listener;
    private boolean isUserPremium;

    public interface OnListStyleSelectedListener {
        void onListStyleSelected(Style style, boolean isSelectedItemPremium);
    }

    /**
     * Only enum names go into the arguments. The type name is always stored, and the bullet name
     * only for a CustomBullet. A null current leaves both unset, so no tile starts selected.
     */
    public static BulletStyleSelectorDialog newInstance(Style current, boolean isUserPremium) {
        BulletStyleSelectorDialog dialog = new BulletStyleSelectorDialog();
        Bundle args = new Bundle();
        if (current != null) {
            args.putString(ARG_CURRENT_TYPE, current.styleType.name());
            if (current instanceof Style.CustomBullet) {
                args.putString(ARG_CURRENT_BULLET, ((Style.CustomBullet) current).getBulletStyle().name());
            }
        }
        args.putBoolean(ARG_IS_USER_PREMIUM, isUserPremium);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnListStyleSelectedListener(OnListStyleSelectedListener listener) {
        this.listener = listener;
    }

    // Falls back to the parent fragment when no listener was set.
    private OnListStyleSelectedListener resolveListener() {
        if (listener != null) {
            return listener;
        }
        // The listener field is not kept across fragment recreation, so after a restore only a
        // parent fragment implementing the interface can receive the selection.
        Fragment parent = getParentFragment();
        return parent instanceof OnListStyleSelectedListener ? (OnListStyleSelectedListener) parent : null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null && resolveListener() == null) {
            // Recreated without a listener: a selection could not be delivered, so close.
            dismissAllowingStateLoss();
            return;
        }

        Bundle args = getArguments();
        if (args != null) {
            String typeName = args.getString(ARG_CURRENT_TYPE);
            String bulletName = args.getString(ARG_CURRENT_BULLET);
            // The bullet name is checked first because rebuilding a CustomBullet from its type
            // name alone would give a plain Style, which isSame would not match to its tile, since
            // it also compares bullets.
            if (bulletName != null) {
                currentStyle = new Style.CustomBullet(BulletStyle.fromName(bulletName));
            } else if (typeName != null) {
                currentStyle = new Style(Style.StyleType.valueOf(typeName));
            }
            isUserPremium = args.getBoolean(ARG_IS_USER_PREMIUM, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_list_style, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // This is looked up in onStart, once the dialog exists. When the dialog or the sheet view
        // is missing, the sheet keeps its default background.
        View sheet = dialog != null ? dialog.findViewById(com.valrarix.notepad.R.id.design_bottom_sheet) : null;
        if (sheet != null) {
            ViewCompat.setBackgroundTintList(sheet, ColorStateList.valueOf(requireContext().getColor(R.color.list_style_sheet_background)));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.bullet_style_recycler);
        // The span lookup goes by position, so it relies on createStyles putting the two plain
        // styles first. Image tiles then fill rows of four starting at position 2.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The two large tiles take half a row each; every other tile takes one span.
                return position < LARGE_TILES ? 2 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new TileDecoration(requireContext()));

        BulletStyleAdapter adapter = new BulletStyleAdapter(requireContext(), createStyles());
        if (currentStyle != null) {
            adapter.setSelectedStyle(currentStyle);
        }

        // The listener is resolved at click time, so a parent fragment is found even if none was
        // available while the view was built. The sheet closes for locked styles too, and the
        // caller gets the locked flag to act on.
        adapter.setOnItemClickListener(style -> {
            OnListStyleSelectedListener target = resolveListener();
            if (target != null) {
                target.onListStyleSelected(style, isLocked(style));
            }
            dismissAllowingStateLoss();
        });
        recyclerView.setAdapter(adapter);
    }

    private static final int SPAN_COUNT = 4;
    private static final int LARGE_TILES = 2;
    private static final int VIEW_TYPE_LARGE = 0;
    private static final int VIEW_TYPE_IMAGE = 1;

    /**
     * The order here sets the layout: index 0 is numbered, index 1 is bulleted, and then come the
     * bullet styles with a custom drawable in BulletStyle declaration order.
     */
    private static List<Style> createStyles() {
        List<Style> styles = new ArrayList<>();
        styles.add(new Style(Style.StyleType.LIST_NUMBER));
        styles.add(new Style(Style.StyleType.LIST_BULLET));
        for (BulletStyle bullet : BulletStyle.values()) {
            if (bullet.isCustomDrawable()) {
                styles.add(new Style.CustomBullet(bullet));
            }
        }
        return styles;
    }

    private static BulletStyle bulletOf(Style style) {
        return style instanceof Style.CustomBullet ? ((Style.CustomBullet) style).getBulletStyle() : null;
    }

    /**
     * A style is locked only when it is a premium custom bullet, the user is not premium, and it
     * differs from the style the sheet opened with. For example, a non-premium user whose list
     * already uses a premium bullet can pick it again without a lock. Plain numbered and bulleted
     * styles are never locked because bulletOf returns null for them.
     */
    private boolean isLocked(Style style) {
        BulletStyle bullet = bulletOf(style);
        return bullet != null && bullet.isPremium() && !isUserPremium && !isSame(currentStyle, style);
    }

    /**
     * A null first argument never matches, while b must be non-null because its styleType is read.
     * Two plain styles of the same type match because bulletOf is null for both.
     */
    private static boolean isSame(Style a, Style b) {
        return a != null && a.styleType == b.styleType && bulletOf(a) == bulletOf(b);
    }

    public class BulletStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<Style> styles;
        private final Context context;
        /**
         * -1 equals RecyclerView.NO_POSITION, so the click handler skips notifying a previous tile
         * when nothing was selected yet.
         */
        private int selectedPosition = -1;
        private OnItemClickListener itemClickListener;

        public BulletStyleAdapter(Context context, List<Style> styles) {
            this.context = context;
            this.styles = styles;
        }

        @Override
        public int getItemViewType(int position) {
            // Plain styles get the large glyph tile and custom bullets get the image tile. This
            // matches the order in createStyles and the span lookup.
            return bulletOf(styles.get(position)) == null ? VIEW_TYPE_LARGE : VIEW_TYPE_IMAGE;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            if (viewType == VIEW_TYPE_LARGE) {
                return new LargeHolder(inflater.inflate(R.layout.list_style_tile_large, parent, false));
            }
            return new ImageHolder(inflater.inflate(R.layout.item_bullet_style, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            Style style = styles.get(position);
            BulletStyle bullet = bulletOf(style);
            boolean isSelected = position == selectedPosition;

            if (holder instanceof LargeHolder) {
                LargeHolder largeHolder = (LargeHolder) holder;
                boolean isNumbered = style.styleType == Style.StyleType.LIST_NUMBER;
                // Example: for LIST_NUMBER the four glyph views show 1, a, b, 2; any other large
                // tile shows the bullet glyphs.
                String[] glyphs = isNumbered ? NUMBERED_GLYPHS : BULLETED_GLYPHS;
                int glyphColor = context.getColor(isSelected ? R.color.list_style_glyph_selected : R.color.list_style_glyph);
                for (int i = 0; i < largeHolder.glyphs.length; i++) {
                    largeHolder.glyphs[i].setText(glyphs[i]);
                    largeHolder.glyphs[i].setTextColor(glyphColor);
                }
                largeHolder.label.setText(isNumbered ? R.string.list_style_label_numbered : R.string.list_style_label_bulleted);
                holder.itemView.setContentDescription(context.getString(isNumbered ? R.string.list_style_numbered : R.string.list_style_bulleted));
            } else if (holder instanceof ImageHolder && bullet != null) {
                ImageHolder imageHolder = (ImageHolder) holder;
                imageHolder.bulletImage.setImageResource(bullet.getDrawableResId());
                imageHolder.bulletImage2.setImageResource(bullet.getDrawableResId());
                holder.itemView.setContentDescription(ListMarkers.imageText(bullet.name()));
                // The premium badge shows on locked tiles except the selected one, where
                // TileDecoration draws the check badge instead.
                imageHolder.premiumBadge.setVisibility(isLocked(style) && !isSelected ? View.VISIBLE : View.GONE);
            }

            // The selected state also drives TileDecoration.onDrawOver, which draws the check
            // badge only over children whose isSelected is true.
            holder.itemView.setSelected(isSelected);
            holder.itemView.setOnClickListener(v -> {
                // The position is read at click time rather than taken from the bind argument,
                // because the holder may have been rebound or moved since. NO_POSITION during
                // layout changes is ignored.
                int clickedPosition = holder.getBindingAdapterPosition();
                if (clickedPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                Style clickedStyle = styles.get(clickedPosition);
                // The listener is told about every click, locked ones included. Only unlocked
                // styles move the highlight, and both the old and the new tile are rebound.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(clickedStyle);
                }
                if (!isLocked(clickedStyle)) {
                    int previousPosition = selectedPosition;
                    selectedPosition = clickedPosition;
                    if (previousPosition != RecyclerView.NO_POSITION) {
                        notifyItemChanged(previousPosition);
                    }
                    notifyItemChanged(selectedPosition);
                }
            });
        }

        @Override
        public int getItemCount() {
            return styles.size();
        }

        public void setOnItemClickListener(OnItemClickListener listener) {
            this.itemClickListener = listener;
        }

        /**
         * If no tile matches, selectedPosition keeps its earlier value. notifyDataSetChanged
         * rebinds every tile so the highlight and badges update.
         */
        public void setSelectedStyle(Style style) {
            for (int i = 0; i < styles.size(); i++) {
                if (isSame(style, styles.get(i))) {
                    selectedPosition = i;
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }

    public static final class LargeHolder extends RecyclerView.ViewHolder {
        final TextView[] glyphs;
        final TextView label;

        public LargeHolder(View itemView) {
            super(itemView);
            glyphs = new TextView[]{
                    itemView.findViewById(R.id.list_style_glyph_1),
                    itemView.findViewById(R.id.list_style_glyph_2),
                    itemView.findViewById(R.id.list_style_glyph_3),
                    itemView.findViewById(R.id.list_style_glyph_4)
            };
            label = itemView.findViewById(R.id.list_style_label);
        }
    }

    public static final class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView bulletImage;
        final ImageView bulletImage2;
        final ImageView premiumBadge;

        public ImageHolder(View itemView) {
            super(itemView);
            bulletImage = itemView.findViewById(R.id.bullet_image);
            bulletImage2 = itemView.findViewById(R.id.bullet_image_2);
            premiumBadge = itemView.findViewById(R.id.bullet_premium_badge);
        }
    }

    public static final class TileDecoration extends RecyclerView.ItemDecoration {
        private final int gap;
        private final int sectionGap;
        private final int badgeInset;
        private final Drawable badge;

        public TileDecoration(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            Drawable drawable = context.getDrawable(R.drawable.list_style_check_badge);
            // The drawable is mutated so the alpha changes made in onDrawOver stay on this copy
            // and not on the drawable state shared by other users of the resource.
            this.badge = drawable != null ? drawable.mutate() : null;
            // The dp values are converted to pixels with the display density. For example, at
            // density 2 the gap is 16 px, the section gap 32 px and the badge inset 10 px.
            this.gap = Math.round(8 * density);
            this.sectionGap = Math.round(16 * density);
            this.badgeInset = Math.round(5 * density);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            if (position == RecyclerView.NO_POSITION || !(view.getLayoutParams() instanceof GridLayoutManager.LayoutParams)) {
                return;
            }
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            // Each tile gives up gap*spanIndex/4 on its start side and gap minus
            // gap*(spanIndex+spanSize)/4 on its end side, so neighbouring tiles add up to exactly
            // one gap. Example with gap 8: the tile at span 0 has left 0 and right 6, the tile at
            // span 1 has left 2 and right 4, giving 6+2=8. Large tiles at spans 0 and 2 get right
            // 4 and left 4.
            int left = gap * lp.getSpanIndex() / SPAN_COUNT;
            int right = gap - (gap * (lp.getSpanIndex() + lp.getSpanSize()) / SPAN_COUNT);
            // In right-to-left layouts span 0 sits on the right, so the start and end insets are
            // swapped.
            boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            outRect.left = rtl ? right : left;
            outRect.right = rtl ? left : right;
            // The large tiles sit flush at the top. Positions 2 to 5, the first row of image
            // tiles, get the wider section gap to separate them from the large tiles, and later
            // rows get the normal gap.
            if (position < LARGE_TILES) {
                outRect.top = 0;
            } else if (position < LARGE_TILES + SPAN_COUNT) {
                outRect.top = sectionGap;
            } else {
                outRect.top = gap;
            }
        }

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            Drawable badgeDrawable = this.badge;
            if (badgeDrawable == null) {
                return;
            }
            boolean rtl = parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            // The badge is centred on a point badgeInset in from the top corner on the end side,
            // which is the right corner in left-to-right layouts and the left corner in
            // right-to-left ones.
            int halfW = badgeDrawable.getIntrinsicWidth() / 2;
            int halfH = badgeDrawable.getIntrinsicHeight() / 2;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if (!child.isSelected()) {
                    continue;
                }
                // Translation and alpha come from the child, so the badge follows a tile while it
                // is animated or faded.
                float left = child.getLeft() + child.getTranslationX();
                float right = child.getRight() + child.getTranslationX();
                float top = child.getTop() + child.getTranslationY();
                int cx = Math.round(rtl ? left + badgeInset : right - badgeInset);
                int cy = Math.round(top + badgeInset);
                badgeDrawable.setBounds(cx - halfW, cy - halfH, cx + halfW, cy + halfH);
                badgeDrawable.setAlpha(Math.round(255 * child.getAlpha()));
                badgeDrawable.draw(c);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Style style);
    }
}
