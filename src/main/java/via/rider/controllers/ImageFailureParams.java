/*
 * Analytics map for a failed image load: is_driver_img is always "True", and ride_id is the
 * controller's rideId as text, which is "null" when there is no id.
 */
package via.rider.controllers;

import java.util.HashMap;

class ImageFailureParams extends HashMap<String, String> {
    final ImageLoadListener listener;


    ImageFailureParams(ImageLoadListener imageLoadListener) {
        this.listener = imageLoadListener;
        put("is_driver_img", "True");
        put("ride_id", String.valueOf(imageLoadListener.controller.rideId));
    }
}
