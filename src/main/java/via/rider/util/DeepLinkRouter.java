/*
 * Maps deep link page names to activity intents. Billing-related pages, the notifications inbox
 * and the next-journeys screen open only when the caller's flags allow them. createIntent asks
 * getActivityClass for a target, gets null when the page is unknown or its flag is off, and
 * otherwise adds page-specific extras plus the page name. resolveBillingFlag can turn a false
 * billing flag true based on the locally stored account's billing type. Static helpers match a URI
 * against a host, read query parameters, and pull the referring link from a JSON params object.
 */
package via.rider.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

import via.rider.ViaRiderApplication;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.FavoritesActivity;
import via.rider.activities.HistoryActivity;
import via.rider.activities.InboxActivity;
import via.rider.activities.MyNextJourneysActivity;
import via.rider.activities.ProfileActivity;
import via.rider.activities.PromoCodesActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.SpreadTheLoveActivity;
import via.rider.activities.SupportCenterActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.activities.ZopimChatActivity;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.repository.AccountResponseRepository;

public class DeepLinkRouter
{
    private static final ViaLogger logger = ViaLogger.create(DeepLinkRouter.class);

    public static boolean matchesUri(Uri uri, String host)
    {
        return (uri != null
                && !TextUtils.isEmpty(uri.getPath())
                && uri.getPath().contains(host))
               || (uri != null
                   && !TextUtils.isEmpty(uri.getAuthority())
                   && uri.getAuthority().equalsIgnoreCase(host));
    }

    public Intent createIntent(@NonNull Context context, @NonNull String page, @Nullable String promoCode,
                               @Nullable String subscriptionId, String campaignName,
                               boolean hasBilling, boolean hasNotifications, boolean hasNextJourneys)
    {
        Class<?> activityClass = getActivityClass(page, hasBilling, hasNotifications, hasNextJourneys);

        // A null class means the page is unknown or gated off, so callers get a null intent and
        // must check for it.
        if (activityClass != null)
        {
            Intent intent = new Intent(context, activityClass);

            // The promo code extra is added only for the promo page and only when non-empty; other
            // pages ignore promoCode.
            if (page.equals("promo_code_page") && !TextUtils.isEmpty(promoCode))
            {
                intent.putExtra("promo_code", promoCode);
            }
            else if (page.equals("viapass_page"))
            {
                intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_IS_FROM_DEEPLINK", true);
                if(!TextUtils.isEmpty(subscriptionId))
                {
                    intent.putExtra("purchase_subscription_id", subscriptionId);
                }
                if(!TextUtils.isEmpty(campaignName))
               {
                   intent.putExtra("~campaign", campaignName);
               }
            }

            // Added for every intent that is created, including the promo and viapass ones.
            intent.putExtra("page", page);
            return intent;
        }
        return null;
    }

    /**
     * Returns null both for unrecognised pages and for recognised pages whose flag is false.
     */
    protected Class<?> getActivityClass(String page, boolean hasBilling, boolean hasNotifications, boolean hasNextJourneys)
    {
        switch (page)
        {
            case "promo_code_page":
                return PromoCodesActivity.class;
            case "billing_page":
                // The billing, ride credit and viapass pages each go through resolveBillingFlag,
                // which may read the stored account on every call.
                return resolveBillingFlag(hasBilling) ? EditCreditCardActivity.class : null;
            case "ride_credit_page":
                return resolveBillingFlag(hasBilling) ? RideCreditActivity.class : null;
            case "help_center":
                return SupportCenterActivity.class;
            case "favorites_page":
                return FavoritesActivity.class;
            case "history_page":
                return HistoryActivity.class;
            case "free_rides_page":
                return SpreadTheLoveActivity.class;
            case "profile_page":
                return ProfileActivity.class;
            case "viapass_page":
                return resolveBillingFlag(hasBilling) ? ViaPassActivity.class : null;
            case "notifications_center":
                return hasNotifications ? InboxActivity.class : null;
            case "next_journeys_page":
                return hasNextJourneys ? MyNextJourneysActivity.class : null;
            case "zopim_chat_page":
                return ZopimChatActivity.class;
            default:
                return null;
        }
    }

    public static String getQueryParameter(@NonNull Uri uri, @NonNull String queryName) {
        // A null uri or an empty queryName gives an empty string. A parameter missing from the uri
        // gives whatever Uri.getQueryParameter returns, which is null on Android.
        return (uri != null && !TextUtils.isEmpty(queryName)) ? uri.getQueryParameter(queryName) : "";
    }

    public static String getReferringLink(@Nullable JSONObject params)
    {
        if (params != null)
        {
            // "~referring_link" takes precedence over "link". A null params object, or one with
            // neither key, gives an empty string.
            if ( params.has("~referring_link") )
            {
                return params.optString("~referring_link", "");
            }
            else if ( params.has("link") )
            {
                return params.optString("link", "");
            }
        }
        return "";
    }

    /**
     * A true flag is returned unchanged; only a false flag is rechecked against stored data.
     */
    public static boolean resolveBillingFlag(boolean hasBilling)
    {
        logger.info2("Deeplink: with billing before correction: " + hasBilling);

        // Fall back to the locally stored billing type
        if (!hasBilling)
        {
            // If the lookup yields no value the flag stays false; otherwise it becomes true for
            // any billing type other than NONE.
            hasBilling = SupplierUtils.toOptional(() -> !BillingType.NONE.equals(new AccountResponseRepository(ViaRiderApplication.getInstance())
                    .getAccountResponse().getRiderAccount().getAccountBalance().getBillingType()))
                    .orElse(hasBilling);
        }
        logger.info2("Deeplink: with billing after correction: " + hasBilling);

        return hasBilling;
    }

}
