/*
 * Customizes Leanplum push notifications before display, applying the same steps to the compat
 * builder and to the platform builder. The steps are: default sound, app icon and color, an
 * optional title from push_title, and a tap action. A "rate" push with a ride id opens the
 * rate-ride page. Otherwise a non-empty page extra opens that page with optional promo code and
 * subscription id; with neither, no content intent is set here.
 */
package via.rider.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.leanplum.LeanplumPushNotificationCustomizer;

import java.util.Random;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.DeeplinkingActivity;

public class PushNotificationCustomizer implements LeanplumPushNotificationCustomizer {

    /**
     * One shared generator supplies request codes to both intent factories.
     */
    private static final Random REQUEST_CODES = new Random();

    private PendingIntent createDeeplinkIntent(@NonNull String page, @Nullable String promoCode, @Nullable String purchaseSubscriptionId) {
        Intent intent = new Intent(ViaRiderApplication.getInstance(), DeeplinkingActivity.class);

        // The page extra is always set. Optional extras are added only when non-empty, so the
        // activity finds them absent rather than empty.
        intent.putExtra("page", page);

        if (!TextUtils.isEmpty(promoCode)) {
            intent.putExtra("promo_code", promoCode);
        }

        if (!TextUtils.isEmpty(purchaseSubscriptionId)) {
            intent.putExtra("purchase_subscription_id", purchaseSubscriptionId);
        }

        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Both intent factories target the
        // same activity, so each push asks with its own request code: with a shared one Android would
        // hand back the PendingIntent of a push still in the tray, with that push's extras.
        return PendingIntent.getActivity(ViaRiderApplication.getInstance(), REQUEST_CODES.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    /**
     * Every extra getter defaults to an empty string except getPushTitle, which returns null when
     * the key is missing. Callers test with TextUtils.isEmpty, which treats both the same.
     */
    private String getPromoCode(Bundle extras) {
        return extras.getString("promo_code", "");
    }


    private String getNotificationType(Bundle extras) {
        return extras.getString("type", "");
    }

    private String getRideId(Bundle extras) {
        return extras.getString("ride_id", "");
    }

    private String getPurchaseSubscriptionId(Bundle extras) {
        return extras.getString("purchase_subscription_id", "");
    }

    private String getPushTitle(Bundle extras) {
        return extras.getString("push_title");
    }

    @Override
    public void customize(NotificationCompat.Builder builder, Bundle extras) {
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setSmallIcon(R.drawable.ic_via_logo_white);

        builder.setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorPrimary));

        String pushTitle = getPushTitle(extras);

        if(!TextUtils.isEmpty(pushTitle)) {
            builder.setContentTitle(pushTitle);
        }

        String type = getNotificationType(extras);
        String rideId = getRideId(extras);
        // The rate branch wins over page: a "rate" push with a ride id ignores any page extra. A
        // "rate" push without a ride id falls back to the page check.
        if ("rate".equals(type) && !TextUtils.isEmpty(rideId)) {
            builder.setContentIntent(createRateRideIntent(rideId));
        } else {
            String page = getPage(extras);
            if (!TextUtils.isEmpty(page)) {
                builder.setContentIntent(createDeeplinkIntent(page, getPromoCode(extras), getPurchaseSubscriptionId(extras)));
            }
        }
    }

    private PendingIntent createRateRideIntent(@NonNull String rideId){
        Intent intent = new Intent(ViaRiderApplication.getInstance(), DeeplinkingActivity.class);

        // Uses a fixed page value with the ride id and the same random request code scheme as
        // createDeeplinkIntent.
        intent.putExtra("page", "rate_ride_page");
        intent.putExtra("ride_id", rideId);

        return PendingIntent.getActivity(ViaRiderApplication.getInstance(), REQUEST_CODES.nextInt(), intent, PendingIntent.FLAG_ONE_SHOT);
    }

    private String getPage(Bundle extras) {
        return extras.getString("page", "");
    }

    @Override
    public void customize(Notification.Builder builder, Bundle extras, @Nullable Notification.Style style) {
        builder.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        builder.setSmallIcon(R.drawable.ic_via_logo_white);

        builder.setColor(ContextCompat.getColor(ViaRiderApplication.getInstance(), R.color.colorPrimary));

        String pushTitle = getPushTitle(extras);

        if(!TextUtils.isEmpty(pushTitle)) {
            builder.setContentTitle(pushTitle);
        }

        String type = getNotificationType(extras);
        String rideId = getRideId(extras);
        if ("rate".equals(type) && !TextUtils.isEmpty(rideId)) {
            builder.setContentIntent(createRateRideIntent(rideId));
        } else {
            String page = getPage(extras);
            if (!TextUtils.isEmpty(page)) {
                builder.setContentIntent(createDeeplinkIntent(page, getPromoCode(extras), getPurchaseSubscriptionId(extras)));
            }
        }
    }
}
