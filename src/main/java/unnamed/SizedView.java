/*
 * Exposes the layout params, start and end padding, and current width and height of a view-like
 * object.
 */
package unnamed;

import android.view.ViewGroup;

public interface SizedView {

	ViewGroup.LayoutParams getLayoutParams();

	int getPaddingEnd();

	int getPaddingStart();

	int getWidth();

	int getHeight();
}
