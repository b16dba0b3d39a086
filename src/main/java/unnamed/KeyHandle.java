/*
 * Pairs key parameters with the output prefix their variant calls for and an optional id
 * requirement. The create method enforces the variant rules. A NO_PREFIX key must have no id and
 * gets an empty prefix. A TINK key must have an id and gets a prefix derived from it through
 * OutputPrefixes.forId. Any other variant causes a GeneralSecurityException. The getters return
 * the three stored values unchanged.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class KeyHandle extends PrefixedKey {
    public final VariantParameters key;
    public final PrefixBytes prefix;
    public final Integer idRequirement;

    /**
     * Does no validation of its own; create applies the rules that tie the variant to the prefix
     * and id.
     */
    public KeyHandle(VariantParameters key, PrefixBytes prefix, Integer idRequirement) {
        this.key = key;
        this.prefix = prefix;
        this.idRequirement = idRequirement;
    }

    public static KeyHandle create(VariantParameters key, Integer idRequirement) throws GeneralSecurityException {
        PrefixBytes prefix;
        if (key.variant == Variant.NO_PREFIX) {
            if (idRequirement != null) {
                Errors.fail("For given Variant NO_PREFIX the value of idRequirement must be null");
                // This null return is reached only if Errors.fail returns without throwing.
                return null;
            }
            prefix = OutputPrefixes.EMPTY;
            return new KeyHandle(key, prefix, idRequirement);
        }
        if (key.variant == Variant.TINK) {
            if (idRequirement != null) {
                prefix = OutputPrefixes.forId(idRequirement);
                return new KeyHandle(key, prefix, idRequirement);
            }
            Errors.fail("For given Variant TINK the value of idRequirement must be non-null");
            return null;
        }
        // The message includes the variant's string form, for example "Unknown Variant: null" when
        // the variant is null, because neither comparison above matches null.
        throw new GeneralSecurityException("Unknown Variant: ".concat(String.valueOf(key.variant)));
    }

    @Override
    public final Integer getIdRequirement() {
        return idRequirement;
    }

    @Override
    public final KeyParameters getParameters() {
        return key;
    }

    @Override
    public final PrefixBytes getOutputPrefix() {
        return prefix;
    }
}
