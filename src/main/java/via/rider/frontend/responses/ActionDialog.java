/*
 * Holds a dialog described by the server: title, body, text, confirmation text, an icon and a list
 * of buttons. Jackson fills it through the annotated constructor, and each getter returns the
 * stored value under the same key it was read from.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.support.DialogButton;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;

/**
 * Object representing a dialog response
 */
public class ActionDialog extends BaseResponse implements Serializable{

    /**
     * Stored as the list passed in; it is null when "buttons" is absent, so check before
     * iterating.
     */
    private List<DialogButton> mButtons;

    private String mBody;

    private String mConfirmationText;

    private String mText;

    private String mTitle;

    /**
     * Read from the "icon_id" key, so the JSON name differs from the field and getter names; the
     * getter keeps that key when the object is written out.
     */
    private ActionIcon mSupportActionResponseIcon;

    @JsonCreator
    public ActionDialog(@JsonProperty("uuid") final String uuid,
                        @JsonProperty("title") final String title,
                        @JsonProperty("body") final String body,
                        @JsonProperty("text") final String text,
                        @JsonProperty("confirmation_text") final String confirmationText,
                        @JsonProperty("icon_id") final ActionIcon supportActionResponseIcon,
                        @JsonProperty("buttons") final List<DialogButton> buttons) {
        // The uuid goes to BaseResponse; the fields have no setters, so their values stay fixed
        // after construction.
        super(uuid);
        mTitle = title;
        mBody = body;
        mText = text;
        mConfirmationText = confirmationText;
        mSupportActionResponseIcon = supportActionResponseIcon;
        mButtons = buttons;
    }

    @JsonProperty("body")
    public String getBody() {
        return mBody;
    }

    @JsonProperty("buttons")
    public List<DialogButton> getButtons() {
        return mButtons;
    }

    @JsonProperty("confirmation_text")
    public String getConfirmationText() {
        return mConfirmationText;
    }

    @JsonProperty("icon_id")
    public ActionIcon getSupportActionResponseIcon() {
        return mSupportActionResponseIcon;
    }

    @JsonProperty("text")
    public String getText() {
        return mText;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }
}
