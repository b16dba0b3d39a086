/*
 * Immutable holder for a key parameter spec, a modulus, curve parameters and a bit length.
 */
package unnamed;

import java.math.BigInteger;

public final class KeyParameters extends BaseKey {
    public final CurveParams curve;
    /**
     * This is a public field only; none of the overridden accessors returns it.
     */
    public final BigInteger modulus;
    public final KeyParametersSpec key;
    public final Integer bitLength;

    public KeyParameters(KeyParametersSpec keySpec, BigInteger modulus, CurveParams curveParams, Integer bitLength) {
        this.key = keySpec;
        this.modulus = modulus;
        this.curve = curveParams;
        this.bitLength = bitLength;
    }

    @Override
    public final Integer getBitLength() {
        return this.bitLength;
    }

    @Override
    public final ParametersBase getKey() {
        return this.key;
    }

    @Override
    public final CurveParams getCurve() {
        return this.curve;
    }
}
