// Stand-in for com.kizitonwose.calendar.view.ViewContainer (kizitonwose Calendar): holds a cell's view.
package com.kizitonwose.calendar.view;

import android.view.View;

public abstract class ViewContainer {

    /**
     * This stub drops the view, while the library keeps it and exposes it as getView.
     */
    public ViewContainer(View view) {
    }
}
