/*
 * Forwards pager scroll, selection, adapter and data-set events to one PagerTitleStrip.
 * scrollState, recorded on each scroll-state change, gates onPageSelected so a selection only
 * triggers a full refresh while the pager is idle; during a drag, onPageScrolled keeps the strip
 * updated instead.
 */
package unnamed;

import android.database.DataSetObserver;

import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

public final class PagerTitleStripObserver extends DataSetObserver implements PageChangeListener, AdapterChangeListener {
    public final PagerTitleStrip titleStrip;
    public int scrollState;

    public PagerTitleStripObserver(PagerTitleStrip pagerTitleStrip) {
        this.titleStrip = pagerTitleStrip;
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
        this.scrollState = i;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
        // Past the halfway point the next page counts as current
        if (f > 0.5f) {
            i++;
        }
        // Example: position 2 with offset 0.7 is passed on as page 3 with offset 0.7 and false.
        this.titleStrip.c(i, f, false);
    }

    @Override
    public final void onPageSelected(int i) {
        // Zero is the pager's idle state.
        if (this.scrollState == 0) {
            PagerTitleStrip pagerTitleStrip = this.titleStrip;
            pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
            float f = pagerTitleStrip.f;
            float f2 = 0.0f;
            // A negative f is clamped to 0, so -1 becomes 0.
            if (f >= 0.0f) {
                f2 = f;
            }
            pagerTitleStrip.c(pagerTitleStrip.a.getCurrentItem(), f2, true);
        }
    }

    @Override
    public final void onAdapterChanged(ViewPager viewPager, PageAdapter pagerAdapter, PageAdapter pagerAdapter2) {
        this.titleStrip.a(pagerAdapter, pagerAdapter2);
    }

    @Override
    public final void onChanged() {
        PagerTitleStrip pagerTitleStrip = this.titleStrip;
        pagerTitleStrip.b(pagerTitleStrip.a.getCurrentItem(), pagerTitleStrip.a.getAdapter());
        float f = pagerTitleStrip.f;
        float f2 = 0.0f;
        // Same refresh as onPageSelected but without the scroll-state check, so a data-set change
        // refreshes the strip in any scroll state.
        if (f >= 0.0f) {
            f2 = f;
        }
        pagerTitleStrip.c(pagerTitleStrip.a.getCurrentItem(), f2, true);
    }
}
