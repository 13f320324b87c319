/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package via.rider.frontend.entity.ride;

import java.io.Serializable;

public class FlexProposal implements Serializable {

}
