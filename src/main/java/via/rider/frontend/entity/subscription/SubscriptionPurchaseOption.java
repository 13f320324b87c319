/*
 * One purchasable subscription choice as sent in JSON: its id and type, the amount to pay in cents
 * with its currency, the term length in days, and display texts and styling. Values are stored
 * unchanged and exposed through getters annotated with the same keys, so an instance serializes
 * back to the shape it came from.
 */
package via.rider.frontend.entity.subscription;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SubscriptionPurchaseOption implements Serializable {

    /**
     * Integer here, whereas Subscription uses a Long id; the two are separate types with no
     * conversion between them.
     */
    private Integer id;
    private String type;
    /**
     * The key states cents, so 999 means 9.99 in the major unit of currency; Integer keeps a
     * missing amount null.
     */
    private Integer amountToPayInCents;
    /**
     * Held as an opaque String beside the amount; nothing here formats or converts it.
     */
    private String currency;
    /**
     * Boxed Boolean, so null means includes_tax was absent, distinct from false.
     */
    private Boolean includesTax;
    /**
     * Length of the term in days as sent; null when missing, with no range check.
     */
    private Integer termDays;
    private String color;
    private String headerImageUrl;
    private String optionBody;
    /**
     * A separate JSON key from optionBody; neither is chosen over the other in this class.
     */
    private String optionBodyNew;
    private String optionExplanation;
    private String optionConfirmation;

    /**
     * Only reference types, so each missing key becomes null rather than a default.
     */
    @JsonCreator
    public SubscriptionPurchaseOption(@JsonProperty("id") Integer id,
                                      @JsonProperty("type") String type,
                                      @JsonProperty("amount_to_pay_in_cents") Integer amountToPayInCents,
                                      @JsonProperty("currency") String currency,
                                      @JsonProperty("includes_tax") Boolean includesTax,
                                      @JsonProperty("term_days") Integer termDays,
                                      @JsonProperty("color") String color,
                                      @JsonProperty("header_image_url") String headerImageUrl,
                                      @JsonProperty("option_body") String optionBody,
                                      @JsonProperty("option_body_new") String optionBodyNew,
                                      @JsonProperty("option_explanation") String optionExplanation,
                                      @JsonProperty("option_confirmation") String optionConfirmation) {
        this.id = id;
        this.type = type;
        this.amountToPayInCents = amountToPayInCents;
        this.currency = currency;
        this.includesTax = includesTax;
        this.termDays = termDays;
        this.color = color;
        this.headerImageUrl = headerImageUrl;
        this.optionBody = optionBody;
        this.optionBodyNew = optionBodyNew;
        this.optionExplanation = optionExplanation;
        this.optionConfirmation = optionConfirmation;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("amount_to_pay_in_cents")
    public Integer getAmountToPayInCents() {
        return amountToPayInCents;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("includes_tax")
    public Boolean getIncludesTax() {
        return includesTax;
    }

    @JsonProperty("term_days")
    public Integer getTermDays() {
        return termDays;
    }

    @JsonProperty("color")
    public String getColor() {
        return color;
    }

    @JsonProperty("header_image_url")
    public String getHeaderImageUrl() {
        return headerImageUrl;
    }

    @JsonProperty("option_body")
    public String getOptionBody() {
        return optionBody;
    }

    @JsonProperty("option_body_new")
    public String getOptionBodyNew() {
        return optionBodyNew;
    }

    @JsonProperty("option_explanation")
    public String getOptionExplanation() {
        return optionExplanation;
    }

    @JsonProperty("option_confirmation")
    public String getOptionConfirmation() {
        return optionConfirmation;
    }
}
