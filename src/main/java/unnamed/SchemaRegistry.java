/*
 * Builds and caches one protobuf schema per message class. On a cache miss, schemaFor rejects
 * classes that fit neither accepted base type. It then asks the factory's InfoLookup for a
 * SchemaInfo and picks a schema builder from that info and the class's base type. The first schema
 * stored by putIfAbsent wins, so concurrent callers for the same class all receive one instance
 * even if several were built.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public final class SchemaRegistry {
    public static final SchemaRegistry INSTANCE = new SchemaRegistry();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final FactoryHolder schemaFactory = new FactoryHolder(1);

    public final ProtoSchema schemaFor(Class messageType) {
        NullChecks.checkNotNull(messageType, "messageType");
        ConcurrentHashMap concurrentHashMap = this.schemaCache;
        ProtoSchema cached = (ProtoSchema) concurrentHashMap.get(messageType);
        if (cached == null) {
            FactoryHolder factory = this.schemaFactory;
            factory.getClass();
            Class<?> cls = com.google.protobuf.l.a;
            // A class is accepted if it is assignable to com.google.protobuf.g, if l.a is null, or
            // if it is assignable to l.a; otherwise Checks2.fail is called with the message.
            if (!com.google.protobuf.g.class.isAssignableFrom(messageType)) {
                cls = com.google.protobuf.l.a;
                if (cls != null && !cls.isAssignableFrom(messageType)) {
                    Checks2.fail("Message classes must extend GeneratedMessageV3 or GeneratedMessageLite");
                    return null;
                }
            }
            SchemaInfo info = ((InfoLookup) factory.delegate).infoFor(messageType);
            ProtoSchema schema;
            // When the 2 bit of info.flags is set, a k schema is built from an unknown-field
            // handler, an extension handler and the default instance, instead of going through
            // j.B.
            if (((info.flags & 2) == 2 ? 1 : 0) != 0) {
                // Classes assignable to g take l.c and the LITE extensions; all other classes take
                // l.b and the FULL extensions.
                if (com.google.protobuf.g.class.isAssignableFrom(messageType)) {
                    com.google.protobuf.p liteUnknownFields = com.google.protobuf.l.c;
                    ExtensionHandler liteExtensions = ExtensionSchemas.LITE;
                    MessageContract defaultInstance = info.defaultInstance;
                    schema = new com.google.protobuf.k(liteUnknownFields, liteExtensions, defaultInstance);
                } else {
                    com.google.protobuf.n unknownFields = com.google.protobuf.l.b;
                    ExtensionHandler fullExtensions = ExtensionSchemas.FULL;
                    // ExtensionSchemas.FULL may be null, in which case the call goes to
                    // CoroutineErrors.fail with the load-failure message and no schema is cached.
                    if (fullExtensions == null) {
                        CoroutineErrors.fail("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                    MessageContract defaultInstance = info.defaultInstance;
                    schema = new com.google.protobuf.k(unknownFields, fullExtensions, defaultInstance);
                }
            } else if (com.google.protobuf.g.class.isAssignableFrom(messageType)) {
                // PROTO3 syntax passes a null extension handler; every other syntax passes the
                // matching LITE or FULL one.
                switch (info.syntax()) {
                    case PROTO3:
                        schema = com.google.protobuf.j.B(info, ListSchemas.LITE, MapSchemas.LITE, com.google.protobuf.l.c, null, InstanceSchemas.LITE);
                        break;
                    default:
                        schema = com.google.protobuf.j.B(info, ListSchemas.LITE, MapSchemas.LITE, com.google.protobuf.l.c, ExtensionSchemas.LITE, InstanceSchemas.LITE);
                        break;
                }
            } else {
                switch (info.syntax()) {
                    case PROTO3:
                        schema = com.google.protobuf.j.B(info, ListSchemas.FULL, MapSchemas.FULL, com.google.protobuf.l.b, null, InstanceSchemas.FULL);
                        break;
                    default: {
                        ListSchema listSchema = ListSchemas.FULL;
                        MapSchema mapSchema = MapSchemas.FULL;
                        com.google.protobuf.n unknownFields = com.google.protobuf.l.b;
                        ExtensionHandler fullExtensions = ExtensionSchemas.FULL;
                        if (fullExtensions != null) {
                            schema = com.google.protobuf.j.B(info, listSchema, mapSchema, unknownFields, fullExtensions, InstanceSchemas.FULL);
                            break;
                        }
                        CoroutineErrors.fail("Protobuf runtime is not correctly loaded.");
                        return null;
                    }
                }
            }
            // If another thread stored a schema first, that stored schema is returned and the one
            // built here is dropped.
            ProtoSchema existing = (ProtoSchema) concurrentHashMap.putIfAbsent(messageType, schema);
            if (existing != null) {
                return existing;
            }
            return schema;
        }
        return cached;
    }
}
