/*
 * Immutable value naming an encoding, compared and hashed by name alone.
 */
package unnamed;

public final class Encoding {

    public final String name;

    public Encoding(String name) {
        if (name != null) {
            this.name = name;
            return;
        }
        // A null name is reported through Logger2, then throw null raises NullPointerException, so
        // no instance ever has a null name.
        Logger2.reportNull("name is null");
        throw null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Encoding)) {
            return false;
        }
        return this.name.equals(((Encoding) obj).name);
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return StringUtils.concat(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
