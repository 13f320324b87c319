/*
 * Holds how the rider picked the pickup and dropoff during one ride request flow and turns that
 * into a flat string map for tracking. Each selection setter resets the fields that only make
 * sense for other selection kinds, so the map never mixes a favorite type or suggestion details
 * from an earlier choice with the current one. The record methods call these setters first and
 * then fill the dependent fields, so that order must be kept. Any value not set stays "N/A", -1, 0
 * or null as declared.
 */
package via.rider.model;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;

import via.rider.controllers.PassengerMarkerController;
import via.rider.controllers.PickupDropoffPresenter;

/**
 * Collects how the pickup and dropoff of a ride request were selected
 * and exposes them as tracking values.
 */
public class LocationSelectionTracker {

    /**
     * Fields which will be used to Log Tracker
     *
     **/
    private String flowType = "standard";
    /**
     * Stays 0 until setFlowStartTime is called, and is sent as "0" in that case.
     */
    private long flowStartTime;
    private String pickupSelection = "current location";
    private String dropoffSelection = "map pin";
    private String suggestionType = "N/A";
    /**
     * -1 means no suggestion was chosen; toMap leaves the position key out for that value.
     */
    private int suggestionPosition = -1;
    private String pickupFavoritesType = "N/A";
    private String dropoffFavoritesType = "N/A";
    private String originAddress = "N/A";
    /**
     * Coordinates stay 0.0 until setRoute is called.
     */
    private double originLat;
    private double originLng;
    private String destinationAddress = "N/A";
    private double destinationLat;
    private double destinationLng;
    /**
     * Boxed so toMap can send null when the flag was never set, as distinct from false.
     */
    private Boolean dropoffEtaEnabled = null;
    private int markerAdjustments;
    private String dropoffTypeInType = "N/A";
    private String pickupTypeInType = "N/A";

    private void setSuggestionType(String suggestionType) {
        this.suggestionType = suggestionType;

        // A favorite type for the dropoff only makes sense for a favorites suggestion, so any
        // other suggestion type clears it.
        if(!"favorites".equals(suggestionType)){
            dropoffFavoritesType = "N/A";
        }
    }

    public LocationSelectionTracker() {
    }

    public void setFlowStartTime(long flowStartTime) {
        this.flowStartTime = flowStartTime;
    }

    public void setDropoffTypeInType(String value){
        this.dropoffTypeInType = value;
    }

    public void setPickupSelection(String pickupSelection) {
        this.pickupSelection = pickupSelection;

        // Pickup favorite type is kept only for selections that can carry one; any other selection
        // resets it to "N/A".
        if(!(
                "favorites from map".equals(pickupSelection) || "suggestion".equals(pickupSelection)
        )){
            pickupFavoritesType = "N/A";
        }

        if(!"type in".equals(pickupSelection)){
            setPickupTypeInType("N/A");
        }
    }

    /**
     * True for any selection other than the two favorite ones, so "type in" counts as not favorite
     * even when recordPlaceChoice recorded a favorite type for it.
     */
    public boolean isPickupNotFavorite() {
        return !pickupSelection.equals("favorites from map") && !pickupSelection.equals("favorites");
    }

    /**
     * Sets the selection first because setPickupSelection and setDropoffSelection reset the
     * favorite type; the index is applied afterwards as 2 for Home, 1 for Work and 0 for Other,
     * and any other index leaves "N/A".
     */
    public void recordPlaceChoice(boolean isFavorite, boolean isSuggestion, boolean isHistory, int index, PickupDropoffType pickupDropoffType){
        // Picks the first true flag in the order favorite, suggestion, history, for example (true,
        // true, false) gives "favorites".
        final String value = flowTypeFor(isFavorite, isSuggestion, isHistory);

        if(pickupDropoffType.equals(PickupDropoffType.PICKUP)){
            setPickupSelection("type in");
            setPickupTypeInType(value);
            if(isFavorite) {
                if(index == 2)
                pickupFavoritesType = "Home";
                else if (index == 1)
                pickupFavoritesType = "Work";
                else if (index == 0)
                pickupFavoritesType = "Other";
            }
        } else if (pickupDropoffType.equals(PickupDropoffType.DROPOFF)){
            // For the dropoff, "type in" also clears suggestion type and position, so a typed-in
            // place replaces an earlier suggestion pick.
            setDropoffSelection("type in");
            setDropoffTypeInType(value);
            if(isFavorite) {
                if(index == 2)
                    dropoffFavoritesType = "Home";
                else if (index == 1)
                    dropoffFavoritesType = "Work";
                else if (index == 0)
                    dropoffFavoritesType = "Other";
            }
        }
    }

    public String getPickupTypeInType() {
        return pickupTypeInType;
    }

    public void setPickupTypeInType(String pickupTypeInType) {
        this.pickupTypeInType = pickupTypeInType;
    }

    /**
     * False when the dropoff came from a favorite, either a favorite pin or a suggestion whose
     * type is "favorites".
     */
    public boolean isDropoffEligible() {
        return !dropoffSelection.equals("favorites from map") && !(dropoffSelection.equals("suggestion") && suggestionType.equals("favorites"));
    }

    public void setDropoffSelection(String dropoffSelection){
        this.dropoffSelection = dropoffSelection;

        // Suggestion type and position are kept only while the dropoff is a suggestion.
        if(!"suggestion".equals(dropoffSelection)) {
            suggestionType = "N/A";
            suggestionPosition = -1;
        }

        // Dropoff favorite type is kept only for the two selection kinds that can set it.
        if(!("favorites from map".equals(dropoffSelection) || "suggestion".equals(dropoffSelection))){
            dropoffFavoritesType = "N/A";
        }

        if(!"type in".equals(dropoffSelection)){
            setDropoffTypeInType("N/A");
        }
    }

    /**
     * A null controller records nothing, and a visible pickup wins over a visible dropoff, so only
     * one side is changed per call.
     */
    public void recordMapPin(PassengerMarkerController passengerMarkerController) {
        if(passengerMarkerController != null) {
            if (passengerMarkerController.isPickupVisible()) {
                setPickupSelection("map pin");
            }else if (passengerMarkerController.isDropoffVisible()){
                setDropoffSelection("map pin");
            }
        }
    }

    /**
     * "favorites from map" keeps the favorite type through the setter's reset; the tag index then
     * overwrites it, and an index outside 0 to 2 keeps any earlier value.
     */
    public void recordFavoriteChoice(int index, PickupDropoffType pickupDropoffType) {
        if(pickupDropoffType.equals(PickupDropoffType.PICKUP)){
            setPickupSelection("favorites from map");
            if (index == 2)
                pickupFavoritesType = "Home";
            else if (index == 1)
                pickupFavoritesType = "Work";
            else if (index == 0)
                pickupFavoritesType = "Other";
        } else if (pickupDropoffType.equals(PickupDropoffType.DROPOFF)){
            setDropoffSelection("favorites from map");
            if (index == 2)
                dropoffFavoritesType = "Home";
            else if (index == 1)
                dropoffFavoritesType = "Work";
            else if (index == 0)
                dropoffFavoritesType = "Other";
        }
    }

    /**
     * The selection must be set before the position, because setting it to anything but
     * "suggestion" would reset the position to -1.
     */
    public void recordSuggestion(Suggestion suggestion, int position){
        setDropoffSelection("suggestion");
        suggestionPosition = position;
        // Resetting to "N/A" also clears the dropoff favorite type, so a recent or service pick
        // after a favorite one does not keep "Home" or similar.
        setSuggestionType("N/A");

        if(suggestion.getType() == SuggestionType.SUGGESTION_TYPE_ADDRESS_ELEMENT) setSuggestionType("recent");
        else if(suggestion.getType() == SuggestionType.SUGGESTION_TYPE_FAVORITE_ELEMENT){
            setSuggestionType("favorites");

            // Non-favorite suggestions carry Integer.MIN_VALUE as their tag, so only real
            // favorites can match 0, 1 or 2 here.
            if (suggestion.getFavorite().getTagIndex() == 2)
                dropoffFavoritesType = "Home";
            else if (suggestion.getFavorite().getTagIndex() == 1)
                dropoffFavoritesType = "Work";
            else if (suggestion.getFavorite().getTagIndex() == 0)
                dropoffFavoritesType = "Other";
        } else if (suggestion.getType() == SuggestionType.SUGGESTION_TYPE_AIRPORT_ELEMENT ||
                suggestion.getType() == SuggestionType.SUGGESTION_TYPE_MANUAL_ELEMENT)
            setSuggestionType("service-suggestions");
    }

    /**
     * Both LatLng arguments are read directly and must not be null; a null presenter or blank
     * address becomes "N/A" instead.
     */
    public void setRoute(PickupDropoffPresenter presenter, LatLng pickupLatLng, LatLng dropoffLatLng) {
        originAddress = ((presenter == null || TextUtils.isEmpty(presenter.getPickupAddress())) ? "N/A" : presenter.getPickupAddress());
        originLat = pickupLatLng.latitude;
        originLng = pickupLatLng.longitude;
        destinationAddress = ((presenter == null || TextUtils.isEmpty(presenter.getDropoffAddress())) ? "N/A" : presenter.getDropoffAddress());
        destinationLat = dropoffLatLng.latitude;
        destinationLng = dropoffLatLng.longitude;
    }

    public void setDropoffEtaEnabled(boolean dropoffEtaEnabled) {
        this.dropoffEtaEnabled = dropoffEtaEnabled;
    }

    /**
     * Builds a new HashMap on each call, so callers may change the result without affecting the
     * tracker.
     */
    public Map<String, String> toMap() {
        Map<String, String> values = new HashMap<>();

        // flowType has no setter in this class, so this is always "standard".
        values.put("set_pickup_flow_type", flowType);
        values.put("flow_start_ts", String.valueOf(flowStartTime));
        values.put("pickup_selection_option", pickupSelection);
        values.put("dropoff_selection_option", dropoffSelection);
        values.put("suggestion_type", suggestionType);

        if (suggestionPosition != -1) {
            values.put("suggestion_screen_position", String.valueOf(suggestionPosition));
        }

        values.put("pickup_favorites_type", pickupFavoritesType);
        values.put("dropoff_favorites_type", dropoffFavoritesType);

        values.put("origin_address", originAddress);//value -- none or real
        values.put("origin_lat", String.valueOf(originLat));
        values.put("origin_long", String.valueOf(originLng));

        values.put("destination_address", destinationAddress);//value -- none or real
        values.put("destination_lat", String.valueOf(destinationLat));
        values.put("destination_long", String.valueOf(destinationLng));

        // HashMap accepts the null value, so the key is present even when the flag was never set.
        values.put("lp_ab_dropoff_eta_enabled", dropoffEtaEnabled == null ? null : String.valueOf(dropoffEtaEnabled));

        values.put("num_of_pickup_marker_adjustments", String.valueOf(markerAdjustments));

        values.put("dropoff_type_in_type", dropoffTypeInType);
        values.put("pickup_type_in_type", pickupTypeInType);

        return values;
    }

    public void setMarkerAdjustments(int markerAdjustments) {
        this.markerAdjustments = markerAdjustments;
    }

    private String flowTypeFor(boolean isFavorite, boolean isSuggestion, boolean isHistory){
        return isFavorite ? "favorites" : isSuggestion ? "suggestion" : isHistory ? "recent" : "N/A";
    }
}
