/*
 * Names a type with an optional detail and a numeric id and renders them as text, and it can be
 * created from a Class, which draws its id from one shared counter.
 */
package unnamed;

import com.google.common.base.Preconditions;
import java.util.concurrent.atomic.AtomicLong;

public final class TypeDescriptor {
    public final String typeName;
    public final String detail;
    public final long id;
    /**
     * incrementAndGet makes the first created id 1 and keeps ids distinct across concurrent calls.
     */
    public static final AtomicLong counter = new AtomicLong();

    public TypeDescriptor(String typeName, String detail, long id) {
        Preconditions.checkArgument(!typeName.isEmpty(), "empty type");
        this.typeName = typeName;
        this.detail = detail;
        this.id = id;
    }

    public static TypeDescriptor create(Class<?> type, String description) {
        String simpleName = type.getSimpleName();
        // Anonymous classes have an empty simple name, so the package prefix is cut off the full
        // name instead: a.b.Outer$1 in package a.b becomes Outer$1.
        if (simpleName.isEmpty()) {
            String fullName = type.getName();
            int packageLength = type.getPackage().getName().length();
            // Skip the package name and the dot after it.
            simpleName = fullName.substring(packageLength + 1);
        }

        return new TypeDescriptor(simpleName, description, counter.incrementAndGet());
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // For example, name Foo, id 3 and detail bar give Foo<3>: (bar), and a null detail gives
        // just Foo<3>.
        builder.append(this.typeName + "<" + this.id + ">");

        String detail = this.detail;
        if (detail != null) {
            builder.append(": (");
            builder.append(detail);
            builder.append(')');
        }

        return builder.toString();
    }
}
