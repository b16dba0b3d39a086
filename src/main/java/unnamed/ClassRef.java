/*
 * Chooses a reflection factory once at class load. Its static helpers wrap a Java class as a
 * KClass, or as a TypeRef with no type arguments.
 */
package unnamed;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds the initialized reflection factory.
 */
public abstract class ClassRef {

    public static final KotlinReflectionFactory factory;

    public static KClass kotlinClassOf(Class clazz) {
        return new KClass(clazz);
    }

    /**
     * Builds a TypeRef around the class's KClass with an empty argument list and 0 as its last
     * argument.
     */
    public static TypeRef kotlinFunctionOf(Class clazz) {
        KClass kClass = kotlinClassOf(clazz);
        List emptyList = Collections.emptyList();
        return new TypeRef(kClass, Objects.requireNonNull(emptyList), 0);
    }

    static {
        KotlinReflectionFactory reflectionFactory = null;
        try {
            // Loads the full Kotlin reflection implementation by name when it is on the classpath.
            // A missing class or any of the caught failures leaves reflectionFactory null.
            reflectionFactory = (KotlinReflectionFactory) Class.forName("kotlin.reflect.jvm.internal.ReflectionFactoryImpl").newInstance();
        } catch (ClassCastException | ClassNotFoundException | InstantiationException | IllegalAccessException ignore) {
            // no op
        }
        // Falls back to the base KotlinReflectionFactory, so factory is never null after
        // initialization.
        if (reflectionFactory == null) {
            reflectionFactory = new KotlinReflectionFactory();
        }
        factory = reflectionFactory;
    }
}
