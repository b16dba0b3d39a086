/*
 * Builds adapters for array types, both plain array classes and generic arrays, by pairing the
 * mapper's adapter for the element type with that element's raw class.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public class ArrayTypeAdapterFactory implements AdapterFactory {
    @Override
    public final ValueAdapter create(JsonMapper mapper, TypeToken typeToken) {
        Type type = typeToken.getType();
        // Anything that is neither a GenericArrayType nor an array Class yields null, so this
        // factory does not handle it.
        if (!(type instanceof GenericArrayType) && (!(type instanceof Class) || !((Class) type).isArray())) {
            return null;
        }
        // For List<String>[] the component is List<String>, whose adapter and raw type List are
        // passed on.
        Type genericComponentType = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : ((Class) type).getComponentType();
        return new ArrayValueAdapter(mapper, mapper.getAdapter(TypeToken.get(genericComponentType)), TypeUtil.rawType(genericComponentType));
    }
}
