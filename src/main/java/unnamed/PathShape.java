/*
 * Content that can supply an android.graphics.Path.
 */
package unnamed;

import android.graphics.Path;

public interface PathShape extends Content {
    Path getPath();
}
