/*
 * Carries client-side state sent with a request: a timestamp and whether location is enabled,
 * bound to client_ts and location_enabled.
 */
package via.rider.frontend.client;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class ClientState
{
    private final Double clientTimeStamp;
    private final Boolean locationEnabled;

    /**
     * Both parameters are boxed, so an absent key yields null rather than 0 or false.
     */
    @JsonCreator
    public ClientState(@JsonProperty("client_ts") Double clientTimeStamp, @JsonProperty("location_enabled") Boolean locationEnabled)
    {
        this.clientTimeStamp = clientTimeStamp;
        this.locationEnabled = locationEnabled;
    }

    @JsonProperty("client_ts")
    public Double getClientTimeStamp()
    {
        return clientTimeStamp;
    }

    @JsonProperty("location_enabled")
    public Boolean getLocationEnabled()
    {
        return locationEnabled;
    }
}
