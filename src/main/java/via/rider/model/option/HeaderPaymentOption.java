package via.rider.model.option;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;

/**
 * Header's implementation of the {@link PaymentOption} class, shown as a sticky header.
 *
 * @see PaymentOption
 */
public class HeaderPaymentOption extends PaymentOption implements StickyHeader {

    /**
     * Always enabled and typeless; implementing StickyHeader is what lets the list pin this row as
     * a header.
     */
    public HeaderPaymentOption() {
        super(true, null);
    }

}
