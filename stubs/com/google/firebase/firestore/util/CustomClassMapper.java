// Stand-in for com.google.firebase.firestore.util.CustomClassMapper (firebase-firestore): turns objects
// into stored values and back, by public getters/setters/fields, honouring @Exclude and @ServerTimestamp.
package com.google.firebase.firestore.util;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.ServerTimestamp;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class CustomClassMapper {
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private CustomClassMapper() {
    }

    // ---------------------------------------------------------------- to stored values

    /** Converts a value given to set()/update() into a stored value (FieldValue sentinels are kept). */
    public static Object convertToPlainJavaTypes(Object o) {
        return serialize(o, 0);
    }

    @SuppressWarnings("unchecked")
    private static Object serialize(Object o, int depth) {
        if (depth > 500) throw new IllegalArgumentException("Exceeded maximum depth of 500, which likely indicates there's an object cycle");
        if (o == null || o instanceof String || o instanceof Boolean || o instanceof Timestamp
                || o instanceof FieldValue || o instanceof DocumentReference || o instanceof byte[]) {
            return o;
        }
        if (o instanceof Integer || o instanceof Long || o instanceof Short || o instanceof Byte) {
            return ((Number) o).longValue();
        }
        if (o instanceof Float || o instanceof Double) return ((Number) o).doubleValue();
        // Any other Number, such as a BigDecimal, becomes a double here, whereas Firestore's
        // mapper rejects numbers that are not int, long, float or double.
        if (o instanceof Number) return ((Number) o).doubleValue();
        // A Character becomes a one-letter string here, whereas Firestore's mapper rejects
        // characters and asks for Strings.
        if (o instanceof Character) return String.valueOf(o);
        if (o instanceof Date) return new Timestamp((Date) o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), serialize(e.getValue(), depth + 1));
            }
            return out;
        }
        // Any Collection, a Set included, becomes a list here, and so does any array other than
        // byte[], whereas Firestore's mapper serializes only Lists and rejects other collections
        // and arrays.
        if (o instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object e : (Collection<Object>) o) out.add(serialize(e, depth + 1));
            return out;
        }
        if (o.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < Array.getLength(o); i++) out.add(serialize(Array.get(o, i), depth + 1));
            return out;
        }
        return bean(o.getClass()).serialize(o, depth);
    }

    // ---------------------------------------------------------------- from stored values

    public static <T> T convertToCustomClass(Object o, Class<T> clazz) {
        @SuppressWarnings("unchecked") T t = (T) deserialize(o, clazz);
        return t;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static Object deserialize(Object o, Type type) {
        if (type instanceof WildcardType) type = ((WildcardType) type).getUpperBounds()[0];
        if (type instanceof ParameterizedType) {
            ParameterizedType p = (ParameterizedType) type;
            Class<?> raw = (Class<?>) p.getRawType();
            if (o == null) return null;
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = newMap(raw);
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    out.put(e.getKey(), deserialize(e.getValue(), p.getActualTypeArguments()[1]));
                }
                return out;
            }
            if (Collection.class.isAssignableFrom(raw)) {
                Collection<Object> out = Set.class.isAssignableFrom(raw) ? new HashSet<>() : new ArrayList<>();
                for (Object e : (List<Object>) o) out.add(deserialize(e, p.getActualTypeArguments()[0]));
                return out;
            }
            return deserialize(o, raw);
        }
        if (type instanceof GenericArrayType) {
            throw new IllegalArgumentException("Generic arrays are not supported");
        }
        Class<?> c = type instanceof Class ? (Class<?>) type : Object.class;
        if (o == null) return null;
        if (c == Object.class) return o;
        // A value that is not a string is turned into its text here, and one that is not a boolean
        // is parsed from its text on the next line, whereas Firestore's mapper fails to convert
        // both.
        if (c == String.class) return o instanceof String ? o : String.valueOf(o);
        if (c == Boolean.class || c == boolean.class) return o instanceof Boolean ? o : Boolean.valueOf(String.valueOf(o));
        // intValue silently cuts a long outside the 32-bit range, so 4294967297 becomes 1, whereas
        // Firestore's mapper throws for such a value.
        if (c == Integer.class || c == int.class) return ((Number) o).intValue();
        if (c == Long.class || c == long.class) return ((Number) o).longValue();
        if (c == Double.class || c == double.class) return ((Number) o).doubleValue();
        if (c == Float.class || c == float.class) return ((Number) o).floatValue();
        if (c == Short.class || c == short.class) return ((Number) o).shortValue();
        if (c == Byte.class || c == byte.class) return ((Number) o).byteValue();
        if (c == Number.class) return o;
        if (c == Date.class) return o instanceof Timestamp ? ((Timestamp) o).toDate() : o;
        if (c == Timestamp.class) return o instanceof Date ? new Timestamp((Date) o) : o;
        if (c.isEnum()) return Enum.valueOf((Class<Enum>) c, String.valueOf(o));
        if (Map.class.isAssignableFrom(c)) {
            Map<String, Object> out = newMap(c);
            out.putAll((Map<String, Object>) o);
            return out;
        }
        if (Collection.class.isAssignableFrom(c)) {
            return Set.class.isAssignableFrom(c) ? new HashSet<>((List<Object>) o) : new ArrayList<>((List<Object>) o);
        }
        // Arrays are filled here element by element from the stored list, whereas Firestore's
        // mapper refuses to convert to arrays and asks for Lists.
        if (c.isArray()) {
            List<Object> list = (List<Object>) o;
            Object arr = Array.newInstance(c.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) Array.set(arr, i, deserialize(list.get(i), c.getComponentType()));
            return arr;
        }
        if (c.isInstance(o)) return o;
        if (!(o instanceof Map)) {
            throw new IllegalArgumentException("Could not deserialize object. Can't convert object of type "
                    + o.getClass().getName() + " to type " + c.getName());
        }
        return bean(c).deserialize((Map<String, Object>) o);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> newMap(Class<?> raw) {
        if (!raw.isInterface() && !Modifier.isAbstract(raw.getModifiers())) {
            try {
                return (Map<String, Object>) raw.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException ignored) {
                // fall through to a plain map
            }
        }
        return raw == ConcurrentHashMap.class || java.util.concurrent.ConcurrentMap.class.isAssignableFrom(raw)
                ? new ConcurrentHashMap<>() : new HashMap<>();
    }

    // ---------------------------------------------------------------- beans

    private static Bean bean(Class<?> c) {
        return BEANS.computeIfAbsent(c, Bean::new);
    }

    static String propertyName(String methodName) {
        String base = methodName.startsWith("get") || methodName.startsWith("set") ? methodName.substring(3)
                : methodName.startsWith("is") ? methodName.substring(2) : methodName;
        char[] chars = base.toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static final class Bean {
        private final Class<?> clazz;
        private final Map<String, AccessibleObject> getters = new LinkedHashMap<>();
        private final Map<String, Method> setters = new HashMap<>();
        private final Map<String, Field> fields = new HashMap<>();
        private final Set<String> serverTimestamps = new HashSet<>();
        private final Set<String> excluded = new HashSet<>();

        Bean(Class<?> clazz) {
            this.clazz = clazz;
            for (Class<?> k = clazz; k != null && k != Object.class; k = k.getSuperclass()) {
                for (Field f : k.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    if (f.isAnnotationPresent(Exclude.class)) excluded.add(f.getName());
                    if (f.isAnnotationPresent(ServerTimestamp.class)) serverTimestamps.add(f.getName());
                }
            }
            for (Method m : clazz.getMethods()) {
                if (Modifier.isStatic(m.getModifiers()) || m.getDeclaringClass() == Object.class) continue;
                String n = m.getName();
                boolean getter = m.getParameterCount() == 0 && m.getReturnType() != void.class
                        && ((n.startsWith("get") && n.length() > 3) || (n.startsWith("is") && n.length() > 2));
                boolean setter = m.getParameterCount() == 1 && n.startsWith("set") && n.length() > 3;
                if (!getter && !setter) continue;
                String prop = propertyName(n);
                if (m.isAnnotationPresent(Exclude.class)) {
                    excluded.add(prop);
                    continue;
                }
                if (getter && !getters.containsKey(prop)) {
                    getters.put(prop, m);
                    if (m.isAnnotationPresent(ServerTimestamp.class)) serverTimestamps.add(prop);
                }
                if (setter && !setters.containsKey(prop)) setters.put(prop, m);
            }
            for (Field f : clazz.getFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                if (f.isAnnotationPresent(Exclude.class)) continue;
                fields.put(f.getName(), f);
                if (!getters.containsKey(f.getName())) getters.put(f.getName(), f);
            }
            for (String e : excluded) getters.remove(e);
        }

        Map<String, Object> serialize(Object o, int depth) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, AccessibleObject> e : getters.entrySet()) {
                Object value;
                try {
                    value = e.getValue() instanceof Method ? ((Method) e.getValue()).invoke(o) : ((Field) e.getValue()).get(o);
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not read property " + e.getKey() + " of " + clazz.getName(), ex);
                }
                if (value == null && serverTimestamps.contains(e.getKey())) {
                    out.put(e.getKey(), FieldValue.serverTimestamp());
                } else {
                    out.put(e.getKey(), CustomClassMapper.serialize(value, depth + 1));
                }
            }
            return out;
        }

        Object deserialize(Map<String, Object> values) {
            Object instance;
            try {
                Constructor<?> ctor = clazz.getDeclaredConstructor();
                ctor.setAccessible(true);
                instance = ctor.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Class " + clazz.getName() + " does not define a no-argument constructor.", e);
            }
            // A key with no setter and no public field is skipped silently here, whereas
            // Firestore's mapper logs a warning for it, or throws when the class carries
            // @ThrowOnExtraProperties.
            for (Map.Entry<String, Object> e : values.entrySet()) {
                String prop = e.getKey();
                try {
                    Method setter = setters.get(prop);
                    if (setter != null) {
                        Type t = setter.getGenericParameterTypes()[0];
                        Object v = CustomClassMapper.deserialize(e.getValue(), t);
                        if (v == null && setter.getParameterTypes()[0].isPrimitive()) continue;
                        setter.invoke(instance, v);
                        continue;
                    }
                    Field f = fields.get(prop);
                    if (f != null) {
                        Object v = CustomClassMapper.deserialize(e.getValue(), f.getGenericType());
                        if (v == null && f.getType().isPrimitive()) continue;
                        f.set(instance, v);
                    }
                } catch (ReflectiveOperationException ex) {
                    throw new RuntimeException("Could not set property " + prop + " of " + clazz.getName(), ex);
                }
            }
            return instance;
        }
    }
}
