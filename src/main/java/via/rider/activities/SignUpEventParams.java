/*
 * Builds fixed analytics parameters for an SMS verification started at sign-up, with
 * "triggered_by_rider" set to the text "False".
 */
package via.rider.activities;

import java.util.HashMap;

class SignUpEventParams extends HashMap<String, String> {
    final SignUpActivity activity;
    SignUpEventParams(SignUpActivity activity2) {
        activity = activity2;
        put("triggered_by_rider", "False");
        put("verification_type", "sms");
        put("verification_origin", "signup");
    }
}
