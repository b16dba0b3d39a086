/*
 * Applies and removes character styles on an Editable as the user types or changes the selection.
 * applyStyle is the entry point: it picks a case from whether new text was typed, whether the
 * selection is a range or a cursor, and the reverse and filledSpace flags. It then looks up
 * existing spans of the typing style's class; for StyleSpan it uses the one with the same style
 * constant. Adding a style over a range goes through checkAndMergeSpan, which joins the new span
 * with equal neighbours at either edge and trims IDynamic neighbours whose value differs. Removing
 * or splitting re-attaches copies from getNewObject for the parts left outside the selection. The
 * handler has no fields and only changes the Editable passed in.
 */
package com.valrarix.richeditor2.handler;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.StyleSpan;

import com.valrarix.richeditor2.style.CustomStyle;
import com.valrarix.richeditor2.style.styleSpan.BackgroundColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.FontSizeStyle;
import com.valrarix.richeditor2.style.styleSpan.ForegroundFontColorCustomStyle;
import com.valrarix.richeditor2.style.styleSpan.IDynamic;
import com.valrarix.richeditor2.style.styleSpan.NullSpan;

import java.util.ArrayList;
import java.util.List;

public class TextStyleHandler {
    /**
     * typedNewText, reverse and filledSpace act only as branch selectors, and context is never
     * read. selectionStart and selectionEnd are offsets into editable. typingStyle gives the span
     * class to search for, and checkAndMergeSpan attaches that same object rather than a copy.
     */
    public void applyStyle(Context context,
                           Editable editable,
                           int selectionStart,
                           int selectionEnd,
                           boolean typedNewText,
                           CustomStyle typingStyle,
                           boolean reverse,
                           boolean filledSpace) {

        if (typedNewText) {
            if (selectionEnd > selectionStart) {

                //Получение массива спанов, которые попали в выделение.
                Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                // The class alone does not tell StyleSpan styles apart, so the first span whose
                // getStyle equals typingStyle's is chosen. For any other class the first span
                // returned counts as a match, and the later branches look up matches the same way.
                Object span_type = null;
                if (typingStyle instanceof StyleSpan) {
                    for (Object span : spans) {
                        if (((StyleSpan) span).getStyle() == ((StyleSpan) typingStyle).getStyle()) {
                            span_type = span;
                            break;
                        }
                    }
                } else {
                    if (spans.length > 0) {
                        span_type = spans[0];
                    }
                }

                //спан не нашелся, значит нет еще таких спанов во всем фрагменте
                if (span_type == null) {
                    // With no match, neighbours at the edges are merged or trimmed and typingStyle
                    // is attached over the selection.
                    checkAndMergeSpan(editable, selectionStart, selectionEnd, typingStyle.getClass(), typingStyle);
                }
                //нашелся спан, который покрывает стиль, который мы хотим применить
                else {
                    int spanStart = editable.getSpanStart(span_type);
                    int spanEnd = editable.getSpanEnd(span_type);
                    // A match that already covers the whole selection goes to
                    // changeSpanInsideStyle, e.g. span 0..10 with selection 3..6. A partial
                    // overlap such as span 0..4 with selection 3..6 is merged by checkAndMergeSpan
                    // instead.
                    if (spanStart <= selectionStart && spanEnd >= selectionEnd) {
                        changeSpanInsideStyle(editable,selectionStart,selectionEnd,span_type);
                    } else {
                        checkAndMergeSpan(editable, selectionStart, selectionEnd, typingStyle.getClass(), typingStyle);
                    }
                }
            } else {
                // After typing with a collapsed selection, spans touching the cursor are fetched
                // so that an empty span left there can be found.
                Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                Object span_type = null;
                if (typingStyle instanceof StyleSpan) {
                    for (Object span : spans) {
                        if (((StyleSpan) span).getStyle() == ((StyleSpan) typingStyle).getStyle()) {
                            span_type = span;
                            break;
                        }
                    }
                } else {
                    if (spans.length > 0) {
                        span_type = spans[0];
                    }
                }

                if (span_type != null) {
                    // The span examined is the one with the greatest start among all spans
                    // returned, not only the matched one. Because the comparison is strict, ties
                    // keep the earlier array entry.
                    Object last_span = spans[0];
                    int last_span_spanStart = editable.getSpanStart(last_span);
                    for (Object span : spans) {
                        int spanStart = editable.getSpanStart(span);
                        if (spanStart > last_span_spanStart) {
                            last_span_spanStart = spanStart;
                            last_span = span;
                        }
                    }

                    int spanStart = editable.getSpanStart(last_span);
                    int spanEnd = editable.getSpanEnd(last_span);
                    // A span whose start is not before its end covers no text, so it is detached
                    // and its position goes to extendPreviousSpan.
                    if (spanStart >= spanEnd) {
                        editable.removeSpan(last_span);
                        extendPreviousSpan(editable, spanStart);
                    }
                }
            }
        } else {
            // Removing over a range with reverse and filledSpace cuts every overlapping span of
            // the class out of the selection, keeping to the same style for StyleSpan.
            if (selectionEnd > selectionStart && reverse && filledSpace) {

                Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                for (Object span : spans) {
                    if (typingStyle instanceof StyleSpan) {
                        if (!(span instanceof StyleSpan) || ((StyleSpan) span).getStyle() != ((StyleSpan) typingStyle).getStyle()) {
                            continue;
                        }
                    }
                    int spanStart = editable.getSpanStart(span);
                    int spanEnd = editable.getSpanEnd(span);
                    // The strict comparisons skip spans that only touch an edge of the selection.
                    if (spanEnd > selectionStart && spanStart < selectionEnd) {
                        // Leftovers get copies because setting an attached span again moves it
                        // instead of adding a second piece. Example: span 2..10 with selection
                        // 4..7 leaves copies on 2..4 and 7..10, while span 5..10 leaves only
                        // 7..10.
                        editable.removeSpan(span);
                        if (spanStart < selectionStart) {
                            editable.setSpan(getNewObject((CustomStyle) span), spanStart, selectionStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                        if (spanEnd > selectionEnd) {
                            editable.setSpan(getNewObject((CustomStyle) span), selectionEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            }
            else if (selectionEnd > selectionStart) {
                // Other range edits reshape spans[0], the first span of the class returned, once
                // any match exists, according to where the selection sits inside it.
                Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                Object span_type = null;
                if (typingStyle instanceof StyleSpan) {
                    for (Object span : spans) {
                        if (((StyleSpan) span).getStyle() == ((StyleSpan) typingStyle).getStyle()) {
                            span_type = span;
                            break;
                        }
                    }
                } else {
                    if (spans.length > 0) {
                        span_type = spans[0];
                    }
                }

                if (span_type != null) {
                    Object first_span = spans[0];
                    if (first_span != null) {
                        int spanStart = editable.getSpanStart(first_span);
                        int spanEnd = editable.getSpanEnd(first_span);
                        // A selection starting at or past the span's end removes the span
                        // outright.
                        if (selectionStart >= spanEnd) {
                            editable.removeSpan(first_span);
                        } else if (selectionStart == spanStart && selectionEnd == spanEnd) {
                            // On an exact cover, reverse drops the span. Otherwise a copy goes
                            // back ending one character earlier, e.g. span and selection 2..8 give
                            // a copy on 2..7.
                            if (reverse) {
                                editable.removeSpan(first_span);
                            } else {
                                editable.removeSpan(first_span);
                                editable.setSpan(getNewObject((CustomStyle) first_span), spanStart, selectionEnd - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            }
                        } else if (selectionStart > spanStart && selectionEnd < spanEnd) {
                            // A selection strictly inside the span splits it, e.g. span 0..10 with
                            // selection 3..6 gives copies on 0..3 and 6..10.
                            editable.removeSpan(first_span);
                            editable.setSpan(getNewObject((CustomStyle) first_span), spanStart, selectionStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            editable.setSpan(getNewObject((CustomStyle) first_span), selectionEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (selectionStart == spanStart && selectionEnd < spanEnd) {
                            // A selection sharing the start keeps only the tail, e.g. span 0..10
                            // with selection 0..4 leaves 4..10.
                            editable.removeSpan(first_span);
                            editable.setSpan(getNewObject((CustomStyle) first_span), selectionEnd, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else if (selectionStart > spanStart && selectionEnd == spanEnd) {
                            // A selection sharing the end keeps only the head, e.g. span 0..10
                            // with selection 6..10 leaves 0..6.
                            editable.removeSpan(first_span);
                            editable.setSpan(getNewObject((CustomStyle) first_span), spanStart, selectionStart, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }
                    }
                }
            } else if (selectionEnd == selectionStart) {
                // A cursor with reverse cuts the first span of the class at the cursor back so
                // that it ends there.
                if (reverse) {
                    Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                    Object span_fromRightBound_Type = null;
                    if (typingStyle instanceof StyleSpan) {
                        for (Object span : spans) {
                            if (((StyleSpan) span).getStyle() == ((StyleSpan) typingStyle).getStyle()) {
                                span_fromRightBound_Type = span;
                                break;
                            }
                        }
                    } else {
                        if (spans.length > 0) {
                            span_fromRightBound_Type = spans[0];
                        }
                    }

                    if (span_fromRightBound_Type != null) {
                        Object span_fromRightBound_last = spans[0];
                        int spanStart = editable.getSpanStart(span_fromRightBound_last);
                        int spanEnd = editable.getSpanEnd(span_fromRightBound_last);

                        editable.removeSpan(span_fromRightBound_last);
                        // When typingStyle is IDynamic the replacement keeps the old span's value;
                        // otherwise it is a fresh copy of typingStyle. SPAN_EXCLUSIVE_EXCLUSIVE
                        // keeps text typed at the cursor out of it. Example: span 3..9 with the
                        // cursor at 6 becomes 3..6.
                        editable.setSpan(
                                (typingStyle instanceof IDynamic) ? getNewObject((CustomStyle) span_fromRightBound_last) : getNewObject(typingStyle),
                                spanStart, selectionStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        );
                    }
                }
            } else {
                Object[] spans = editable.getSpans(selectionStart, selectionEnd, typingStyle.getClass());

                Object span_type = null;
                if (typingStyle instanceof StyleSpan) {
                    for (Object span : spans) {
                        if (((StyleSpan) span).getStyle() == ((StyleSpan) typingStyle).getStyle()) {
                            span_type = span;
                            break;
                        }
                    }
                } else {
                    if (spans.length > 0) {
                        span_type = spans[0];
                    }
                }

                if (span_type != null) {
                    Object first_span = spans[0];
                    if (first_span != null) {
                        int spanStart = editable.getSpanStart(first_span);
                        int spanEnd = editable.getSpanEnd(first_span);
                    }
                }
            }
        }
    }

    /**
     * Если обьединить возможно, то сделать объединение и получить спан
     * Если обьединить невозможно, то посмотреть вошли ли в стиль другие спаны,
     * которые погут зайти. Удалить и вставить их еще  раз, чтобы они разрезались по новой.
     * <p>
     * Only, when we add new style, not in the styleSpan that "editable" has.
     */
    private void checkAndMergeSpan(Editable editable, int start, int end, Class<?> clazz, Object style_defined) {
        // A query over an empty range also returns spans that touch start. The filter keeps only
        // spans running past start, so a span ending exactly at start is not a merge candidate.
        Object[] spans_left = editable.getSpans(start, start, clazz);

        List<Object> filtered = new ArrayList<>();

        for (Object spanLeft : spans_left) {
            if (editable.getSpanEnd(spanLeft) > start) {
                filtered.add(spanLeft);
            }
        }
        spans_left = filtered.toArray(new Object[0]);

        Object span_left = null;
        Object span_left_remainder = null;
        // Only the first remaining span is considered. For an IDynamic style, an IDynamic
        // neighbour with an equal value becomes the merge partner and one with a different value
        // becomes a remainder to trim. Any other neighbour is a partner.
        if (spans_left.length > 0) {
            if (style_defined instanceof IDynamic) {
                final Object candidate = spans_left[0];
                if (candidate instanceof IDynamic) {
                    if (dynamicValuesEqual((IDynamic<?>) candidate, (IDynamic<?>) style_defined)) {
                        span_left = spans_left[0];
                    } else {
                        span_left_remainder = spans_left[0];
                    }
                } else {
                    span_left = spans_left[0];
                }
            } else {
                span_left = spans_left[0];
            }
        }

        // The right edge is handled the same way, keeping spans that begin before end, so a span
        // starting exactly at end is dropped.
        Object[] spans_right = editable.getSpans(end, end, clazz);

        List<Object> filtered_right = new ArrayList<>();

        for (Object spanRight : spans_right) {
            if (editable.getSpanStart(spanRight) < end) {
                filtered_right.add(spanRight);
            }
        }
        spans_right = filtered_right.toArray(new Object[0]);

        Object span_right = null;
        Object span_right_remainder = null;
        if (spans_right.length > 0) {
            if (style_defined instanceof IDynamic) {
                final Object candidate = spans_right[0];
                if (candidate instanceof IDynamic) {
                    if (dynamicValuesEqual((IDynamic<?>) candidate, (IDynamic<?>) style_defined)) {
                        span_right = spans_right[0];
                    } else {
                        span_right_remainder = spans_right[0];
                    }
                } else {
                    span_right = spans_right[0];
                }
            } else {
                span_right = spans_right[0];
            }
        }

        // Partner bounds are read before anything is removed, because a detached span no longer
        // reports its position. start_final and end_final are used only when that partner is
        // non-null.
        int start_final = editable.getSpanStart(span_left);
        int end_final = editable.getSpanEnd(span_right);

        if (style_defined instanceof IDynamic) {
            // Remainder bounds are captured first as well, with -1 meaning there is no remainder
            // on that side.
            int left_remainder_start_final = span_left_remainder != null ? editable.getSpanStart(span_left_remainder) : -1;
            int right_remainder_end_final = span_right_remainder != null ? editable.getSpanEnd(span_right_remainder) : -1;

            // Every span of the class overlapping start..end is detached, which takes the partners
            // and remainders with it.
            removeAllSpans(editable, start, end, clazz);

            // Remainders come back as copies trimmed to the outside of the new range. Example:
            // size 12 on 0..10 and size 20 applied to 4..8 make the old span a remainder on both
            // sides. Copies of size 12 land on 0..4 and 8..10, and the new span on 4..8.
            if (left_remainder_start_final != -1) {
                editable.setSpan(getNewObject((CustomStyle) span_left_remainder), left_remainder_start_final, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (right_remainder_end_final != -1) {
                editable.setSpan(getNewObject((CustomStyle) span_right_remainder), end, right_remainder_end_final, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            removeAllSpans(editable, start, end, clazz);
        }

        // The new span covers the range joined with any partners, and SPAN_EXCLUSIVE_INCLUSIVE
        // lets text typed at its end take the style. Example: bold on 0..5 with bold applied to
        // 3..9 gives start_final 0 and no right partner, so one span on 0..9 replaces both.
        if (span_left != null && span_right != null) {
            editable.setSpan(style_defined, start_final, end_final, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (span_left != null && span_right == null) {
            editable.setSpan(style_defined, start_final, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else if (span_left == null && span_right != null) {
            editable.setSpan(style_defined, start, end_final, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        } else {
            editable.setSpan(style_defined, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }
    }

    /**
     * Detaches every span of clazz returned for start..end, whatever its value or style.
     */
    private void removeAllSpans(final Editable editable, final int start, final int end, final Class<?> clazz) {
        Object[] spans_left = editable.getSpans(start, end, clazz);
        for (Object span_left : spans_left) {
            editable.removeSpan(span_left);
        }
    }

    /**
     * Compares the two values with nulls handled: two nulls count as equal, and otherwise equals
     * on the candidate's value decides.
     */
    private static boolean dynamicValuesEqual(final IDynamic<?> candidate, final IDynamic<?> defined) {
        final Object candidateValue = candidate.getValue();
        final Object definedValue = defined.getValue();
        if (candidateValue == null) {
            return definedValue == null;
        } else {
            return candidateValue.equals(definedValue);
        }
    }

    // Creates a fresh copy of the given style, keeping its value where it has one.
    private CustomStyle getNewObject(final CustomStyle style) {
        // Font size, foreground colour and background colour copies carry their value. Any other
        // class goes through its no-argument constructor, and if that throws, the stack trace is
        // printed and a NullSpan is returned.
        try {
            if (style instanceof FontSizeStyle) {
                return getNewSizeSpanObject(((FontSizeStyle) style).getFontSize());
            }
            if (style instanceof ForegroundFontColorCustomStyle) {
                return getNewColorSpanObject(((ForegroundFontColorCustomStyle) style).getValue());
            }
            if (style instanceof BackgroundColorCustomStyle) {
                return new BackgroundColorCustomStyle(((BackgroundColorCustomStyle) style).getValue().intValue());
            }
            return style.getClass().newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return new NullSpan();
    }

    /**
     * Wraps the colour int in a new foreground span for getNewObject.
     */
    private CustomStyle getNewColorSpanObject(final int color) {
        return new ForegroundFontColorCustomStyle(color);
    }

    /**
     * Wraps the size in a new FontSizeStyle for getNewObject.
     */
    private CustomStyle getNewSizeSpanObject(final int size) {
        return new FontSizeStyle(size);
    }

    /**
     * applyStyle calls this when a matching span already covers the whole selection after typing.
     * The body is empty, so the spans stay as they are in that case.
     */
    public void changeSpanInsideStyle(final Editable editable, final int start, final int end, final Object spanToBeRemoved){

    }

    /**
     * applyStyle calls this with the position of an empty span it has just removed. The body is
     * empty, so the remaining spans are left unchanged.
     */
    public void extendPreviousSpan(Editable editable, int spanEnd){

    }
}
