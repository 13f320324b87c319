/*
 * Builds an address from the locality and sublocality levels two to four. The order and spacing
 * depend on the device language, which is read once when the object is constructed.
 */
package via.rider.util.address.format;

import java.util.Locale;

import via.rider.util.address2.AddressComponents;
import via.rider.util.address2.AddressFormat;

public class JapaneseAddressFormat implements AddressFormat {

    /**
     * The default locale's three-letter ISO 639-2 code at construction time, so a later locale
     * change is not seen by this instance.
     */
    private String language;

    public JapaneseAddressFormat() {
        language = Locale.getDefault().getISO3Language();
    }

    @Override
    public String format(AddressComponents c) {

        String city = c.locality;
        String s4 = c.sublocality4;
        String s3 = c.sublocality3;
        String s2 = c.sublocality2;

        if (language.contentEquals("jpn")) {

            // in Japanese, the address parts are concatenated without spaces
            return city + s2 + s3 + s4;
        }

        // In other languages the order is reversed, smallest part first and the city last: s4 "4",
        // s3 "3", s2 "2" and city "X" give "4 3 2, X".
        return
                s4 + " " +
                        s3 + " " +
                        s2 + ", " +
                        city;
    }
}
