/*
 * Ties each support action icon to a drawable resource id, which getIconResId hands back for
 * display; no other value is held per constant.
 */
package via.rider.frontend.entity.support.enums.icons;

import androidx.annotation.DrawableRes;

import tours.tpmr.R;

/**
 * Icons the server may name for a support action.
 */
public enum ActionIcon {
    ACCIDENT(R.drawable.ic_support_accident),
    HelpCenter(R.drawable.ic_support_help_center);

    private final int iconResId;

    ActionIcon(@DrawableRes int iconResId) {
        this.iconResId = iconResId;
    }

    @DrawableRes
    public int getIconResId() {
        return iconResId;
    }
}
