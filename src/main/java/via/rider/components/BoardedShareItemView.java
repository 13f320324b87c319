/*
 * Compact share row that inflates a layout holding one icon. On bind it fills the icon from a
 * ShareItem and attaches a debounced share action to it.
 */
package via.rider.components;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.util.share.ShareItem;

public class BoardedShareItemView extends RelativeLayout {

    private ImageView iconView;

    public BoardedShareItemView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_share_item_boarded, this);

        iconView = findViewById(R.id.imageView_share_type_icon);
    }

    public void bindShareItem(final BaseRiderActivity activity, ShareItem shareItem) {
        // The view id and tag come from the item. The icon, not the whole row, receives the click
        // listener below.
        setId(shareItem.getBoardedViewId());
        setTag(shareItem.getTag());

        iconView.setImageResource(shareItem.getIconRes());
        iconView.setContentDescription(activity.getString(shareItem.getContentDescriptionRes()));

        iconView.setOnClickListener(new BoardedShareClickListener(this, shareItem, activity));
    }
}
