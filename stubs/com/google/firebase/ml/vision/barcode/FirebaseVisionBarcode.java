// Stand-in for Firebase ML Vision's barcode result (com.google.firebase.ml.vision.barcode, not served).
package com.google.firebase.ml.vision.barcode;

public class FirebaseVisionBarcode {
    public static final int FORMAT_QR_CODE = 256;

    /**
     * Keeps only the text; the library's result also gives the format and bounds.
     */
    private final String rawValue;

    FirebaseVisionBarcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
