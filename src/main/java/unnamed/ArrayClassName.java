/*
 * Describes a list-like type whose name is the element descriptor's name plus "Array", computed
 * once at construction, so an element named Foo gives FooArray.
 */
package unnamed;

public final class ArrayClassName extends ListLikeDescriptor {
    public final String arrayName;

    public ArrayClassName(ElementDescriptor channel) {
        super(channel);
        this.arrayName = channel.descriptorName() + "Array";
    }

    @Override
    public final String typeName() {
        return this.arrayName;
    }
}
