/*
 * Response with no payload beyond the uuid, which the annotated constructor passes straight to
 * BaseResponse.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class EmptyResponse extends BaseResponse {
    @JsonCreator
    public EmptyResponse(@JsonProperty("uuid") String uuid) {
        super(uuid);
    }
}
