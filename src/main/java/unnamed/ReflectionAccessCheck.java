/*
 * Picks once, at class load, how reflective access is tested. On runtime major version 9 or later
 * it wraps AccessibleObject.canAccess. If the version is lower or the method lookup fails, it uses
 * FallbackAccessCheck.
 */
package unnamed;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Method;

public abstract class ReflectionAccessCheck {
    public static final ReflectionAccessCheck instance;

    static {
        ReflectionAccessCheck check;
        if (RuntimeVersion.major >= 9) {
            try {
                Class[] parameterTypes = {Object.class};
                Method canAccessMethod = AccessibleObject.class.getDeclaredMethod("canAccess", parameterTypes);
                check = new MethodAccessCheck(canAccessMethod);
            } catch (NoSuchMethodException e) {
                check = null;
            }
        } else {
            check = null;
        }
        instance = check == null ? new FallbackAccessCheck() : check;
    }

    public abstract boolean canAccess(Object obj, AccessibleObject accessibleObject);
}
