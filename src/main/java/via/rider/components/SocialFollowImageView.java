/*
 * Small icon button for one social page. The constructor fixes a square size, padding and a start
 * margin from dimension resources; bindPage must then be called to give it the page's id, tag,
 * icon, a borderless ripple background and a click handler that opens the page.
 */
package via.rider.components;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.ViaLogger;
import via.rider.util.social.SocialPage;

public class SocialFollowImageView extends AppCompatImageView
{
    protected static final ViaLogger LOG = ViaLogger.create(SocialFollowImageView.class);

    public SocialFollowImageView(Context context)
    {
        super(context);
        init();
    }

    @NonNull
    private TypedValue getSelectableBackgroundResource()
    {
        TypedValue ripple = new TypedValue();
        // Resolving with resolveRefs true makes resourceId hold the ripple drawable used by
        // bindPage.
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, ripple, true);
        return ripple;
    }

    private void init()
    {
        int padding = getResources().getDimensionPixelSize(R.dimen.social_followus_padding);
        int size = getResources().getDimensionPixelSize(R.dimen.social_followus_size);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        // The start margin is half the icon size, so icons placed in a row are spaced by half
        // their width.
        lp.setMarginStart(size / 2);
        setLayoutParams(lp);

        setPadding(padding, padding, padding, padding);
    }

    public void bindPage(BaseRiderActivity activity, SocialPage page)
    {
        // Id and tag come from the page, so each bound view can be found by page id or by page
        // type.
        setId(page.getId());
        setTag(page.getType());
        setBackgroundResource(getSelectableBackgroundResource().resourceId);
        setImageResource(page.getIconRes());
        setOnClickListener(new FollowPageClickListener(this, page, activity));
    }
}
