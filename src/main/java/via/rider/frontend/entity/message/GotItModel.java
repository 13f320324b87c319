/*
 * Holds three strings, header, title and subtitle, read from and written to JSON keys of the same
 * names.
 */
package via.rider.frontend.entity.message;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class GotItModel implements Serializable {

    private String header;
    private String title;
    private String subtitle;

    /**
     * Any key absent from the JSON leaves its field null, so callers must handle a missing header,
     * title or subtitle.
     */
    @JsonCreator
    public GotItModel(@JsonProperty("header") String header,
                      @JsonProperty("title") String title,
                      @JsonProperty("subtitle") String subtitle) {
        this.header = header;
        this.title = title;
        this.subtitle = subtitle;
    }

    @JsonProperty("header")
    public String getHeader() {
        return header;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("subtitle")
    public String getSubtitle() {
        return subtitle;
    }
}
