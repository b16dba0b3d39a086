// Stand-in for com.airbnb.lottie.LottieAnimationView (Lottie, an AAR): an ImageView showing its
// composition's placeholder (LottieDrawable); setAnimation loads the raw resource's composition.
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LottieAnimationView extends ImageView {
    private final LottieDrawable drawable = new LottieDrawable();

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only lottie_rawRes is read here; Lottie also honours lottie_autoPlay,
                // lottie_loop and other attributes.
                if ("lottie_rawRes".equals(attrs.getAttributeName(i))) {
                    int res = attrs.getAttributeResourceValue(i, 0);
                    if (res != 0) setAnimation(res);
                }
            }
        }
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setAnimation(int rawRes) {
        // Loads synchronously in this stub; Lottie parses the composition on a background thread.
        LottieCompositionFactory.fromRawRes(getContext(), rawRes).addListener(this::setComposition);
    }

    public void setComposition(LottieComposition composition) {
        drawable.setComposition(composition);
        setImageDrawable(null);
        setImageDrawable(drawable);
    }

    public void playAnimation() {
        drawable.playAnimation();
    }

    public void cancelAnimation() {
        drawable.cancelAnimation();
    }

    public void setRepeatCount(int count) {
        drawable.setRepeatCount(count);
    }
}
