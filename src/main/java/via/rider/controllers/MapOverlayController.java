/*
 * Fades the pickup and drop-off overlay layouts in and out in response to map camera movement and
 * the current booking phase. Only in the PU_DO phase does a user gesture that starts moving the
 * camera fade both layouts out. onCameraIdle fades them back in, and switching to any other phase
 * fades them in at once. The phase arrives either through the event bus subscription or through
 * setBookingPhase, and is stored for the camera callbacks to read.
 */
package via.rider.controllers;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import via.rider.address.view.CameraListener;
import via.rider.eventbus.event.BookingPhase;
import via.rider.util.FadeUtils;
import via.rider.util.ViaLogger;

public class MapOverlayController extends ControllerBase implements CameraListener {

    private static final ViaLogger LOG = ViaLogger.create(MapOverlayController.class);

    /**
     * Starts at NONE, so camera moves before any phase arrives never hide the layouts.
     */
    private BookingPhase bookingPhase = BookingPhase.NONE;
    private RelativeLayout pickupLayout;
    private RelativeLayout dropoffLayout;

    public MapOverlayController(@NonNull RelativeLayout pickupLayout, @NonNull RelativeLayout dropoffLayout) {
        this.pickupLayout = pickupLayout;
        this.dropoffLayout = dropoffLayout;
    }

    public void setBookingPhase(BookingPhase bookingPhase) {
        LOG.debug2("RideViews: Set new booking phase: " + bookingPhase);
        onBookingPhaseChange(bookingPhase);
    }

    @Override
    public void onCameraIdle() {
        LOG.debug2("RideViews: onCameraMoveFinished()");

        FadeUtils.fadeIn(pickupLayout);
        FadeUtils.fadeIn(dropoffLayout);
    }

    public BookingPhase getBookingPhase() {
        return this.bookingPhase;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBookingPhaseChange(BookingPhase bookingPhase) {
        LOG.debug2("RideViews: Booking phase: " + bookingPhase);
        
        // Leaving PU_DO restores layouts that a gesture may have faded out.
        if (!bookingPhase.equals(BookingPhase.PU_DO)) {
            FadeUtils.fadeIn(pickupLayout);
            FadeUtils.fadeIn(dropoffLayout);

        }

        this.bookingPhase = bookingPhase;
    }

    @Override
    public void onCameraMoveStarted(int reason) {

        LOG.debug2("RideViews: onCameraMoveStarted(). Reason = " + reason + " BookingPhase = " + bookingPhase);

        // Animations and other non-gesture camera moves do not hide the layouts; only
        // REASON_GESTURE during PU_DO does.
        if (bookingPhase.equals(BookingPhase.PU_DO) &&
            reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            FadeUtils.fadeOut(pickupLayout);
            FadeUtils.fadeOut(dropoffLayout);
        }
    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }
}
