/*
 * Holds one flag that Jackson writes straight into the annotated private field through the
 * implicit constructor; it stays false when the key is missing.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class AddressConfiguration implements Serializable {

    @JsonProperty("show_subpremise_before_address")
    private boolean showPremiseBeforeAddress;

    public boolean shouldShowPremiseBeforeAddress() { return showPremiseBeforeAddress; }
}
