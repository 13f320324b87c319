/*
 * Rebuilds MParticleDeeplink objects from a Parcel through its protected Parcel constructor, and
 * allocates typed arrays of the requested size.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

final class MParticleDeeplinkCreator implements Parcelable.Creator<MParticleDeeplink> {
    @Override
    public MParticleDeeplink createFromParcel(Parcel source) {
        return new MParticleDeeplink(source);
    }

    @Override
    public MParticleDeeplink[] newArray(int size) {
        return new MParticleDeeplink[size];
    }
}
