/*
 * Asks the rider to confirm a call to the driver, styled by the ride supplier, and reports the
 * outcome to an optional CallListener. The callDriver method handles both ride kinds. For a
 * shared-taxi ride, tapping the call area posts a SharedTaxiCallEvent on the application event
 * bus; for other suppliers, a non-empty phone number goes to the listener. The close button and a
 * cancel both report null. onCreate assigns the container, close button, phone icon and call text
 * before calling populateViews, which depends on them.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.proposal.CallDriverType;
import via.rider.eventbus.event.SharedTaxiCallEvent;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.util.RippleUtils;
import via.rider.util.ViaLogger;

public class CallDriverDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Tag for logging.
     */
    protected static final ViaLogger LOG = ViaLogger.create(CallDriverDialog.class);

    /**
     * The container of the dialog.
     */
    protected LinearLayout container;

    /**
     * The close button of the dialog.
     */
    protected ImageView closeButton;

    /**
     * The phone icon of the dialog.
     */
    protected ImageView phoneIcon;

    /**
     * The text shown next to the phone icon.
     */
    protected CustomTextView callText;

    /**
     * The text of the message that is displayed in the dialog.
     */
    protected CustomTextView messageText;

    /**
     * The image of driver.
     */
    protected ImageView driverImage;

    /**
     * The driver or service type.
     */
    protected RideSupplier rideSupplier;

    /**
     * The activity.
     */
    protected Activity activity;

    /**
     * The phone number to use for call.
     */
    protected String phoneNumber;

    /**
     * Notified with the phone number to call, or with null when the dialog is closed
     */
    private CallListener listener;

    /**
     * Constructor of call driver dialog.
     */
    public CallDriverDialog(Activity activity, String phoneNumber, RideSupplier rideSupplier,
                            CallListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.rideSupplier = rideSupplier;
        this.activity = activity;
        this.phoneNumber = phoneNumber;
        this.listener = listener;
    }

    /**
     * The checks skip dismiss when the activity is finishing or the dialog is not on screen.
     */
    public void dismissIfShowing() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Populate dialog's views.
     */
    public void populateViews() {
        // This method needs container, callText and phoneIcon, which onCreate assigns. Calling it
        // before onCreate would dereference a null container.
        messageText = findViewById(R.id.tvCallDriverMessage);
        driverImage = findViewById(R.id.ivDriver);

        // The type chosen from the supplier provides every text, icon and colour set below.
        CallDriverType type = CallDriverType.fromServiceType(rideSupplier);

        container.setBackground(RippleUtils.createRippleDrawable(getContext(), R.color.white, type.getBackgroundColor()));
        callText.setText(type.getPositiveText());
        messageText.setText(type.getConfirmationText());
        driverImage.setImageResource(type.getHistoryIcon());
        phoneIcon.setImageResource(type.getPhoneIcon());

        callText.setTextColor(ContextCompat.getColor(activity, type.getTextColor()));
    }

    public void callDriver() {
        // The listener is not called in the shared-taxi branch or in the empty-number branch. The
        // empty-number branch only logs.
        if (rideSupplier == RideSupplier.SHARED_TAXI) {
            ViaRiderApplication.getInstance().getEventBus().post(new SharedTaxiCallEvent());
        } else if (!TextUtils.isEmpty(phoneNumber)) {
            notifyCall(phoneNumber);
        } else {
            LOG.debug2("mRideSupplier = " + rideSupplier + "; mPhoneNumber = " + phoneNumber);
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // For a window state change, one spoken string is built from the confirmation, call and
        // close labels, each followed by the divider. Returning true skips the default text. These
        // are fixed string resources, not the CallDriverType texts shown on screen.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String divider = activity.getResources().getString(R.string.talkback_divider);

            String accessibilityItemClickText = "";

            accessibilityItemClickText += activity.getResources().getString(R.string.call_driver_confirmation);
            accessibilityItemClickText += divider;

            accessibilityItemClickText += activity.getResources().getString(R.string.call_driver_positive);
            accessibilityItemClickText += divider;

            accessibilityItemClickText += activity.getResources().getString(R.string.button_close);
            accessibilityItemClickText += divider;

            event.getText().add(accessibilityItemClickText);
            return true;
        }

        return super.dispatchPopulateAccessibilityEvent(event);
    }

    /**
     * Implement click listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The call is made before the dialog is dismissed.
            case R.id.call_driver_positive_ll:
                callDriver();
                dismissIfShowing();
                break;

            case R.id.ivCallDriverClose: {
                // Reports null so that the listener can tell a close apart from a call.
                notifyCall(null);
                dismissIfShowing();
                break;
            }

            default:
                break;
        }
    }

    /**
     * Set up the dialog's views.
     *
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.call_driver_dialog);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }

        // A cancel, such as the back key, reports null just like the close button.
        setOnCancelListener(di -> notifyCall(null));

        container = findViewById(R.id.call_driver_positive_ll);
        container.setOnClickListener(this);

        closeButton = findViewById(R.id.ivCallDriverClose);
        closeButton.setOnClickListener(this);

        phoneIcon = findViewById(R.id.ivPhone);
        callText = findViewById(R.id.tvCall);

        populateViews();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * A null listener is allowed; the notification is then dropped.
     */
    private void notifyCall(String phoneNumber) {
        if (this.listener != null) {
            this.listener.onCall(phoneNumber);
        }
    }

    /**
     * onCall receives the number to dial, or null when the dialog is closed or cancelled without a
     * call.
     */
    public interface CallListener {
        void onCall(String phoneNumber);
    }
}
