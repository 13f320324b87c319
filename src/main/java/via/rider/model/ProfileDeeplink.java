/*
 * Reads seven sign-up values from a deeplink's query string, or takes them directly, and carries
 * them as a Parcelable. parseUri, writeToParcel and the Parcel constructor use the same field
 * order, which must stay in step.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

/**
 * Deeplink with profile details that pre-fill the sign-up form.
 */
public class ProfileDeeplink extends CommonDeeplink {

    /**
     * Neither final nor initialized, because parseUri assigns them during the super constructor;
     * an initializer here would run afterwards and wipe the parsed values.
     */
    private String firstName;
    private String lastName;
    private String phoneNumber;
    private String email;
    private String token;
    private String promoCode;
    private String countryCode;

    public ProfileDeeplink(@NonNull Uri uri) {
        super(uri);
    }

    public ProfileDeeplink(String firstName, String lastName, String phoneNumber, String email,
                           String token, String promoCode, String countryCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
        this.email = email;
        this.token = token;
        this.promoCode = promoCode;
        this.countryCode = countryCode;
    }

    /**
     * Reads the strings in the order writeToParcel writes them: first name, last name, phone,
     * email, token, promo code, country code.
     */
    protected ProfileDeeplink(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                in.readString(), in.readString());
    }

    @Override
    protected void parseUri(@NonNull Uri uri) {
        // getQueryParameter returns null for a missing key, so every absent parameter leaves its
        // field null; a link with only ?token=x sets token and leaves the other six null.
        firstName = uri.getQueryParameter("first_name");
        lastName = uri.getQueryParameter("last_name");
        phoneNumber = uri.getQueryParameter("phone_number");
        email = uri.getQueryParameter("email");
        token = uri.getQueryParameter("token");
        promoCode = uri.getQueryParameter("promo_code");
        countryCode = uri.getQueryParameter("country_code");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(phoneNumber);
        dest.writeString(email);
        dest.writeString(token);
        dest.writeString(promoCode);
        dest.writeString(countryCode);
    }

    public static final Parcelable.Creator<ProfileDeeplink> CREATOR = new ProfileDeeplinkCreator();

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
