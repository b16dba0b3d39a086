/*
 * Moves a tab indicator drawable between two tab views as the fraction f goes from 0 to 1, in one
 * of two styles chosen by id. Style 0 slides the left and right edges at different eased speeds;
 * any other id switches to the second view halfway while changing alpha. Both styles keep the
 * current top and bottom bounds.
 */
package unnamed;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

public final class TabIndicatorAnimator extends com.google.android.material.tabs.a {
    public final int id;

    public TabIndicatorAnimator(int id) {
        this.id = id;
    }

    @Override
    public void b(TabLayout tabLayout, View view, View view2, float f, Drawable indicator) {
        switch (id) {
            case 0:
                RectF rectF = a(tabLayout, view);
                RectF endRect = a(tabLayout, view2);
                // Both curves run from 0 to 1, but 1 - cos starts slowly and sin starts fast; at f
                // = 0.5 they give about 0.29 and 0.71, so when moving right the right edge leads
                // and the indicator stretches.
                float cos = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
                float fSin = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
                // Moving left swaps the curves so the left edge leads; equal left edges take this
                // branch too.
                if (rectF.left >= endRect.left) {
                    cos = (float) Math.sin((f * 3.141592653589793d) / 2.0d);
                    fSin = (float) (1.0d - Math.cos((f * 3.141592653589793d) / 2.0d));
                }
                indicator.setBounds(AnimationMath.lerp((int) rectF.left, cos, (int) endRect.left), indicator.getBounds().top, AnimationMath.lerp((int) rectF.right, fSin, (int) endRect.right), indicator.getBounds().bottom);
                return;
            default:
                // Below 0.5 the first view's rect is used and lerpInRange maps 0 to 0.5 onto 1 to
                // 0; from 0.5 on the second view's rect is used and 0.5 to 1 maps onto 0 to 1.
                RectF rectF2 = f < 0.5f ? a(tabLayout, view) : a(tabLayout, view2);
                float f2 = f < 0.5f ? AnimationMath.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, f) : AnimationMath.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, f);
                indicator.setBounds((int) rectF2.left, indicator.getBounds().top, (int) rectF2.right, indicator.getBounds().bottom);
                // The fraction is scaled into the 0 to 255 alpha range, so 0.5 gives 127.
                indicator.setAlpha((int) (255.0f * f2));
                return;
        }
    }
}
