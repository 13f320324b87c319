/*
 * Floating notice showing a delay message, with a close icon and a got-it button that both only
 * dismiss. An optional RideSupplier picks the got-it background. SHARED_TAXI gets its own
 * drawable, any other supplier gets the other one, and no supplier keeps the layout's background.
 * The dialog is made non-cancelable, with EtaDelayCancelListener attached to dismiss on any cancel
 * that still arrives.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.util.ViaLogger;

/**
 * Dialog to show the ERA ETA Delay.
 *
 */
public class EtaDelayDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Package-visible so EtaDelayCancelListener can log through it.
     */
    static final ViaLogger LOG = ViaLogger.create(EtaDelayDialog.class);

    private Activity activity;
    private String message;
    /**
     * Stays null when built with the two-argument constructor.
     */
    private RideSupplier rideSupplier;
    private CustomTextView bodyText;
    private ImageView closeIcon;
    private CustomButton gotItButton;

    /**
     * Constructor.
     *  @param activity     activity where we try to show the dialog.
     * @param message      Message to show in the dialog
     */
    public EtaDelayDialog(@NonNull final Activity activity, @NonNull final String message) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.message = message;
    }

    /**
     * Constructor.
     *  @param activity     activity where we try to show the dialog.
     * @param message      Message to show in the dialog
     * @param rideSupplier record on ride supplier
     */
    public EtaDelayDialog(@NonNull final Activity activity,
                          @NonNull final String message,
                          @NonNull final RideSupplier rideSupplier) {
        // Chains to the short constructor so the theme, activity and message are set the same way.
        this(activity, message);
        this.rideSupplier = rideSupplier;
    }

    /**
     * Dismiss the dialog if necessary.
     */
    public void dismissIfActive() {
        // Skips dismiss when the activity is finishing or the dialog is already hidden, so
        // repeated calls do nothing.
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both controls share one path: log, then dismiss without notifying anyone.
            case R.id.btnGotIt:
            case R.id.ivCloseIcon:
                LOG.debug2("Close BTN was clicked");
                dismissIfActive();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eta_delay_dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        closeIcon = findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);

        gotItButton = findViewById(R.id.btnGotIt);
        gotItButton.setOnClickListener(this);
        if (rideSupplier != null) {
            LOG.debug2("Show ERA dialog for RideSupplier = " + rideSupplier);
            // Switching on a null enum throws, which the null check above prevents.
            switch (rideSupplier) {
                case SHARED_TAXI:
                    gotItButton.setBackgroundResource(R.drawable.btn_got_it_shared_taxi);
                break;
                default:
                    gotItButton.setBackgroundResource(R.drawable.btn_got_it_viapass);
                break;
            }
        }
        bodyText = findViewById(R.id.tvBody);
        // The message is shown as given, with no empty check.
        bodyText.setText(message);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(new EtaDelayCancelListener(this));
    }

    /**
     * Calls isShowing, so the string reflects the window state at the moment it is built.
     */
    @Override
    public String toString() {
        return "EtaDelayDialog{" +
                "mRideSupplier=" + rideSupplier +
                ", mMessageToUser='" + message + '\'' +
                ", isShowing()='" + isShowing() + '\'' +
                '}';
    }
}
