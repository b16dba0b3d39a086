/*
 * Resolves fragment class names per class loader through a two-level cache, turns lookup failures
 * into fragment instantiation errors, and creates fragments by name through the host.
 */
package unnamed;

import androidx.fragment.app.Fragment$InstantiationException;

public final class FragmentFactoryHelper {
    /**
     * Maps each class loader to its own map from class name to loaded Class.
     */
    public static final StateArray CLASS_CACHE = new StateArray(0);
    public final androidx.fragment.app.t host;

    public FragmentFactoryHelper(androidx.fragment.app.t host) {
        this.host = host;
    }

    public static Class loadClass(ClassLoader classLoader, String str) throws ClassNotFoundException {
        StateArray cache = CLASS_CACHE;
        StateArray mapClassLoader = (StateArray) cache.get(classLoader);
        if (mapClassLoader == null) {
            mapClassLoader = new StateArray(0);
            cache.put(classLoader, mapClassLoader);
        }
        Class<?> cached = (Class) mapClassLoader.get(str);
        if (cached == null) {
            // Loads without running static initializers; the result is cached so the next lookup
            // of the same name and loader skips Class.forName.
            Class<?> loadClass = Class.forName(str, false, classLoader);
            mapClassLoader.put(str, loadClass);
            return loadClass;
        }
        return cached;
    }

    /**
     * Missing classes and ClassCastException both become Fragment$InstantiationException, keeping
     * the cause and naming the class.
     */
    public static Class loadClassOrThrow(ClassLoader classLoader, String str) {
        try {
            return loadClass(classLoader, str);
        } catch (ClassNotFoundException e) {
            throw new Fragment$InstantiationException(HashUtil.concat("Unable to instantiate fragment ", str, ": make sure class name exists"), e);
        } catch (ClassCastException e2) {
            throw new Fragment$InstantiationException(HashUtil.concat("Unable to instantiate fragment ", str, ": make sure class is a valid subclass of Fragment"), e2);
        }
    }

    public final androidx.fragment.app.l instantiateFragment(String fname) {
        return androidx.fragment.app.l.instantiate(this.host.v.b, fname, null);
    }
}
