/*
 * Hands out one Schema per protobuf message class, building it on first request and caching it in
 * a concurrent map shared by all callers of the INSTANCE singleton. Building checks that the class
 * is a supported message type, reads its message info, then chooses a schema from two facts:
 * whether flag bit 2 is set in that info, and whether the class extends e, which selects the LITE
 * helpers, or not, which selects the FULL ones. The syntax then decides whether extensions are
 * supported.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

import androidx.datastore.preferences.protobuf.a;
import androidx.datastore.preferences.protobuf.e;
import androidx.datastore.preferences.protobuf.g;
import androidx.datastore.preferences.protobuf.h;
import androidx.datastore.preferences.protobuf.i;
import androidx.datastore.preferences.protobuf.j;
import androidx.datastore.preferences.protobuf.l;

public final class SchemaRegistry2 {
    public static final SchemaRegistry2 INSTANCE = new SchemaRegistry2();
    public final ConcurrentHashMap schemaCache = new ConcurrentHashMap();
    public final ObjectHolder schemaFactory = new ObjectHolder((byte) 0, 2);

    public final Schema schemaFor(Class c) {
        // A null class fails here before the cache is touched; ConcurrentHashMap would reject a
        // null key in any case.
        NullChecks.checkNotNull(c, "messageType");
        ConcurrentHashMap cache = this.schemaCache;
        Schema cached = (Schema) cache.get(c);
        if (cached != null) {
            return cached;
        }
        ObjectHolder schemaFactory = this.schemaFactory;
        schemaFactory.getClass();
        Class loadedClass = i.a;
        // Classes extending e pass. Other classes pass only when i.a is null or is a superclass of
        // c.
        if (!e.class.isAssignableFrom(c)) {
            Class generatedMessageClass = i.a;
            if (generatedMessageClass != null && !generatedMessageClass.isAssignableFrom(c)) {
                Checks2.illegalArgument("Message classes must extend GeneratedMessage or GeneratedMessageLite");
                return null;
            }
        }
        RawMessageInfo3 info = ((MessageInfoLookup) schemaFactory.value).messageInfoFor(c);
        Schema schema;
        // Bit 2 of flags selects the h schema: flags 3 gives 3 & 2 = 2 and takes this branch,
        // while flags 1 gives 0 and falls through to the syntax-based branches.
        if (((info.flags & 2) == 2 ? 1 : 0) != 0) {
            if (e.class.isAssignableFrom(c)) {
                l unknownFieldSchema = i.c;
                ExtensionSchema extensionSchema = ExtensionSchemas.LITE;
                a defaultInstance = info.factory;
                schema = new h(unknownFieldSchema, extensionSchema, defaultInstance);
            } else {
                j unknownFieldSchema = i.b;
                ExtensionSchema extensionSchema = ExtensionSchemas.FULL;
                // The full branch needs ExtensionSchemas.FULL to be loaded; when it is null,
                // building stops with an error instead of producing a schema.
                if (extensionSchema == null) {
                    CoroutineErrors.raise("Protobuf runtime is not correctly loaded.");
                    return null;
                }
                a defaultInstance = info.factory;
                schema = new h(unknownFieldSchema, extensionSchema, defaultInstance);
            }
        } else if (e.class.isAssignableFrom(c)) {
            ListFieldSchema listFieldSchema = ListFieldSchemas.LITE;
            NewInstanceSchema newInstanceSchema = NewInstanceSchemas.LITE;
            l unknownFieldSchema = i.c;
            ExtensionSchema extensionSchema = null;
            // PROTO3 messages get no extension schema (null); every other syntax gets the lite
            // one.
            switch (info.getSyntax()) {
                case PROTO3:
                    break;
                default:
                    extensionSchema = ExtensionSchemas.LITE;
                    break;
            }
            MapFieldSchema mapFieldSchema = MapFieldSchemas.LITE;
            if (info instanceof RawMessageInfo3) {
                schema = g.w(info, listFieldSchema, newInstanceSchema, unknownFieldSchema, extensionSchema, mapFieldSchema);
            } else {
                int[] emptyInts = g.n;
                Preconditions.unreachable();
                return null;
            }
        } else {
            ListFieldSchema listFieldSchema = ListFieldSchemas.FULL;
            NewInstanceSchema newInstanceSchema = NewInstanceSchemas.FULL;
            j unknownFieldSchema = i.b;
            ExtensionSchema extensionSchema;
            switch (info.getSyntax()) {
                case PROTO3:
                    extensionSchema = null;
                    break;
                default:
                    extensionSchema = ExtensionSchemas.FULL;
                    if (extensionSchema != null) {
                        break;
                    }
                    CoroutineErrors.raise("Protobuf runtime is not correctly loaded.");
                    return null;
            }
            MapFieldSchema mapFieldSchema = MapFieldSchemas.FULL;
            if (info instanceof RawMessageInfo3) {
                schema = g.w(info, listFieldSchema, newInstanceSchema, unknownFieldSchema, extensionSchema, mapFieldSchema);
            } else {
                int[] emptyInts = g.n;
                Preconditions.unreachable();
                return null;
            }
        }
        // If two threads build the same class at once, the first stored schema wins and both
        // callers get that object, so each class always maps to a single schema instance.
        Schema existing = (Schema) cache.putIfAbsent(c, schema);
        return existing != null ? existing : schema;
    }
}
