/*
 * Bottom sheet whose theme and background color follow the lightness of the context's primary text
 * color. The view gets a background with rounded top corners, an optional list adapter and a close
 * button listener. Views found by id are cached in a map that onDestroyView clears, so a recreated
 * view never returns stale references.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

public final class ThemedBottomSheetDialog extends BaseBottomSheetFragment {
  public float cornerRadius;
  public SheetAdapter adapter;
  public HashMap<Integer, View> viewCache;

  @Override
  public int getTheme() {
    ThemeModeCompanion themeHelper = ThemeMode.Companion;
    Context context = requireContext();
    context.getClass();
    themeHelper.getClass();
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
    // A light primary text color selects ThemeMode.LIGHT and any other color selects DARK.
    // onViewCreated repeats this test to choose the background color.
    return (ColorUtils.isLightColor(typedArray.getColor(0, 0)) ? ThemeMode.LIGHT : ThemeMode.DARK).getStyleRes();
  }

  public final View findViewCached(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = (View) viewCache.get(id);
    // A null result is stored too but still counts as a miss, so it is looked up again next time.
    // Before the view exists, the method returns null without caching anything.
    if (view == null) {
      View bottomSheetView = getView();
      if (bottomSheetView == null) {
        return null;
      }
      view = bottomSheetView.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    inflater.getClass();

    // A sheet restored from saved state is dismissed at once, yet its view is still inflated and
    // returned.
    if (savedInstanceState != null) {
      dismiss();
    }
    return inflater.inflate(2131558471, container, false);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.adapter = null;
    HashMap<Integer, View> hashMap = this.viewCache;
    if (hashMap != null) {
      hashMap.clear();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    view.getClass();

    super.onViewCreated(view, savedInstanceState);

    ViewTreeObserver observer = view.getViewTreeObserver();
    observer.addOnGlobalLayoutListener(new SheetLayoutListener(this, view));

    // Only a zero radius is replaced by the dimension resource, so a radius set before the view is
    // created is kept.
    if (this.cornerRadius == 0.0f) {
      this.cornerRadius = getResources().getDimension(2131165300);
    }

    GradientDrawable roundedDrawable = new GradientDrawable();
    ThemeModeCompanion themeHelper = ThemeMode.Companion;
    Context context = requireContext();
    context.getClass();
    themeHelper.getClass();
    TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
    ThemeMode theme = ColorUtils.isLightColor(typedArray.getColor(0, 0)) ? ThemeMode.LIGHT : ThemeMode.DARK;
    if (theme == ThemeMode.LIGHT) {
      Context context2 = requireContext();
      context2.getClass();
      roundedDrawable.setColor(context2.getColor(2131099998));
    } else {
      Context context2 = requireContext();
      context2.getClass();
      roundedDrawable.setColor(context2.getColor(2131099994));
    }
    float radius = this.cornerRadius;
    // GradientDrawable takes x and y radii for the top-left, top-right, bottom-right and
    // bottom-left corners in turn, so only the two top corners are rounded.
    roundedDrawable.setCornerRadii(new float[] {radius, radius, radius, radius, 0.0f, 0.0f, 0.0f, 0.0f});
    view.setBackground(roundedDrawable);

    // Without an adapter, the list is left untouched.
    if (this.adapter != null) {
      RecyclerView sheetRecyclerView = (RecyclerView) findViewCached(2131362125);
      sheetRecyclerView.getClass();
      sheetRecyclerView.setAdapter(this.adapter);
    }

    ImageView closeButton = (ImageView) findViewCached(2131362124);
    closeButton.setOnClickListener(new SheetClickListener(this, 4));
  }
}
