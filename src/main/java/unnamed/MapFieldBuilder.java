/*
 * Builder that edits the map field of a ClientInfo message; each put calls copyOnWrite first, then
 * changes the map on the builder's instance.
 */
package unnamed;

import java.util.Map;

public final class MapFieldBuilder extends LiteMessageBuilder implements ClientInfoOrBuilder {

    public final void putAllFields(Map map) {
        this.copyOnWrite();
        ClientInfo.mutableFields((ClientInfo)this.instance).putAll(map);
    }

    /**
     * Arguments come as value then key, but are stored under key.
     */
    public final void putField(FieldValue value, String key) {
        this.copyOnWrite();
        ClientInfo.mutableFields((ClientInfo)this.instance).put(key, value);
    }

    public MapFieldBuilder(com.google.protobuf.g defaultInstance) {
        super(defaultInstance);
    }
}
