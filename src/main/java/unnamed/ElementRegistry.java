/*
 * Declares, without implementing, a keyed record store: attaching a Record at a RecordVersion,
 * collecting or looking up entries by keys or by group, offset and limit, appending, removing by
 * RegistryIndex and building a Record for a DocumentKey.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface ElementRegistry
{
    void attach(final Record record, final RecordVersion version);

    HashMap collectByKey(final Iterable keys);

    void appendAll(final ArrayList items);

    void remove(final RegistryIndex index);

    HashMap createMap(final RecordQuery query, final ReadOffset offset, final Set keys, final QueryContext context);

    Map lookup(final String group, final ReadOffset offset, final int limit);

    Record build(final DocumentKey key);
}
