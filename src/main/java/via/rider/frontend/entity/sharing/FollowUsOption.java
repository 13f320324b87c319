/*
 * One follow-us entry with a type, a title and a url, all kept as plain strings that are neither
 * checked nor parsed here, and written back under their JSON keys.
 */
package via.rider.frontend.entity.sharing;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class FollowUsOption implements Serializable {

    /**
     * A String, not an enum, so unknown types still deserialize.
     */
    private String type;
    private String title;
    private String url;

    @JsonCreator
    public FollowUsOption(@JsonProperty("type") String type,
                          @JsonProperty("title") String title,
                          @JsonProperty("url") String url) {
        this.type = type;
        this.title = title;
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

    @JsonProperty("url")
    public String getUrl() {
        return url;
    }
}
