/*
 * Wraps the Personas object found under "personas" together with the uuid; its JSON shape matches
 * PersonasUpdate, so only the Java type tells the two apart.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.personas.Personas;

/**
 * Response carrying the rider's personas.
 */

public class PersonasPush extends BaseResponse implements Serializable {

    private final Personas personas;

    @JsonCreator
    public PersonasPush(@JsonProperty("uuid") final String uuid,
                        @JsonProperty("personas") final Personas personas) {
        super(uuid);
        this.personas = personas;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return this.personas;
    }
}
