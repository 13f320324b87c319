package via.rider.controllers;

import f.c.c.g_2;

import via.rider.frontend.entity.payment.PaymentMethod2;

/**
 * Function that applies the boolean passed to apply to the payment method and returns that same
 * payment method object.
 */
public final class PaymentMethodsApplyFunction implements g_2 {
    private final PaymentMethod2 rideProposal;

    public PaymentMethodsApplyFunction(PaymentMethod2 rideProposal) {
        this.rideProposal = rideProposal;
    }

    @Override
    public final Object apply(Object connected) throws Exception {
        PaymentMethod2 rideProposal = this.rideProposal;
        // The argument must be a Boolean, or the cast throws ClassCastException.
        PaymentMethodManager.access$2300(rideProposal, (Boolean) connected);
        return rideProposal;
    }
}
