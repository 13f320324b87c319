/*
 * Wraps the list of drop-off ETA texts the server sends under dropoff_eta_texts, each a named
 * DoEtaText; the list is stored as given and is null when the key is missing.
 */
package via.rider.frontend.entity.proposal;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

public class DoEtaInfo implements Serializable {

    private List<DoEtaText> doEtaTexts;

    @JsonCreator
    public DoEtaInfo(@JsonProperty("dropoff_eta_texts") List<DoEtaText> doEtaTexts) {
        this.doEtaTexts = doEtaTexts;
    }

    @JsonProperty("dropoff_eta_texts")
    public List<DoEtaText> getDoEtaTexts() {
        return doEtaTexts;
    }
}
