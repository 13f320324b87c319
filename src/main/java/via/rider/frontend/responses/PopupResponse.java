/*
 * Holds a popup the server asks the client to show: a header, a message and a show method. All
 * three are read-only strings set once by the Jackson constructor.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

public class PopupResponse extends BaseResponse {
    /**
     * Kept as the raw "show_method" string with no parsing or checking here, so any code reading
     * it decides what each value means.
     */
    private final String showMethod;
    private final String popupHeader;
    private final String popupMessage;

    @JsonCreator
    public PopupResponse(@JsonProperty("uuid") String uuid, @JsonProperty("show_method") String showMethod,
                         @JsonProperty("popup_header") String popupHeader, @JsonProperty("popup_message") String popupMessage) {
        super(uuid);
        this.showMethod = showMethod;
        this.popupHeader = popupHeader;
        this.popupMessage = popupMessage;
    }

    @JsonProperty("popup_header")
    public String getPopupHeader() {
        return popupHeader;
    }

    @JsonProperty("popup_message")
    public String getPopupMessage() {
        return popupMessage;
    }

    @JsonProperty("show_method")
    public String getShowMethod() {
        return showMethod;
    }
}
