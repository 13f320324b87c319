/*
 * Pairs one of a fixed set of share channels with the server's SharingOption. The channel supplies
 * the icon, label, view ids and an optional target app package. The option supplies the title,
 * message, URL and analytics type. share logs the tap, builds the intent for the channel, pins it
 * to the channel's app when that app is installed and otherwise falls back to the system chooser.
 * Any failure to start an activity ends in an error message instead of a crash.
 */
package via.rider.util.share;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.forter.mobile.fortersdk.models.TrackType;
import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.frontend.ApiConstants;
import via.rider.frontend.entity.sharing.SharingOption;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.ViaLogger;

/**
 * One share channel offered by the server: its icon, label and view ids, and the intent that shares
 * the option's message through it.
 */
public class ShareItem {
    private static final ViaLogger LOG = ViaLogger.create(ShareItem.class);

    /**
     * Each channel carries its icon, its label, its view ids in the two share layouts and the
     * package of its app; the package is null where any matching app may handle the share.
     */
    public enum Type {
        SMS(R.drawable.ic_share_sms, R.string.share_type_sms, R.id.share_dynamic_sms, R.id.share_boarded_sms, null),
        EMAIL(R.drawable.ic_share_email, R.string.share_type_email, R.id.share_dynamic_email, R.id.share_boarded_email, null),
        WHATSAPP(R.drawable.ic_share_whatsapp, R.string.share_type_whatsapp, R.id.share_dynamic_whatsapp, R.id.share_boarded_whatsapp, "com.whatsapp"),
        FACEBOOK(R.drawable.ic_social_facebook, R.string.share_type_facebook, R.id.share_dynamic_facebook, R.id.share_boarded_facebook, "com.facebook.katana"),
        TWITTER(R.drawable.ic_social_twitter, R.string.share_type_twitter, R.id.share_dynamic_twitter, R.id.share_boarded_twitter, "com.twitter.android"),
        MESSENGER(R.drawable.ic_share_messenger, R.string.share_type_messenger, R.id.share_dynamic_messenger, R.id.share_boarded_messenger, "com.facebook.orca"),
        MORE(R.drawable.ic_share_more, R.string.share_type_more, R.id.share_dynamic_more, R.id.share_boarded_more, null);

        final int iconRes;
        final int labelRes;
        final int dynamicViewId;
        final int boardedViewId;
        final String packageName;

        Type(int iconRes, int labelRes, int dynamicViewId, int boardedViewId, String packageName) {
            this.iconRes = iconRes;
            this.labelRes = labelRes;
            this.dynamicViewId = dynamicViewId;
            this.boardedViewId = boardedViewId;
            this.packageName = packageName;
        }
    }

    private final Type type;
    private final SharingOption option;

    public ShareItem(Type type, SharingOption option) {
        this.type = type;
        this.option = option;
    }

    public int getIconRes() {
        return type.iconRes;
    }

    public int getContentDescriptionRes() {
        return type.labelRes;
    }

    public int getDynamicViewId() {
        return type.dynamicViewId;
    }

    public int getBoardedViewId() {
        return type.boardedViewId;
    }

    public Object getTag() {
        // For example, WHATSAPP gives "whatsapp".
        return type.name().toLowerCase();
    }

    /**
     * The server's title when it sends one, else the channel's own label.
     */
    public String getTypeLabel() {
        return TextUtils.isEmpty(option.getTitle())
                ? ViaRiderApplication.getInstance().getString(type.labelRes)
                : option.getTitle();
    }

    private String getText() {
        String message = option.getShareMessage() == null ? "" : option.getShareMessage();
        String url = option.getUrl();
        // The URL is appended only when it is not already in the message. For example, "Join me"
        // and "u" give "Join me u", and a null message with URL "u" gives "u".
        if (TextUtils.isEmpty(url) || message.contains(url)) {
            return message;
        }
        return message.isEmpty() ? url : message + " " + url;
    }

    private Intent createIntent() {
        String text = getText();
        switch (type) {
            case SMS:
                // SENDTO with an smsto: or mailto: URI limits the handlers to SMS or e-mail apps;
                // the SMS body goes in the "sms_body" extra.
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
            case EMAIL:
                return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_SUBJECT, option.getTitle())
                        .putExtra(Intent.EXTRA_TEXT, text);
            default:
                // Every other channel sends plain text through ACTION_SEND.
                return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        }
    }

    /**
     * Opens the channel's app, or the system chooser when that app is missing or the channel is
     * the generic one. inRide tells the analytics whether the share was made during a ride.
     */
    public void share(BaseRiderActivity activity, boolean inRide) {
        Map<String, String> attrs = new HashMap<>();
        attrs.put(ApiConstants.PARAM_SOCIAL_TYPE, option.getType());
        attrs.put(ApiConstants.PARAM_SOCIAL_URL, option.getUrl());
        attrs.put("in_ride", String.valueOf(inRide));
        // The tap is logged before the intent is built, so it is counted even when the share then
        // fails.
        AnalyticsLogger.logEventWithAttributes("share_tap", MParticle.EventType.Social, attrs);
        AnalyticsLogger.logForterEvent(TrackType.SHARE, option.getType());

        Intent intent = createIntent();
        boolean chooser = type == Type.MORE;
        if (type.packageName != null) {
            intent.setPackage(type.packageName);
            // A pinned package that resolves to nothing means the app is missing; the pin is
            // dropped and the chooser offers whatever can handle the text.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent.setPackage(null);
                chooser = true;
            }
        }
        // SMS and e-mail have no package, so they are started directly without a chooser.
        if (chooser) {
            intent = Intent.createChooser(intent, activity.getString(R.string.share_via));
        }
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LOG.error2("Couldn't share with " + type, e);
            DialogUtils.showMessage(activity, activity.getString(R.string.general_sharing_error));
        }
    }
}
