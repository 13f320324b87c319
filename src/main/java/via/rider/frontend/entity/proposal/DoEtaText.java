/*
 * Pairs a name with its display text for one drop-off ETA entry, read from and written under the
 * name and text keys; both are null when absent.
 */
package via.rider.frontend.entity.proposal;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DoEtaText implements Serializable {

    private String name;
    private String text;

    @JsonCreator
    public DoEtaText(@JsonProperty("name") String name,
                     @JsonProperty("text") String text) {
        this.name = name;
        this.text = text;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("text")
    public String getText() {
        return text;
    }
}
