/*
 * Wraps single Android platform calls for notification delegates, custom font fallbacks, window
 * insets and render nodes in static helpers, so call sites depend only on this class; the methods
 * hold no state and can be called in any order.
 */
package unnamed;

import android.app.NotificationManager;
import android.graphics.RenderNode;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.WindowInsets;

/** Calls to platform APIs that are not available on every supported Android version. */
public abstract class AndroidApiCompat {
  public static void noOpFirst() {}

  public static void clearNotificationDelegate(NotificationManager manager) {
    // Passing null clears any notification delegate previously set for the app.
    manager.setNotificationDelegate(null);
  }

  public static Typeface.CustomFallbackBuilder newCustomFallbackBuilder(FontFamily family) {
    return new Typeface.CustomFallbackBuilder(family);
  }

  public static FontFamily.Builder newFontFamilyBuilder(Font font) {
    return new FontFamily.Builder(font);
  }

  public static WindowInsets.Builder newWindowInsetsBuilder() {
    return new WindowInsets.Builder();
  }

  public static void noOpSecond() {}

  public static void setGmsNotificationDelegate(NotificationManager manager) {
    // Delegates posting of notifications to the package named by the string.
    manager.setNotificationDelegate("com.google.android.gms");
  }

  public static void enableOverlappingRendering(RenderNode release) {
    release.setHasOverlappingRendering(true);
  }

  /**
   * Places the node at the origin, so w=100 and h=50 give bounds (0, 0, 100, 50).
   */
  public static void setRenderNodeSize(RenderNode node, int w, int h) {
    node.setPosition(0, 0, w, h);
  }

  public static void setRenderNodePosition(RenderNode node, int l, int t, int r, int b) {
    node.setPosition(l, t, r, b);
  }

  public static void addCustomFallback(Typeface.CustomFallbackBuilder builder, FontFamily family) {
    builder.addCustomFallback(family);
  }

  public static void setSystemFallback(Typeface.CustomFallbackBuilder builder, String s) {
    builder.setSystemFallback(s);
  }

  /**
   * Builds exactly the same way as newFontFamilyBuilder.
   */
  public static FontFamily.Builder newFontFamilyBuilderAlt(Font font) {
    return new FontFamily.Builder(font);
  }
}
