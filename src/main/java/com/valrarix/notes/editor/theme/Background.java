/*
 * Lists each background as a constant carrying its stored id, chooser group, type, picture and
 * colour resources, and display values. The constructor derives the chooser thumbnail and both
 * text colours from its other arguments, so those are never passed in. getBackground finds the
 * constant for a stored id by scanning them all, and getResIdForActionBar returns a background's
 * picture resource.
 */
package com.valrarix.notes.editor.theme;

import com.valrarix.notepad.EditNoteActivity.DayNight;
import com.valrarix.notepad.R;

/**
 * The note backgrounds the chooser offers, by group. The id is what a note stores
 * (Note.backgroundId); 0 is the default, plain background. Colours are colour resources, pictures
 * drawable resources. dayNight, when set, says whether the background is light (DAY) or dark
 * (NIGHT); when null the editor measures it.
 */
public enum Background {
    /**
     * Shares id 0 with BACKGROUND_0 but is declared first, so getBackground(0) always returns this
     * one.
     */
    WALLPAPER_0(0, BackgroundGroup.POPULAR, BackgroundType.COLOR, 0, R.color.wallpaper_plain,
            0, 0, DayNight.DAY, 1f, 1f, false),
    /** The note's own colour: its colour is given by the editor (setBackgroundColor). */
    BACKGROUND_0(0, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_plain,
            0, 0, null, 1f, 1f, false),
    WALLPAPER_10001(10001, BackgroundGroup.GRID, BackgroundType.GRID, R.drawable.wallpaper_grid_paper, R.color.wallpaper_plain,
            0, 0, DayNight.DAY, 1f, 1f, false),
    WALLPAPER_2001(2001, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_cream,
            0, 0, DayNight.DAY, 1f, 1f, false),
    WALLPAPER_2002(2002, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_sky,
            0, 0, DayNight.DAY, 1f, 1f, false),
    WALLPAPER_2003(2003, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_mint,
            0, 0, DayNight.DAY, 1f, 1f, false),
    WALLPAPER_2004(2004, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_rose,
            0, 0, DayNight.DAY, 1f, 1f, true),
    /**
     * The only NIGHT entry, which therefore gets light text. It is also the only one given its own
     * bar colours.
     */
    WALLPAPER_2005(2005, BackgroundGroup.COLORS, BackgroundType.COLOR, 0, R.color.wallpaper_night,
            R.color.wallpaper_night_bar, R.color.wallpaper_night_bar, DayNight.NIGHT, 1f, 1f, true),
    /**
     * A bottom picture over the cream colour, 0.5 of the screen width wide, with alpha 0.9.
     */
    WALLPAPER_3001(3001, BackgroundGroup.STICKERS, BackgroundType.BOTTOM_IMAGE, R.drawable.bg_sticker_111, R.color.wallpaper_cream,
            0, 0, DayNight.DAY, 0.5f, 0.9f, true);

    public final int id;
    public final BackgroundGroup group;
    public final BackgroundType type;
    /** The picture (IMAGE, BOTTOM_IMAGE, GRID, JSON_ANIMATION), 0 for a plain colour. */
    public final Integer resId;
    /** The picture shown in the chooser grid. */
    public final Integer thumbResId;
    /** Colour resource behind the text. */
    public final int backgroundColor;
    /** Colour resources of the action bar and status bar; 0 takes them from the picture. */
    public final int actionBarColorRes;
    public final int statusBarColorRes;
    public final int titleColorRes;
    public final int textBodyColorRes;
    public final DayNight dayNight;
    /** Width of a bottom picture as a part of the screen width (1: the layout's own width). */
    public final float miniScale;
    public final float alpha;
    public final boolean isPremium;

    Background(int id, BackgroundGroup group, BackgroundType type, int resId, int backgroundColor,
               int actionBarColorRes, int statusBarColorRes, DayNight dayNight, float miniScale,
               float alpha, boolean isPremium) {
        this.id = id;
        this.group = group;
        this.type = type;
        // Boxed into an Integer; a plain colour keeps 0 here, not null.
        this.resId = resId;
        // null for a plain colour: the chooser then shows the colour itself.
        this.thumbResId = resId == 0 ? null : resId;
        this.backgroundColor = backgroundColor;
        this.actionBarColorRes = actionBarColorRes;
        this.statusBarColorRes = statusBarColorRes;
        // Both text colours follow dayNight alone: NIGHT gives wallpaper_text_light, while DAY or
        // null gives wallpaper_text_dark.
        boolean dark = dayNight == DayNight.NIGHT;
        this.titleColorRes = dark ? R.color.wallpaper_text_light : R.color.wallpaper_text_dark;
        this.textBodyColorRes = dark ? R.color.wallpaper_text_light : R.color.wallpaper_text_dark;
        this.dayNight = dayNight;
        this.miniScale = miniScale;
        this.alpha = alpha;
        this.isPremium = isPremium;
    }

    /** The background with this id; an unknown id gives the default (WALLPAPER_0). */
    public static Background getBackground(int id) {
        // A linear scan in declaration order, where the first match wins.
        for (Background background : values()) {
            if (background.id == id) {
                return background;
            }
        }
        return WALLPAPER_0;
    }

    /** The picture the action bar is painted from (its top part). */
    public static int getResIdForActionBar(Background background) {
        // Unboxes resId, so a plain colour gives 0.
        return background.resId;
    }
}
