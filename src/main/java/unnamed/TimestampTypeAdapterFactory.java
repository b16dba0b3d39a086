/*
 * Supplies an adapter only for java.sql.Timestamp, built on the registry's Date adapter, and
 * returns null for every other type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.sql.Timestamp;
import java.util.Date;

public class TimestampTypeAdapterFactory
        implements AdapterFactory {
    @Override
    public final ValueAdapter create(JsonAdapterRegistry registry, TypeToken typeToken) {
        if (typeToken.getRawType() != Timestamp.class) {
            return null;
        }
        ValueAdapter dateAdapter = registry.adapterFor(Date.class);
        return new TimestampAdapter(dateAdapter);
    }
}
