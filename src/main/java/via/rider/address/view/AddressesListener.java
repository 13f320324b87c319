/*
 * Receives a list of Android Address results, which may be null.
 */
package via.rider.address.view;

import android.location.Address;

import androidx.annotation.Nullable;

import java.util.ArrayList;

public interface AddressesListener {
    void onAddresses(@Nullable ArrayList<Address> addresses);
}
