/*
 * Prepares a logged-in rider in a city by writing straight to the app's repositories: credentials
 * for rider 7, and city 5 with a centre point and two corners 0.1 degree on either side.
 */
package via.rider.activities;

import android.content.Context;


import org.robolectric.RuntimeEnvironment;

import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** A logged-in rider in a city, with the app talking to this test's LocalServer. */
final class MiscScreens {

    private MiscScreens() {
    }

    static void loggedInRider() {
        Context app = RuntimeEnvironment.getApplication();
        new CredentialsRepository(app).saveCredentials(7L, "token");
        new CityRepository(app).saveCity(new CityInfo(5L, "Town", new Coordinates(40.7, -74.0),
                new Coordinates(40.6, -74.1), new Coordinates(40.8, -73.9)));
    }
}
