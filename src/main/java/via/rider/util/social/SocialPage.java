/*
 * Pairs a SocialPage.Type with a link. Each Type constant fixes one network's drawable and view
 * id, getIconRes and getId read those through the stored type, and open hands the link to an
 * ACTION_VIEW intent.
 */
package via.rider.util.social;

import android.content.Intent;
import android.net.Uri;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;

/**
 * A "follow us" page: its icon and view id, and the link that opens it.
 */
public class SocialPage {

    public enum Type {
        FACEBOOK(R.drawable.ic_social_facebook, R.id.social_follow_facebook),
        TWITTER(R.drawable.ic_social_twitter, R.id.social_follow_twitter),
        INSTAGRAM(R.drawable.ic_social_instagram, R.id.social_follow_instagram),
        LINKEDIN(R.drawable.ic_social_linkedin, R.id.social_follow_linkedin);

        final int iconRes;
        final int viewId;

        Type(int iconRes, int viewId) {
            this.iconRes = iconRes;
            this.viewId = viewId;
        }
    }

    private final Type type;
    private final String url;

    public SocialPage(Type type, String url) {
        this.type = type;
        this.url = url;
    }

    public Type getType() {
        return type;
    }

    public int getIconRes() {
        return type.iconRes;
    }

    /**
     * Returns the view id from the Type, so every page of one network gives the same id.
     */
    public int getId() {
        return type.viewId;
    }

    /**
     * Opens the page's link in whichever app handles it; throws when none does.
     */
    public void open(BaseRiderActivity activity) {
        // Uri.parse does not check the link, so a malformed URL reaches the intent unchanged.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
