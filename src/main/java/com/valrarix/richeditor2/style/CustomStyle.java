package com.valrarix.richeditor2.style;

/**
 * Marks the spans the rich editor makes, so its handlers and Html3 can tell them from others.
 */
public interface CustomStyle {
}
