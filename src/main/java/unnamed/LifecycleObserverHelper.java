/*
 * Classifies lifecycle observer classes and creates generated adapters for them.
 * resolveObserverKind returns 2 when adapter constructors are known for the class, from its own
 * generated adapter or gathered from its supertypes, 1 when none apply, and 0 when an adapter
 * class exists without a matching constructor. Kinds are memoized in KIND_CACHE and constructor
 * lists in ADAPTER_CACHE, and createAdapter instantiates such a constructor for a listener.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class LifecycleObserverHelper {
    /**
     * Class to resolved kind; a class is stored here once resolution finishes, except on the
     * NoSuchMethodException path.
     */
    public static final HashMap KIND_CACHE = new HashMap();
    /**
     * Class to the list of adapter constructors used when its kind is 2.
     */
    public static final HashMap ADAPTER_CACHE = new HashMap();

    /**
     * Reflection failures are reported and turned into a null result, so callers must handle a
     * missing adapter.
     */
    public static ObserverAdapter createAdapter(Constructor constructor, LifecycleListener listener) {
        try {
            return (ObserverAdapter) constructor.newInstance(listener);
        } catch (IllegalAccessException e) {
            ErrorLogger.report(e);
            return null;
        } catch (InstantiationException e) {
            ErrorLogger.report(e);
            return null;
        } catch (InvocationTargetException e2) {
            ErrorLogger.report(e2);
            return null;
        }
    }

    public static int resolveObserverKind(Class klass) {
        HashMap hashMap = KIND_CACHE;
        Integer num = (Integer) hashMap.get(klass);
        if (num != null) {
            return num.intValue();
        }
        int i = 1;
        // Classes without a canonical name, such as anonymous ones, keep kind 1.
        if (klass.getCanonicalName() != null) {
            ArrayList arrayList = null;
            Constructor<?> declaredConstructor;
            try {
                Package pkg = klass.getPackage();
                String canonicalName = klass.getCanonicalName();
                String name = pkg != null ? pkg.getName() : "";
                // Strips the package prefix so nesting stays, e.g. app.Outer.Inner in package app
                // gives Outer.Inner, then Outer_Inner_LifecycleAdapter, loaded as
                // app.Outer_Inner_LifecycleAdapter.
                String substring = name.length() != 0 ? canonicalName.substring(name.length() + 1) : canonicalName;
                String adapterName = TextUtil.replaceAll(substring, ".", "_").concat("_LifecycleAdapter");
                declaredConstructor = Class.forName(name.length() != 0 ? name + "." + adapterName : adapterName).getDeclaredConstructor(klass);
                // setAccessible lets createAdapter call a non-public generated constructor.
                if (!declaredConstructor.isAccessible()) {
                    declaredConstructor.setAccessible(true);
                }
            } catch (ClassNotFoundException unused) {
                declaredConstructor = null;
            } catch (NoSuchMethodException e2) {
                ErrorLogger.report(e2);
                return 0;
            }
            HashMap hashMap2 = ADAPTER_CACHE;
            if (declaredConstructor != null) {
                hashMap2.put(klass, ListUtil.listOf(declaredConstructor));
                i = 2;
            } else {
                CallbackInfoCache infoCache = CallbackInfoCache.INSTANCE;
                HashMap hashMap3 = infoCache.hasLifecycleMethods;
                Boolean bool = (Boolean) hashMap3.get(klass);
                boolean booleanValue;
                // The annotation scan runs once per class; a negative result is remembered in
                // hasLifecycleMethods.
                if (bool == null) {
                    Method[] methodsArr;
                    try {
                        // Declared methods that reference unavailable APIs make this throw
                        // NoClassDefFoundError, rethrown as an IllegalArgumentException with
                        // guidance.
                        methodsArr = klass.getDeclaredMethods();
                    } catch (NoClassDefFoundError e) {
                        throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", e);
                    }
                    booleanValue = false;
                    int length = methodsArr.length;
                    for (int i2 = 0; i2 < length; i2++) {
                        if (((LifecycleEventHandler) methodsArr[i2].getAnnotation(LifecycleEventHandler.class)) != null) {
                            // One annotated method is enough; createInfo receives all declared
                            // methods and the class stays kind 1.
                            infoCache.createInfo(klass, methodsArr);
                            booleanValue = true;
                            break;
                        }
                    }
                    if (!booleanValue) {
                        hashMap3.put(klass, Boolean.FALSE);
                    }
                } else {
                    booleanValue = bool.booleanValue();
                }
                if (!booleanValue) {
                    Class superclass = klass.getSuperclass();
                    // A superclass that is itself an observer is resolved first; if it is kind 1
                    // the class is kind 1 too, otherwise its adapter list is copied as the
                    // starting set.
                    if (superclass != null && LifecycleListener.class.isAssignableFrom(superclass)) {
                        if (resolveObserverKind(superclass) == 1) {
                            hashMap.put(klass, i);
                            return i;
                        }
                        arrayList = new ArrayList((Collection) hashMap2.get(superclass));
                    }
                    Class[] klassArr = klass.getInterfaces();
                    int length2 = klassArr.length;
                    for (int i3 = 0; i3 < length2; i3++) {
                        Class cls = klassArr[i3];
                        if (cls != null && LifecycleListener.class.isAssignableFrom(cls)) {
                            // Each observer interface is resolved the same way; any interface of
                            // kind 1 makes the class kind 1, otherwise its adapters are appended.
                            if (resolveObserverKind(cls) == 1) {
                                hashMap.put(klass, i);
                                return i;
                            }
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.addAll((Collection) hashMap2.get(cls));
                        }
                    }
                    // Only when some supertype contributed adapters does the class become kind 2
                    // with the combined list.
                    if (arrayList != null) {
                        hashMap2.put(klass, arrayList);
                        i = 2;
                    }
                }
            }
        }
        hashMap.put(klass, Integer.valueOf(i));
        return i;
    }
}
