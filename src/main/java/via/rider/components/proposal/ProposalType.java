/*
 * Lists the proposal types with the visuals each uses: a ProposalIcon for the proposal itself,
 * pickup and dropoff drawable ids, and text and background color ids. A pickup or dropoff value of
 * 0 is not a valid resource id, so entries with 0 carry no such drawable.
 */
package via.rider.components.proposal;

import tours.tpmr.R;

/**
 * List of supported proposal type elements and the visual identifiers used depending on the type
 */

public enum ProposalType {
    /**
     * Every entry passes proposal_text as its text color; the entries differ in icon, pickup and
     * dropoff drawables, and background.
     */
    VIA_PROPOSAL(new DrawableResIcon(R.drawable.ic_proposal),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    EVIA_PROPOSAL(new DrawableResIcon(R.drawable.proposal_evia),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    FLEX_PROPOSAL(new DrawableResIcon(R.drawable.ic_proposal),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    /**
     * The express variants, including the airport, beta and HWY ones, share the express pickup and
     * dropoff drawables and differ only in their proposal icon.
     */
    VIA_EXPRESS_PROPOSAL(new DrawableResIcon(R.drawable.proposal_via_express),
            R.drawable.ic_pu_via_express,
            R.drawable.ic_do_via_express,
            R.color.proposal_text,
            R.color.colorPrimary),

    AIRPORT_EXPRESS_PROPOSAL(new DrawableResIcon(R.drawable.proposal_via_airport_express),
            R.drawable.ic_pu_via_express,
            R.drawable.ic_do_via_express,
            R.color.proposal_text,
            R.color.colorPrimary),

    /**
     * The shared-taxi entries have a pickup drawable but a dropoff of 0. They are the only ones
     * with a shared_taxi_yellow background.
     */
    SHARED_TAXI_PROPOSAL(new DrawableResIcon(R.drawable.proposal_shared_taxi),
            R.drawable.ic_pu_details_st,
            0,
            R.color.proposal_text,
            R.color.shared_taxi_yellow),

    VIA_EXPRESS_PROPOSAL_BETA(new DrawableResIcon(R.drawable.proposal_via_express_beta),
            R.drawable.ic_pu_via_express,
            R.drawable.ic_do_via_express,
            R.color.proposal_text,
            R.color.colorPrimary),

    SHARED_TAXI_PROPOSAL_BETA(new DrawableResIcon(R.drawable.proposal_shared_taxi_beta),
            R.drawable.ic_pu_details_st,
            0,
            R.color.proposal_text,
            R.color.shared_taxi_yellow),


    /**
     * The private entries use a LottieProposalIcon, an asset file name plus a drawable id, instead
     * of a DrawableResIcon. LottieProposalIcon.hasAsset reports whether that file is present.
     */
    VIA_PRIVATE_PROPOSAL(new LottieProposalIcon("lottie_private_proposal.json",
            R.drawable.proposal_via_private),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    VIA_PRIVATE_PROPOSAL_BETA(new LottieProposalIcon("lottie_private_proposal_new.json",
            R.drawable.proposal_via_private_new),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    VIA_EXPRESS_PROPOSAL_HWY(new DrawableResIcon(R.drawable.proposal_via_express_hwy),
            R.drawable.ic_pu_via_express,
            R.drawable.ic_do_via_express,
            R.color.proposal_text,
            R.color.colorPrimary),

    VIA_EXPRESS_PROPOSAL_BETA_HWY(new DrawableResIcon(R.drawable.proposal_via_express_beta_hwy),
            R.drawable.ic_pu_via_express,
            R.drawable.ic_do_via_express,
            R.color.proposal_text,
            R.color.colorPrimary),

    PUBLIC_TRANSPORT_PROPOSAL(new DrawableResIcon(R.drawable.proposal_bus),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary),

    VIA_SHARED_PROPOSAL(
            new DrawableResIcon(R.drawable.ic_proposal_shared),
            0,
            0,
            R.color.proposal_text, R.color.colorPrimary),

    VIA_WAV_PROPOSAL(new DrawableResIcon(R.drawable.proposal_via_wav),
            0,
            0,
            R.color.proposal_text,
            R.color.colorPrimary);


    private ProposalIcon icon;
    private int pickupIcon;
    private int dropoffIcon;
    private int backgroundColor;
    private int textColor;

    /**
     * textColor comes before backgroundColor here, and the fields are declared in a different
     * order. All values are plain ints, so swapped arguments would still compile.
     */
    ProposalType(ProposalIcon icon,
                 int pickupIcon,
                 int dropoffIcon,
                 int textColor,
                 int backgroundColor) {
        this.icon = icon;
        this.pickupIcon = pickupIcon;
        this.dropoffIcon = dropoffIcon;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    public ProposalIcon getIcon() {
        return icon;
    }

}
