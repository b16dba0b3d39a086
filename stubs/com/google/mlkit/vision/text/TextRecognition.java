// Stand-in for com.google.mlkit.vision.text.TextRecognition (ML Kit text recognition).
package com.google.mlkit.vision.text;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptionsInterface options) {
        return new TextRecognizer(options);
    }
}
