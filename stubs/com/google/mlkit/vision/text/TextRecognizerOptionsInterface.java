// Stand-in for com.google.mlkit.vision.text.TextRecognizerOptionsInterface (ML Kit text recognition).
package com.google.mlkit.vision.text;

public interface TextRecognizerOptionsInterface {
    /** The Tesseract language the recognizer reads (Latin script: English). */
    String getLanguageCode();
}
