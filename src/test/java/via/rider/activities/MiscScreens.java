package via.rider.activities;

import android.content.Context;

import java.lang.reflect.Field;

import org.junit.rules.ExternalResource;
import org.junit.rules.RuleChain;
import org.junit.rules.TestRule;
import org.robolectric.RuntimeEnvironment;

import via.rider.config2.PreferenceStore;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.testing.LocalServer;

/** A logged-in rider in a city, with the app talking to this test's LocalServer. */
final class MiscScreens {

    private MiscScreens() {
    }

    /** LocalServer, run after PreferenceStore forgets the preferences of an earlier test's app. */
    static TestRule server(LocalServer server) {
        return RuleChain.outerRule(new ExternalResource() {
            @Override
            protected void before() {
                forgetStore();
            }
        }).around(server);
    }

    private static void forgetStore() {
        try {
            // PreferenceStore keeps the first test's preferences (and server URL) in a static field.
            Field store = PreferenceStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void loggedInRider() {
        Context app = RuntimeEnvironment.getApplication();
        new CredentialsRepository(app).saveCredentials(7L, "token");
        new CityRepository(app).saveCity(new CityInfo(5L, "Town", new Coordinates(40.7, -74.0),
                new Coordinates(40.6, -74.1), new Coordinates(40.8, -73.9)));
    }
}
