/*
 * Carries the string-to-string map read from "config_strings". It is declared as a concrete
 * HashMap, so Jackson deserializes into that type and the getter returns the same map instance it
 * stored.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;

public class ShareConfigResponse extends BaseResponse {
    private final HashMap<String, String> shareConfigurations;

    @JsonCreator
    public ShareConfigResponse(@JsonProperty("uuid") String uuid,
                               @JsonProperty("config_strings") HashMap<String, String> shareConfigurations) {
        super(uuid);

        this.shareConfigurations = shareConfigurations;
    }

    @JsonProperty("config_strings")
    public HashMap<String, String> getShareConfiguration() {
        return shareConfigurations;
    }
}
