// Stand-in for androidx.viewpager.widget.PagerAdapter: makes page objects in a container (the ViewPager).
package androidx.viewpager.widget;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public abstract class PagerAdapter {
    public static final int POSITION_UNCHANGED = -1;
    public static final int POSITION_NONE = -2;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public abstract int getCount();
    public abstract boolean isViewFromObject(View view, Object object);

    public void startUpdate(ViewGroup container) {}
    public Object instantiateItem(ViewGroup container, int position) { throw new UnsupportedOperationException("Required method instantiateItem was not overridden"); }
    public void destroyItem(ViewGroup container, int position, Object object) { throw new UnsupportedOperationException("Required method destroyItem was not overridden"); }
    public void setPrimaryItem(ViewGroup container, int position, Object object) {}
    public void finishUpdate(ViewGroup container) {}
    public int getItemPosition(Object object) { return POSITION_UNCHANGED; }

    /**
     * Null or repeated observers are accepted here; AndroidX's DataSetObservable throws on both.
     */
    public void registerDataSetObserver(DataSetObserver observer) { observers.add(observer); }
    public void unregisterDataSetObserver(DataSetObserver observer) { observers.remove(observer); }
}
