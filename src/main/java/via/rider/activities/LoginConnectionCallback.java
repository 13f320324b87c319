package via.rider.activities;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.model.CallerInfo;
import via.rider.util.AppConfig;

/**
 * City fetch used after the location client connects. It passes CallerInfo so the request can be
 * traced to this caller.
 */
class LoginConnectionCallback implements AppConfig.CoordinatesListener {
    final LoginActivity activity;

    LoginConnectionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override     public void onCoordinatesReceived(Coordinates coordinates) {
        // The second argument is null: no callback hears when the city is stored.
        activity.fetchCityIfConnected(coordinates, null, new CallerInfo(LoginConnectionCallback.class, "onApiClientConnected"));
    }
}
