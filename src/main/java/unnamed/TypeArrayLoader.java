/*
 * Each invoke builds a fresh array of count ENTRY descriptors, each named prefix + "." + the
 * matching entry name and having no child descriptors. Prefix "Color" and entry "RED" give
 * "Color.RED". names.entryNames needs at least count entries.
 */
package unnamed;

public final class TypeArrayLoader implements Provider2 {
    public final NamedEntries names;
    public final String prefix;
    public final int count;

    @Override
    public final Object invoke() {
        final int c = this.count;
        final TypeDescriptor[] array = new TypeDescriptor[c];
        for (int i = 0; i < c; ++i) {
            array[i] = Descriptors.build(this.prefix + "." + this.names.entryNames[i], DescriptorKind.ENTRY, new TypeDescriptor[0]);
        }
        return array;
    }

    public TypeArrayLoader(final int count, final String prefix, final NamedEntries names) {
        this.count = count;
        this.prefix = prefix;
        this.names = names;
    }
}
