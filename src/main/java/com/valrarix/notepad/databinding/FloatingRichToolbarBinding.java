/*
 * Wraps the floating rich-text formatting toolbar so callers get typed references to its style
 * buttons (bold, italic, underline, strike, font size and colour, background, list and quote
 * styles), to the horizontal scroller and to the row inside it. The inflate overloads inflate the
 * layout and pass its root to bind. bind resolves eleven children by id and casts the root for the
 * twelfth field. A lookup that fails ends bind at once and reports that id.
 */
package com.valrarix.notepad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.valrarix.notepad.R;

import androidx.viewbinding.ViewBindings;

/**
 * Привязка разметки плавающей панели форматирования (floating_rich_toolbar.xml).
 */
public final class FloatingRichToolbarBinding implements ViewBinding {
    /**
     * This holds the same object as floatingToolbar, returned by getRoot.
     */
    @NonNull private final ConstraintLayout rootView;

    @NonNull public final ImageView background;
    @NonNull public final ImageView bold;
    @NonNull public final ConstraintLayout floatingToolbar;
    @NonNull public final ImageView fontColor;
    @NonNull public final ImageView fontSize;
    @NonNull public final ImageView italic;
    @NonNull public final ImageView listStyle;
    @NonNull public final ImageView quoteStyle;
    @NonNull public final HorizontalScrollView richHolder;
    @NonNull public final LinearLayout richToolbar;
    @NonNull public final ImageView strike;
    @NonNull public final ImageView underline;

    private FloatingRichToolbarBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView background,
            @NonNull ImageView bold,
            @NonNull ConstraintLayout floatingToolbar,
            @NonNull ImageView fontColor,
            @NonNull ImageView fontSize,
            @NonNull ImageView italic,
            @NonNull ImageView listStyle,
            @NonNull ImageView quoteStyle,
            @NonNull HorizontalScrollView richHolder,
            @NonNull LinearLayout richToolbar,
            @NonNull ImageView strike,
            @NonNull ImageView underline) {
        this.rootView = rootView;
        this.background = background;
        this.bold = bold;
        this.floatingToolbar = floatingToolbar;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
        this.italic = italic;
        this.listStyle = listStyle;
        this.quoteStyle = quoteStyle;
        this.richHolder = richHolder;
        this.richToolbar = richToolbar;
        this.strike = strike;
        this.underline = underline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FloatingRichToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FloatingRichToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflating with false, so bind receives the
        // toolbar root rather than the parent. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.floating_rich_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FloatingRichToolbarBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        missingId: {
            // The lookup order decides which id is reported when several are missing. For example,
            // if both background and underline are absent, only background is named.
            id = R.id.background;
            // The result is assigned to an ImageView variable, so a view with this id but of an
            // unrelated type fails with ClassCastException rather than being treated as missing.
            ImageView background = ViewBindings.findChildViewById(rootView, id);
            if (background == null) {
                break missingId;
            }

            id = R.id.bold;
            ImageView bold = ViewBindings.findChildViewById(rootView, id);
            if (bold == null) {
                break missingId;
            }

            // The root is cast in the middle of the lookups, so a non-ConstraintLayout root still
            // fails with a missing-id report if background or bold is absent. Otherwise it fails
            // here with ClassCastException.
            ConstraintLayout floatingToolbar = (ConstraintLayout) rootView;

            id = R.id.font_color;
            ImageView fontColor = ViewBindings.findChildViewById(rootView, id);
            if (fontColor == null) {
                break missingId;
            }

            id = R.id.font_size;
            ImageView fontSize = ViewBindings.findChildViewById(rootView, id);
            if (fontSize == null) {
                break missingId;
            }

            id = R.id.italic;
            ImageView italic = ViewBindings.findChildViewById(rootView, id);
            if (italic == null) {
                break missingId;
            }

            // Unlike its neighbours this id is spelled in camel case, so the layout XML has to
            // keep exactly R.id.listStyle for this lookup to succeed.
            id = R.id.listStyle;
            ImageView listStyle = ViewBindings.findChildViewById(rootView, id);
            if (listStyle == null) {
                break missingId;
            }

            id = R.id.quote_style;
            ImageView quoteStyle = ViewBindings.findChildViewById(rootView, id);
            if (quoteStyle == null) {
                break missingId;
            }

            // The search is made under rootView, so richHolder is found however deep it sits in
            // the toolbar.
            id = R.id.rich_holder;
            HorizontalScrollView richHolder = ViewBindings.findChildViewById(rootView, id);
            if (richHolder == null) {
                break missingId;
            }

            // richToolbar is found directly from rootView as well, not through richHolder, so it
            // resolves wherever it is nested inside the root.
            id = R.id.rich_toolbar;
            LinearLayout richToolbar = ViewBindings.findChildViewById(rootView, id);
            if (richToolbar == null) {
                break missingId;
            }

            id = R.id.strike;
            ImageView strike = ViewBindings.findChildViewById(rootView, id);
            if (strike == null) {
                break missingId;
            }

            id = R.id.underline;
            ImageView underline = ViewBindings.findChildViewById(rootView, id);
            if (underline == null) {
                break missingId;
            }

            return new FloatingRichToolbarBinding((ConstraintLayout) rootView, background, bold,
                    floatingToolbar, fontColor, fontSize, italic, listStyle, quoteStyle,
                    richHolder, richToolbar, strike, underline);
        }
        // id still holds the first id whose lookup returned null. Its full resource name is
        // appended to the message given to BindingFailure.fail.
        String missingId = rootView.getResources().getResourceName(id);
        BindingFailure.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}
