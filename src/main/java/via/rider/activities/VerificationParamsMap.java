/*
 * Analytics parameter map for a rider-triggered verification, with triggered_by_rider fixed at
 * True. SMS maps to sms, and any other method, including null, maps to call. The origin is
 * edit_phone for the profile edit flow and signup otherwise.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.frontend.address.model.VerificationMethod;
import via.rider.model.VerificationFlow;

class VerificationParamsMap extends HashMap<String, String> {

    final EnterVerificationCodeActivity activity;
    final VerificationMethod verificationType;

    VerificationParamsMap(EnterVerificationCodeActivity activity, VerificationMethod verificationType) {
        this.activity = activity;
        this.verificationType = verificationType;

        put("triggered_by_rider", "True");
        put("verification_type", VerificationMethod.SMS.equals(verificationType) ? "sms" : "call");
        put("verification_origin", VerificationFlow.EDIT_PROFILE.equals(activity.getVerificationFlow()) ? "edit_phone" : "signup");
    }
}
