/*
 * A package-private list preloaded with four key names at construction.
 */
package via.rider.frontend.interceptor;

import java.util.ArrayList;

final class SensitiveKeys extends ArrayList<String> {

    SensitiveKeys() {
        add("auth_token");
        add("password");
        add("payment_session");
        add("token");
    }
}
