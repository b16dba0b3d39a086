package unnamed;

import android.text.InputType;
import android.widget.EditText;

public abstract class EditTextUtils {
    /**
     * True when any input type is set.
     */
    public static boolean hasInputType(EditText text) {
        return text.getInputType() != InputType.TYPE_NULL;
    }
}
