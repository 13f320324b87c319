/*
 * Describes one credit package the rider can buy: an id, the price and the credit granted, both in
 * cents, a currency string and several display texts. Jackson fills every field through the
 * constructor and writes it back under the same keys through the getters. Nothing is computed or
 * checked here; the two amounts are stored side by side so callers can compare them.
 */
package via.rider.frontend.entity.purchase;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class CreditPurchaseOption implements Serializable {

    private Integer id;
    /**
     * Paid and granted amounts are separate: paying 1000 cents for 1200 granted cents is 10.00
     * bought for 12.00 of credit, a 200-cent bonus.
     */
    private Integer amountToPayInCents;
    private Integer amountGrantedInCents;
    /**
     * Stored as sent, with no parsing into a currency type.
     */
    private String currency;
    private String optionConfirmation;
    private String optionBody;
    /**
     * Each text comes in two forms, option_body and option_body_new, option_explanation and
     * option_explanation_new; both are kept and the choice between them is left to the reader of
     * this object.
     */
    private String optionBodyNew;
    private String optionExplanation;
    private String optionExplanationNew;

    @JsonCreator
    public CreditPurchaseOption(@JsonProperty("id") Integer id,
                                @JsonProperty("amount_to_pay_in_cents") Integer amountToPayInCents,
                                @JsonProperty("amount_granted_in_cents") Integer amountGrantedInCents,
                                @JsonProperty("currency") String currency,
                                @JsonProperty("option_confirmation") String optionConfirmation,
                                @JsonProperty("option_body") String optionBody,
                                @JsonProperty("option_body_new") String optionBodyNew,
                                @JsonProperty("option_explanation") String optionExplanation,
                                @JsonProperty("option_explanation_new") String optionExplanationNew) {
        this.id = id;
        this.amountToPayInCents = amountToPayInCents;
        this.amountGrantedInCents = amountGrantedInCents;
        this.currency = currency;
        this.optionConfirmation = optionConfirmation;
        this.optionBody = optionBody;
        this.optionBodyNew = optionBodyNew;
        this.optionExplanation = optionExplanation;
        this.optionExplanationNew = optionExplanationNew;
    }

    @JsonProperty("id")
    public Integer getId() {
        return id;
    }

    @JsonProperty("amount_to_pay_in_cents")
    public Integer getAmountToPayInCents() {
        return amountToPayInCents;
    }

    @JsonProperty("amount_granted_in_cents")
    public Integer getAmountGrantedInCents() {
        return amountGrantedInCents;
    }

    @JsonProperty("currency")
    public String getCurrency() {
        return currency;
    }

    @JsonProperty("option_confirmation")
    public String getOptionConfirmation() {
        return optionConfirmation;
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

    @JsonProperty("option_explanation_new")
    public String getOptionExplanationNew() {
        return optionExplanationNew;
    }
}
