/*
 * Rebuilds ProfileDeeplink objects from a Parcel through its Parcel constructor, and allocates
 * typed arrays of the requested size.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProfileDeeplinkCreator implements Parcelable.Creator<ProfileDeeplink> {
    @Override
    public ProfileDeeplink createFromParcel(Parcel source) {
        return new ProfileDeeplink(source);
    }

    @Override
    public ProfileDeeplink[] newArray(int size) {
        return new ProfileDeeplink[size];
    }
}
