package via.rider.address.view;

import androidx.annotation.Nullable;

import via.rider.model.RoutePathInfo;

public interface RideModelListener {
    /**
     * A null argument is allowed.
     */
    void onRide(@Nullable RoutePathInfo routePathInfo);
}
