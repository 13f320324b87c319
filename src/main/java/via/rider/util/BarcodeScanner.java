/*
 * Runs QR code detection on live camera frames and reports the decoded text to a listener.
 * startScanning turns off audio, picks the smallest picture size, opens the camera and registers
 * processFrame as a frame processor. Each frame becomes a Firebase vision image with a matching
 * rotation and goes to a QR-only detector. The isProcessing flag, shared by the frame callback and
 * the detection completion, drops frames while a detection is pending. Once any barcode is found,
 * handleBarcodes closes the camera, removes the frame processors and forwards each raw value.
 */
package via.rider.util;

import com.google.android.gms.tasks.Task;
import com.google.firebase.ml.vision.FirebaseVision;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcode;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetector;
import com.google.firebase.ml.vision.barcode.FirebaseVisionBarcodeDetectorOptions;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.otaliastudios.cameraview.controls.Audio;
import com.otaliastudios.cameraview.CameraView;
import com.otaliastudios.cameraview.frame.Frame;

import java.util.List;

public class BarcodeScanner {

    private boolean isProcessing;

    private OnBarcodeListener listener;

    public BarcodeScanner(OnBarcodeListener listener) {
        this.listener = listener;
    }

    public void startScanning(CameraView cameraView) {
        //We don't want the audio
        cameraView.setAudio(Audio.OFF);
        cameraView.setPictureSize(com.otaliastudios.cameraview.size.SizeSelectors.smallest());
        //Let's start!
        cameraView.open();
        //Camera frames end up on this callback
        cameraView.addFrameProcessor(frame -> processFrame(frame, cameraView));
    }

    private void processFrame(final Frame frame, final CameraView cameraView) {
        // Frames that arrive while a detection is in flight are skipped, not queued; the flag is
        // cleared only in the completion listener.
        if (isProcessing) return;
        isProcessing = true;

        FirebaseVisionImage image = createVisionImage(frame, frame.getRotation());
        FirebaseVisionBarcodeDetector detector = FirebaseVision.getInstance().getVisionBarcodeDetector(buildDetectorOptions());
        Task<List<FirebaseVisionBarcode>> result = detector.detectInImage(image)
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        handleBarcodes(task.getResult(), cameraView);
                    }
                    // Cleared after a failed task as well, so a detection error does not stop
                    // scanning.
                    isProcessing = false;
                });
    }

    private FirebaseVisionBarcodeDetectorOptions buildDetectorOptions() {
        // Limiting detection to QR_CODE means other barcode formats in view are ignored.
        return new FirebaseVisionBarcodeDetectorOptions.Builder()
                .setBarcodeFormats(FirebaseVisionBarcode.FORMAT_QR_CODE)
                .build();
    }

    private void handleBarcodes(List<FirebaseVisionBarcode> barcodes, CameraView cameraView) {
        // A null or empty result leaves the camera running, so the next frame is tried.
        if (!CollectionUtils.isEmpty(barcodes)) {
            //We caught it! Stop the camera and forward the values to the listener
            cameraView.close();
            cameraView.clearFrameProcessors();
            // Several codes found in one frame produce one listener call each, in list order; with
            // a null listener the values are dropped, but the camera is still closed.
            for (FirebaseVisionBarcode barcode : barcodes) {
                if (null != listener) {
                    listener.onBarcode(barcode.getRawValue());
                }
            }
        }
    }

    // region utilities

    @SuppressWarnings("SameParameterValue")
    private FirebaseVisionImage createVisionImage(Frame frame, int rotation) {
        // The image is built from the frame's raw bytes, so the width, height and format must
        // describe those bytes exactly.
        return FirebaseVisionImage.fromByteArray(
                frame.getData(),
                new FirebaseVisionImageMetadata.Builder()
                        .setWidth(frame.getSize().getWidth())
                        .setHeight(frame.getSize().getHeight())
                        .setFormat(frame.getFormat())
                        .setRotation(toRotation(rotation))
                        .build()
        );
    }

    // Firebase rotation constants == degrees / 90.
    private int toRotation(int cameraViewRotation) {
        // Any value other than 270, 180 or 90 falls to ROTATION_0, e.g. 0 or 45.
        switch (cameraViewRotation) {
            case 270:
                return FirebaseVisionImageMetadata.ROTATION_270;
            case 180:
                return FirebaseVisionImageMetadata.ROTATION_180;
            case 90:
                return FirebaseVisionImageMetadata.ROTATION_90;
            default:
                return FirebaseVisionImageMetadata.ROTATION_0;
        }
    }

    // endregion

    public interface OnBarcodeListener {
        void onBarcode(String barcode);
    }
}
