/*
 * Holds the place-search analytics values both as fields and as map entries under the attribute
 * keys, so an instance can be passed directly as an event attribute map. The keystroke count is
 * stored in the map as its decimal string, for example "12".
 */
package via.rider.util;

import java.util.HashMap;

final class PlaceSearchParams extends HashMap<String, String> {
    final String source;
    final int keystrokesAmount;
    final String googleApiType;
    final String placeId;

    PlaceSearchParams(final String source, final int keystrokesAmount,
                      final String googleApiType, final String placeId) {
        this.source = source;
        this.keystrokesAmount = keystrokesAmount;
        this.googleApiType = googleApiType;
        this.placeId = placeId;
        this.put("source", source);
        this.put("keystrokes_amount", String.valueOf(keystrokesAmount));
        this.put("google_api_type", googleApiType);
        this.put("place_id", placeId);
    }
}
