/*
 * Response with a Personas object, an announcement, an optional new persona id and a message, atop
 * the uuid from BaseResponse. All four fields are final and set once by the annotated constructor
 * from the matching JSON keys, and the getters reuse those keys. The class is Serializable, so its
 * non-transient field types need to be serializable too.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.personas.Personas;
import via.rider.frontend.entity.ride.Announcement;

public class PersonasResponse extends BaseResponse implements Serializable {

    private final Personas personas;
    private final Announcement announcement;
    /**
     * Boxed Long, so it stays null when the response carries no new_persona_id.
     */
    private final Long newPersonaId;
    private final String message;

    @JsonCreator
    public PersonasResponse(@JsonProperty("uuid") String uuid, @JsonProperty("personas") Personas personas, @JsonProperty("announcement") Announcement announcement , @JsonProperty("new_persona_id") Long newPersonaId, @JsonProperty("message") String message) {
        super(uuid);
        this.personas = personas;
        this.announcement = announcement;
        this.newPersonaId = newPersonaId;
        this.message = message;
    }

    @JsonProperty("announcement")
    public Announcement getAnnouncement() {
        return announcement;
    }

    @JsonProperty("new_persona_id")
    public Long getNewPersonaId() {
        return newPersonaId;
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
