/*
 * Same shape as PersonasPush: one Personas value under "personas" and the uuid sent to
 * BaseResponse.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.personas.Personas;

/**
 * Response carrying the rider's personas.
 */

public class PersonasUpdate extends BaseResponse implements Serializable {

    /**
     * Null when the "personas" key is absent; assigned once in the constructor.
     */
    private final Personas personas;

    @JsonCreator
    public PersonasUpdate(@JsonProperty("uuid") final String uuid,
                          @JsonProperty("personas") final Personas personas) {
        super(uuid);
        this.personas = personas;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return this.personas;
    }
}
