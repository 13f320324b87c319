/*
 * The Jackson creator maps message, announcement, error and uuid to TException's four-argument
 * constructor and keeps url in this class. The url is null when the body has no such key, and
 * getUrl returns it as it was read.
 */
package via.rider.frontend.error;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.ride.Announcement;

/**
 * The server refused the ride request; read from the whole error body, so the url that explains
 * the refusal is kept.
 */
public class RideRequestRefused extends TException {

    private final String url;

    @JsonCreator
    public RideRequestRefused(@JsonProperty("message") String s, @JsonProperty("announcement") Announcement announcement,
                              @JsonProperty("error") String frontendError, @JsonProperty("uuid") String uuid,
                              @JsonProperty("url") String url) {
        super(s, announcement, frontendError, uuid);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
