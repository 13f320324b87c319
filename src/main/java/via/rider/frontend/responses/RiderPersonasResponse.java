/*
 * Carries a rider's personas and an accompanying message. Jackson fills both final fields through
 * the constructor, and they never change afterwards.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.personas.Personas;

public class RiderPersonasResponse extends BaseResponse implements Serializable {

    private final String message;
    private final Personas personas;

    /**
     * Jackson matches by key, so parameter order doesn't matter to it, but direct callers must
     * pass personas before message.
     */
    @JsonCreator
    public RiderPersonasResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("personas") Personas personas,
                                 @JsonProperty("message") String message) {
        super(uuid);
        this.personas = personas;
        this.message = message;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return personas;
    }
}
