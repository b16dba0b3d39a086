// Stand-in for com.google.android.material.bottomnavigation.BottomNavigationView: see NavigationBarView.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import com.google.android.material.navigation.NavigationBarView;

public class BottomNavigationView extends NavigationBarView {
    public BottomNavigationView(Context context, AttributeSet attrs) { super(context, attrs); }
    public BottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }

    @Deprecated
    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) { setOnItemSelectedListener(listener); }

    @Deprecated
    public interface OnNavigationItemSelectedListener extends OnItemSelectedListener {}
}
