/*
 * Maps each profile kind to a title string resource, a main icon and a disabled-state icon, all of
 * them Android resource ids.
 */
package via.rider.frontend.entity.persona;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * The kinds of payment profile, each with its title and icons.
 */
public enum PersonaType {
    PERSONAL(R.string.profile_personal_title, R.drawable.ic_proposal_personal_profile_ic, R.drawable.ic_card_default_grey),
    /**
     * Both business kinds share the same title and icons, so they cannot be told apart by these
     * values alone.
     */
    CORPORATE_BUSINESS(R.string.profile_business_title, R.drawable.ic_proposal_business_profile_ic, R.drawable.ic_card_buisness_payment_method_grey),
    SELF_BUSINESS(R.string.profile_business_title, R.drawable.ic_proposal_business_profile_ic, R.drawable.ic_card_buisness_payment_method_grey);

    private final int textId;
    private final int iconId;
    private final int disabledIconId;

    PersonaType(@StringRes int textId, @DrawableRes int iconId, @DrawableRes int disabledIconId) {
        this.textId = textId;
        this.iconId = iconId;
        this.disabledIconId = disabledIconId;
    }

    @StringRes
    public int getTextId() {
        return textId;
    }

    @DrawableRes
    public int getToolbarIconId() {
        return iconId;
    }

    /**
     * Returns the same iconId as getToolbarIconId, so a change to iconId affects both places.
     */
    @DrawableRes
    public int getPrimaryStatesIconId() {
        return iconId;
    }

    @DrawableRes
    public int getDisabledIconId() {
        return disabledIconId;
    }
}
