/*
 * Response reporting a single cancellation flag under the "is_canceled" key, next to the inherited
 * uuid.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class CancellationStatusResponse extends BaseResponse {

    /**
     * This is a boxed Boolean, so a missing or null "is_canceled" stays null rather than false,
     * and unboxing it needs a null check first.
     */
    private Boolean isCancelled;

    @JsonCreator
    public CancellationStatusResponse(@JsonProperty("uuid") String uuid, @JsonProperty("is_canceled") Boolean isCancelled) {
        super(uuid);
        this.isCancelled = isCancelled;
    }

    @JsonProperty("is_canceled")
    public Boolean getCancelled() {
        return isCancelled;
    }
}
