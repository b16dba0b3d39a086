package unnamed;

import android.view.View;

/**
 * Leaves every page untouched, whatever its position.
 */
public final class NoOpPageTransformer extends PageTransformer {
    @Override
    public final void transformPage(View page, float position) {}
}
