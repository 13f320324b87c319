/*
 * Immutable record of a failed deeplink: the link, an error code and a message, all strings set
 * once in the constructor with no checks, so any of them may be null.
 */
package via.rider.eventbus.event;

/**
 * A deeplink that could not be resolved, kept sticky until read.
 */
public class DeeplinkFailureEvent {
    private final String deeplinkUrl;
    private final String errorCode;
    private final String errorMessage;

    public DeeplinkFailureEvent(String deeplinkUrl, String errorCode, String errorMessage) {
        this.deeplinkUrl = deeplinkUrl;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
