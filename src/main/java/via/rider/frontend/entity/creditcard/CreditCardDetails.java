/*
 * Pairs the encrypted card data with its viewable details under sensitive_data and viewable_data;
 * the two convenience getters read from the viewable part and are kept out of the JSON.
 */
package via.rider.frontend.entity.creditcard;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.card.EncryptedCard2;

/**
 * A credit card: its encrypted data, sent only to the server, and the part that may be shown.
 */
public class CreditCardDetails implements Serializable {

    private EncryptedCard2 encryptedCard;
    private CardDetails viewableCardDetails;

    @JsonCreator
    public CreditCardDetails(@JsonProperty("sensitive_data") EncryptedCard2 encryptedCard,
                             @JsonProperty("viewable_data") CardDetails viewableCardDetails) {
        this.encryptedCard = encryptedCard;
        this.viewableCardDetails = viewableCardDetails;
    }

    @JsonProperty("sensitive_data")
    public EncryptedCard2 getEncryptedCard() {
        return encryptedCard;
    }

    @JsonProperty("viewable_data")
    public CardDetails getViewableCardDetails() {
        return viewableCardDetails;
    }

    /**
     * JsonIgnore stops this derived value from being written as an extra key.
     */
    @JsonIgnore
    public String getLastFourDigits() {
        // Null when the viewable part is missing, else whatever last four digits that part holds.
        return viewableCardDetails != null ? viewableCardDetails.getLastFourDigits() : null;
    }

    @JsonIgnore
    public boolean isCommuterBenefit() {
        // A missing viewable part gives false; otherwise the result is
        // CardDetails.isCommuterBenefit, which already turns null into false.
        return viewableCardDetails != null && Boolean.TRUE.equals(viewableCardDetails.isCommuterBenefit());
    }
}
