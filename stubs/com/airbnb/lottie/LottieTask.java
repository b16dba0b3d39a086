// Stand-in for com.airbnb.lottie.LottieTask (Lottie): the result of loading a composition; listeners added
// after it is known are called at once, as in Lottie.
package com.airbnb.lottie;

import java.util.ArrayList;
import java.util.List;

public class LottieTask<T> {
    private final List<LottieListener<T>> successListeners = new ArrayList<>();
    private T value;

    LottieTask(T value, Throwable exception) {
        // The exception is dropped, so a failed load never reaches any listener here.
        this.value = value;
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        successListeners.add(listener);
        if (value != null) listener.onResult(value);
        return this;
    }
}
