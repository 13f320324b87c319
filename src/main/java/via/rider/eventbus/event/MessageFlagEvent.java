/*
 * Pairs a boolean flag with a message string; both are fixed at construction.
 */
package via.rider.eventbus.event;

public class MessageFlagEvent {
    private boolean flag = false;
    private String message;

    public MessageFlagEvent(boolean flag, String message) {
        this.flag = flag;
        this.message = message;
    }

    public String message() {
        return message;
    }
}
