/*
 * Finds, once during class initialisation, the public Throwable method named addSuppressed whose
 * only parameter is a Throwable, and keeps it in a static field, or null if none matches.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;
import java.util.Objects;

/**
 * Looks up {@code Throwable.addSuppressed(Throwable)} by reflection.
 */
public abstract class SuppressedAccess {
    @Nullable
    public static final Method addSuppressedMethod;

    static {
        Method[] throwableMethods = Throwable.class.getMethods();
        throwableMethods = Objects.requireNonNull(throwableMethods, "throwableMethods");

        Method method = null;
        for (Method candidate : throwableMethods) {
            if (Intrinsics.areEqual(candidate.getName(), "addSuppressed")) {
                Class<?>[] parameterTypes = candidate.getParameterTypes();
                parameterTypes =
                        Objects.requireNonNull(parameterTypes, "candidate.getParameterTypes()");

                // Methods with any other number of parameters get null, which never equals
                // Throwable.class, so they are skipped.
                Class<?> firstParameterType = parameterTypes.length == 1
                        ? parameterTypes[0] : null;
                if (Intrinsics.areEqual(firstParameterType, Throwable.class)) {
                    method = candidate;
                    // The first matching overload wins.
                    break;
                }
            }
        }

        // Null when no method matched, so callers must check it before invoking.
        addSuppressedMethod = method;
        // The result of this lookup is not kept.
        for (Method candidate : throwableMethods) {
            if (Intrinsics.areEqual(candidate.getName(), "getSuppressed"))
                break;
        }
    }
}
