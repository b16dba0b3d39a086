/*
 * Image formats, each carrying a fixed integer code that getCode exposes through CodedEnum.
 */
package unnamed;

public enum ImageFormat implements CodedEnum {
    FORMAT_UNKNOWN(0),
    FORMAT_JPEG(1),
    FORMAT_PDF(2);

    private final int code;

    ImageFormat(int code) {
        this.code = code;
    }

    @Override // unnamed.CodedEnum
    public final int getCode() {
        return this.code;
    }
}
