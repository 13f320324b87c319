/*
 * Map button that shows either a location icon or a vehicle icon, pulses its scale to draw
 * attention and hides itself for certain ride statuses. setCurrentRideStatus stores the status and
 * hides the button. The setVisibility override keeps the button GONE for as long as the stored
 * status is BOARDED. The pulse and reset animators are created lazily and reused; stopPulsing
 * animates back to full size only when a pulse was actually running and the button is visible.
 */
package via.rider.components;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.RideStatus;
import via.rider.model.LocationType;
import via.rider.util.ViaLogger;

public class CurrentLocationButton extends AppCompatImageView {

    private static final ViaLogger logger = ViaLogger.create(CurrentLocationButton.class);

    private ObjectAnimator pulseAnimator;
    private ObjectAnimator resetAnimator;
    private RideStatus currentRideStatus;

    LocationType buttonType = LocationType.LOCATION;

    public CurrentLocationButton(Context context) {
        this(context, null);
    }

    public CurrentLocationButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CurrentLocationButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        ViewCompat.setAccessibilityDelegate(this, new CurrentLocationAccessibilityDelegate(this));
    }

    public void stopPulsing() {
        // Records whether a pulse was cut off, since cancelling leaves the button at whatever
        // scale it had reached.
        final boolean animationWasRunning;
        if (pulseAnimator != null && pulseAnimator.isRunning()) {
            pulseAnimator.cancel();
            animationWasRunning = true;
        } else {
            animationWasRunning = false;
        }

        if (resetAnimator == null) {
            resetAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 1f), PropertyValuesHolder.ofFloat("scaleY", 1f));
            resetAnimator.setDuration(300);
        }

        // The button animates back over 300 ms only after a visible pulse was interrupted;
        // otherwise, including while the reset is already running, the scale snaps straight to 1.
        if (animationWasRunning && getVisibility() == View.VISIBLE && resetAnimator != null && !resetAnimator.isRunning()) {
            logger.debug2("Stop pulsing");
            resetAnimator.start();
        } else {
            setScaleX(1f);
            setScaleY(1f);
        }
    }

    public LocationType getButtonType() {
        return buttonType;
    }

    public void setButtonType(@NonNull LocationType buttonType) {
        this.buttonType = buttonType;

        // Types other than LOCATION and CAR leave the image unchanged.
        switch (this.buttonType) {
            case LOCATION:
                setImageResource(R.drawable.bg_focus_map_btn);
                break;
            case CAR:
                setImageResource(R.drawable.bg_van_location);
                break;
        }
    }

    public void setCurrentRideStatus(RideStatus rideStatus) {
        // A null status normally just clears the stored one. Only when the stored status is
        // BOARDED does null fall through, which hides the button once more before clearing it.
        if (rideStatus == null && (currentRideStatus == null || !currentRideStatus.equals(RideStatus.BOARDED))) {
            currentRideStatus = rideStatus;
            return;
        }

        // Every status except ACCEPTED hides the button; ACCEPTED leaves visibility as it was.
        // This runs before the field update, so setVisibility still sees the previous status.
        if (rideStatus != RideStatus.ACCEPTED) {
            setVisibility(View.GONE);
        }
        currentRideStatus = rideStatus;

    }

    @Override
    public void setVisibility(int visibility) {
        if (currentRideStatus != null && currentRideStatus.equals(RideStatus.BOARDED)) {
            // While boarded, any request, including VISIBLE, becomes GONE.
            visibility = GONE;
        }
        super.setVisibility(visibility);
    }

    public void startPulsing() {
        // A GONE button is not pulsed; an INVISIBLE one still is.
        if (getVisibility() == GONE) {
            return;
        }

        if (pulseAnimator == null) {
            // The pulse goes from the current scale to 0.8 over 1000 ms and back, repeating until
            // stopPulsing cancels it.
            pulseAnimator = ObjectAnimator.ofPropertyValuesHolder(this, PropertyValuesHolder.ofFloat("scaleX", 0.8f), PropertyValuesHolder.ofFloat("scaleY", 0.8f));
            pulseAnimator.setDuration(1000);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }

        if (pulseAnimator != null && !pulseAnimator.isRunning()) {
            logger.debug2("Start pulsing");
            pulseAnimator.start();
        }
    }
}
