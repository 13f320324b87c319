/*
 * Immutable snapshot of a vehicle as carried in JSON: identity, plate, name, capacity,
 * descriptions, model, photo link, QR code and current position. The constructor is the only place
 * the fields are set, and all of them are final. Each getter writes its value back under the key
 * it was read from, so the object round-trips. No NON_NULL rule applies here, so null members are
 * written as explicit nulls.
 */
package via.rider.frontend.vehicle;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.location.Location2;

public class Van implements Serializable {

    private final Long vanId;

    private final String plateNumber;

    private final String vanName;

    private final Integer capacity;

    /**
     * A string from van_identifier, held apart from the numeric vanId; nothing here links the two.
     */
    private final String vanIdentifier;

    /**
     * The final field fixes which Location2 object is held, not that object's contents.
     */
    private final Location2 currentLocation;

    /**
     * A primitive, so with default Jackson settings a missing or null van_visual_id becomes 0,
     * unlike the boxed capacity, vanId and mQrCode, which stay null.
     */
    private final int vanVisualId;

    /**
     * Both description strings come from keys ending in _str, not from keys matching the field
     * names.
     */
    private final String vanDescriptionFirst;

    private final String vanDescriptionSecond;

    /**
     * Filled from plate_number_str, a separate key from plate_number; neither plate value is
     * derived from the other.
     */
    private final String mPlateNumberStr;

    private final String mVanModel;

    private final String mPhotoUrl;

    private final Integer mQrCode;

    @JsonCreator
    public Van(@JsonProperty("van_id")
                       Long vanId,
               @JsonProperty("plate_number")
                       String plateNumber,
               @JsonProperty("van_name")
                       String vanName,
               @JsonProperty("capacity")
                       Integer capacity,
               @JsonProperty("van_identifier")
                       String vanIdentifier,
               @JsonProperty("current_location")
                       Location2 currentLocation,
               @JsonProperty("van_visual_id")
                       int vanVisualId,
               @JsonProperty("van_description_first_str")
                       String vanDescriptionFirst,
               @JsonProperty("van_description_second_str")
                       String vanDescriptionSecond,
               @JsonProperty("plate_number_str")
                       String mPlateNumberStr,
               @JsonProperty("van_model")
                       String mVanModel,
               @JsonProperty("photo_url")
                       String mPhotoUrl,
               @JsonProperty("qr_code")
                       Integer mQrCode) {
        this.vanId = vanId;
        this.plateNumber = plateNumber;
        this.vanName = vanName;
        this.capacity = capacity;
        this.vanIdentifier = vanIdentifier;
        this.currentLocation = currentLocation;
        this.vanVisualId = vanVisualId;
        this.vanDescriptionFirst = vanDescriptionFirst;
        this.vanDescriptionSecond = vanDescriptionSecond;
        this.mPlateNumberStr = mPlateNumberStr;
        this.mVanModel = mVanModel;
        this.mPhotoUrl = mPhotoUrl;
        this.mQrCode = mQrCode;
    }

    @JsonProperty("capacity")
    public Integer getCapacity() {
        return capacity;
    }

    @JsonProperty("current_location")
    public Location2 getCurrentLocation() {
        return currentLocation;
    }

    @JsonProperty("photo_url")
    public String getPhotoUrl() {
        return mPhotoUrl;
    }

    @JsonProperty("plate_number")
    public String getPlateNumber() {
        return plateNumber;
    }

    @JsonProperty("plate_number_str")
    public String getPlateNumberStr() {
        return mPlateNumberStr;
    }

    @JsonProperty("qr_code")
    @Nullable
    public Integer getQrCode() {
        return mQrCode;
    }

    @JsonProperty("van_description_first_str")
    public String getVanDescriptionFirst() {
        return vanDescriptionFirst;
    }

    @JsonProperty("van_description_second_str")
    public String getVanDescriptionSecond() {
        return vanDescriptionSecond;
    }

    @JsonProperty("van_id")
    public Long getVanId() {
        return vanId;
    }

    @JsonProperty("van_identifier")
    public String getVanIdentifier() {
        return vanIdentifier;
    }

    @JsonProperty("van_model")
    public String getVanModel() {
        return mVanModel;
    }

    @JsonProperty("van_name")
    public String getVanName() {
        return vanName;
    }

    @JsonProperty("van_visual_id")
    public int getVanVisualId() {
        return vanVisualId;
    }
}
