/*
 * Declares a callback that turns one input into a future result, and may throw I/O or execution
 * errors while doing so.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public interface AsyncFunction {
    ListenableFuture apply(Object input) throws IOException, ExecutionException;
}
