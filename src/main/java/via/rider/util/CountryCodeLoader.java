package via.rider.util;

import android.content.Context;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import tours.tpmr.R;

import via.rider.config.Country;

public final class CountryCodeLoader {

    /**
     * Use this method to get all the country codes from the countries_dialing_code json file
     *
     * @param context The context to load the resources from
     * @return List of all country codes
     */
    public static List<Country> loadCountryCodes(Context context) {

        // Get all the resources of the JSON file
        InputStream rawResource = ResourceUtils.openRawResource(context, R.raw.countries_dialing_code);

        // Open the InputStream and read the JSON information
        try {
            final JSONObject countriesJson = new JSONObject(ResourceUtils.readStream(rawResource));
            return parseCountries(context, countriesJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns null when the JSON is malformed, not an empty list.
        return null;
    }

    /**
     * Parse all the country codes from the json file and returns them in a List.
     *
     * @param context       The context to load the resources from
     * @param countriesJson jsonObject loaded from a json file that contains a map of country codes
     * @return List of all countries
     */
    private static List<Country> parseCountries(Context context, JSONObject countriesJson) {
        ArrayList<Country> countries = new ArrayList<>();
        Iterator<String> keys = countriesJson.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // A malformed entry is skipped so the rest still load.
                countries.add(parseCountry(context, countriesJson, key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Sorted by Country's natural order, since JSON key order is not defined.
        Collections.sort(countries);
        return countries;
    }

    /**
     * Parse the country object from the countries map to a Country object.
     *
     * @param context       The context to load the resources from
     * @param countriesJson jsonObject loaded from a json file that contains a map of country codes
     * @param key           a single <b>key</b> in the json map
     * @return Country object from the key given
     * @throws JSONException Possible parsing exception
     */
    private static Country parseCountry(Context context, JSONObject countriesJson, String key) throws JSONException {
        // Get the values of the country
        JSONObject countryJson = countriesJson.getJSONObject(key);

        String isoCode = key;
        String dialingCode = countryJson.getString("code");
        // The flag resource is named from the ISO key, e.g. "US" gives "us_flag"; it is 0 when
        // absent.
        int flagRes = getMipmapResId(context, isoCode + "_flag");
        String countryName = countryJson.getString("name");

        return new Country(countryName, isoCode, dialingCode, flagRes);
    }

    /**
     * Get the flag mipmap resource id matching the given resource name
     *
     * @param context      The context to load the resources from
     * @param resourceName mipmap's name
     * @return The resource id from the resources
     */
    private static int getMipmapResId(Context context, String resourceName) {
        // Locale.ENGLISH keeps the lowercase name stable, e.g. in Turkish locales where "I"
        // lowercases differently.
        return context.getResources().getIdentifier(resourceName.toLowerCase(Locale.ENGLISH), "mipmap", context.getPackageName());
    }
}
