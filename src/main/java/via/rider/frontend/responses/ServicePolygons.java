/*
 * Carries service area data: three separate lists of LocationInfo under "polygons",
 * "merged_polygons" and "polygons_list", plus optional global polygon settings. Jackson fills them
 * through the constructor, and the getters write the same keys back.
 */
package via.rider.frontend.responses;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.location.LocationInfo;
import via.rider.frontend.entity.polygon.PolygonGlobalSettings;

public class ServicePolygons extends BaseResponse {

    /**
     * The three lists come from independent keys; each is stored as received and is null when its
     * key is absent, so an empty list and a missing key reach callers differently.
     */
    private List<LocationInfo> mServicePolygons;
    private List<LocationInfo> mMergedPolygons;
    private List<LocationInfo> mPolygonList;
    private PolygonGlobalSettings mPolygonGlobalSettings;

    @JsonCreator
    public ServicePolygons(@JsonProperty("uuid") final String uuid,
                           @JsonProperty("polygons") final List<LocationInfo> servicePolygons,
                           @JsonProperty("merged_polygons") final List<LocationInfo> mergedPolygons,
                           @JsonProperty("polygons_list") final List<LocationInfo> polygonList,
                           @JsonProperty("polygon_global_settings") final PolygonGlobalSettings polygonGlobalSettings){
        super(uuid);
        mServicePolygons = servicePolygons;
        mMergedPolygons = mergedPolygons;
        mPolygonList = polygonList;
        mPolygonGlobalSettings = polygonGlobalSettings;
        }

    @JsonProperty("merged_polygons")
    public List<LocationInfo> getMergedPolygons() {
        return mMergedPolygons;
    }

    /**
     * Marked Nullable because the settings object stays null whenever "polygon_global_settings" is
     * missing from the payload.
     */
    @JsonProperty("polygon_global_settings")
    @Nullable
    public PolygonGlobalSettings getPolygonGlobalSettings() {
        return mPolygonGlobalSettings;
    }

    @JsonProperty("polygons_list")
    public List<LocationInfo> getPolygonList() {
        return mPolygonList;
    }

    @JsonProperty("polygons")
    public List<LocationInfo> getServicePolygons() {
        return mServicePolygons;
    }
}
