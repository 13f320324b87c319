/*
 * Holds the driver's state together with a title and subtitle, read from state, title and
 * sub_title; the state is parsed into DriverStateType by its exact lowercase name.
 */
package via.rider.frontend.entity.ride;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class DriverState implements Serializable {

    /**
     * Only reassigning exists in DriverStateType, so that is the one state string this field can
     * hold.
     */
    private DriverStateType driverStateType;
    private String title;
    private String subTitle;

    @JsonCreator
    public DriverState(@JsonProperty("state") DriverStateType driverStateType,
                       @JsonProperty("title") String title,
                       @JsonProperty("sub_title") String subTitle) {
        this.driverStateType = driverStateType;
        this.title = title;
        this.subTitle = subTitle;
    }

    @JsonProperty("state")
    public DriverStateType getDriverStateType() {
        return driverStateType;
    }

    @JsonProperty("title")
    public String getTitle() {
        return title;
    }

    @JsonProperty("sub_title")
    public String getSubTitle() {
        return subTitle;
    }
}
