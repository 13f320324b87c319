/*
 * Holds four encrypted strings under the same JSON keys in the creator and the getters, so an
 * instance round-trips unchanged; nothing here decrypts, checks or changes them.
 */
package via.rider.frontend.entity.card;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A card whose number, CVV and expiry were encrypted on the device.
 */
public class EncryptedCard2 implements Serializable {

    /**
     * The fields have no setters, so after construction the values leave only through the getters.
     */
    private String encryptedCardNumber;
    private String encryptedCardCvv;
    /**
     * Expiry travels as two separate values, month and year, each under its own key.
     */
    private String encryptedCardExpirationMonth;
    private String encryptedCardExpirationYear;

    /**
     * A key absent from the JSON leaves its field null, and the getter then writes null back under
     * that key.
     */
    @JsonCreator
    public EncryptedCard2(@JsonProperty("encrypted_card_number") String encryptedCardNumber,
                          @JsonProperty("encrypted_card_cvv") String encryptedCardCvv,
                          @JsonProperty("encrypted_card_expiration_month") String encryptedCardExpirationMonth,
                          @JsonProperty("encrypted_card_expiration_year") String encryptedCardExpirationYear) {
        this.encryptedCardNumber = encryptedCardNumber;
        this.encryptedCardCvv = encryptedCardCvv;
        this.encryptedCardExpirationMonth = encryptedCardExpirationMonth;
        this.encryptedCardExpirationYear = encryptedCardExpirationYear;
    }

    @JsonProperty("encrypted_card_number")
    public String getEncryptedCardNumber() {
        return encryptedCardNumber;
    }

    @JsonProperty("encrypted_card_cvv")
    public String getEncryptedCardCvv() {
        return encryptedCardCvv;
    }

    @JsonProperty("encrypted_card_expiration_month")
    public String getEncryptedCardExpirationMonth() {
        return encryptedCardExpirationMonth;
    }

    @JsonProperty("encrypted_card_expiration_year")
    public String getEncryptedCardExpirationYear() {
        return encryptedCardExpirationYear;
    }
}
