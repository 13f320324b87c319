/*
 * Holds a payment option's enabled flag and an optional SupportAction type; both are set once in
 * the constructor and only read afterwards.
 */
package via.rider.model.option;

import via.rider.frontend.entity.support.SupportAction;

public abstract class PaymentOption {

    private SupportAction type;

    private boolean enabled;

    public PaymentOption(boolean enabled, SupportAction type) {
        this.enabled = enabled;

        this.type = type;
    }

    public SupportAction getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
