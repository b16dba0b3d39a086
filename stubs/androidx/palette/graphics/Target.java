// Stand-in for androidx.palette.graphics.Target: the six swatch targets with their lightness/saturation ranges and weights.
package androidx.palette.graphics;

public final class Target {
    /**
     * These arrays are public fields here; the real Target hides its ranges and weights behind
     * getters and also carries an exclusive flag.
     */
    public final float[] saturationTargets;
    public final float[] lightnessTargets;
    public final float[] weights;

    public static final Target LIGHT_VIBRANT = new Target(new float[]{0.35f, 1f, 1f}, new float[]{0.55f, 0.74f, 1f});
    public static final Target VIBRANT = new Target(new float[]{0.35f, 1f, 1f}, new float[]{0.3f, 0.5f, 0.7f});
    public static final Target DARK_VIBRANT = new Target(new float[]{0.35f, 1f, 1f}, new float[]{0f, 0.26f, 0.45f});
    public static final Target LIGHT_MUTED = new Target(new float[]{0f, 0.3f, 0.4f}, new float[]{0.55f, 0.74f, 1f});
    public static final Target MUTED = new Target(new float[]{0f, 0.3f, 0.4f}, new float[]{0.3f, 0.5f, 0.7f});
    public static final Target DARK_MUTED = new Target(new float[]{0f, 0.3f, 0.4f}, new float[]{0f, 0.26f, 0.45f});

    private Target(float[] saturation, float[] lightness) {
        this.saturationTargets = saturation;
        this.lightnessTargets = lightness;
        this.weights = new float[]{0.24f, 0.52f, 0.24f};
    }
}
