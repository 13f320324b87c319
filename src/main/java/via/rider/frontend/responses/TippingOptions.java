/*
 * Describes the tipping choices offered: string options, TippingOption objects, an optional manual
 * entry, a chosen index, a preselection flag, title, text, driver photo URL and currency. Jackson
 * builds it through the annotated constructor, which also marks the manual option as custom. The
 * getters write back the same keys, and Jackson merges the field and getter annotations of a
 * property, so the two NON_NULL properties are left out of the output when null.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.TippingOption;

/**
 * Response information for tipping.
 */

public class TippingOptions extends BaseResponse {

    private final String text;
    /**
     * Integer so that a missing "chosen_index" stays null instead of 0; with NON_NULL, a null
     * index is dropped from serialized output rather than written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("chosen_index")
    private final Integer chosenIndex;
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("manual_tipping_object")
    private final TippingOption mManualTippingObject;
    private final List<String> tippingOptions;
    private final String mTitle;
    private final List<TippingOption> mTippingObjects;
    private final String mDriverPhotoUrl;
    private final String mCurrency;
    /**
     * The only non-final field, yet it is assigned only in the constructor; a missing
     * "pre_selected" key gives false.
     */
    private boolean mPreSelected;

    @JsonCreator
    public TippingOptions(@JsonProperty("uuid") final String uuid,
                          @JsonProperty("tipping_options") final List<String> tippingOptions,
                          @JsonProperty("text") final String text,
                          @JsonProperty("chosen_index") final Integer chosenIndex,
                          @JsonProperty("title") final String title,
                          @JsonProperty("tipping_objects") final List<TippingOption> tippingObjects,
                          @JsonProperty("pre_selected") final boolean preSelected,
                          @JsonProperty("driver_photo_url") final String driverPhotoUrl,
                          @JsonProperty("currency") final String currency,
                          @JsonProperty("manual_tipping_object") final TippingOption manualTippingObject) {
        super(uuid);
        this.tippingOptions = tippingOptions;
        this.text = text;
        this.chosenIndex = chosenIndex;
        mTitle = title;
        mTippingObjects = tippingObjects;
        mPreSelected = preSelected;
        mDriverPhotoUrl = driverPhotoUrl;
        mCurrency = currency;
        mManualTippingObject = manualTippingObject;

        // The manual option arrives as an ordinary TippingOption, so setCustom(true) is called on
        // it here; without "manual_tipping_object" the check skips the call and the getter returns
        // null.
        if (mManualTippingObject != null) {
            mManualTippingObject.setCustom(true);
        }
    }

    @JsonProperty("chosen_index")
    public Integer getChosenIndex() {
        return chosenIndex;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return mCurrency;
    }

    @JsonProperty("driver_photo_url")
    public String getDriverPhotoUrl() {
        return mDriverPhotoUrl;
    }

    @JsonProperty("manual_tipping_object")
    public TippingOption getManualTippingObject() {
        return mManualTippingObject;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }

    @JsonProperty("tipping_objects")
    public List<TippingOption> getTippingObjects() {
        return mTippingObjects;
    }

    @JsonProperty("tipping_options")
    public List<String> getTippingOptions() {
        return tippingOptions;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty("pre_selected")
    public boolean isPreSelected() {
        return mPreSelected;
    }
}
