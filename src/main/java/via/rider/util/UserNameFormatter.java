/*
 * Joins a rider's first and last name with one space, swapping their order when the app
 * configuration map asks for it, and leaves out empty parts.
 */
package via.rider.util;

import android.content.Context;
import android.text.TextUtils;

import via.rider.frontend.entity.profile.PersonName;
import via.rider.repository.RiderConfigurationRepository;

/**
 * Writes a rider's name in the order the city's configuration asks for.
 */
public class UserNameFormatter {

    public static String formatUserName(Context context, RiderConfigurationRepository configuration, PersonName name) {
        if (name == null) {
            return "";
        }
        // A missing configuration or configuration map means no swap.
        boolean swap = configuration != null && configuration.getAppConfigurationMap() != null
                && configuration.getAppConfigurationMap().shouldSwapFirstLastNames();
        String first = swap ? name.getLastName() : name.getFirstName();
        String last = swap ? name.getFirstName() : name.getLastName();
        StringBuilder result = new StringBuilder();
        // Empty parts are skipped, so there is never a stray space. For example, first "Dana" and
        // an empty last name give "Dana"; with the swap on, first "A" and last "B" give "B A".
        for (String part : new String[]{first, last}) {
            if (!TextUtils.isEmpty(part)) {
                if (result.length() > 0) {
                    result.append(' ');
                }
                result.append(part);
            }
        }
        return result.toString();
    }
}
