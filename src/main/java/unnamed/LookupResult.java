/*
 * Immutable triple of a DataSerializer, a DataConverter and a list of entries, all set once by the
 * constructor.
 */
package unnamed;

import java.util.List;

public final class LookupResult {
    public final DataSerializer first;
    public final DataConverter second;
    public final List entries;

    public LookupResult(DataSerializer dataSerializer, DataConverter dataConverter, List list) {
        this.first = dataSerializer;
        this.second = dataConverter;
        this.entries = list;
    }
}
