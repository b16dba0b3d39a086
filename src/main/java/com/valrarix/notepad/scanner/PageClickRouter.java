/*
 * Maps two listener interfaces onto static host methods, keeping the host as an untyped target
 * that each callback casts.
 */
package com.valrarix.notepad.scanner;

/** Routes page-strip clicks and search-result clicks to their host. */
public final class PageClickRouter implements ScanPageStripAdapter.OnPageClickListener, ScanSearchAdapter.OnResultClickListener {
    public final int kind;
    public final Object target;

    public PageClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageClick(int index) {
        // Kind 0 selects the page in ScanActivity, and any other kind shows it in
        // ScanTextActivity.
        switch (kind) {
            case 0:
                ScanActivity.selectPage((ScanActivity) target, index);
                break;
            default:
                ScanTextActivity.callShowPage((ScanTextActivity) target, index);
                break;
        }
    }

    @Override
    public void onResultClick(ScanSearchResult result) {
        // This ignores kind, so the target must be a ScanSearchPanel whenever results are clicked.
        ScanSearchPanel.openResult((ScanSearchPanel) target, result);
    }
}
