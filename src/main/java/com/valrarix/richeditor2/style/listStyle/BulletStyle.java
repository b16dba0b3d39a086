package com.valrarix.richeditor2.style.listStyle;

import com.valrarix.notepad.R;

/**
 * The marker style of a bullet list.
 * <p>
 * {@link #NUMERIC} has no drawable and is drawn as a shape by the layout; every
 * other style is drawn from a drawable and is a <b>premium</b> option.
 */
public enum BulletStyle {
    // simple style: no drawable behind it
    NUMERIC(0, false),
    // decorative (premium) bullets
    LAMP(R.drawable.ic_list_style_lamp, true),
    CHECK(R.drawable.ic_list_style_check, true),
    ROCKET(R.drawable.ic_list_style_rocket, true),
    DIAMOND(R.drawable.ic_list_style_diamond, true),
    STAR(R.drawable.ic_list_style_star, true),
    SPADE(R.drawable.ic_list_style_spade, true),
    WARNING(R.drawable.ic_list_style_warning_red, true),
    BUTTERFLY(R.drawable.ic_list_style_buttefly, true),
    RED_FLAG(R.drawable.ic_list_style_red_flag, true),
    CLOUD(R.drawable.ic_list_style_cloud, true),
    CHERRIES(R.drawable.ic_list_style_cherries, true),
    FLOWER(R.drawable.ic_list_style_flower, true),
    DART(R.drawable.ic_list_style_dart, true),
    DOT(R.drawable.ic_list_style_dot, true),
    CHILLI(R.drawable.ic_list_style_chilli, true),
    PUSH_PIN(R.drawable.ic_list_style_push_pin, true),
    MAGNIFYING_GLASS(R.drawable.ic_list_style_magnifying_glass, true),
    PURPLE_HEART(R.drawable.ic_list_style_heart_purple, true),
    RED_BALLOON(R.drawable.ic_list_style_red_balloon, true),
    SUN(R.drawable.ic_list_style_sun, true),
    BLUE_DIAMOND(R.drawable.ic_list_style_blue_diamond, true),
    SHAMROCK(R.drawable.ic_list_style_shamrock, true),
    HEART(R.drawable.ic_list_style_heart, true);

    private final int drawableResId;
    private final boolean premium;

    BulletStyle(int drawableResId, boolean premium) {
        this.drawableResId = drawableResId;
        // Resource ids are never 0, so 0 can only mean NUMERIC.
        this.premium = premium;
    }

    /** {@code 0} means: no drawable behind it, the layout draws it from a shape. */
    public int getDrawableResId() {
        return drawableResId;
    }

    /** A drawable style, a simple one is drawn by the layout. */
    public boolean isCustomDrawable() {
        // True for every style except NUMERIC.
        return drawableResId != 0;
    }

    /** Whether this style is a premium option. */
    public boolean isPremium() {
        return premium;
    }

    // A null, empty or unknown name falls back to the default style.
    public static BulletStyle fromName(String name) {
        // Stored names are matched against the constant names, so renaming a constant makes saved
        // lists fall back to NUMERIC.
        if (name == null || name.isEmpty()) {
            return NUMERIC;
        }
        try {
            // Exact, case-sensitive match on the constant name.
            return BulletStyle.valueOf(name);
        } catch (IllegalArgumentException e) {
            return NUMERIC;
        }
    }
}
