package com.valrarix.notepad.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.valrarix.notepad.R;

/**
 * Asks for a new passcode (3 to 25 digits, the lengths PasswordProtectionActivity accepts) and
 * hands it to the listener; the caller stores it.
 */
public class PreferencePinFragment extends Fragment {

    public interface OnPinResult {
        void pinDone(String pin);

        void pinCancel();
    }

    private OnPinResult onPinListener;

    public void setOnPinListener(OnPinResult onPinListener) {
        this.onPinListener = onPinListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference_pin, container, false);
        EditText pinInput = view.findViewById(R.id.pin_input);
        view.findViewById(R.id.pin_ok).setOnClickListener(v -> {
            String pin = pinInput.getText().toString();
            if (pin.length() < 3 || pin.length() > 25) {
                pinInput.setError(getString(R.string.pin_length_error));
                return;
            }
            if (onPinListener != null) {
                onPinListener.pinDone(pin);
            }
            close();
        });
        view.findViewById(R.id.pin_cancel).setOnClickListener(v -> {
            if (onPinListener != null) {
                onPinListener.pinCancel();
            }
            close();
        });
        return view;
    }

    private void close() {
        getParentFragmentManager().popBackStack();
    }
}
