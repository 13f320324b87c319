/*
 * Maps a card's JSON object to ten fields through a Jackson creator and writes the same keys back
 * through the annotated getters; the fields have no setters, so they are fixed at construction.
 * The shorter constructor serves callers that build a card in code and leaves the card type null.
 * Any key absent from the JSON leaves its object field null, while the two primitive flags then
 * read false.
 */
package via.rider.frontend.entity.card;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.card.CardType;
import via.rider.frontend.entity.profile.PersonName;

/**
 * A credit card: what the rider typed when adding it, or what the server shows of a saved one.
 */
public class CardDetails implements Serializable {

    private PersonName cardholderName;
    private String cardNumber;
    private String expiration;
    private String lastFourDigits;
    /**
     * Primitive, so an absent is_default becomes false and can never be null.
     */
    private boolean isDefault;
    /**
     * Whatever CVV the creator got is kept and written back under cvv; CardDetails2 always passes
     * null here.
     */
    private String cvv;
    private String cCName;
    private boolean corporateOnly;
    /**
     * Kept as a nullable Boolean so the raw value is stored; only the getter folds null into
     * false.
     */
    private Boolean commuterBenefit;
    private CardType creditCardType;

    @JsonCreator
    public CardDetails(@JsonProperty("cardholder_name") PersonName cardholderName,
                       @JsonProperty("number") String cardNumber,
                       @JsonProperty("expiration") String expiration,
                       @JsonProperty("last_four_digits") String lastFourDigits,
                       @JsonProperty("is_default") boolean isDefault,
                       @JsonProperty("cvv") String cvv,
                       @JsonProperty("cc_name") String cCName,
                       @JsonProperty("is_corporate_only") boolean corporateOnly,
                       @JsonProperty("is_commuter_benefits") Boolean commuterBenefit,
                       @JsonProperty("credit_card_type") CardType creditCardType) {
        this.cardholderName = cardholderName;
        this.cardNumber = cardNumber;
        this.expiration = expiration;
        this.lastFourDigits = lastFourDigits;
        this.isDefault = isDefault;
        this.cvv = cvv;
        this.cCName = cCName;
        this.corporateOnly = corporateOnly;
        this.commuterBenefit = commuterBenefit;
        this.creditCardType = creditCardType;
    }

    @JsonProperty("cardholder_name")
    public PersonName getCardholderName() {
        return cardholderName;
    }

    @JsonProperty("number")
    public String getCardNumber() {
        return cardNumber;
    }

    @JsonProperty("expiration")
    public String getExpiration() {
        return expiration;
    }

    @JsonProperty("last_four_digits")
    public String getLastFourDigits() {
        return lastFourDigits;
    }

    @JsonProperty("is_default")
    public boolean isDefault() {
        return isDefault;
    }

    @JsonProperty("cvv")
    public String getCvv() {
        return cvv;
    }

    @JsonProperty("cc_name")
    public String getCCName() {
        return cCName;
    }

    @JsonProperty("is_corporate_only")
    public boolean isCorporateOnly() {
        return corporateOnly;
    }

    /**
     * Null and false both give false, so a card whose JSON lacked this key serializes
     * is_commuter_benefits as false, not null.
     */
    @JsonProperty("is_commuter_benefits")
    public boolean isCommuterBenefit() {
        return Boolean.TRUE.equals(commuterBenefit);
    }

    @JsonProperty("credit_card_type")
    public CardType getCreditCardType() {
        return creditCardType;
    }

    /**
     * Delegates with a null card type; CardDetails2 builds its cards through this constructor.
     */
    public CardDetails(PersonName cardholderName, String cardNumber, String expiration, String lastFourDigits, boolean isDefault,
                       String cvv, String cCName, boolean corporateOnly, Boolean commuterBenefit) {
        this(cardholderName, cardNumber, expiration, lastFourDigits, isDefault, cvv, cCName, corporateOnly, commuterBenefit, null);
    }
}
