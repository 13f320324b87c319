/*
 * Describes a price change as read from the server: an id, a type string passed through unparsed
 * and an amount in cents.
 */
package via.rider.frontend.entity.pricing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PricingScheme implements Serializable {

    private Long id;
    /**
     * Kept as plain text; nothing here checks it.
     */
    private String priceChangeType;
    /**
     * Whole cents in a boxed Integer: 150 means 1.50 in the currency's main unit, and null means
     * the key was absent.
     */
    private Integer priceChangeCents;

    @JsonCreator
    public PricingScheme(@JsonProperty("pricing_scheme_id") Long id,
                         @JsonProperty("price_change_type") String priceChangeType,
                         @JsonProperty("price_change_cents") Integer priceChangeCents) {
        this.id = id;
        this.priceChangeType = priceChangeType;
        this.priceChangeCents = priceChangeCents;
    }

    @JsonProperty("pricing_scheme_id")
    public Long getId() {
        return id;
    }

    @JsonProperty("price_change_type")
    public String getPriceChangeType() {
        return priceChangeType;
    }

    @JsonProperty("price_change_cents")
    public Integer getPriceChangeCents() {
        return priceChangeCents;
    }
}
