/*
 * Holds two tokens, a client token and an SDK token, read from and written to client_token and
 * sdk_token.
 */
package via.rider.frontend.entity.payment;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The tokens a payment provider returns for the app to hand on to the server.
 */
public class ClientData {

    private String clientToken;
    private String sdkToken;

    /**
     * Both tokens are stored as given and may be null when their keys are missing.
     */
    @JsonCreator
    public ClientData(@JsonProperty("client_token") String clientToken,
                      @JsonProperty("sdk_token") String sdkToken) {
        this.clientToken = clientToken;
        this.sdkToken = sdkToken;
    }

    @JsonProperty("client_token")
    public String getClientToken() {
        return clientToken;
    }

    @JsonProperty("sdk_token")
    public String getSdkToken() {
        return sdkToken;
    }
}
