/*
 * Contract for building an Android Intent from three strings and a map.
 */
package unnamed;

import android.content.Intent;

import java.util.Map;

public abstract interface IntentFactory {
    abstract Intent createIntent(String str, String path, String uri, Map map);
}
