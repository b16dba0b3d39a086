/*
 * Joins TypedWriter and Content into one type and adds no members.
 */
package unnamed;

public interface ProtoBindingConfig extends TypedWriter, Content {
    }
