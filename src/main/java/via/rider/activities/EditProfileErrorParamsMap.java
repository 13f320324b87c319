/*
 * Analytics parameters for a failed profile edit; the error_message key is added only when an
 * error object is given.
 */
package via.rider.activities;

import android.text.TextUtils;

import java.util.HashMap;

import via.rider.frontend.error.APIError;

class EditProfileErrorParamsMap extends HashMap<String, String> {

    final EditProfileActivity activity;
    final APIError error;

    EditProfileErrorParamsMap(EditProfileActivity activity, APIError error) {
        this.activity = activity;
        this.error = error;
        put("profile_type", "Business");
        if (this.error != null) {
            // Prefers the frontend error text, then the message, then the literal "NULL"; e.g. an
            // empty frontend error with message "Timeout" gives "Timeout".
            put("error_message", TextUtils.isEmpty(this.error.getFrontendError())
                    ? TextUtils.isEmpty(this.error.getMessage()) ? "NULL": this.error.getMessage()
                    : this.error.getFrontendError());
        }
    }
}
