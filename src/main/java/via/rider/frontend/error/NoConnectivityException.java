/*
 * IOException subtype whose getMessage returns the same fixed text on every call.
 */
package via.rider.frontend.error;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "No connectivity exception";
    }
}
