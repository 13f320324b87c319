// Stand-in for the Forter fraud SDK's error event (sdk.mobile.core internals, not served).
package sdk.mobile.core.internal.model;

public class ErrorEvent extends SystemEvent {
    private final String message;

    public ErrorEvent(String format, String details) {
        super("error");
        this.message = details == null ? format : format + ": " + details;
    }

    @Override
    public String toString() {
        return super.toString() + " " + message;
    }
}
