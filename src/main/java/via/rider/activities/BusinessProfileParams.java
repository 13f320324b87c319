/*
 * Map of string parameters that starts with profile_type set to Business and holds the change
 * payment method activity it was created for.
 */
package via.rider.activities;

import java.util.HashMap;

class BusinessProfileParams extends HashMap<String,String>{

    final ChangePaymentMethodActivity activity;

    BusinessProfileParams(ChangePaymentMethodActivity activity2) {
        super();

        activity = activity2;
        put("profile_type", "Business");
    }
}
