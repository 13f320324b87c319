/*
 * Stores the current city's id, name, center and bounding corners under separate keys and rebuilds
 * a CityInfo from them on each read.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.frontend.entity.location.Location2;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.config2.AppConfig;

public class CityRepository extends BaseRepository {


    private static final String CITY_PREFS = "via.rider.repository.CITY_PREFS";

    private static final String CITY_ID = "via.rider.repository.CITY_ID";
    private static final String CITY_NAME = "via.rider.repository.CITY_NAME";
    private static final String CITY_CENTER_LAT = "via.rider.repository.CITY_CENTER_LAT";
    private static final String CITY_CENTER_LON = "via.rider.repository.CITY_CENTER_LON";
    private static final String CITY_MAX_PT_LAT = "via.rider.repository.CITY_MAX_PT_LAT";
    private static final String CITY_MAX_PT_LON = "via.rider.repository.CITY_MAX_PT_LON";
    private static final String CITY_MIN_PT_LAT = "via.rider.repository.CITY_MIN_PT_LAT";
    private static final String CITY_MIN_PT_LON = "via.rider.repository.CITY_MIN_PT_LON";
    /**
     * This value is the id returned while no city has been saved.
     */
    public static final Long EMPTY_CITY_ID = Long.MIN_VALUE;

    public CityRepository(Context context) {
        super(context, CITY_PREFS);
    }

    /**
     * Never returns null. Missing values give the sentinel id, an empty name, the configured
     * default location as the center, and 0,0 for both corners.
     */
    public CityInfo getCity() {
        Location2 defaultLocation = AppConfig.LocationConfig.getDefaultLocation2();
        return new CityInfo(
                getLong(CITY_ID, EMPTY_CITY_ID),
                getString(CITY_NAME, ""),
                new Coordinates(getDouble(CITY_CENTER_LAT, defaultLocation.getLatitude()), getDouble(CITY_CENTER_LON, defaultLocation.getLongitude())),
                new Coordinates(getDouble(CITY_MIN_PT_LAT, 0d), getDouble(CITY_MIN_PT_LON, 0d)),
                new Coordinates(getDouble(CITY_MAX_PT_LAT, 0d), getDouble(CITY_MAX_PT_LON, 0d)));
    }

    /**
     * A null city is ignored and the stored one is kept. Each setter commits on its own, so the
     * city is written in eight separate writes.
     */
    public void saveCity(CityInfo city) {
        if (city != null) {
            setLong(CITY_ID, city.getCityId());
            setString(CITY_NAME, city.getCityName());
            setDouble(CITY_CENTER_LAT, city.getCityCenter().getLat());
            setDouble(CITY_CENTER_LON, city.getCityCenter().getLng());
            setDouble(CITY_MAX_PT_LAT, city.getCityMaxPt().getLat());
            setDouble(CITY_MAX_PT_LON, city.getCityMaxPt().getLng());
            setDouble(CITY_MIN_PT_LAT, city.getCityMinPt().getLat());
            setDouble(CITY_MIN_PT_LON, city.getCityMinPt().getLng());
        }
    }
}
