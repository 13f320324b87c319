/*
 * Wraps one message string, set at construction and read through getMessage.
 */
package via.rider.eventbus.event;

public class UserInputEvent {
    private String message;

    public UserInputEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
