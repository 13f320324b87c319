/*
 * One share choice: a type, a title, the message to share and a url, read from JSON and written
 * back under the same keys by the annotated getters; nothing here validates or combines them.
 */
package via.rider.frontend.entity.sharing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class SharingOption implements Serializable {

    private String type;
    private String title;
    /**
     * Field name differs from its JSON key share_message; the annotations keep the two aligned in
     * both directions.
     */
    private String shareMessage;
    private String url;

    @JsonCreator
    public SharingOption(@JsonProperty("type") String type,
                         @JsonProperty("title") String title,
                         @JsonProperty("share_message") String shareMessage,
                         @JsonProperty("url") String url) {
        this.type = type;
        this.title = title;
        this.shareMessage = shareMessage;
        this.url = url;
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("share_message")
    public String getShareMessage() {
        return shareMessage;
    }

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }
}
