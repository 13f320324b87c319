/*
 * Carries a single string, fixed at construction and returned by text().
 */
package via.rider.eventbus.event;

public class TextEvent {
    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String text() {
        return text;
    }
}
