/*
 * Larger share row that inflates a layout with a type icon, an app title, an app icon and a type
 * label. On bind it fills these from a ShareItem and makes the whole row clickable.
 */
package via.rider.components;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.share.ShareItem;

public class DynamicShareItemView extends RelativeLayout {

    private ImageView iconView;
    private TextView titleView;
    private ImageView appIconView;
    private TextView typeView;

    public DynamicShareItemView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_share_item_dynamic, this);

        iconView = findViewById(R.id.imageView_share_type_icon);
        titleView = findViewById(R.id.textView_share_app_title);
        appIconView = findViewById(R.id.textView_share_app_icon);
        typeView = findViewById(R.id.textView_share_type);
    }

    public void bindShareItem(final BaseRiderActivity activity,
            ShareItem shareItem, boolean useTitle)
    {
        setId(shareItem.getDynamicViewId());
        setTag(shareItem.getTag());

        iconView.setImageResource(shareItem.getIconRes());
        // useTitle chooses which app view stays: true hides the app icon and false hides the
        // title. Neither branch sets the other view back to VISIBLE.
        if(useTitle) {
            appIconView.setVisibility(GONE);
        } else {
            titleView.setVisibility(GONE);
        }

        typeView.setText(shareItem.getTypeLabel());

        // The listener goes on the row itself, so a tap anywhere on it shares.
        setOnClickListener(new DynamicShareClickListener(this, shareItem, activity));
    }
}
