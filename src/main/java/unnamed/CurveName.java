/*
 * Wraps a curve name string, with shared instances for the three NIST curves and EMPTY; toString
 * returns the name, and with no equals override two instances compare by identity.
 */
package unnamed;

public final class CurveName {
    public static final CurveName P256 = new CurveName("NIST_P256");
    public static final CurveName P384 = new CurveName("NIST_P384");
    public static final CurveName P521 = new CurveName("NIST_P521");
    public static final CurveName EMPTY = new CurveName("");
    public final String name;

    public CurveName(String str) {
        this.name = str;
    }

    @Override
    public final String toString() {
        return this.name;
    }
}
