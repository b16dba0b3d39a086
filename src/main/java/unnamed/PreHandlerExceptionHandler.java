/*
 * Acts as the context exception handler registered under ExceptionHandlerKey; only on Android API
 * levels 26 and 27 it forwards each exception, with the current thread, to the handler returned by
 * Thread's getUncaughtExceptionPreHandler reached by reflection, and on other levels it does
 * nothing.
 */
package unnamed;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public final class PreHandlerExceptionHandler extends ContextElement implements ExceptionHandlerElement {
    /**
     * Holds this until the first lookup, since null is kept for a failed lookup; volatile so the
     * stored outcome is visible across threads.
     */
    private volatile Object _preHandler = this;

    public PreHandlerExceptionHandler() {
        super(ExceptionHandlerKey.INSTANCE);
    }

    @Override
    public final void handleException(ExecutionContext context, Throwable th)
            throws IllegalAccessException, InvocationTargetException {
        Object cached;
        Object preHandler;
        Method method;
        int i = Build.VERSION.SDK_INT;
        // On API 26-27 the platform's uncaught exception pre-handler is looked up once and cached.
        if (26 <= i && i < 28) {
            cached = this._preHandler;
            if (cached != this) {
                method = (Method) cached;
            } else {
                try {
                    method = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler", new Class[0]);
                    // A non-public or instance method is dropped because invoke below is called
                    // with a null receiver and no access override.
                    if (!Modifier.isPublic(method.getModifiers()) || !Modifier.isStatic(method.getModifiers())) {
                        method = null;
                    }
                } catch (Throwable ignored) {
                    method = null;
                }
                this._preHandler = method;
            }
            if (method != null) {
                preHandler = method.invoke(null, new Object[0]);
            } else {
                preHandler = null;
            }
            // A null or non-handler result means nothing is forwarded.
            Thread.UncaughtExceptionHandler uncaughtExceptionHandler = preHandler instanceof Thread.UncaughtExceptionHandler ? (Thread.UncaughtExceptionHandler) preHandler : null;
            if (uncaughtExceptionHandler != null) {
                uncaughtExceptionHandler.uncaughtException(Thread.currentThread(), th);
            }
        }
    }
}
