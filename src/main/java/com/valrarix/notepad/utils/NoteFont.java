/*
 * Maps between font codes, picker tags and font file names, all keyed by the same number from 1 to
 * 18. Every lookup turns an out-of-range or unparsable input into code 1 instead of failing.
 */
package com.valrarix.notepad.utils;

/**
 * The editor fonts: code n (1..18) is the font whose picker tile carries the tag "view" + n and
 * whose file is assets/fonts/font{n}.ttf. The stored setting ("settings_default_font") holds the
 * code.
 */
public final class NoteFont {
    private static final int FIRST = 1;
    private static final int LAST = 18;
    private static final String TAG_PREFIX = "view";

    private NoteFont() {
    }

    public static int getDefaultCode() {
        return FIRST;
    }

    public static boolean isCodeExists(int code) {
        return code >= FIRST && code <= LAST;
    }

    /** The picker tag of a code; an unknown code gives the default font's tag. */
    public static String getTag(int code) {
        // An out-of-range code falls back to the default: getTag(25) gives "view1".
        return TAG_PREFIX + (isCodeExists(code) ? code : getDefaultCode());
    }

    /** The code of a picker tag ("view7" gives 7); an unknown tag gives the default code. */
    public static int getCode(String tag) {
        if (tag != null && tag.startsWith(TAG_PREFIX)) {
            try {
                // The text after the prefix must parse as an int. "view07" gives 7, while "view"
                // or "viewx" throws and falls back to 1.
                int code = Integer.parseInt(tag.substring(TAG_PREFIX.length()));
                if (isCodeExists(code)) return code;
            } catch (NumberFormatException ignored) {
            }
        }
        return getDefaultCode();
    }

    /** The asset file (under fonts/) of a code; an unknown code gives the default font. */
    public static String getFileName(int code) {
        return "font" + (isCodeExists(code) ? code : getDefaultCode()) + ".ttf";
    }

    /**
     * The tag goes through getCode first, so "view3" gives "font3.ttf" and an unknown tag gives
     * "font1.ttf".
     */
    public static String getFileName(String tag) {
        return getFileName(getCode(tag));
    }
}
