/*
 * Marker type with no methods, implemented by DrawableResIcon and LottieProposalIcon.
 */
package via.rider.components.proposal;

public interface ProposalIcon {
}
