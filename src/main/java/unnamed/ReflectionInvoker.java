/*
 * Calls a static method by reflection: each DiagnosticsReporter supplies one parameter's type and
 * its value, the types pick the overload and the values become the arguments.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public abstract class ReflectionInvoker {
    public static final SharedCache cache = new SharedCache(3);

    public static Object invokeStatic(final Class<?> cls,
                                      final String name,
                                      final DiagnosticsReporter... parameters)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        final Class<?>[] paramTypes = new Class<?>[parameters.length];
        final Object[] paramArgs = new Object[parameters.length];
        // Both arrays are filled at the same index, so types and values stay paired by position.
        for (int i = 0; i < parameters.length; i++) {
            paramTypes[i] = (Class<?>) parameters[i].type;
            paramArgs[i] = parameters[i].value;
        }
        // getDeclaredMethod sees only methods declared on cls itself, not inherited ones; the null
        // receiver makes this a static call.
        return cls.getDeclaredMethod(name, paramTypes).invoke(null, paramArgs);
    }

}
