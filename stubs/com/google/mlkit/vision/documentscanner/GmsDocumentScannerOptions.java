// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScannerOptions (ML Kit document scanner).
package com.google.mlkit.vision.documentscanner;

public class GmsDocumentScannerOptions {
    public static final int RESULT_FORMAT_JPEG = 101;
    public static final int RESULT_FORMAT_PDF = 102;
    public static final int SCANNER_MODE_FULL = 1;

    final boolean galleryImportAllowed;
    final int pageLimit;
    final int[] resultFormats;
    final int scannerMode;

    private GmsDocumentScannerOptions(Builder b) {
        galleryImportAllowed = b.galleryImportAllowed;
        pageLimit = b.pageLimit;
        resultFormats = b.resultFormats;
        scannerMode = b.scannerMode;
    }

    public static class Builder {
        /**
         * No setter reaches this or scannerMode, so both keep their defaults; the real builder
         * offers setGalleryImportAllowed and setScannerMode.
         */
        private boolean galleryImportAllowed;
        private int pageLimit = Integer.MAX_VALUE;
        private int[] resultFormats = {RESULT_FORMAT_JPEG};
        private int scannerMode = SCANNER_MODE_FULL;

        public Builder setPageLimit(int pageLimit) {
            if (pageLimit < 1) throw new IllegalArgumentException("Page limit must be at least 1");
            this.pageLimit = pageLimit;
            return this;
        }

        public Builder setResultFormats(int resultFormat, int... additionalResultFormats) {
            resultFormats = new int[additionalResultFormats.length + 1];
            resultFormats[0] = resultFormat;
            System.arraycopy(additionalResultFormats, 0, resultFormats, 1, additionalResultFormats.length);
            return this;
        }

        public GmsDocumentScannerOptions build() {
            return new GmsDocumentScannerOptions(this);
        }
    }
}
