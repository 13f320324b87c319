/*
 * Holds the settings a payment session needs, read from snake_case JSON keys: a session and a
 * client token, an encryption key, the provider's API address, a terminal number, the currency and
 * the provider's locale. Every value is a plain string passed on as received, with no parsing or
 * checks here.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What the payment provider needs to set up a payment session.
 */
public class ClientConfig {

    /**
     * Every field is null when its key is absent, and the constructor checks none of them.
     */
    private String paymentSession;
    private String clientToken;
    /**
     * Read from client_enc_key rather than a key that matches the field name; the getter writes it
     * back under that same key.
     */
    private String clientEncryptionKey;
    private String apiUrl;
    private String terminalNumber;
    /**
     * Currency and locale stay strings; any conversion to Currency or Locale objects is left to
     * the caller.
     */
    private String currencyName;
    private String providerLocale;

    @JsonCreator
    public ClientConfig(@JsonProperty("payment_session") String paymentSession,
                        @JsonProperty("client_token") String clientToken,
                        @JsonProperty("client_enc_key") String clientEncryptionKey,
                        @JsonProperty("api_url") String apiUrl,
                        @JsonProperty("terminal_number") String terminalNumber,
                        @JsonProperty("currency_name") String currencyName,
                        @JsonProperty("provider_locale") String providerLocale) {
        this.paymentSession = paymentSession;
        this.clientToken = clientToken;
        this.clientEncryptionKey = clientEncryptionKey;
        this.apiUrl = apiUrl;
        this.terminalNumber = terminalNumber;
        this.currencyName = currencyName;
        this.providerLocale = providerLocale;
    }

    @JsonProperty("payment_session")
    public String getPaymentSession() {
        return paymentSession;
    }

    @JsonProperty("client_token")
    public String getClientToken() {
        return clientToken;
    }

    @JsonProperty("client_enc_key")
    public String getClientEncryptionKey() {
        return clientEncryptionKey;
    }

    @JsonProperty("api_url")
    public String getApiUrl() {
        return apiUrl;
    }

    @JsonProperty("terminal_number")
    public String getTerminalNumber() {
        return terminalNumber;
    }

    @JsonProperty("currency_name")
    public String getCurrencyName() {
        return currencyName;
    }

    @JsonProperty("provider_locale")
    public String getProviderLocale() {
        return providerLocale;
    }
}
