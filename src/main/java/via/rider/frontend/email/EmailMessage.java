/*
 * Holds an email read from JSON; the creator and the getters use the same three keys, so an
 * instance writes back exactly the to, subject and body it was built from.
 */
package via.rider.frontend.email;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An email that the server prepares for the rider to send (recipient, subject and body).
 */
public class EmailMessage implements Serializable {

    private final String to;
    private final String subject;
    private final String body;

    /**
     * A key missing from the JSON leaves its field null; nothing here checks the values.
     */
    @JsonCreator
    public EmailMessage(@JsonProperty("to") String to, @JsonProperty("subject") String subject,
                        @JsonProperty("body") String body) {
        this.to = to;
        this.subject = subject;
        this.body = body;
    }

    @JsonProperty("to")
    public String getTo() {
        return to;
    }

    @JsonProperty("subject")
    public String getSubject() {
        return subject;
    }

    @JsonProperty("body")
    public String getBody() {
        return body;
    }
}
