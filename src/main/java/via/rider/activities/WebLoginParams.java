/*
 * Builds the analytics parameter map for a web login at construction: the integration name under
 * 3rd_party_name, and 1 or 0 under new_user depending on whether the user is new.
 */
package via.rider.activities;

import java.util.HashMap;

class WebLoginParams extends HashMap<String, String> {
    final WebLoginActivity webLoginActivity;
    final boolean newUser;

    WebLoginParams(WebLoginActivity webLoginActivity, boolean newUser) {
        super();
        this.webLoginActivity = webLoginActivity;
        this.newUser = newUser;
        put("3rd_party_name", webLoginActivity.getIntegrationName());
        put("new_user", newUser?"1":"0");
    }
}
