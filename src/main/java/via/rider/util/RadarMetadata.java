package via.rider.util;

import org.json.JSONException;
import org.json.JSONObject;

public class RadarMetadata {

    protected static final ViaLogger logger = ViaLogger.create(RadarMetadata.class);

    /*
     * This method returns a JSONObject to be passed into Radar's metaData field.
     */
    public static JSONObject getRadarMetadata() {
        JSONObject radarMetadata = new JSONObject();
        try {
            // The version is fixed text here, not read from the package.
            radarMetadata.put("appversion", "3.10.2");
        } catch (JSONException e) {
            logger.error2("getRadarMetadata couldn't create jsonObject", e);
        }
        return radarMetadata;
    }
}
