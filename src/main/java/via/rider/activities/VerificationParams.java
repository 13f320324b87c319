/*
 * Fixed parameters for an SMS verification from phone editing, marked not triggered by the rider;
 * the activity reference does not affect the values.
 */
package via.rider.activities;

import java.util.HashMap;

class VerificationParams extends HashMap<String, String>{
    final EditAccountInfoActivity activity;
    VerificationParams(EditAccountInfoActivity activity){
        super();
        this.activity = activity;
        this.put("triggered_by_rider", "False");
        this.put("verification_type", "sms");
        this.put("verification_origin", "edit_phone");
    }

}
