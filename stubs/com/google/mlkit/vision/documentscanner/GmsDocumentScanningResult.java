// Stand-in for com.google.mlkit.vision.documentscanner.GmsDocumentScanningResult (ML Kit document scanner):
// the pages (and PDF) a scan returned in its result intent.
package com.google.mlkit.vision.documentscanner;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class GmsDocumentScanningResult {
    static final String EXTRA_PAGES = "extra_scanning_result.pages";
    static final String EXTRA_PDF = "extra_scanning_result.pdf";
    static final String EXTRA_PDF_PAGES = "extra_scanning_result.pdf_pages";

    private final List<Page> pages;
    private final Pdf pdf;

    private GmsDocumentScanningResult(List<Page> pages, Pdf pdf) {
        this.pages = pages;
        this.pdf = pdf;
    }

    public static GmsDocumentScanningResult fromActivityResultIntent(Intent intent) {
        if (intent == null) return null;
        ArrayList<Uri> uris = intent.getParcelableArrayListExtra(EXTRA_PAGES);
        if (uris == null) return null;
        List<Page> pages = new ArrayList<>();
        for (Uri u : uris) pages.add(new Page(u));
        Uri pdfUri = intent.getParcelableExtra(EXTRA_PDF);
        return new GmsDocumentScanningResult(pages, pdfUri == null ? null : new Pdf(pdfUri, intent.getIntExtra(EXTRA_PDF_PAGES, pages.size())));
    }

    public List<Page> getPages() {
        return pages;
    }

    public Pdf getPdf() {
        return pdf;
    }

    public static class Page {
        private final Uri imageUri;

        Page(Uri imageUri) {
            this.imageUri = imageUri;
        }

        public Uri getImageUri() {
            return imageUri;
        }
    }

    public static class Pdf {
        private final Uri uri;

        /**
         * The page count is dropped; the real Pdf returns it from getPageCount.
         */
        Pdf(Uri uri, int pageCount) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
