/*
 * Static Android helpers that hand work to other apps through intents: launching an installed app
 * or falling back to its store listing or a web page, opening a browser, asking for a store
 * rating, checking Google Play services, and composing email. The two email senders each start a
 * new thread that optionally zips logs and builds the intent. The intent is then posted back to
 * the UI thread through an IntentListener, so these senders never start it themselves. Activity
 * state checks guard the calls that show dialogs.
 */
package via.rider.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.email.EmailMessage;
import via.rider.frontend.account.AccountSession;
import via.rider.address.view.IntentListener;

public final class ActivityUtils {

    private static final ViaLogger logger = ViaLogger.create(ActivityUtils.class);

    /**
     * Returns false for a null activity and for one that is finishing or already destroyed.
     */
    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * True while the screen can still show dialogs and take UI work.
     */
    public static boolean isActivityReady(Activity activity) {
        // Applies the same test as isActivityValid, with no further readiness condition.
        return isActivityValid(activity);
    }

    /**
     * Opens the app by package name. If it can't be launched, opens its market listing.
     * If no package is given, opens the web url in the browser.
     */
    public static void launchApp(Context context, String packageName, String webUrl) {
        logger.info2("Attempt to start app with given params: package: " + packageName + "; web url: " + webUrl);
        // Launching needs a non-empty package name that is installed. If it has a launch intent,
        // the app starts in a new task and the method returns. An installed app with no launcher
        // activity, or a missing app, falls through to the store listing below. The web url is
        // used only when the package name is empty, so a non-empty but uninstalled package never
        // opens the url.
        if (!TextUtils.isEmpty(packageName) && isPackageInstalled(context, packageName)) {
            Intent launchIntent;
            if ((launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName)) != null) {
                // NEW_TASK is required because the context may not be an Activity, and Android
                // throws when a non-activity context starts an activity without it.
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launchIntent);
                return;
            }
            // no launch intent for the package
        }

        if (!TextUtils.isEmpty(packageName)) {
            // the app can't be launched, open market
            openMarketListing(context, packageName);
        } else if (!TextUtils.isEmpty(webUrl)) {
            // When both the package name and the url are empty, nothing is opened.
            openBrowser(context, webUrl);
        }
    }

    /**
     * Opens the listing of the given package in the google play store app; if the market app
     * is not available, the web listing is opened instead
     */
    public static void openMarketListing(Context context, String packageName) {
        // An empty package name makes this a no-op.
        if (!TextUtils.isEmpty(packageName)) {
            logger.info2("Opeing " + packageName + " in market app");
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                // The store-app URI is formatted from a string resource with the package as its
                // argument. If no app handles it, the same intent is retried with the web-listing
                // prefix.
                intent.setData(Uri.parse(context.getString(R.string.play_market_uri_prefix, packageName)));
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                intent.setData(Uri.parse(context.getString(R.string.play_market_web_url_prefix, packageName)));
                context.startActivity(intent);
            }
        }
    }

    /**
     * Opens url in the browser
     */
    public static void openBrowser(Context context, String url) {
        logger.info2("Starting browser with url " + url);

        String newUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            newUrl = "http://" + url;
        }

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(newUrl));
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public static void rateApp(Activity activity) {
        // Returns early only when the activity is finishing.
        if (activity.isFinishing()) {
            return;
        }

        // Targets this app's own package in the store app. If no store app is installed, a long
        // toast reports it instead of an exception reaching the caller.
        Intent rateApp = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(activity.getString(R.string.play_market_uri_prefix, activity.getPackageName())));

        try {
            activity.startActivity(rateApp);
        } catch (ActivityNotFoundException e) {
            int duration = Toast.LENGTH_LONG;
            Toast toast = Toast.makeText(activity, activity.getString(R.string.couldnt_launch_market), duration);
            toast.show();
        }
    }


    /**
     * Checks whether package already installed on the phone
     * @return true if package exists, otherwise return false
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            // Presence is tested by looking the package up. getPackageInfo throws
            // NameNotFoundException for a package it can't find, which becomes false.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            logger.info2("Package " + packageName + " installed on the phone");
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            logger.info2("Package " + packageName + " in not installed on the phone");
            return false;
        }
    }

    /**
     * Checks if Google play services are available and ask user for update if needed
     * @return true if google play services are available
     */
    public static boolean checkGooglePlayServices(Activity context) {
        GoogleApiAvailability GAA = GoogleApiAvailability.getInstance();
        // Only SUCCESS returns true; every other result returns false. For a user-resolvable error
        // on a non-finishing activity, the library's resolution dialog is also shown. Otherwise
        // only a warning is logged.
        int result = GAA.isGooglePlayServicesAvailable(context);
        if (result != ConnectionResult.SUCCESS) {
            // Google Play Services Not Available
            if (GAA.isUserResolvableError(result) && !context.isFinishing()) {
                logger.warn2("Services not available: " + result);
                // ask for update
                GAA.getErrorDialog(context, result, 9000).show();
            } else {
                logger.warn2("Services not available, not resolvable error: " + result);
            }

            return false;
        }

        return true;
    }

    /**
     * Log zipping and intent building run on a new thread, and the result reaches the listener on
     * the UI thread, where it must be started. With a null listener nothing is built and no logs
     * are zipped. When attachLogs is false the empty path means no attachment.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static void sendSupportEmail(Optional<AccountSession> accountSession, String toEmail, Long debugTicketNumber, IntentListener intentListener, boolean attachLogs) {
        new Thread(() -> {
            if (intentListener != null) {
                String filePath = attachLogs ? LogsExporter.ZipLogs() : "";
                Intent intent = buildSupportEmailIntent(accountSession, toEmail, filePath, debugTicketNumber);
                UiUtils.runOnUiThread(() -> intentListener.onIntent(intent));
            }
        }).start();
    }

    private static Intent buildSupportEmailIntent(Optional<AccountSession> accountSession, String toEmail, String filePath, Long debugTicketNumber) {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto",
                                        TextUtils.isEmpty(toEmail) ? ViaRiderApplication.getInstance().getString(R.string.string_support_email) : toEmail, null));

        if (!TextUtils.isEmpty(filePath)) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));

        }
        // With no account session the id is -1, and that value is still encoded. The unregistered
        // label replaces it only if the encoder returns an empty string; likewise the unknown
        // label replaces an empty encoded ticket.
        Long accountID = accountSession.isPresent() ? accountSession.get().getId() : -1L;
        String userID = StringUtils.base64Encode(accountID);
        String debugTicket = StringUtils.base64Encode(debugTicketNumber);
        emailIntent.putExtra(Intent.EXTRA_TEXT,
                             ViaRiderApplication.getInstance().getString(R.string.about_mail_body_version,
                                                                         AppInfoProvider.getVersionName(ViaRiderApplication.getInstance()),
                                                                         AppInfoProvider.getVersionCode(ViaRiderApplication.getInstance()),
                                                                         TextUtils.isEmpty(userID) ? ViaRiderApplication.getInstance().getString(R.string.unregistered_user) :
                                                                         userID,
                                                                         TextUtils.isEmpty(debugTicket) ? ViaRiderApplication.getInstance().getString(R.string.unknown) :
                                                                         debugTicket)

                            );

        // exclude the PayPal app from the chooser
        return createChooserIntent(emailIntent, "com.paypal.android.p2pmobile");
    }

    /**
     * Resolves every activity able to handle the intent. With no matches, or no blacklist, the
     * original intent is used unchanged. Otherwise each activity outside the blacklisted packages
     * gets its own explicit copy of the intent.
     */
    private static Intent createChooserIntent(@NonNull Intent originalIntent, String... packageNameBlackList) {
        List<Intent> intentList = new ArrayList<>();

        List<ResolveInfo> resolveInfoList = ViaRiderApplication.getInstance().getPackageManager().queryIntentActivities(originalIntent, 0);
        if (resolveInfoList == null || resolveInfoList.isEmpty() || packageNameBlackList == null || packageNameBlackList.length <= 0) {
            intentList.add(originalIntent);
        } else {
            // The Rx pipeline runs synchronously through blockingGet, so the filtering finishes
            // before this method continues and adds no threading.
            intentList = (List<Intent>) Observable.fromIterable(resolveInfoList)
                          .filter((Predicate<ResolveInfo>) resolveInfo -> !Arrays.asList(packageNameBlackList).contains(resolveInfo.activityInfo.packageName))
                          .map(resolveInfo -> new Intent(originalIntent).setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name)))
                          .toList()
                          .blockingGet();
        }

        // The first explicit intent becomes the chooser's main target and is removed from the list
        // so it isn't offered twice. The rest go into EXTRA_INITIAL_INTENTS. Example: three mail
        // apps, one blacklisted, gives two intents: one target and one initial intent. If every
        // match was blacklisted, the list is empty and the original intent becomes the target.
        Intent chooserIntent = Intent.createChooser(intentList.isEmpty() ? originalIntent : intentList.remove(0), ViaRiderApplication.getInstance().getString(R.string.contact_via));

        return chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
    }

    /**
     * Threading matches sendSupportEmail: the intent is built on a background thread and delivered
     * on the UI thread, and nothing happens for a null listener.
     */
    @RequiresPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    public static void sendEmail(@NonNull EmailMessage message, String body, IntentListener intentListener, boolean attachLogs) {
        new Thread(() -> {
            if (intentListener != null) {
                String filePath = attachLogs ? LogsExporter.ZipLogs() : "";
                Intent intent = buildEmailIntent(message, body, filePath);
                UiUtils.runOnUiThread(() -> intentListener.onIntent(intent));
            }
        }).start();
    }

    private static Intent buildEmailIntent(@NonNull EmailMessage message, String body, String filePath) {
        // The recipient from message.getTo() goes straight into the mailto URI. NEW_TASK lets the
        // listener start the intent from a non-activity context. Unlike the support email, no
        // chooser wraps it.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + message.getTo()))
                             .putExtra(Intent.EXTRA_SUBJECT, message.getSubject())
                             .putExtra(Intent.EXTRA_TEXT, body)
                             .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (!TextUtils.isEmpty(filePath)) {
            emailIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + filePath));
        }

        return emailIntent;
    }

    public static void openEmailApp(@NonNull Context context) {
        // Opens an app of the email category at its main screen without composing a message.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_APP_EMAIL);

        context.startActivity(intent);
    }
}
