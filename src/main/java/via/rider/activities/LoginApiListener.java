/*
 * Coordinates listener that starts the login request with whatever coordinates AppConfig delivers.
 */
package via.rider.activities;

import via.rider.frontend.entity.location.Coordinates;
import via.rider.util.AppConfig;

class LoginApiListener implements AppConfig.CoordinatesListener {
    final LoginActivity activity;

    LoginApiListener(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * No check is done on the coordinates; LoginActivity.requestLogin receives them exactly as
     * delivered.
     */
    @Override     public void onCoordinatesReceived(Coordinates coordinates) {
        activity.requestLogin(coordinates);
    }
}
