/*
 * The one method gives the value the implementing span carries.
 */
package com.valrarix.richeditor2.style.styleSpan;

/**
 * A style that carries a value (a colour); two such styles are the same style when their values match.
 */
public interface IDynamic<T> {
    T getValue();
}
