/*
 * Counts unread Leanplum inbox messages and shows that count as the launcher icon badge through
 * ShortcutBadger. getUnreadCount counts only messages delivered after a stored last-delivery
 * timestamp, and updateLastDeliveryTimestamp moves that stored timestamp forward to the newest
 * delivery in the inbox, so a later count leaves out every message present at that moment. Every
 * getUnreadCount call ends in setAppBadge. setAppBadge sets the badge to zero unless credentials
 * exist and shouldShowAppBadge allows it. shouldShowAppBadge needs the notifications-center toggle
 * on and at most one launcher entry resolving to the home activity class.
 */
package via.rider.util;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.leanplum.Leanplum;
import com.leanplum.LeanplumInboxMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;

import via.rider.ViaRiderApplication;
import via.rider.frontend.account.AccountSession;
import via.rider.repository.AppInboxRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;

public class AppBadgeHelper {
    private static final ViaLogger logger = ViaLogger.create(AppBadgeHelper.class);

    /**
     * Returns the count and also applies it to the badge; the count is 0 when the
     * notifications-center toggle is off or no credentials are stored.
     */
    public static int getUnreadCount()
    {
        // Messages delivered at or before this stored millisecond time are treated as seen, even
        // if Leanplum still marks them unread.
        long lastTs = new AppInboxRepository(ViaRiderApplication.getInstance()).getLastDeliveryTimestamp();
        FeatureToggleRepository ftToggle = new FeatureToggleRepository(ViaRiderApplication.getInstance());
        Optional<AccountSession> cred = new CredentialsRepository(ViaRiderApplication.getInstance()).getCredentials();

        int unreadMessages = 0;
        if (ftToggle.showNotificationsCenter()  && cred.isPresent()) {
            List<LeanplumInboxMessage> allMessages = Leanplum.getInbox().allMessages();
            if (allMessages != null) {
                ArrayList<LeanplumInboxMessage> messages = (ArrayList) allMessages;
                logger.debug2("INBOX_CHECK, MESSAGES = " + messages.size());
                // Captured once so every message is checked against the same instant.
                long now = System.currentTimeMillis();
                for (LeanplumInboxMessage msg : messages) {
                    if (msg != null) {
                        logger.debug2("INBOX_CHECK, msg = " + msg.getMessageId() + ", " + msg.getTitle());
                        // optLong yields 0 when the key is absent or not numeric, so only a
                        // positive expiration takes the expiry branch; other messages go to the
                        // else branch with no expiry check.
                        if (msg.getData() != null && msg.getData().optLong("expiration_ts") > 0) {
                            try {
                                // The stored value is in seconds and is scaled to milliseconds to
                                // compare with now, e.g. 5 becomes 5000.
                                long expirationTimeStamp = msg.getData().getLong("expiration_ts") * 1000;

                                // An expired message is dropped even if it is unread and newly
                                // delivered.
                                if (expirationTimeStamp < now) {
                                    //message expired
                                    continue;
                                }
                                if (msg.isRead()) {
                                    //message already read
                                    continue;
                                }
                                if (msg.getDeliveryTimestamp() == null) {
                                    continue;
                                }
                                // Strictly-after rule: with lastTs 1000, a delivery at 1000 is
                                // skipped and one at 1001 is counted.
                                if (msg.getDeliveryTimestamp().getTime() <= lastTs) {
                                    continue;
                                }
                            } catch (JSONException e) {
                                // A parse failure drops only this message from the count; the loop
                                // goes on with the next one.
                                e.printStackTrace();
                                continue;
                            }
                        } else {
                            // Same read, missing-timestamp and last-delivery checks as above,
                            // minus the expiry test.
                            if (msg.isRead()) {
                                //message already read
                                continue;
                            }
                            if (msg.getDeliveryTimestamp() == null) {
                                continue;
                            }
                            if (msg.getDeliveryTimestamp().getTime() <= lastTs) {
                                continue;
                            }
                        }
                        // Reached only when the message passed every skip check.
                        unreadMessages++;
                    }
                }
            } else {
                // With no message list, Leanplum's own unread count is used, which skips the local
                // timestamp and expiry filters.
                unreadMessages = Leanplum.getInbox().unreadCount();
            }
        }

        // Runs on every call, so a count of 0 clears any existing badge.
        setAppBadge(unreadMessages);
        return unreadMessages;
    }

    /**
     * The stored timestamp only moves forward, because a message replaces ts only when its
     * delivery date is later.
     */
    public static void updateLastDeliveryTimestamp()
    {
        final AppInboxRepository appInboxRepository = new AppInboxRepository(ViaRiderApplication.getInstance());

        long ts = appInboxRepository.getLastDeliveryTimestamp();
        logger.debug2("INBOX_CHECK_BADGE, last_timestamp = " + ts);

        // When the list is null, the loop is skipped and the old timestamp is saved again
        // unchanged.
        List<LeanplumInboxMessage> allMessages = Leanplum.getInbox().allMessages();
        if (allMessages != null) {
            ArrayList<LeanplumInboxMessage> messages = (ArrayList) allMessages;
            logger.debug2("INBOX_CHECK_BADGE, saveLastDeliveryTimestamp, MESSAGES = " + messages.size());
            for (LeanplumInboxMessage msg : messages) {
                if (msg != null) {
                    if (msg.getDeliveryTimestamp() == null) {
                        continue;
                    }

                    // Keep the latest delivery timestamp
                    if(msg.getDeliveryTimestamp().after(new Date(ts)))
                        ts = msg.getDeliveryTimestamp().getTime();

                    // Logged for each message with a delivery time, whether or not it moved ts.
                    logger.debug2("INBOX_CHECK_BADGE, saveLastDeliveryTimestamp, msg = " + msg.getMessageId() + ", msg_timestamp = " + msg.getDeliveryTimestamp().getTime());
                }
            }
        }

        // Saved even when unchanged; getUnreadCount reads this value as its cutoff.
        appInboxRepository.saveLastDeliveryTimestamp(ts);
    }

    /**
     * Returns true only when the notifications-center toggle is on and at most one launcher entry
     * matches the home activity class.
     */
    public static boolean shouldShowAppBadge() {

        boolean showAppBadge = new FeatureToggleRepository(ViaRiderApplication.getInstance()).showNotificationsCenter();

        // The badge is disabled when more than one launcher entry resolves to HomeActivity
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        // ACTION_MAIN plus CATEGORY_LAUNCHER matches the launcher activities of every installed
        // package, not just this app.
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        int packageCount = 0;
        List<ResolveInfo> list = null;

        try {
            PackageManager packageManager = ViaRiderApplication.getInstance().getPackageManager();
            list = packageManager.queryIntentActivities(intent, 0);
        }
        catch (Exception ex) {
            // Any failure while querying packages turns the badge off.
            logger.error2("Can't query packages", ex);
            return false;
        }

        for (ResolveInfo info : list) {
            // Entries without activity info or with an empty class name are ignored.
            if(info != null && info.activityInfo != null &&
                    !(TextUtils.isEmpty(info.activityInfo.name) )) {
                // Only the class name is compared; the package name is just logged, so each
                // installed package exposing this class adds one.
                if(info.activityInfo.name.equals("via.rider.activities.HomeActivity")) {
                    logger.debug2("INBOX_CHECK_BADGE, info = " + info.activityInfo.name + ", pckg = " + info.activityInfo.packageName);
                    packageCount += 1;
                }
            }
        }
        logger.debug2("INBOX_CHECK_BADGE, apps count = " + packageCount);

        // E.g. two matches force false even with the toggle on; zero or one match keeps the
        // toggle's value.
        if (packageCount > 1)
            showAppBadge = false;

        logger.debug2("INBOX_CHECK_BADGE: showAppBadge = " + showAppBadge);
        return showAppBadge;
    }

    public static void setAppBadge(int unreadMessages) {
        Optional<AccountSession> cred = new CredentialsRepository(ViaRiderApplication.getInstance()).getCredentials();
        // The && short-circuits, so the package query in shouldShowAppBadge runs only when
        // credentials exist.
        if (cred.isPresent() && shouldShowAppBadge()) {
            logger.debug2("INBOX_CHECK, setAppBadge unread = " + unreadMessages);
            ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), unreadMessages);
        }
        else {
            logger.debug2("INBOX_CHECK, setAppBadge unread remove: " + cred.isPresent());
            // Applying 0 removes the badge.
            ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), 0);
        }
    }
}
