/*
 * Holds the country and format details of a phone number, read from and written under
 * country_iso_code, e164Format and country_code.
 */
package via.rider.frontend.entity.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class PhoneNumberInfo implements Serializable {

    /**
     * The annotations fix the JSON keys, so these field names and getter spellings can change
     * without touching the wire format; e164Format is camel-cased on the wire, unlike the other
     * keys.
     */
    private String iSOCountryCode;
    private String e164Format;
    private String countryPhoneCode;

    @JsonCreator
    public PhoneNumberInfo(@JsonProperty("country_iso_code") String iSOCountryCode,
                           @JsonProperty("e164Format") String e164Format,
                           @JsonProperty("country_code") String countryPhoneCode) {
        this.iSOCountryCode = iSOCountryCode;
        this.e164Format = e164Format;
        this.countryPhoneCode = countryPhoneCode;
    }

    @JsonProperty("country_iso_code")
    public String getISOCountryCode() {
        return iSOCountryCode;
    }

    @JsonProperty("e164Format")
    public String getE164Format() {
        return e164Format;
    }

    @JsonProperty("country_code")
    public String getCountryPhoneCode() {
        return countryPhoneCode;
    }
}
