package unnamed;

import android.content.res.Resources;

public abstract class DisplayUtils2 {

	/**
	 * Converts dp to px using the system display density.
	 *
	 * @param  dp The dimension in dp.
	 * @return The dimension in px.
	 */
	public static final float dpToPx(int dp) {
		Resources system = Resources.getSystem();
		system.getClass();
		return dp * system.getDisplayMetrics().density;
	}
}
