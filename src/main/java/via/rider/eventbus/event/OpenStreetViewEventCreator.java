/*
 * Rebuilds an OpenStreetViewEvent from a Parcel and allocates typed arrays. It sits in the same
 * package so it can reach the protected constructor.
 */
package via.rider.eventbus.event;

final class OpenStreetViewEventCreator implements android.os.Parcelable.Creator<OpenStreetViewEvent> {
    @Override
    public OpenStreetViewEvent createFromParcel(android.os.Parcel in) {
        return new OpenStreetViewEvent(in);
    }

    @Override
    public OpenStreetViewEvent[] newArray(int size) {
        return new OpenStreetViewEvent[size];
    }
}
