/*
 * Immutable JSON body that lists the configuration keys to fetch, beside the base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the general configuration call: the keys of the wanted entries.
 */
public class ConfigurationRequest extends BaseRequest {
    /**
     * The caller's list is kept by reference, so changing it before serialization changes what is
     * sent.
     */
    @JsonProperty("keys")
    private final List<String> mKeys;

    public ConfigurationRequest(AccountSession whosAsking, ClientRequest clientRequest,
            Long cityId, List<String> keys) {
        super(whosAsking, cityId, clientRequest);
        mKeys = keys;
    }
}
