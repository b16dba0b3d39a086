/*
 * Converts enum constants to and from JSON strings. The constructor scans the enum's constant
 * fields once and fills three maps: serialized names and alternates to constants, toString values
 * to constants, and constants back to serialized names. read tries the name map first and the
 * toString map second, while write uses the reverse map. Both pass JSON null through as null.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Maps the constants of an enum to and from their serialized names.
 */
public final class EnumTypeAdapter extends TypeAdapterBase {

    public static final EnumFactory FACTORY = new EnumFactory();

    public final HashMap key2Value;
    /**
     * Keyed by each constant's toString() result; read consults it only when key2Value has no
     * match.
     */
    public final HashMap value2Key;
    /**
     * Maps each constant to the name write emits: the SerializedName value if present, else
     * name().
     */
    public final HashMap key2ValueDuplicate;

    public EnumTypeAdapter(Class enumClass) {
        try {
            // Compact the enum constant fields to the front of the array.
            Field[] declaredFields = enumClass.getDeclaredFields();
            int length = declaredFields.length;
            // count ends as the number of enum constant fields, and the first count slots of
            // declaredFields then hold them in their original order.
            int count = 0;
            for (int index = 0; index < length; index++) {
                Field field = declaredFields[index];
                if (field.isEnumConstant()) {
                    declaredFields[count] = field;
                    count++;
                }
            }
            Field[] constantFields = Arrays.copyOf(declaredFields, count);
            // Sizes the maps so count entries fit under HashMap's 0.75 load factor without a
            // rehash; for 3 constants, ceil(3 / 0.75) = 4.
            int capacity = (int) Math.ceil(count / 0.75F);
            key2Value = new HashMap(capacity);
            value2Key = new HashMap(capacity);
            key2ValueDuplicate = new HashMap(capacity);
            // Lets field.get read the constants even when the enum's fields are not accessible
            // from this class.
            AccessibleObject.setAccessible(constantFields, true);
            for (Field field : constantFields) {
                Enum constant = (Enum) field.get(null);
                String name = constant.name();
                String toString = constant.toString();
                SerializedName annotation = field.getAnnotation(SerializedName.class);
                if (annotation != null) {
                    name = annotation.value();
                    String[] alternates = annotation.alternate();
                    for (String alternate : alternates) {
                        // Alternates resolve to the constant on read but never enter
                        // key2ValueDuplicate, so write never emits them.
                        key2Value.put(alternate, constant);
                    }
                }
                // Because put replaces, a later constant with the same key overwrites an earlier
                // one.
                key2Value.put(name, constant);
                value2Key.put(toString, constant);
                key2ValueDuplicate.put(constant, name);
            }
            return;
        } catch (IllegalAccessException e) {
            CoroutineErrors.reportError(e);
            throw null;
        }
    }

    @Override
    public final Object read(JsonReader reader) {
        // Consumes the null token so the reader advances past it, then returns null.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }
        String key = reader.nextString();
        Enum constant = (Enum) key2Value.get(key);
        if (constant == null) {
            // A key found in neither map yields null.
            return (Enum) value2Key.get(key);
        }
        return constant;
    }

    @Override
    public final void write(JsonWriter writer, Object value) throws IOException {
        Enum constant = (Enum) value;
        // A null constant writes JSON null.
        writer.value(constant == null ? null : (String) key2ValueDuplicate.get(constant));
    }
}
