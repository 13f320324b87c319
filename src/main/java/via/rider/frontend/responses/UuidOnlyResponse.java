package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * This response is meant to support 0 structure properties other than the UUID.
 */

public class UuidOnlyResponse extends BaseResponse implements Serializable {

    public UuidOnlyResponse(@JsonProperty("uuid") String uuid) {
        super(uuid);
    }
}
