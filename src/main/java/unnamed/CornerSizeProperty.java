/*
 * Exposes one entry of a CornerShapeDrawable's cornerSizes array as a named float property, chosen
 * by cornerIndex. Setting a new value stores it, passes a scaled size to the MaterialButton held
 * by the drawable's callback, and redraws the drawable.
 */
package unnamed;

import com.google.android.material.button.MaterialButton;

public final class CornerSizeProperty extends FloatValueProperty {
    public final int cornerIndex;

    public CornerSizeProperty(int index) {
        super(StringUtils.concat(index, "cornerSizeAtIndex"));
        this.cornerIndex = index;
    }

    @Override
    public float getValue(Object object) {
        float value = 0.0f;
        float[] sizes = ((CornerShapeDrawable)object).cornerSizes;
        // If there is no cornerSizes array, the getter returns 0 and the setter does nothing.
        if(sizes != null) {
            value = sizes[this.cornerIndex];
        }
        return value;
    }

    @Override
    public void setValue(Object object, float value) {
        CornerShapeDrawable drawable = (CornerShapeDrawable)object;
        float[] sizes = drawable.cornerSizes;
        if(sizes != null) {
            int index = this.cornerIndex;
            // Storing the value already present is ignored, so it triggers no button update and no
            // redraw.
            if(sizes[index] != value) {
                sizes[index] = value;
                PermissionResultCallback callback = drawable.callback;
                if(callback != null) {
                    float cornerSize = drawable.getCornerSize();
                    MaterialButton button = (MaterialButton)callback.button;
                    // The drawable's overall corner size times 0.11 is truncated to an int (for
                    // example, 100f gives 11). w() and invalidate() run only when this differs
                    // from the button's F.
                    int scaled = (int)(cornerSize * 0.11f);
                    if(button.F != scaled) {
                        button.F = scaled;
                        button.w();
                        button.invalidate();
                    }
                }
                // Runs for every changed value, whether or not a callback is attached.
                drawable.invalidateSelf();
            }
        }
    }
}
