/*
 * A package-private list preloaded with two API paths and one full Google Directions URL.
 */
package via.rider.frontend.interceptor;

import java.util.ArrayList;

final class WhitelistedUrls extends ArrayList<String> {

    WhitelistedUrls() {
        add("/ops/rider/city/polygon/get");
        add("/rider/trip/poi/get");
        add("https://maps.googleapis.com/maps/api/directions/json?mode=walking&alternatives=false");
    }
}
