package unnamed;

import android.widget.EditText;

public abstract class EditTextUtils {
    /**
     * True when any input type is set; 0 is TYPE_NULL, meaning no input type.
     */
    public static boolean hasInputType(EditText text) {
        return text.getInputType() != 0;
    }
}
