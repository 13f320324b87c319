/*
 * Binds the texts and flags shown while the rider is on board: drawer and dropoff headings, a call
 * to action, whether dropoff is near, and a newsfeed flag with its publisher id. Values are set
 * once in the constructor and read through getters that repeat the same keys.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RideBoardedStatus implements Serializable {

    private String drawerHeader;
    private String dropoffHeader;
    private String dropoffSubHeader;
    private String callToAction;
    /**
     * Primitive flags: under Jackson's defaults a missing key becomes false, so a missing
     * is_approaching_dropoff reads as not approaching.
     */
    private boolean approachingDropoff;
    private boolean showTaboolaNewsfeed;
    /**
     * Named without the Id suffix but bound from a key ending in _publisher_id; it is a plain
     * string and is never parsed.
     */
    private String taboolaPublisher;

    /**
     * Parameter order matters only for direct Java calls, where the four leading Strings are easy
     * to transpose.
     */
    @JsonCreator
    public RideBoardedStatus(@JsonProperty("drawer_header") String drawerHeader,
                             @JsonProperty("dropoff_header") String dropoffHeader,
                             @JsonProperty("dropoff_sub_header") String dropoffSubHeader,
                             @JsonProperty("call_to_action") String callToAction,
                             @JsonProperty("is_approaching_dropoff") boolean approachingDropoff,
                             @JsonProperty("show_taboola_newsfeed") boolean showTaboolaNewsfeed,
                             @JsonProperty("taboola_publisher_id") String taboolaPublisher) {
        this.drawerHeader = drawerHeader;
        this.dropoffHeader = dropoffHeader;
        this.dropoffSubHeader = dropoffSubHeader;
        this.callToAction = callToAction;
        this.approachingDropoff = approachingDropoff;
        this.showTaboolaNewsfeed = showTaboolaNewsfeed;
        this.taboolaPublisher = taboolaPublisher;
    }

    @JsonProperty("drawer_header")
    public String getDrawerHeader() {
        return drawerHeader;
    }

    @JsonProperty("dropoff_header")
    public String getDropoffHeader() {
        return dropoffHeader;
    }

    @JsonProperty("dropoff_sub_header")
    public String getDropoffSubHeader() {
        return dropoffSubHeader;
    }

    @JsonProperty("call_to_action")
    public String getCallToAction() {
        return callToAction;
    }

    @JsonProperty("is_approaching_dropoff")
    public boolean isApproachingDropoff() {
        return approachingDropoff;
    }

    @JsonProperty("show_taboola_newsfeed")
    public boolean isShowTaboolaNewsfeed() {
        return showTaboolaNewsfeed;
    }

    @JsonProperty("taboola_publisher_id")
    public String getTaboolaPublisher() {
        return taboolaPublisher;
    }
}
