/*
 * Keeps a row of tag chips in a FlexboxLayout in step with a list of strings, where the chip at
 * each child index holds the string at the same list index. Outside edit mode the chips are plain
 * text. activate shows remove buttons and appends an input chip, and deactivate turns that input
 * into a tag or drops it, then hides the buttons. An input chip is told apart from a finished tag
 * by its enabled tag_background. View removals are posted to the container, while list changes
 * happen at once.
 */
package com.valrarix.notepad;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valrarix.notepad.utils.Tools;
import com.google.android.flexbox.FlexboxLayout;

import java.util.List;

public class TagHandler {
    private Context context;
    private FlexboxLayout tagContainer;
    /**
     * The caller's list is kept by reference in the constructor and in fillTags, so every edit
     * changes it in place, and getTags returns that same list.
     */
    private List<String> tags;
    /**
     * True while in edit mode, and it decides whether converted chips show their remove button.
     */
    protected boolean isActive = false;

    public TagHandler(Context context, FlexboxLayout tagContainer, List<String> initialTags) {
        this.context = context;
        this.tagContainer = tagContainer;
        this.tags = initialTags;

        initializeTags();
    }

    private void addTag(String tag) {
        addTagView(tag);
    }

    /**
     * Appends an empty, enabled chip for typing a new tag, and its key and focus listeners later
     * commit it or remove it.
     */
    private void addTagInput() {
        Tools.logEvent("add_tag_input");

        // Create the layout
        View tagView = LayoutInflater.from(context).inflate(R.layout.tag_item, tagContainer, false);

        LinearLayout layout = tagView.findViewById(R.id.tag_background);
        layout.setEnabled(true);

        EditText textView = tagView.findViewById(R.id.tag_text);
        ImageButton button = tagView.findViewById(R.id.tag_remove_icon);

        // Configure the new input tag layout
        textView.setText("");
        textView.setClickable(true);
        textView.setFocusable(true);
        textView.requestFocus();
        button.setVisibility(View.GONE);

        // Set key listener to handle text entry in the tag input
        textView.setOnKeyListener((v, keyCode, event) -> {
                Tools.logEvent("on_enter_button_tag_input");
                // Enter on non-empty text commits this chip and opens a fresh input after it, so
                // tags can be typed one after another. On empty text, Enter is consumed and does
                // nothing.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (!textView.getText().toString().isEmpty()) {
                        convertFromInputToTag(tagView);
                        addTagInput();
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                    Tools.logEvent("back_button_from_tag_input");
                    if (textView.getText().toString().isEmpty()) {
                        removeTagView(tagContainer.indexOfChild(tagView));
                    } else if (tagView.findViewById(R.id.tag_background).isEnabled()) {
                        // Make a tag view from input layout
                        convertFromInputToTag(tagView);
                    }
                }
                return false;
        });

        tagContainer.addView(tagView);

        // Post operations to request focus and show keyboard
        textView.post(() -> focusAndShowKeyboard(textView));

        // Handle focus changes for the input layout
        textView.setOnFocusChangeListener((view, hasFocus) -> {
                if (!hasFocus) {
                    if (!textView.getText().toString().isEmpty()) {
                        convertFromInputToTag(tagView);
                    } else {
                        removeTagView(tagContainer.indexOfChild(tagView));
                    }
                }
        });
    }

    /**
     * Builds a finished, disabled chip. The text is set before the watcher is attached and the
     * view is added last, so the watcher never fires while indexOfChild would still return -1.
     */
    private void addTagView(String tag) {
        View tagView = LayoutInflater.from(context).inflate(R.layout.tag_item, tagContainer, false);

        EditText textView = tagView.findViewById(R.id.tag_text);
        ImageButton button = tagView.findViewById(R.id.tag_remove_icon);
        LinearLayout layout = tagView.findViewById(R.id.tag_background);
        layout.setEnabled(false);

        button.setVisibility(View.GONE);
        textView.setText(tag);

        textView.setBackground(null);
        button.setOnClickListener(v -> onAddedTagRemove(tagView, v));

        adjustEditTextTag(context, textView);
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tags.set(tagContainer.indexOfChild(tagView), s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });
        textView.setOnKeyListener(this::handleTagKey);

        tagContainer.addView(tagView);
    }

    /**
     * Casts the text view's layout params to LinearLayout.LayoutParams, so tag_text must sit
     * directly inside a LinearLayout in tag_item.
     */
    public static void adjustEditTextTag(Context context, EditText textView) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.tag_height);
        textView.setLayoutParams(layoutParams);

        int paddingHorizontal = context.getResources().getDimensionPixelSize(R.dimen.tag_padding_horizontal);
        int paddingVertical = context.getResources().getDimensionPixelSize(R.dimen.tag_padding_vertical);
        textView.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    /**
     * Disabling tag_background marks the chip as finished, and the remove button shows only in
     * edit mode.
     */
    private void convertFromInputToTag(View tagView) {
        Tools.logEvent("convert_from_input_to_tag");

        ImageButton button = tagView.findViewById(R.id.tag_remove_icon);
        LinearLayout layoutSelector = tagView.findViewById(R.id.tag_background);
        layoutSelector.setEnabled(false);

        button.setOnClickListener(v -> onConvertedTagRemove(tagView, v));
        if (isActive) {
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }

        // Get the EditText in this tag view
        EditText textView = tagView.findViewById(R.id.tag_text);

        adjustEditTextTag(context, textView);
        textView.setBackground(null);

        // Update tags list when an input is confirmed
        int tagIndex = tagContainer.indexOfChild(tagView);
        // The same chip can be committed twice, for example by Enter and then by losing focus.
        // Example: tags are [a] and the input at index 1 holds b. The first commit sees index 1
        // equal to size 1 and adds, giving [a, b]. A second commit sees 1 below size 2 and only
        // overwrites, so no duplicate appears.
        if (tagIndex < tags.size()) {
            // Update the existing tag
            tags.set(tagIndex, textView.getText().toString());
        } else {
            // Add the new tag
            tags.add(textView.getText().toString());
        }
    }
    
    /**
     * Runs from a post, so the input is attached before focus and the keyboard are requested.
     */
    private void focusAndShowKeyboard(EditText editText) {
        // Request focus for the EditText
        editText.requestFocus();

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    private void onAddedTagRemove(View tagView, View button) {
        deleteTag(tagContainer.indexOfChild(tagView));
    }

    private boolean handleTagKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            addTagInput();
            return true;
        }
        return false;
    }

    private void onConvertedTagRemove(View tagView, View button) {
        deleteTag(tagContainer.indexOfChild(tagView));
    }

    private void initializeTags() {
        if (tags != null) {
            for (String tag : tags) {
                addTagView(tag); // Add existing tags to UI
            }
        }
    }

    /**
     * Removes the child view at the specified index from the tag container,
     * if it exists and is still attached to it
     */
    private void removeTagChild(int index) {
        // The removal runs later, so the index may be out of range or the view may already be gone
        // by then, and both cases are skipped.
        if (index < 0 || index >= tagContainer.getChildCount()) {
            return;
        }
        View child = tagContainer.getChildAt(index);
        if (child != null && child.getParent() == tagContainer) {
            tagContainer.removeView(child);
        }
    }

    /**
     * Posts removal of the tag view at the given index to the tag container
     */
    private void removeTagView(int index) {
        // The index is fixed when posting, so the task removes whatever child sits at that index
        // when it runs.
        tagContainer.post(() -> removeTagChild(index));
    }

    private void showCloseButton() {
        // Loop through all child views in the tagContainer
        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View child = tagContainer.getChildAt(i);
            ImageButton button = child.findViewById(R.id.tag_remove_icon);
            button.setVisibility(View.VISIBLE);
        }
    }

    public void activate() {
        Tools.logEvent("activate_tags");
        // A second activate does nothing, so only one input chip is appended.
        if (isActive) {
            return;
        }

        isActive = true;

        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View view = tagContainer.getChildAt(i);
            showCloseButton();
        }

        // The input chip goes after all existing tags, which matches the list index it will be
        // added at.
        addTagInput();
    }

    public void deactivate() {
        Tools.logEvent("deactivate_tags");
        if (!isActive) {
            return;
        }

        isActive = false;

        if (tagContainer.getChildCount() > 0) {
            // Only the last child is checked, because addTagInput always appends at the end.
            View firstTagView = tagContainer.getChildAt(tagContainer.getChildCount() - 1);
            LinearLayout layoutSelector = firstTagView.findViewById(R.id.tag_background);

            if (layoutSelector.isEnabled()) {
                // The last child is still an input layout
                EditText textView = tagContainer.getChildAt(tagContainer.getChildCount() - 1).findViewById(R.id.tag_text);
                if (textView.getText().toString().isEmpty()) {
                    // If the tag is empty, remove it
                    removeTagView(tagContainer.getChildCount() - 1);
                } else {
                    // Set the last tag text
                    convertFromInputToTag(tagContainer.getChildAt(tagContainer.getChildCount() - 1));
                }
            }
        }

        for (int i = 0; i < tagContainer.getChildCount(); i++) {
            View tagView = tagContainer.getChildAt(i);
            EditText textView = tagView.findViewById(R.id.tag_text);
            ImageButton button = tagView.findViewById(R.id.tag_remove_icon);

            LinearLayout layoutSelector = tagView.findViewById(R.id.tag_background);
            layoutSelector.setEnabled(false);
            
            button.setVisibility(View.GONE);
            // The focus listener is dropped before clearFocus, so clearing focus does not run the
            // input chip's commit-or-remove handler again.
            textView.setOnFocusChangeListener(null);
            textView.clearFocus();
        }
    }

    public void deleteTag(int index) {
        Tools.logEvent("delete_tag");
        // The view goes on a later pass but the list entry goes now, so list indexes shift at
        // once. tags.remove with an int removes by position.
        removeTagView(index);
        tags.remove(index);
    }

    public void fillTags(List<String> newTags) {
        // Clear existing tags and tag input
        Tools.logEvent("fill_tags_count_" + newTags.size());
        tags = newTags;

        // Any input chip is thrown away, and the rebuilt chips have their remove buttons hidden
        // even while isActive is true.
        tagContainer.removeAllViews();

        // Add tags view for each new tag
        initializeTags();
    }

    public List<String> getTags() {
        Tools.logEvent("get_tags_count_" + tags.size());
        return tags;
    }
}
