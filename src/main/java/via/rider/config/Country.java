/*
 * Describes a country by name, ISO code and phone code, plus either an icon name from JSON or a
 * flag resource id set in code. The JSON constructor fills iconName and leaves flagResId at 0. The
 * constructor that takes an int sets the flag id and leaves iconName null. Ordering uses the name
 * alone.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Locale;

public class Country implements Serializable, Comparable<Country> {

    private final String name;
    private final String iso;
    private final String phoneCode;
    private final String iconName;
    /**
     * Not final because instances built from JSON start at 0 and can get an id later through
     * setFlagResId.
     */
    private int flagResId;

    public Country(String name, String iso, String phoneCode, int flagResId) {
        this.name = name;
        this.iso = iso;
        this.phoneCode = phoneCode;
        iconName = null;
        this.flagResId = flagResId;
    }

    public int getFlagResId() { return flagResId; }

    @JsonProperty("icon_name")
    public String getIconName() { return iconName; }

    @JsonProperty("iso")
    public String getIso() {
        return iso;
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("phone_code")
    public String getPhoneCode() {
        return phoneCode;
    }

    public void setFlagResId(int flagResId) { this.flagResId = flagResId; }

    /**
     * Compares names lowercased with the English locale, so order ignores case and the device
     * locale. For example, "albania" sorts before "Brazil", while plain compareTo puts "Brazil"
     * first because 'B' (66) is below 'a' (97). A null name on either side throws
     * NullPointerException.
     */
    @Override
    public int compareTo(Country o) {
        return getName().toLowerCase(Locale.ENGLISH).compareTo(o.getName().toLowerCase(Locale.ENGLISH));
    }

    @JsonCreator
    public Country(@JsonProperty("name") String name,
                   @JsonProperty("iso") String iso,
                   @JsonProperty("phone_code") String phoneCode,
                   @JsonProperty("icon_name") String iconName) {
        this.name = name;
        this.iso = iso;
        this.phoneCode = phoneCode;
        this.iconName = iconName;
    }
}
