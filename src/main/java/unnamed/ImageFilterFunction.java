/*
 * A two-argument function that reads its arguments from an Object array and forwards them, with a
 * continuation, to one image operation. Kind 0 encodes the image using quality and sampling rate,
 * and any other kind applies a threshold. Missing arguments get defaults, and out-of-range values
 * are rejected before the operation runs.
 */
package unnamed;

public final class ImageFilterFunction implements TwoArgFunction {
    public final int kind;
    public final ImageOperations operations;
    public final ImageHandle image;

    public ImageFilterFunction(ImageOperations operations, ImageHandle image, int kind) {
        this.kind = kind;
        this.operations = operations;
        this.image = image;
    }

    @Override // unnamed.TwoArgFunction
    public final Object invoke(Object obj, Object obj2) {
        double samplingRateValue;
        int kind = this.kind;
        ImageOperations operations = this.operations;
        ImageHandle image = this.image;
        Object result = null;
        switch (kind) {
            case 0: {
                Object[] args = (Object[]) obj;
                Continuation2 continuation = (Continuation2) obj2;
                Integer quality = NumberConverters.argToInteger("quality", args);
                // A missing quality defaults to 50. Valid values are 0 through 100, so 101 fails
                // the check below.
                int qualityValue = quality != null ? quality.intValue() : 50;
                Number samplingRate = NumberConverters.getArgNumber(args, 1, "samplingRate");
                if (samplingRate != null) {
                    samplingRateValue = samplingRate.doubleValue();
                } else {
                    // A missing sampling rate means 1.0.
                    samplingRateValue = 1.0d;
                }
                if (qualityValue >= 0 && qualityValue < 101) {
                    // The negated comparisons also reject NaN, because every comparison with NaN
                    // is false. For example, 0.5 passes, while 0 and 1.5 throw.
                    if (!(samplingRateValue > 0.0d) || !(samplingRateValue <= 1.0d)) {
                        String message = "samplingRate must be in (0, 1], was " + samplingRateValue;
                        throw new IllegalArgumentException(message.toString());
                    }
                    result = operations.encodeImage(image, qualityValue, samplingRateValue, continuation);
                } else {
                    CoroutineErrors.fail(StringUtils.withNumber(qualityValue, "quality must be in 0..100, was "));
                }
                return result;
            }
            default: {
                Object[] args = (Object[]) obj;
                Continuation2 continuation = (Continuation2) obj2;
                Integer threshold = NumberConverters.argToInteger("threshold", args);
                // A missing threshold defaults to 10. It must lie in 0..255, so 256 or -1 goes to
                // the failure branch.
                int thresholdValue = threshold != null ? threshold.intValue() : 10;
                if (thresholdValue >= 0 && thresholdValue < 256) {
                    result = operations.applyThreshold(thresholdValue, image, continuation);
                } else {
                    CoroutineErrors.fail(StringUtils.withNumber(thresholdValue, "threshold must be in 0..255, was "));
                }
                return result;
            }
        }
    }
}
