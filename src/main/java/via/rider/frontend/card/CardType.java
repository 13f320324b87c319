/*
 * Pairs each supported card brand with two string resource ids, one for the full name and one for
 * the short name used in display.
 */
package via.rider.frontend.card;

import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * this enum represents all supported card types
 */
public enum  CardType
{
    VISA(R.string.cc_visa, R.string.cc_visa),
    MASTER_CARD(R.string.cc_master_card, R.string.cc_master_card),
    /**
     * AMEX is the only brand whose short name uses a separate resource; every other brand reuses
     * its full-name id.
     */
    AMEX(R.string.cc_amex,R.string.cc_amex_short),
    DISCOVER(R.string.cc_discover,R.string.cc_discover),
    JCB(R.string.cc_jcb, R.string.cc_jcb),
    ELO(R.string.elo_card, R.string.elo_card);


    private int mCardNameId;
    private int mShortCardNameId;

    CardType(@StringRes final int cardNameId, @StringRes final int shortCardNameId)
    {
        mCardNameId = cardNameId;
        mShortCardNameId = shortCardNameId;
    }

    public int getCardNameId()
    {
        return mCardNameId;
    }

    public int getShortCardNameId()
    {
        return mShortCardNameId;
    }

}
