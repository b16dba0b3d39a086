/*
 * Static helpers for collection and function type checks, security provider lookup and locale
 * text. The cast checks share throwCastError, which builds a ClassCastException naming the
 * object's class and the wanted type. Before any such exception leaves, StackTraces.sanitize is
 * called on it with this class's name.
 */
package unnamed;

import java.security.Provider;
import java.security.Security;
import java.util.List;
import java.util.Locale;

public abstract class CompatUtils {
    public static final String[] PROVIDER_NAMES = {"AndroidOpenSSL", "GmsCore_OpenSSL", "Conscrypt"};

    /**
     * An object carrying ReadOnlyMarker but not MutableMarker is rejected even if it implements
     * List. Anything else is cast directly. A failed cast is passed to sanitize with this class's
     * name and rethrown.
     */
    public static List asList(Object obj) {
        if (obj instanceof ReadOnlyMarker && !(obj instanceof MutableMarker)) {
            throwCastError(obj, "kotlin.collections.MutableList");
            // throwCastError always throws, so this line is never reached.
            throw null;
        }
        try {
            return (List) obj;
        } catch (ClassCastException e) {
            StackTraces.sanitize(CompatUtils.class.getName(), e);
            throw e;
        }
    }

    /**
     * A null obj passes, as does one whose arity matches i. Any other obj throws a cast error
     * naming "kotlin.jvm.functions.Function" plus i, e.g. Function3 for i = 3.
     */
    public static void checkFunction(int i, Object obj) {
        if (obj == null || isFunctionOfArity(i, obj)) {
            return;
        }
        throwCastError(obj, "kotlin.jvm.functions.Function" + i);
        throw null;
    }

    public static boolean isFunctionOfArity(int i, Object obj) {
        // A FunctionBase reports its own arity; otherwise the arity comes from whichever FunctionN
        // interface matches first. An unmatched type yields -1, which fails for any non-negative
        // i. Example: a Function2 with i = 2 returns true.
        return (obj instanceof FunctionMarker) && ((obj instanceof FunctionBase ? ((FunctionBase) obj).getArity() : obj instanceof Function0 ? 0 : obj instanceof Function1 ? 1 : obj instanceof Function2 ? 2 : obj instanceof Function3 ? 3 : obj instanceof Function4 ? 4 : obj instanceof Function6 ? 6 : -1) == i);
    }

    /**
     * Returns the first installed provider in PROVIDER_NAMES order, or null when none of the three
     * is installed.
     */
    public static Provider findProvider() {
        for (int i = 0; i < 3; i++) {
            Provider provider = Security.getProvider(PROVIDER_NAMES[i]);
            if (provider != null) {
                return provider;
            }
        }
        return null;
    }

    public static void throwCastError(Object obj, String str) {
        String m = StringUtils.concat3(obj == null ? "null" : obj.getClass().getName(), " cannot be cast to ", str);
        ClassCastException classCastException = new ClassCastException(m);
        StackTraces.sanitize(CompatUtils.class.getName(), classCastException);
        throw classCastException;
    }

    /**
     * Example: a default locale of fr-FR gives "fr-FR, en-US". When the default already equals
     * Locale.US, only "en-US" appears, so it is never listed twice.
     */
    public static String localeDescription() {
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder();
        String language = locale.getLanguage();
        if (language != null) {
            sb.append(language);
            String country = locale.getCountry();
            if (country != null) {
                sb.append("-");
                sb.append(country);
            }
        }
        Locale locale2 = Locale.US;
        if (!locale.equals(locale2)) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            String language2 = locale2.getLanguage();
            if (language2 != null) {
                sb.append(language2);
                String country2 = locale2.getCountry();
                if (country2 != null) {
                    sb.append("-");
                    sb.append(country2);
                }
            }
        }
        return sb.toString();
    }
}
