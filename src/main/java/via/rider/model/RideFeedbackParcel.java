/*
 * Carries ride feedback through a Parcel: the ride, user and trip ids, a comment and a supplier
 * type.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.ride.RideSupplier;

public class RideFeedbackParcel implements Parcelable {

    private Long rideId;
    private Long userId;
    private Long tripId;
    private String comment;
    private RideSupplier feedbackType;
    private Boolean flag = false;

    public Long getRideId() {
        return rideId;
    }

    /**
     * The ids are unboxed to primitive longs, so all three must be non-null. The supplier is
     * stored as its ordinal, and flag is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rideId);
        dest.writeLong(userId);
        dest.writeLong(tripId);
        dest.writeString(comment);
        dest.writeInt(this.feedbackType.ordinal());
    }

    public RideFeedbackParcel(Long rideId, Long userId, Long tripId, String comment, RideSupplier feedbackType) {
        this.rideId = rideId;
        this.userId = userId;
        this.tripId = tripId;
        this.comment = comment;
        this.feedbackType = feedbackType;
    }

    RideFeedbackParcel(Parcel in) {
        rideId = in.readLong();
        userId = in.readLong();
        tripId = in.readLong();
        comment = in.readString();
        // Decodes the supplier by ordinal, so RideSupplier's constant order must match the order
        // the writer used.
        feedbackType = RideSupplier.values()[in.readInt()];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RideFeedbackParcel> CREATOR = new RideFeedbackParcelCreator();
}
