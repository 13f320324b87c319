// Stand-in for Firebase ML Vision's barcode detector (com.google.firebase.ml.vision.barcode, not
// served). Decodes the given frame for real with the served com.google.zxing:core, on a background
// thread, and answers every barcode found (an empty list when there is none).
package com.google.firebase.ml.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.multi.GenericMultipleBarcodeReader;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseVisionBarcodeDetector {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        // Only the QR_CODE bit is read and other format bits are dropped, whereas the library
        // looks for every format the options name.
        if ((options.formats & FirebaseVisionBarcode.FORMAT_QR_CODE) != 0) formats.add(BarcodeFormat.QR_CODE);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
    }

    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        return Tasks.call(EXECUTOR, () -> {
            MultiFormatReader reader = new MultiFormatReader();
            reader.setHints(hints);
            List<FirebaseVisionBarcode> found = new ArrayList<>();
            try {
                for (Result r : new GenericMultipleBarcodeReader(reader)
                        .decodeMultiple(new BinaryBitmap(new HybridBinarizer(image.luminance())), hints)) {
                    found.add(new FirebaseVisionBarcode(r.getText()));
                }
            } catch (NotFoundException none) {
                // no barcode in this frame
            }
            return found;
        });
    }
}
