package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds RideFeedbackParcel instances from a parcel.
 */
final class RideFeedbackParcelCreator implements Parcelable.Creator<RideFeedbackParcel> {

    @Override
    public RideFeedbackParcel createFromParcel(Parcel source) {
        // Leverage a special constructor that takes a Parcel as input.
        return new RideFeedbackParcel(source);
    }

    @Override
    public RideFeedbackParcel[] newArray(int size) {
        return new RideFeedbackParcel[size];
    }
}
