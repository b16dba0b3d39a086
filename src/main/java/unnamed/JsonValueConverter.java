/*
 * Converts plain Java values and EntityProto trees into the Value hierarchy. Both converters
 * recurse into nested maps, lists or call arguments and reject types they do not know.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class JsonValueConverter {
    public static final SizedPool POOL = new SizedPool(28);

    /**
     * Accepts null, String, Double, Long, Integer, Boolean, Map and List; every number becomes a
     * NumberValue holding a double, so a Long above 2^53 loses precision (2^53+1 becomes 2^53).
     */
    public static Value fromObject(Object mapValue) {
        if (mapValue == null) {
            return Value.NULL_VALUE;
        }
        if (mapValue instanceof String) {
            return new StringValue((String) mapValue);
        }
        if (mapValue instanceof Double) {
            return new NumberValue(((Double) mapValue).doubleValue());
        }
        if (mapValue instanceof Long) {
            return new NumberValue((double) ((Long) mapValue).longValue());
        }
        if (mapValue instanceof Integer) {
            return new NumberValue((double) ((Integer) mapValue).intValue());
        }
        if (mapValue instanceof Boolean) {
            return new BooleanValue(((Boolean) mapValue).booleanValue());
        }
        if (mapValue instanceof Map) {
            Map map = (Map) mapValue;
            ObjectValue objectValue = new ObjectValue();
            for (Object key : map.keySet()) {
                // Each value is converted before its key is checked, so the value under a null key
                // is still converted and then dropped.
                Value fromObject = fromObject(map.get(key));
                if (key != null) {
                    if (!(key instanceof String)) {
                        // Non-String keys are stored under their toString form, so the Integer key
                        // 7 becomes "7".
                        key = key.toString();
                    }
                    objectValue.put((String) key, fromObject);
                }
            }
            return objectValue;
        }
        if (mapValue instanceof List) {
            List list = (List) mapValue;
            ListValue listValue = new ListValue();
            for (Object element : list) {
                Value fromObject2 = fromObject(element);
                // Each element is appended at the current length, which keeps the list's order.
                listValue.set(listValue.length(), fromObject2);
            }
            return listValue;
        }
        // Any other type, such as Float or an array, ends here; the null return is reached only if
        // Checks.fail returns.
        Checks.fail("Invalid value type");
        return null;
    }

    /**
     * Returns UNDEFINED for a null entity. The type value is shifted down by one, so type 2 gives
     * a string, 3 a number, 4 a boolean and 5 a CallValue with its arguments converted
     * recursively.
     */
    public static Value fromEntity(EntityProto entity) {
        if (entity == null) {
            return Value.UNDEFINED;
        }
        int c = entity.getTypeValue() - 1;
        if (c == 1) {
            return entity.hasString() ? new StringValue(entity.getString()) : Value.MISSING_STRING;
        }

        if (c == 2) {
            // An absent number becomes a NumberValue holding null, whereas an absent string maps
            // to the shared MISSING_STRING marker.
            return entity.hasNumber() ? new NumberValue(entity.getNumber()) : new NumberValue(null);
        }

        if (c == 3) {
            return entity.hasBoolean() ? new BooleanValue(entity.getBoolean()) : new BooleanValue((Boolean) null);
        }

        if (c == 4) {
            List t = entity.getArgsList();
            ArrayList arrayList = new ArrayList();
            for (EntityProto child : (List<EntityProto>) t) {
                arrayList.add(fromEntity(child));
            }
            return new CallValue(entity.getName(), arrayList);
        }
        // Type values of 1 or less, or 6 and above, are rejected here.
        Checks.fail("Unknown type found. Cannot convert entity");
        return null;
    }
}
