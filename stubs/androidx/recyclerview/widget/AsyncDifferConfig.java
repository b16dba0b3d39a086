// Stand-in for androidx.recyclerview.widget.AsyncDifferConfig: carries the item callback (the stand-in
// differ runs on the calling thread).
package androidx.recyclerview.widget;

import java.util.concurrent.Executor;

public final class AsyncDifferConfig<T> {
    private final DiffUtil.ItemCallback<T> diffCallback;
    private final Executor backgroundThreadExecutor;

    AsyncDifferConfig(Executor backgroundThreadExecutor, DiffUtil.ItemCallback<T> diffCallback) {
        this.backgroundThreadExecutor = backgroundThreadExecutor;
        this.diffCallback = diffCallback;
    }

    public DiffUtil.ItemCallback<T> getDiffCallback() { return diffCallback; }

    public static final class Builder<T> {
        private final DiffUtil.ItemCallback<T> diffCallback;
        private Executor background;
        public Builder(DiffUtil.ItemCallback<T> diffCallback) { this.diffCallback = diffCallback; }
        public Builder<T> setBackgroundThreadExecutor(Executor executor) { background = executor; return this; }
        /**
         * A null executor stays null, where the library falls back to a shared background pool;
         * nothing here runs on it.
         */
        public AsyncDifferConfig<T> build() { return new AsyncDifferConfig<>(background, diffCallback); }
    }
}
