/*
 * Stores a coordinate with a location accuracy and turns it back into a LatLng on request.
 */
package via.rider.model;

import com.google.android.gms.maps.model.LatLng;

public class LocationPoint{

    private double latitude;
    private double longitude;
    private double accuracy;

    /**
     * Accuracy stays at 0.0 with this constructor until setAccuracy is called.
     */
    public LocationPoint(LatLng locationCoordinate) {
        this.latitude = locationCoordinate.latitude;
        this.longitude = locationCoordinate.longitude;
    }

    public double getAccuracy() {
        return accuracy;
    }

    /**
     * Builds a new LatLng on each call from the stored latitude and longitude.
     */
    public LatLng toLatLng(){
        return new LatLng(latitude, longitude);
    }

    public void setAccuracy(double accuracy) {
        this.accuracy = accuracy;
    }

    public LocationPoint(LatLng locationCoordinate, double accuracy) {
        this.latitude = locationCoordinate.latitude;
        this.longitude = locationCoordinate.longitude;
        this.accuracy = accuracy;
    }
}
