/*
 * Packs six sign-up values into a Parcelable so they can pass between screens. writeToParcel and
 * the Parcel constructor must write and read the same fields in the same order, because a Parcel
 * holds no field names. CREATOR is the object Android asks for when it rebuilds one from a Parcel.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.payment.BillingType;

/**
 * The account details entered at sign-up, handed on to the payment method screen.
 */
public class AccountInfoParcel implements Parcelable {

    private final String email;
    private final String password;
    private final String firstName;
    private final String lastName;
    private final String zipCode;
    private final BillingType billingType;

    public AccountInfoParcel(String email, String password, String firstName, String lastName,
                             String zipCode, BillingType billingType) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.zipCode = zipCode;
        this.billingType = billingType;
    }

    /**
     * Reads five strings and then the billing type, mirroring writeToParcel; reordering either
     * side would, for example, put the last name into firstName.
     */
    AccountInfoParcel(Parcel in) {
        this(in.readString(), in.readString(), in.readString(), in.readString(), in.readString(),
                (BillingType) in.readSerializable());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(email);
        dest.writeString(password);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(zipCode);
        // BillingType goes through Java serialization and is restored with a cast; a null value is
        // written and read back as null.
        dest.writeSerializable(billingType);
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<AccountInfoParcel> CREATOR = new AccountInfoParcelCreator();

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public BillingType getBillingType() {
        return billingType;
    }
}
