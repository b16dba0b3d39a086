// Stand-in for com.google.android.material.color.MaterialColors: resolves a colour attribute from the theme.
package com.google.android.material.color;

import android.content.Context;
import android.util.TypedValue;

public final class MaterialColors {
    private MaterialColors() {
    }

    public static Integer getColorOrNull(Context context, int colorAttributeResId) {
        TypedValue value = new TypedValue();
        if (!context.getTheme().resolveAttribute(colorAttributeResId, value, true)) return null;
        if (value.resourceId != 0) return context.getColor(value.resourceId);
        return value.data;
    }

    public static int getColor(android.view.View view, int colorAttributeResId) {
        Integer c = getColorOrNull(view.getContext(), colorAttributeResId);
        if (c == null) throw new IllegalArgumentException("Attribute not set in the theme: " + colorAttributeResId);
        return c;
    }
}
