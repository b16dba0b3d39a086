/*
 * Key parameters pairing a type URL with an output prefix type, where the prefix type decides
 * whether keys need an ID.
 */
package unnamed;

public final class TypeUrlKey extends KeyParameters {

    public final String typeUrl;

    public final PrefixType outputPrefixType;

    public TypeUrlKey(String str, PrefixType prefixType) {
        this.typeUrl = str;
        this.outputPrefixType = prefixType;
    }

    @Override
    public final boolean hasIdRequirement() {
        // Only the RAW prefix type makes keys ID-free; every other prefix type requires an ID.
        return this.outputPrefixType != PrefixType.RAW;
    }

    @Override
    public final String toString() {
        // Shows the prefix type by its label, e.g. "(typeUrl=<url>, outputPrefixType=<label>)".
        String str = this.outputPrefixType.label;
        return StringUtils.concat5("(typeUrl=", this.typeUrl, ", outputPrefixType=", str, ")");
    }
}
