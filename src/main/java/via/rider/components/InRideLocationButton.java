/*
 * Map button that focuses the camera on either the rider's location or the van route, depending on
 * its CarLocationSource. Each constructor sets the my-location talkback description to match the
 * default type. setButtonType switches both the description and the icon.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.model.CarLocationSource;
import via.rider.util.ViaLogger;

public class InRideLocationButton extends ImageView {
    private static final ViaLogger LOG = ViaLogger.create(InRideLocationButton.class);

    /**
     * Starts at CURRENT_CAR_LOCATION, matching the description the constructors set. No image is
     * set until setButtonType is called.
     */
    private CarLocationSource buttonType = CarLocationSource.CURRENT_CAR_LOCATION;

    /**
     * A User interface driver element for the location services.
     *
     * @param context The hosting activity.
     */
    public InRideLocationButton(Context context) {
        super(context);

        // Only the content description is set here; the icon comes from layout attributes or from
        // a later setButtonType.
        updateContentDescription();
    }

    private void updateContentDescription() {
        setContentDescription(getContext().getString(R.string.talkback_zoom_my_location));
    }

    public CarLocationSource getButtonType() {
        return buttonType;
    }

    public void setButtonType(@NonNull CarLocationSource buttonType) {
        // The field is stored before the switch, so getButtonType returns the new value even for a
        // type the switch does not handle.
        this.buttonType = buttonType;

        // Only CURRENT_CAR_LOCATION and CAR_DROPOFF change the description and image. Any other
        // value leaves the previous ones in place.
        switch (this.buttonType) {
            case CURRENT_CAR_LOCATION:
                setContentDescription(getContext().getString(R.string.talkback_zoom_my_location));
                setImageResource(R.drawable.bg_focus_map_btn);
                break;
            case CAR_DROPOFF:
                setContentDescription(getContext().getString(R.string.talkback_zoom_van_route));
                setImageResource(R.drawable.ic_focus_map_walking_path);
                break;
        }
    }

    /**
     * A User interface driver element for the location services.
     *
     * @param context The hosting activity.
     */
    public InRideLocationButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        updateContentDescription();
    }

    /**
     * A User interface driver element for the location services.
     *
     * @param context  The hosting activity.
     */
    public InRideLocationButton(Context context, AttributeSet attrs,
                                int defStyle) {
        super(context, attrs, defStyle);

        updateContentDescription();
    }

    public InRideLocationButton(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);

        updateContentDescription();
    }
}
