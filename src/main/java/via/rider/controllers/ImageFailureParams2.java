package via.rider.controllers;

import java.util.HashMap;

/**
 * Params automatically logged to MParticle when logging image failure events.
 */
class ImageFailureParams2 extends HashMap<String, String> {

    /**
     * Reads the ride id through the listener's controller, so the listener must have a controller
     * when this is created.
     */
    final ImageLoadListener2 listener;

    ImageFailureParams2(ImageLoadListener2 listener) {
        super();
        this.listener = listener;
        this.put("is_van_img", "True");
        this.put("ride_id", String.valueOf(listener.controller.rideId));
    }
}
