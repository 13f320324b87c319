/*
 * Binds the full description of a ride from JSON in one constructor call. It covers the rider and
 * driver ids, the driver and vehicle objects, origin and destination places, pickup and dropoff
 * stops, and the passenger count. It also holds prices in number and text form, plus the texts and
 * flags the ride screens show. Proposal and RideDetails both nest it under ride_info. No field
 * changes after construction, and the getters write each value back under its original key.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.vehicle.Van;

/**
 * Everything the server tells about one ride: its ends, stops, driver, vehicle and price.
 */
public class RideInfo implements Serializable {

    /**
     * Both ids are Long wrappers, so a missing key leaves null, and unboxing it in a caller throws
     * a NullPointerException.
     */
    private Long riderId;
    private Long driverId;
    private DriverInfo driverInfo;
    private DriverState driverState;
    /**
     * Typed as Van from the vehicle package and bound from van_info; the field name keeps the Info
     * suffix of the key.
     */
    private Van vanInfo;
    /**
     * origin and destination are LocationItem places, while pickup and dropoff are RideEta stops
     * that carry their own LocationItem; this class does not reconcile the two pairs.
     */
    private LocationItem origin;
    private LocationItem destination;
    private RideEta pickup;
    private RideEta dropoff;
    /**
     * Bound from n_passengers. As an Integer, it is null when absent rather than zero.
     */
    private Integer passengers;
    /**
     * The numeric cost and its _str text arrive under separate keys. Nothing here derives one from
     * the other or checks that they agree, and this class does not fix the unit of the number.
     */
    private Integer rideCost;
    private String rideCostAsString;
    /**
     * The original price follows the same number-and-text pattern as the ride cost, again with no
     * conversion between the two.
     */
    private Integer originalPrice;
    private String originalPriceAsString;
    private String tollRoadText;
    private String header;
    /**
     * An Integer count that stays null when absent. This class never decrements it, so it reflects
     * the value at the time of the response.
     */
    private Integer secondsToNoShow;
    private String boardRideButtonText;
    private String cancelRideButtonText;
    private String nearStartPointText;
    private String nearEndPointText;
    /**
     * A Boolean wrapper with a get-prefixed getter, unlike the primitive showTipping with its is
     * getter. Absent means null here but false for showTipping.
     */
    private Boolean shouldShowBookingConfirmation;
    private String bookingPickupHeader;
    private String bookingEtaHeader;
    private String bookingCostHeader;
    /**
     * A nested PersonalMeter holding the meter and currency strings, or null when the key is
     * absent.
     */
    private PersonalMeter personalMeter;
    private boolean showTipping;

    /**
     * Twenty-seven positional parameters, many of them adjacent Strings, Integers or
     * LocationItems. Jackson binds them by key, but a direct Java call can swap neighbours such as
     * origin and destination without a compile error.
     */
    @JsonCreator
    public RideInfo(@JsonProperty("rider_id") Long riderId,
                    @JsonProperty("driver_id") Long driverId,
                    @JsonProperty("driver_info") DriverInfo driverInfo,
                    @JsonProperty("driver_state") DriverState driverState,
                    @JsonProperty("van_info") Van vanInfo,
                    @JsonProperty("origin") LocationItem origin,
                    @JsonProperty("destination") LocationItem destination,
                    @JsonProperty("pickup") RideEta pickup,
                    @JsonProperty("dropoff") RideEta dropoff,
                    @JsonProperty("n_passengers") Integer passengers,
                    @JsonProperty("ride_cost") Integer rideCost,
                    @JsonProperty("ride_cost_str") String rideCostAsString,
                    @JsonProperty("original_price") Integer originalPrice,
                    @JsonProperty("original_price_str") String originalPriceAsString,
                    @JsonProperty("toll_road_text") String tollRoadText,
                    @JsonProperty("header") String header,
                    @JsonProperty("seconds_to_no_show") Integer secondsToNoShow,
                    @JsonProperty("board_ride_button_text") String boardRideButtonText,
                    @JsonProperty("cancel_ride_button_text") String cancelRideButtonText,
                    @JsonProperty("near_start_point_text") String nearStartPointText,
                    @JsonProperty("near_end_point_text") String nearEndPointText,
                    @JsonProperty("should_show_booking_confirmation") Boolean shouldShowBookingConfirmation,
                    @JsonProperty("booking_pickup_header") String bookingPickupHeader,
                    @JsonProperty("booking_eta_header") String bookingEtaHeader,
                    @JsonProperty("booking_cost_header") String bookingCostHeader,
                    @JsonProperty("personal_meter") PersonalMeter personalMeter,
                    @JsonProperty("show_tipping") boolean showTipping) {
        this.riderId = riderId;
        this.driverId = driverId;
        this.driverInfo = driverInfo;
        this.driverState = driverState;
        this.vanInfo = vanInfo;
        this.origin = origin;
        this.destination = destination;
        this.pickup = pickup;
        this.dropoff = dropoff;
        this.passengers = passengers;
        this.rideCost = rideCost;
        this.rideCostAsString = rideCostAsString;
        this.originalPrice = originalPrice;
        this.originalPriceAsString = originalPriceAsString;
        this.tollRoadText = tollRoadText;
        this.header = header;
        this.secondsToNoShow = secondsToNoShow;
        this.boardRideButtonText = boardRideButtonText;
        this.cancelRideButtonText = cancelRideButtonText;
        this.nearStartPointText = nearStartPointText;
        this.nearEndPointText = nearEndPointText;
        this.shouldShowBookingConfirmation = shouldShowBookingConfirmation;
        this.bookingPickupHeader = bookingPickupHeader;
        this.bookingEtaHeader = bookingEtaHeader;
        this.bookingCostHeader = bookingCostHeader;
        this.personalMeter = personalMeter;
        this.showTipping = showTipping;
    }

    @JsonProperty("rider_id")
    public Long getRiderId() {
        return riderId;
    }

    @JsonProperty("driver_id")
    public Long getDriverId() {
        return driverId;
    }

    @JsonProperty("driver_info")
    public DriverInfo getDriverInfo() {
        return driverInfo;
    }

    @JsonProperty("driver_state")
    public DriverState getDriverState() {
        return driverState;
    }

    @JsonProperty("van_info")
    public Van getVanInfo() {
        return vanInfo;
    }

    @JsonProperty("origin")
    public LocationItem getOrigin() {
        return origin;
    }

    @JsonProperty("destination")
    public LocationItem getDestination() {
        return destination;
    }

    @JsonProperty("pickup")
    public RideEta getPickup() {
        return pickup;
    }

    @JsonProperty("dropoff")
    public RideEta getDropoff() {
        return dropoff;
    }

    /**
     * Returns the passenger count as received, possibly null; PassengerCountChange is a separate
     * type, and nothing here ties the two together.
     */
    @JsonProperty("n_passengers")
    public Integer getPassengers() {
        return passengers;
    }

    @JsonProperty("ride_cost")
    public Integer getRideCost() {
        return rideCost;
    }

    @JsonProperty("ride_cost_str")
    public String getRideCostAsString() {
        return rideCostAsString;
    }

    @JsonProperty("original_price")
    public Integer getOriginalPrice() {
        return originalPrice;
    }

    @JsonProperty("original_price_str")
    public String getOriginalPriceAsString() {
        return originalPriceAsString;
    }

    @JsonProperty("toll_road_text")
    public String getTollRoadText() {
        return tollRoadText;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("seconds_to_no_show")
    public Integer getSecondsToNoShow() {
        return secondsToNoShow;
    }

    @JsonProperty("board_ride_button_text")
    public String getBoardRideButtonText() {
        return boardRideButtonText;
    }

    @JsonProperty("cancel_ride_button_text")
    public String getCancelRideButtonText() {
        return cancelRideButtonText;
    }

    @JsonProperty("near_start_point_text")
    public String getNearStartPointText() {
        return nearStartPointText;
    }

    @JsonProperty("near_end_point_text")
    public String getNearEndPointText() {
        return nearEndPointText;
    }

    /**
     * May return null, so a caller using it in a plain boolean condition must guard against
     * unboxing.
     */
    @JsonProperty("should_show_booking_confirmation")
    public Boolean getShouldShowBookingConfirmation() {
        return shouldShowBookingConfirmation;
    }

    @JsonProperty("booking_pickup_header")
    public String getBookingPickupHeader() {
        return bookingPickupHeader;
    }

    @JsonProperty("booking_eta_header")
    public String getBookingEtaHeader() {
        return bookingEtaHeader;
    }

    @JsonProperty("booking_cost_header")
    public String getBookingCostHeader() {
        return bookingCostHeader;
    }

    @JsonProperty("personal_meter")
    public PersonalMeter getPersonalMeter() {
        return personalMeter;
    }

    @JsonProperty("show_tipping")
    public boolean isShowTipping() {
        return showTipping;
    }
}
