/*
 * Factory that builds an adapter instance from a context, a key and a config.
 */
package unnamed;

import android.content.Context;

public interface AdapterFactory {

    AdapterInstance create(Context context, String key, AdapterConfig config);
}
