/*
 * Checks the hour text after each edit and stores the parsed hour in the picker's time state.
 * Empty text sets hour 0, and text that does not parse goes to picker.b.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;

public final class TimeInputWatcher extends SimpleTextWatcher {
    public final com.google.android.material.timepicker.i picker;

    public TimeInputWatcher(com.google.android.material.timepicker.i picker) {
        this.picker = picker;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        com.google.android.material.timepicker.i picker = this.picker;
        TimeState time = picker.b;
        int value = 0;
        try {
            if (TextUtils.isEmpty(editable)) {
                time.setHour(0);
                picker.c();
                return;
            }
            // Cutting the text back to two characters edits it again, which fires this watcher
            // anew. Typing "123" leaves "12", and that nested call handles it.
            if (editable.length() > 2) {
                editable.delete(2, editable.length());
                com.google.android.material.timepicker.i.h(picker.h);
                return;
            }
            value = Integer.parseInt(editable.toString());
            int format = time.format;
            // Format 0 accepts up to 12 and format 1 up to 23. The hour is stored even when out of
            // range, so "13" in format 0 still sets 13.
            if ((format == 0 && value > 12) || (format == 1 && value > 23)) {
                com.google.android.material.timepicker.i.b(picker);
            } else {
                picker.c();
            }
            time.setHour(value);
        } catch (NumberFormatException unused) {
            com.google.android.material.timepicker.i.b(picker);
        }
    }
}
