/*
 * The action number set at construction picks the work to run: 0 focuses the view in field k, 1
 * also shows the keyboard, 2 calls k(), and any other value calls i().
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.search.SearchView;

/** Runs one of several deferred {@link SearchView} actions, chosen by {@code action}. */
public final class SearchViewFocusRunnable implements Runnable {
  public final int action;
  public final SearchView searchView;

  public SearchViewFocusRunnable(
      SearchView searchView, int action) {
    this.action = action;
    this.searchView = searchView;
  }

  @Override
  public final void run() {
    int act = action;
    SearchView sv = searchView;
    switch (act) {
      case 0:
        View toolbar = sv.k;
        if (toolbar.requestFocus()) {
          // Event type 8 is the accessibility view-focused event, sent only when focus was
          // granted.
          toolbar.sendAccessibilityEvent(8);
        }
        break;
      case 1:
        View searchBar = sv.k;
        if (searchBar.requestFocus()) {
          searchBar.sendAccessibilityEvent(8);
        }
        // When flag A is set and an insets controller exists, the controller shows the keyboard
        // and the break skips the input method manager.
        if (sv.A) {
          ViewHandle searchBarController = ViewUtils.getInsetsController(searchBar);
          if (searchBarController != null) {
            searchBarController.impl.showKeyboard();
            break;
          }
        }
        // Falls back to the input method manager when no controller is available.
        searchBar.getContext().getSystemService(InputMethodManager.class).showSoftInput(searchBar, 1);
        break;
      case 2:
        sv.k();
        break;
      default:
        sv.i();
        break;
    }
  }
}
