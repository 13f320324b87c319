/*
 * Checks the notifications PushNotificationCustomizer builds from push extras: the title, the
 * intent a tap sends, and where that intent leads. customize turns alternating key and value
 * strings into extras, runs the customizer on a fresh builder and builds the result. The tests
 * either read each content PendingIntent's intent through Robolectric or send it, and they open
 * DeeplinkingActivity to see which ride is queued for feedback.
 */
package via.rider.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.app.NotificationCompat;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import via.rider.activities.DeeplinkingActivity;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.LastFeedbackRepository;

/** E4: a Leanplum push gets the app's look and opens the deep link it carries. */
@RunWith(RobolectricTestRunner.class)
public class PushNotificationCustomizerTest {

    private Notification customize(String... keysAndValues) {
        Bundle extras = new Bundle();
        // Reads pairs: customize("type", "rate", "ride_id", "42") gives type=rate and ride_id=42,
        // while an odd count throws ArrayIndexOutOfBoundsException at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RuntimeEnvironment.getApplication(), "leanplum");
        new PushNotificationCustomizer().customize(builder, extras);
        return builder.build();
    }

    @Test
    public void ratePushOpensTheRatingOfThatRide() {
        new CredentialsRepository(RuntimeEnvironment.getApplication()).saveCredentials(7L, "token");
        Notification push = customize("type", "rate", "ride_id", "42", "push_title", "How was your ride?");
        assertEquals("How was your ride?", push.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // getSavedIntent gives the intent the PendingIntent wraps, without sending it.
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(DeeplinkingActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("rate_ride_page", tap.getStringExtra("page"));

        Robolectric.buildActivity(DeeplinkingActivity.class, tap).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The id travelled as the string "42" and is read back as the Long 42.
        assertEquals(Long.valueOf(42), new LastFeedbackRepository(RuntimeEnvironment.getApplication()).getPendingFeedbackRideId());
    }

    @Test
    public void twoPushesInTheTrayEachOpenTheirOwnPage() throws Exception {
        NotificationManager tray = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        tray.notify(1, customize("page", "promo_code_page", "promo_code", "SPRING"));
        tray.notify(2, customize("type", "rate", "ride_id", "42"));
        List<Notification> shown = shadowOf(tray).getAllNotifications();
        assertEquals(2, shown.size());
        Map<String, Intent> opened = new HashMap<>();
        // Android treats two PendingIntents as one when their request codes match and their
        // intents differ only in extras. In that case both pushes would open the same page, and a
        // key below would be missing.
        for (Notification push : shown) {
            push.contentIntent.send();
            // getNextStartedActivity removes the intent it returns, so each round reads the
            // activity started by its own send.
            Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            opened.put(page.getStringExtra("page"), page);
        }
        assertEquals("SPRING", opened.get("promo_code_page").getStringExtra("promo_code"));
        assertEquals("42", opened.get("rate_ride_page").getStringExtra("ride_id"));
    }

    @Test
    public void pagePushCarriesItsPromoCodeAndPlainPushOpensNothing() {
        Intent tap = shadowOf(customize("page", "promo_code_page", "promo_code", "SPRING").contentIntent).getSavedIntent();
        assertEquals("promo_code_page", tap.getStringExtra("page"));
        assertEquals("SPRING", tap.getStringExtra("promo_code"));
        assertEquals(false, tap.hasExtra("purchase_subscription_id"));
        // A rate push without ride_id is expected to carry no content intent, so tapping it opens
        // nothing.
        assertNull(customize("type", "rate").contentIntent);
    }
}
