/*
 * Android ViewModel that owns one WalkingRouteHolder, so the pickup and dropoff routes and their
 * clear stamps outlive configuration changes of the screen using it.
 */
package via.rider.activities.walking;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

public class WalkingViewModel extends AndroidViewModel {

    private WalkingRouteHolder walkingRoutes = new WalkingRouteHolder();

    public WalkingViewModel(@NonNull Application application) {
        super(application);
    }

    public WalkingRouteHolder getWalkingRoutes() {
        return walkingRoutes;
    }
}
