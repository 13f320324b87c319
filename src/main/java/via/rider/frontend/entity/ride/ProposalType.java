/*
 * Lists the two proposal kinds, matched to JSON by exact constant name.
 */
package via.rider.frontend.entity.ride;

public enum ProposalType {
    IMMEDIATE, PENDING
}
