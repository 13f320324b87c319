/*
 * Request body that wraps the Zendesk enrichment data in a single "enrichment_data" object. The
 * creator and the getter use the same key, so the body is read and written in one shape.
 */
package via.rider.frontend.entity.support.zendesk;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ZendeskChatRequest implements Serializable {

    private ZendeskEnrichmentData enrichmentData;

    @JsonCreator
    public ZendeskChatRequest(@JsonProperty("enrichment_data") ZendeskEnrichmentData enrichmentData) {
        this.enrichmentData = enrichmentData;
    }

    @JsonProperty("enrichment_data")
    public ZendeskEnrichmentData getEnrichmentData() {
        return enrichmentData;
    }
}
