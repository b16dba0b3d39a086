/*
 * Immutable key and value string pair. equals compares both strings, and hashCode mixes both
 * hashes so that equal attributes hash alike.
 */
package unnamed;

public final class CustomAttribute extends AbstractCustomAttribute {
    public final String key;

    public final String value;

    public CustomAttribute(String str, String str2) {
        this.key = str;
        this.value = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof AbstractCustomAttribute) {
            // Any AbstractCustomAttribute is cast to CustomAttribute before its fields are
            // compared.
            CustomAttribute t = (CustomAttribute) ((AbstractCustomAttribute) obj);
            if (this.key.equals(t.key) && this.value.equals(t.value)) {
                return true;
            }
        }
        return false;
    }

    public final int hashCode() {
        // The key hash is XORed with 1000003 and multiplied by 1000003, and the result is then
        // XORed with the value hash.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ this.value.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("CustomAttribute{key=");
        sb.append(this.key);
        sb.append(", value=");
        return StringConcat.appendAll(sb, this.value, "}");
    }
}
