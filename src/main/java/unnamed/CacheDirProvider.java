package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

/**
 * Supplies a {@link File}.
 */
public interface CacheDirProvider {
    /**
     * Implementations must not return null.
     */
    @NonNull
    File getFile();
}
