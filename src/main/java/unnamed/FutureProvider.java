package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Contract for anything that hands out a Guava ListenableFuture on request.
 */
public interface FutureProvider {
    ListenableFuture getFuture();
}
