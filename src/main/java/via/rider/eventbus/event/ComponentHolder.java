/*
 * Declares one accessor, component(), typed to return a ProposalButtonStyle.
 */
package via.rider.eventbus.event;

import via.rider.components.proposal.ProposalButtonStyle;

public class ComponentHolder {

    public ProposalButtonStyle component() {
        throw null;
    }
}
