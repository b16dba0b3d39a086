package com.valrarix.notepad.abtest;

/**
 * The main screen design in the new design test.
 *
 * {@link #LEGACY}     - the existing design.
 * {@link #NEW}        - the new design.
 */
public enum UiVariant {

    LEGACY("legacy"),
    NEW("new");

    /** Stable value for Remote Config, SharedPreferences and Firebase user property. */
    public final String id;

    UiVariant(final String id) {
        this.id = id;
    }

    /**
     * Parses a Remote Config / storage string. Anything unknown falls back to
     * {@link #LEGACY}.
     */
    public static UiVariant fromId(final String id) {
        if (id != null) {
            for (final UiVariant variant : values()) {
                // Matching trims and ignores case, so " NEW " and "New" both parse as NEW.
                if (variant.id.equalsIgnoreCase(id.trim())) {
                    return variant;
                }
            }
        }
        // Null, empty and unknown strings all become LEGACY, so a bad Remote Config value never
        // yields a null design.
        return LEGACY;
    }

    /**
     * Like {@link #fromId(String)}, but tells an unknown value apart.
     *
     * @return the variant, or {@code null} when {@code id} matches none of the ids.
     */
    public static UiVariant fromIdOrNull(final String id) {
        if (id == null) {
            return null;
        }
        final String normalized = id.trim();
        for (final UiVariant variant : values()) {
            if (variant.id.equalsIgnoreCase(normalized)) {
                return variant;
            }
        }
        return null;
    }
}
