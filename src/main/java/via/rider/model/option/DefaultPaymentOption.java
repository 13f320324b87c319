package via.rider.model.option;

import via.rider.frontend.entity.support.SupportAction;

/**
 * Default implementation of the {@link PaymentOption} class.
 *
 * @see PaymentOption
 */
public class DefaultPaymentOption extends PaymentOption {

    /**
     * Pairs an enabled flag with the support action it represents.
     */
    public DefaultPaymentOption(boolean enabled, SupportAction type) {
        super(enabled, type);
    }

    /**
     * Leaves the type null, so callers of getType must handle null.
     */
    public DefaultPaymentOption(boolean enabled) {
        super(enabled, null);
    }

}
