package via.rider.activities;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.model.CallerInfo;
import via.rider.util.AppConfig;

/**
 * Login path used after the location client connects. It passes CallerInfo so the request can be
 * traced to this caller.
 */
class LoginConnectionCallback implements AppConfig.CoordinatesListener {
    final LoginActivity activity;

    LoginConnectionCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override     public void onCoordinatesReceived(Coordinates coordinates) {
        // The second argument is null, so no extra value is passed to the login request.
        activity.requestLoginWithCallerInfo(coordinates, null, new CallerInfo(LoginConnectionCallback.class, "onApiClientConnected"));
    }
}
