/*
 * Holds the driver's name, as a PersonName from driver_name, and a photo link from
 * driver_photo_url; PersonName.getFullName builds the display form from the name's parts.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.profile.PersonName;

public class DriverInfo implements Serializable {

    private PersonName name;
    /**
     * A URL string kept as sent; nothing here loads or checks it.
     */
    private String imageLink;

    @JsonCreator
    public DriverInfo(@JsonProperty("driver_name") PersonName name,
                      @JsonProperty("driver_photo_url") String imageLink) {
        this.name = name;
        this.imageLink = imageLink;
    }

    @JsonProperty("driver_name")
    public PersonName getName() {
        return name;
    }

    @JsonProperty("driver_photo_url")
    public String getImageLink() {
        return imageLink;
    }
}
