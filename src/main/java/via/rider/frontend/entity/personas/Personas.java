/*
 * Wraps the list of the rider's payment profiles together with the id of the active one and
 * whether another may be added, read from personas, active_persona_id and can_add_new_persona.
 */
package via.rider.frontend.entity.personas;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.persona.Persona;

public class Personas implements Serializable {

    private List<Persona> personas;
    /**
     * Refers to a Persona in the list by its personaId; the class does not check that such an
     * entry exists.
     */
    private Long activePersonaId;
    private Boolean canAddNewPersona;

    @JsonCreator
    public Personas(@JsonProperty("personas") List<Persona> personas,
                    @JsonProperty("active_persona_id") Long activePersonaId,
                    @JsonProperty("can_add_new_persona") Boolean canAddNewPersona) {
        this.personas = personas;
        this.activePersonaId = activePersonaId;
        this.canAddNewPersona = canAddNewPersona;
    }

    @JsonProperty("personas")
    public List<Persona> getPersonas() {
        return personas;
    }

    @JsonProperty("active_persona_id")
    public Long getActivePersonaId() {
        return activePersonaId;
    }

    /**
     * Boxed Boolean, so it returns null when the key is missing.
     */
    @JsonProperty("can_add_new_persona")
    public Boolean canAddNewPersona() {
        return canAddNewPersona;
    }
}
