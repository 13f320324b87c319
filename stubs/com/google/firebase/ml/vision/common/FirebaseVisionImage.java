// Stand-in for Firebase ML Vision's image (com.google.firebase.ml.vision.common, not served): a camera
// frame in a YUV format (NV21, YV12, YUV_420_888), whose first plane is the luminance zxing reads.
package com.google.firebase.ml.vision.common;

import android.graphics.ImageFormat;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

public class FirebaseVisionImage {
    private final byte[] data;
    private final FirebaseVisionImageMetadata metadata;

    private FirebaseVisionImage(byte[] data, FirebaseVisionImageMetadata metadata) {
        this.data = data;
        this.metadata = metadata;
    }

    public static FirebaseVisionImage fromByteArray(byte[] data, FirebaseVisionImageMetadata metadata) {
        if (metadata.format != ImageFormat.NV21 && metadata.format != ImageFormat.YV12
                && metadata.format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException("Unsupported image format " + metadata.format);
        }
        return new FirebaseVisionImage(data, metadata);
    }

    /** The luminance plane; barcodes are read in any orientation, so the rotation needs no turn. */
    public LuminanceSource luminance() {
        return new PlanarYUVLuminanceSource(data, metadata.width, metadata.height,
                0, 0, metadata.width, metadata.height, false);
    }
}
