/*
 * Immutable event holding three strings set once in the constructor: the reporting source, an
 * error code and a message. None of them is checked, so any may be null.
 */
package via.rider.eventbus.event;

/**
 * An install-attribution failure: the reporting class, an error code and a message.
 */
public class AttributionErrorEvent {
    private final String source;
    private final String errorCode;
    private final String errorMessage;

    public AttributionErrorEvent(String source, String errorCode, String errorMessage) {
        this.source = source;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getSource() {
        return source;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
