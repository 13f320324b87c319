/*
 * Picks the display format for an address. The country code selects the Japanese, road-first or
 * default format, and an app setting may wrap it so the subpremise is shown first. Callers get an
 * AddressFormat back and call format on it themselves.
 */
package via.rider.util.address2;

import via.rider.config2.AppConfig;
import via.rider.util.address.format.DefaultAddressFormat;
import via.rider.util.address.format.EuropeAddressFormat;
import via.rider.util.address.format.JapaneseAddressFormat;
import via.rider.util.address.format.PrefixedAddressFormat;

public class AddressFormatter {

    /**
     * These are the only countries with a specific format. Each code is compared exactly with the
     * geocoded country short name.
     */
    public enum Country {

        Brazil("BR"),
        Germany("DE"),
        Israel("IL"),
        Indonesia("ID"),
        Japan("JP");

        private final String code;

        Country(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * A new format object is built on every call, so the Japanese format reads the current device
     * language each time.
     */
    public static AddressFormat formatAddress(AddressComponents components) {

        AddressFormat format = chooseFormat(components);

        if (AppConfig.PickupDropoffConfig.shouldShowPremiseBeforeAddress2()) {
            format = new PrefixedAddressFormat(format);
        }

        return format;
    }

    /**
     * Japan is checked first. Any other code, including an empty one, falls through to the default
     * format; for example, "DE" gives EuropeAddressFormat.
     */
    private static AddressFormat chooseFormat(AddressComponents components) {

        if (components.matchesCountry(Country.Japan)) {
            return new JapaneseAddressFormat();
        }
        if (components.matchesCountry(Country.Germany, Country.Israel, Country.Indonesia, Country.Brazil)) {
            return new EuropeAddressFormat();
        }
        return new DefaultAddressFormat();
    }
}
