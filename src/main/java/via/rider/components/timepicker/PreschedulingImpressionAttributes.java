/*
 * String map of impression attributes, filled once at construction with the flipper's displayed
 * child index under the key page.
 */
package via.rider.components.timepicker;

import java.util.HashMap;

/**
 * Attributes of the scheduler impression event: the page it shows.
 */
class PreschedulingImpressionAttributes extends HashMap<String, String> {

    PreschedulingImpressionAttributes(ProposalPreschedulingView view) {
        put("page", String.valueOf(view.getFlipperDisplayedChild()));
    }
}
