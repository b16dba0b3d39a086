/*
 * Resolves colors and color state lists from the current theme, and checks that a widget's theme
 * is an AppCompat one. getDisabledColor prefers the disabled state of a stateful color list.
 * Otherwise it scales the plain theme color's alpha by an alpha factor resolved from the theme.
 * Both color lookups write the requested attribute into the shared one-slot tempStateArray before
 * reading it through DispatchHolder.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

public abstract class ThemeUtils {
   /**
    * Per-thread TypedValue that is reused across calls to resolve the alpha factor without
    * allocating a new object each time.
    */
   public static final ThreadLocal typedValueCache = new ThreadLocal();
   public static final int[] stateDisabled = new int[]{-16842910};
   public static final int[] stateFocused = new int[]{16842908};
   public static final int[] statePressed = new int[]{16842919};
   public static final int[] stateChecked = new int[]{16842912};
   public static final int[] emptyStateSet = new int[0];
   public static final int[] tempStateArray = new int[1];

   public static void checkAppCompatTheme(Context context, View view) {
      TypedArray array = context.obtainStyledAttributes(StyleableArrays.appCompatTheme);

      try {
         // A theme without the checked attribute only produces a logged error, never an exception.
         // The array is recycled in every case.
         if(!array.hasValue(117)) {
            StringBuilder message = new StringBuilder();
            message.append("View ");
            message.append(view.getClass());
            message.append(" is an AppCompat widget that can only be used with a Theme.AppCompat theme (or descendant).");
            Log.e("ThemeUtils", message.toString());
         }
      } finally {
         array.recycle();
      }
   }

   public static int getDisabledColor(Context context, int attr) {
      ColorStateList list = getThemeColorStateList(context, attr);
      // A stateful list answers for the disabled state, and falls back to its default color when
      // no state matches.
      if(list != null && list.isStateful()) {
         return list.getColorForState(stateDisabled, list.getDefaultColor());
      } else {
         ThreadLocal cache = typedValueCache;
         TypedValue value = (TypedValue)cache.get();
         if(value == null) {
            value = new TypedValue();
            cache.set(value);
         }

         context.getTheme().resolveAttribute(16842803, value, true);
         // The resolved float serves as the multiplier for the color's existing alpha.
         float disabledAlpha = value.getFloat();
         int color = getThemeColor(context, attr);
         // Example: alpha 255 and factor 0.5 give round(127.5) = 128 as the alpha passed to
         // withAlpha.
         return ColorHelper.withAlpha(color, Math.round(Color.alpha(color) * disabledAlpha));
      }
   }

   public static int getThemeColor(Context context, int attr) {
      // Writes the attribute into the shared one-slot array. A missing color reads as 0, and the
      // holder is recycled even when reading throws.
      int[] attrs = tempStateArray;
      attrs[0] = attr;
      DispatchHolder holder = DispatchHolder.obtainStyled(context, null, attrs);

      try {
         return ((TypedArray)holder.secondary).getColor(0, 0);
      } finally {
         holder.recycle2();
      }
   }

   public static ColorStateList getThemeColorStateList(Context context, int attr) {
      // Same single-slot lookup as above, but it returns the whole color state list and recycles
      // the holder afterwards.
      int[] attrs = tempStateArray;
      attrs[0] = attr;
      DispatchHolder holder = DispatchHolder.obtainStyled(context, null, attrs);

      try {
         return holder.getColorStateList(0);
      } finally {
         holder.recycle2();
      }
   }
}
