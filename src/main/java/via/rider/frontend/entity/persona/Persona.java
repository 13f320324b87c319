/*
 * Describes one payment profile read from JSON: its id, email, the id of its default payment
 * method, its PersonaType, and auto-renew and auto-refill flags.
 */
package via.rider.frontend.entity.persona;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A payment profile of the rider (personal or business).
 */
public class Persona implements Serializable {

    /**
     * The same id that PaymentMethodResult sends as persona_id and that Personas names in
     * active_persona_id.
     */
    private Long personaId;
    private String email;
    /**
     * Refers to a saved payment method by id, to be matched against PaymentMethodDetails.getId;
     * null when the key is absent.
     */
    private Long defaultPaymentMethodId;
    private PersonaType personaType;
    /**
     * Boxed, so isAutorenew and isAutorefill may return null, and unboxing either straight into a
     * boolean throws NullPointerException.
     */
    private Boolean autorenew;
    private Boolean autorefill;

    @JsonCreator
    public Persona(@JsonProperty("persona_id") Long personaId,
                   @JsonProperty("email") String email,
                   @JsonProperty("default_payment_method_id") Long defaultPaymentMethodId,
                   @JsonProperty("persona_type") PersonaType personaType,
                   @JsonProperty("autorenew") Boolean autorenew,
                   @JsonProperty("autorefill") Boolean autorefill) {
        this.personaId = personaId;
        this.email = email;
        this.defaultPaymentMethodId = defaultPaymentMethodId;
        this.personaType = personaType;
        this.autorenew = autorenew;
        this.autorefill = autorefill;
    }

    @JsonProperty("persona_id")
    public Long getPersonaId() {
        return personaId;
    }

    @JsonProperty("email")
    public String getEmail() {
        return email;
    }

    @JsonProperty("default_payment_method_id")
    public Long getDefaultPaymentMethodId() {
        return defaultPaymentMethodId;
    }

    @JsonProperty("persona_type")
    public PersonaType getPersonaType() {
        return personaType;
    }

    @JsonProperty("autorenew")
    public Boolean isAutorenew() {
        return autorenew;
    }

    @JsonProperty("autorefill")
    public Boolean isAutorefill() {
        return autorefill;
    }
}
