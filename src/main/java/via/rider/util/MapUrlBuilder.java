/*
 * Builds a Google Static Maps request URL for a single point, sized from the device's screen width
 * and signed with the app's Maps API key from resources.
 */
package via.rider.util;

import android.content.Context;

import java.util.Locale;

import tours.tpmr.R;

/**
 * Google Static Maps image URLs.
 */
public class MapUrlBuilder {

    private static final String STATIC_MAP_URL = "https://maps.googleapis.com/maps/api/staticmap";

    /**
     * A street-level map centred on the point, with a marker on it, sized to the screen width.
     */
    public static String buildUrl(Context context, double lat, double lng) {
        // The image width is capped at 640, the largest size the Static Maps API accepts; the
        // height is half the width. For example, a 1080-pixel screen gives 640x320, which scale=2
        // doubles in actual pixels.
        int width = Math.min(640, context.getResources().getDisplayMetrics().widthPixels);
        // Locale.US keeps '.' as the decimal separator whatever the device language; %f writes six
        // decimals.
        String center = String.format(Locale.US, "%f,%f", lat, lng);
        return STATIC_MAP_URL + "?center=" + center + "&zoom=16&size=" + width + "x" + (width / 2)
                + "&scale=2&markers=" + center + "&key=" + context.getString(R.string.string_google_maps_api_key);
    }
}
