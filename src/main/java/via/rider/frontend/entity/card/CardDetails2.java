/*
 * Builds the card fields from a CardNumber, passing its string form as the number and its last
 * four digits, with the CVV left null; the postal code and id are written beside the inherited
 * keys.
 */
package via.rider.frontend.entity.card;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.creditcard.CardNumber;
import via.rider.frontend.entity.profile.PersonName;

/**
 * The card a rider enters on the payment screen, new or replacing a saved one: beside the card
 * fields it carries the postal code and the id of the card being edited.
 */
public class CardDetails2 extends CardDetails {

    private String postalCode;
    private Long id;

    public CardDetails2(PersonName cardholderName, String postalCode, String expiration, Long id, boolean isDefault,
                        CardNumber cardNumber, String cCName, boolean corporateOnly, Boolean commuterBenefit) {
        // cardNumber must not be null, or this call throws a NullPointerException before any field
        // is set.
        super(cardholderName, cardNumber.toString(), expiration, cardNumber.getLastFourDigits(), isDefault, null, cCName,
                corporateOnly, commuterBenefit);
        this.postalCode = postalCode;
        // A boxed Long, so a card with no id keeps null here.
        this.id = id;
    }

    @JsonProperty("postal_code")
    public String getPostalCode() {
        return postalCode;
    }

    @JsonProperty("id")
    public Long getId() {
        return id;
    }
}
