package unnamed;

import android.text.TextPaint;
import android.view.View;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Utility class for setting text styles and autofill on text components.
 */
public abstract class TextStyleUtils {

  /** Sets font variation settings on the given {@link TextPaint}. */
  public static void setFontVariation(TextPaint paint, String fontVariationSettings) {
    // Applies the settings string to this paint only; the text must be redrawn to show the change.
    paint.setFontVariationSettings(fontVariationSettings);
  }

  /** Resets font variation settings on the given {@link TextPaint} to null. */
  public static void resetFontVariation(TextPaint paint) {
    // Passing null clears any variation settings previously applied to the paint.
    paint.setFontVariationSettings(null);
  }

  /** Marks the given {@link TextInputLayout} as important for autofill. */
  public static void setAutofillEnabled(TextInputLayout inputLayout) {
    // IMPORTANT_FOR_AUTOFILL_YES makes the autofill framework consider this layout.
    inputLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
  }
}
