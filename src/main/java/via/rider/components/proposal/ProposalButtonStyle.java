/*
 * Gives each kind of proposal the text, background drawable and text color of its confirm button,
 * as resource ids.
 */
package via.rider.components.proposal;

import tours.tpmr.R;

public enum ProposalButtonStyle {
    /**
     * SHARED_TAXI_PROPOSAL is the only style with its own drawable and text color.
     * VIA_SHARED_PROPOSAL is the only one with white text.
     */
    VIA_PROPOSAL(R.string.confirm_proposal_generic,
            R.drawable.btn_book_ride,
            R.color.colorProposalButtonText),

    FLEX_PROPOSAL(R.string.confirm_proposal_generic,
            R.drawable.btn_book_ride,
            R.color.colorProposalButtonText),

    VIA_EXPRESS_PROPOSAL(R.string.confirm_proposal_generic,
            R.drawable.btn_book_ride,
            R.color.colorProposalButtonText),

    SHARED_TAXI_PROPOSAL(R.string.confirm_proposal_taxi,
            R.drawable.btn_book_ride_st,
            R.color.proposal_btn_text_color),

    PREBOOKED_PROPOSAL(R.string.confirm_proposal_prebook,
            R.drawable.btn_book_ride,
            R.color.colorProposalButtonText),

    VIA_SHARED_PROPOSAL(R.string.confirm_proposal_shared,
            R.drawable.btn_book_ride,
            R.color.white),

    PUBLIC_TRANSPORT_PROPOSAL(R.string.confirm_proposal_public_transport,
            R.drawable.btn_book_ride,
            R.color.colorProposalButtonText);


    private int textRes;
    private int colorRes;
    private int drawableRes;

    /**
     * The parameter order is text, drawable, color, while the fields are declared in a different
     * order. All three are plain ints, so a swap would still compile.
     */
    ProposalButtonStyle(int textRes, int drawableRes, int colorRes) {
        this.textRes = textRes;
        this.drawableRes = drawableRes;
        this.colorRes = colorRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public int getColorRes() {
        return colorRes;
    }


    public int getTextRes() {
        return textRes;
    }
}
