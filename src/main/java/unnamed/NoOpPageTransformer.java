/*
 * A ViewPager2 page transformer that leaves every page unchanged, whatever its scroll position.
 */
package unnamed;

import androidx.viewpager2.widget.ViewPager2;
import android.view.View;

public final class NoOpPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public final void transformPage(View page, float position) {}
}
