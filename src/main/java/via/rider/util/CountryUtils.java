/*
 * Finds the phone's Country by ISO code, falling back to the country in AppConfig. It also formats
 * dialing codes.
 */
package via.rider.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;

import via.rider.config.Country;
import via.rider.config2.AppConfig;

/**
 * Picks the phone country: the SIM's country when known, else the app's configured country.
 */
public class CountryUtils {

    public static Country getCurrentCountry(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no telephony service, or no SIM country, the code is null or empty and
        // findCountryByIso falls back to the configured country.
        String iso = telephony != null ? telephony.getSimCountryIso() : null;
        return findCountryByIso(context, iso);
    }

    /**
     * The country with this ISO code (any case), or the configured country when none matches.
     */
    public static Country findCountryByIso(Context context, String iso) {
        if (!TextUtils.isEmpty(iso)) {
            // The country list is loaded on every call. A null list falls through to the
            // configured country.
            List<Country> countries = CountryCodeLoader.loadCountryCodes(context);
            if (countries != null) {
                for (Country country : countries) {
                    if (iso.equalsIgnoreCase(country.getIso())) {
                        return country;
                    }
                }
            }
        }
        return AppConfig.LocationConfig.getCountry2();
    }

    /**
     * A dialing code with its leading plus, e.g. "972" becomes "+972".
     */
    public static String formatPhoneCode(String phoneCode) {
        if (TextUtils.isEmpty(phoneCode)) {
            return "";
        }
        // A code that already starts with a plus is returned as it is, so "+972" stays "+972".
        return phoneCode.startsWith("+") ? phoneCode : "+" + phoneCode;
    }
}
