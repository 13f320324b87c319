/*
 * A camera scanning panel: it shows a camera preview, runs a BarcodeScanner over it and passes
 * each decoded string to the registered ScanResultListener. refreshState switches between a
 * scanning state (camera enabled, progress animation) and a permission-required state (camera
 * disabled, retry button asking for permission). setScanResult then shows success or failure with
 * a Lottie animation and a coloured indicator. When the user is sent to system settings, a timed
 * poll watches the camera permission and refreshes the view when it changes. The hosting context
 * must be a LifecycleOwner, and an Activity when a permission request is made.
 */
package via.rider.components;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.otaliastudios.cameraview.CameraView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.util.BarcodeScanner;
import via.rider.util.PermissionHelper;
import via.rider.util.ViaLogger;

public class QrScanView extends ConstraintLayout implements BarcodeScanner.OnBarcodeListener {

    private static final ViaLogger LOG = ViaLogger.create(QrScanView.class);

    /**
     * Created with this view as its listener, so decoded codes arrive in onBarcode.
     */
    private BarcodeScanner scanner;
    private ScanResultListener resultListener;

    private LottieAnimationView resultAnimation;
    private LottieAnimationView progressAnimation;
    private TextView resultText;
    private TextView titleText;

    private ImageView closeButton;

    private View resultBackground;
    private View resultIndicator;
    private Button tryAgainButton;

    private CameraView cameraView;

    /**
     * Holds the running permission poll; it is disposed before a new poll starts and when a child
     * view is removed.
     */
    private Disposable scanSubscription;
    /**
     * The permission state last seen, compared on every poll tick so that only a change triggers a
     * refresh.
     */
    private boolean permissionGranted;
    /**
     * Set after each setLifecycleOwner call and checked before the one in refreshState, so the
     * camera is bound once per instance.
     */
    private boolean lifecycleBound;

    public QrScanView(Context context) {
        super(context);
        initViews();
    }

    public QrScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public QrScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflates into this layout itself, so the findViewById calls below resolve the inflated
        // children.
        inflate(getContext(), R.layout.view_qr_scan, this);

        setPadding(0,0,0,getResources().getDimensionPixelSize(R.dimen.qr_view_bottom_padding));
        setBackgroundResource(R.color.primaryPickupColor);

        titleText = findViewById(R.id.tvDialogTitle);
        resultText = findViewById(R.id.tvScanResult);
        resultAnimation = findViewById(R.id.lottieScanResult);
        resultBackground = findViewById(R.id.qrScanResultBg);
        tryAgainButton = findViewById(R.id.btnScanTryAgain);
        progressAnimation = findViewById(R.id.lottieProgressBar);

        cameraView = findViewById(R.id.cameraView);

        resultIndicator = findViewById(R.id.qrResultIndicator);
        closeButton = findViewById(R.id.ivClose);

        // Without permission, binding is put off until refreshState first sees the permission
        // granted.
        if(hasCameraPermission()) {
            cameraView.setLifecycleOwner((LifecycleOwner)getContext());
            lifecycleBound = true;
        }

        // Must exist before refreshState runs, because the scanning branch calls
        // scanner.startScanning.
        scanner = new BarcodeScanner(this);
        permissionGranted = hasCameraPermission();

        // Passing false means building the view never opens a permission dialog or settings.
        refreshState(false);
    }

    private boolean hasCameraPermission(){
        return PermissionHelper.hasPermissions(getContext(), PermissionHelper.cameraPermissions);
    }

    // Checks the camera permission once a second for 30 seconds and refreshes the view when it changes
    private void startPermissionPolling(){
        // Disposing the earlier poll keeps a single poller running when this is called again.
        if(scanSubscription != null){scanSubscription.dispose();}
        permissionGranted = hasCameraPermission();
        // The first tick has no delay; observeOn moves each tick to the main thread because
        // refreshState changes views.
        scanSubscription = Observable.intervalRange(0,30, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick ->{
                    if(permissionGranted != hasCameraPermission()){
                        permissionGranted = hasCameraPermission();
                        refreshState(false);
                    }
                });
    }

    /**
     * Stops any running permission poll whenever a child view is removed from this layout.
     */
    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if(scanSubscription != null){
            scanSubscription.dispose();
        }
    }

    public void setCameraEnabled(boolean enabled){
        cameraView.setEnabled(enabled);
    }

    public void setOnCloseClickListener(OnClickListener onClickListener){
        closeButton.setOnClickListener(onClickListener);
    }

    public void setOnTryAgainClickListener(OnClickListener onClickListener){
        tryAgainButton.setOnClickListener(onClickListener);
    }

    public void setQrScanResultListener(ScanResultListener listener){
        this.resultListener = listener;
    }

    /**
     * Replaces the progress animation with the result: success hides the retry button, failure
     * shows it with try-again text. The chosen animation asset is loaded before it plays.
     */
    public void setScanResult(boolean success){
        progressAnimation.setVisibility(View.GONE);
        resultBackground.setVisibility(View.VISIBLE);
        resultIndicator.setVisibility(View.VISIBLE);

        if(success){
            resultAnimation.setAnimation("lottie_scan_success.json");
            resultText.setText(R.string.qr_scan_success);
            tryAgainButton.setVisibility(View.GONE);
            resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_success));
        } else {
            resultAnimation.setAnimation("lottie_scan_fail.json");
            resultText.setText(R.string.qr_scan_fail);
            tryAgainButton.setVisibility(View.VISIBLE);
            tryAgainButton.setText(R.string.try_again);
            resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_failure));
        }

        resultAnimation.playAnimation();
    }

    /**
     * Clears any earlier result before choosing a state from the current camera permission. Only
     * fromClick = true starts the permission flow, so calls from initViews, the poll and the
     * request callback only redraw.
     */
    public void refreshState(boolean fromClick){
        resultIndicator.setVisibility(View.GONE);
        resultAnimation.cancelAnimation();
        resultAnimation.setImageBitmap(null);
        resultText.setText(null);

        if(hasCameraPermission()){
            cameraView.setEnabled(true);
            scanner.startScanning(cameraView);
            // Bound after startScanning has turned the audio off: binding to a resumed screen
            // opens the camera at once.
            if(!lifecycleBound){
                cameraView.setLifecycleOwner((LifecycleOwner)getContext());
                lifecycleBound = true;
            }
            progressAnimation.setVisibility(View.VISIBLE);
            progressAnimation.setAnimation("lottie_scan_process.json");
            progressAnimation.playAnimation();
            resultBackground.setVisibility(GONE);
            tryAgainButton.setVisibility(View.GONE);
        } else {
            // The flow starts only on a user tap, so refreshes that are not clicks never prompt
            // again.
            if(fromClick) {
                PermissionHelper permissionHelper = new PermissionHelper();
                // When getPermissionStatus reports true, the user goes to system settings rather
                // than a dialog. Polling starts first, so coming back with the permission granted
                // refreshes the view.
                if(permissionHelper.getPermissionStatus(PermissionHelper.cameraPermissions)){
                    startPermissionPolling();
                    PermissionHelper.openPermissionsSettings(getContext());
                } else {
                    PermissionHelper permHelper = new PermissionHelper();
                    // Uses request code 8. The callback ignores its boolean and calls
                    // refreshState(false), which reads the permission again.
                    permHelper.requestPermissions2((Activity) getContext(), 8,
                            aBoolean -> refreshState(false), PermissionHelper.cameraPermissions);
                }
            }

            cameraView.setEnabled(false);
            resultBackground.setVisibility(View.VISIBLE);
            tryAgainButton.setVisibility(VISIBLE);
            tryAgainButton.setText(R.string.qr_scan_permission_button);
            resultText.setText(R.string.qr_scan_permission_required);
            resultIndicator.setBackgroundColor(getResources().getColor(R.color.qr_result_failure));
        }
    }

    @Override
    public void onBarcode(String url) {
        if(resultListener != null){
            resultListener.onResult(url);
        }
    }

    public interface ScanResultListener {
        void onResult(String code);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }
}
