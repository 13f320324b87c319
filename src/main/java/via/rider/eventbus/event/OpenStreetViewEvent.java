/*
 * Bundles place strings, Coordinates, a RideSupplier, a zoom level, a speed and a timestamp into a
 * Parcelable, so they can travel in a Bundle or Intent. writeToParcel and the protected Parcel
 * constructor must keep the same field order. CREATOR, implemented by OpenStreetViewEventCreator,
 * calls that constructor.
 */
package via.rider.eventbus.event;

import android.os.Parcel;
import android.os.Parcelable;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.ride.RideSupplier;

public class OpenStreetViewEvent implements Parcelable{

    private RideSupplier location;
    private Coordinates category;
    private String label, label2, code, name;

    public Double getSpeed() {
        return speed;
    }

    private Double speed;
    private Long timestamp;
    private int zoom;


    public OpenStreetViewEvent(String name, String label,
                               Coordinates category,
                               String label2, String code,
                               RideSupplier location, int zoom, Double speed, Long timestamp)
    {
        this.name = name;
        this.label = label;
        this.category = category;
        this.label2 = label2;
        this.code = code;
        this.location = location;
        this.zoom = zoom;
        this.speed = speed;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the label2 field.
     */
    public String getLabel() {
        return label2;
    }

    public Coordinates getCategory() {
        return category;
    }

    public Long getTimestamp() {
        return timestamp;
    }



    /**
     * Android finds this public static CREATOR by name when unparcelling; renaming or removing it
     * breaks reading.
     */
    public static final Creator<OpenStreetViewEvent> CREATOR = new OpenStreetViewEventCreator();



    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(label);
        // writeValue needs Coordinates and RideSupplier to be types Parcel can marshal; otherwise
        // it throws at runtime.
        dest.writeValue(category);
        dest.writeString(label2);
        dest.writeString(code);
        dest.writeValue(location);
        dest.writeInt(zoom);
        // Each nullable boxed value is written as a presence byte followed by the value: a null
        // speed writes 0 alone, while a speed of 12.5 writes 1 and then 12.5.
        if (speed == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(speed);
        }
        if (timestamp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(timestamp);
        }
    }


    /**
     * Must read fields in exactly the write order; a single mismatch shifts every later field.
     */
    protected OpenStreetViewEvent(android.os.Parcel in) {
        name = in.readString();
        label = in.readString();
        // The class loader lets readValue recreate the custom type.
        category = (Coordinates) in.readValue(Coordinates.class.getClassLoader());
        label2 = in.readString();
        code = in.readString();
        location = (RideSupplier) in.readValue(RideSupplier.class.getClassLoader());
        zoom = in.readInt();
        // A 0 byte means null, and no value follows it.
        if (in.readByte() == 0) {
            speed = null;
        } else {
            speed = in.readDouble();
        }
        if (in.readByte() == 0) {
            timestamp = null;
        } else {
            timestamp = in.readLong();
        }
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
