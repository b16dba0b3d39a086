// Stand-in for com.airbnb.lottie.LottieTask (Lottie): the result of loading a composition; listeners added
// after it is known are called at once, as in Lottie.
package com.airbnb.lottie;

import java.util.ArrayList;
import java.util.List;

public class LottieTask<T> {
    private final List<LottieListener<T>> successListeners = new ArrayList<>();
    private final List<LottieListener<Throwable>> failureListeners = new ArrayList<>();
    private T value;
    private Throwable exception;

    LottieTask(T value, Throwable exception) {
        this.value = value;
        this.exception = exception;
    }

    /** The composition or the error, once known (always, here: loading is done when the task is made). */
    public synchronized LottieResult<T> getResult() {
        if (value != null) return new LottieResult<>(value);
        if (exception != null) return new LottieResult<>(exception);
        return null;
    }

    public synchronized LottieTask<T> addListener(LottieListener<T> listener) {
        successListeners.add(listener);
        if (value != null) listener.onResult(value);
        return this;
    }

    public synchronized LottieTask<T> removeListener(LottieListener<T> listener) {
        successListeners.remove(listener);
        return this;
    }

    public synchronized LottieTask<T> addFailureListener(LottieListener<Throwable> listener) {
        failureListeners.add(listener);
        if (exception != null) listener.onResult(exception);
        return this;
    }

    public synchronized LottieTask<T> removeFailureListener(LottieListener<Throwable> listener) {
        failureListeners.remove(listener);
        return this;
    }
}
