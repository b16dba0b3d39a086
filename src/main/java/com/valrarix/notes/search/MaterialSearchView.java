/*
 * Search bar that stays hidden until showSearch, passes every edit of its text to the query
 * listener, and submits on the keyboard's search action or Enter. The searchOpen flag makes
 * showing and closing idempotent: showSearch clears, focuses and reveals the bar, closeSearch
 * hides it and then tells the view listener, and closeSearchWithoutListener does the same hiding
 * without telling anyone. Both listeners are optional and are checked for null at each call.
 */
package com.valrarix.notes.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.valrarix.notepad.databinding.SearchViewBinding;

/**
 * The search bar of the main screen (layout search_view): typing reports each change to the query
 * listener, the keyboard's search key submits, the up button closes it. Hidden until showSearch.
 */
public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public interface SearchViewListener {
        void onSearchViewShown();

        void onSearchViewClosed();
    }

    private final SearchViewBinding binding;
    private OnQueryTextListener onQueryTextListener;
    private SearchViewListener searchViewListener;
    private boolean searchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is inflated straight into this FrameLayout as its child, so the binding's
        // views live inside this view.
        binding = SearchViewBinding.inflate(android.view.LayoutInflater.from(context), this, true);
        binding.searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This also fires for text set from code, so the clears in showSearch,
                // closeSearch, setQuery and the empty button each report a change to the listener.
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        binding.searchTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Either the search action or an Enter key event submits the whole current text; the
            // event is null for plain keyboard actions, hence the null check.
            if (actionId == EditorInfo.IME_ACTION_SEARCH
                    || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (onQueryTextListener != null) {
                    onQueryTextListener.onQueryTextSubmit(binding.searchTextView.getText().toString());
                }
                // Returning true marks the action as handled, so the keyboard does not run its own
                // default for it.
                return true;
            }
            return false;
        });
        binding.actionUpBtn.setOnClickListener(v -> closeSearch());
        // Clearing only empties the text, which the listener sees as an empty query; the bar stays
        // open.
        binding.actionEmptyBtn.setOnClickListener(v -> binding.searchTextView.setText(""));
        // Starts hidden, which matches searchOpen being false.
        setVisibility(View.GONE);
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        onQueryTextListener = listener;
    }

    public void setOnSearchViewListener(SearchViewListener listener) {
        searchViewListener = listener;
    }

    /**
     * Setting the text reports a change through the watcher; the cursor moves to the end, and a
     * submit follows only when asked for and the query is not null.
     */
    public void setQuery(CharSequence query, boolean submit) {
        binding.searchTextView.setText(query);
        if (query != null) {
            binding.searchTextView.setSelection(query.length());
        }
        if (submit && onQueryTextListener != null && query != null) {
            onQueryTextListener.onQueryTextSubmit(query.toString());
        }
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    public void showSearch() {
        if (searchOpen) {
            return;
        }
        // The old query is cleared first, so each opening starts empty and the listener sees an
        // empty change before onSearchViewShown.
        binding.searchTextView.setText(null);
        binding.searchTextView.requestFocus();
        setVisibility(View.VISIBLE);
        searchOpen = true;
        if (searchViewListener != null) {
            searchViewListener.onSearchViewShown();
        }
    }

    public void closeSearch() {
        if (!searchOpen) {
            return;
        }
        // The guard above means closing a bar that is already closed tells nobody.
        closeSearchWithoutListener();
        if (searchViewListener != null) {
            searchViewListener.onSearchViewClosed();
        }
    }

    /**
     * Runs whatever searchOpen is, so it also hides a bar that is already hidden; it clears the
     * text, drops focus, hides the keyboard for this view's window, and then resets the flag.
     */
    public void closeSearchWithoutListener() {
        binding.searchTextView.setText(null);
        binding.searchTextView.clearFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
        setVisibility(View.GONE);
        searchOpen = false;
    }
}
