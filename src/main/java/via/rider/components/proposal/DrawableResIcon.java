/*
 * Holds one drawable resource id as a ProposalIcon, the form most ProposalType entries use.
 */
package via.rider.components.proposal;

import androidx.annotation.DrawableRes;

public class DrawableResIcon implements ProposalIcon {

    @DrawableRes
    private int iconRes;

    public DrawableResIcon(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    @DrawableRes
    public int getIconRes() {
        return iconRes;
    }


}
