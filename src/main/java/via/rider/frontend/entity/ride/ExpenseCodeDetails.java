/*
 * Holds the texts and colors of an expense code prompt: a title, hints for the code and note
 * fields, a button text and two colors. Jackson reads each from its snake_case key and writes it
 * back under the same key through the getters.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class ExpenseCodeDetails implements Serializable {

    private String title;
    private String codeHint;
    private String noteHint;
    private String buttonText;
    /**
     * Colors arrive as strings and are kept unparsed; turning them into color ints, and handling a
     * malformed or null value, is up to the code that reads them.
     */
    private String backgroundColor;
    private String iconColor;

    @JsonCreator
    public ExpenseCodeDetails(@JsonProperty("title") String title,
                              @JsonProperty("code_hint") String codeHint,
                              @JsonProperty("note_hint") String noteHint,
                              @JsonProperty("button_text") String buttonText,
                              @JsonProperty("background_color") String backgroundColor,
                              @JsonProperty("icon_color") String iconColor) {
        this.title = title;
        this.codeHint = codeHint;
        this.noteHint = noteHint;
        this.buttonText = buttonText;
        this.backgroundColor = backgroundColor;
        this.iconColor = iconColor;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("code_hint")
    public String getCodeHint() {
        return codeHint;
    }

    @JsonProperty("note_hint")
    public String getNoteHint() {
        return noteHint;
    }

    @JsonProperty("button_text")
    public String getButtonText() {
        return buttonText;
    }

    @JsonProperty("background_color")
    public String getBackgroundColor() {
        return backgroundColor;
    }

    @JsonProperty("icon_color")
    public String getIconColor() {
        return iconColor;
    }
}
