package via.rider.controllers;

import io.reactivex.functions.Function;

import via.rider.frontend.entity.payment.PaymentMethod;

/**
 * Function that applies the boolean passed to apply to the payment method and returns that same
 * payment method object.
 */
public final class PaymentMethodsApplyFunction implements Function {
    private final PaymentMethod rideProposal;

    public PaymentMethodsApplyFunction(PaymentMethod rideProposal) {
        this.rideProposal = rideProposal;
    }

    @Override
    public final Object apply(Object connected) throws Exception {
        PaymentMethod rideProposal = this.rideProposal;
        // The argument must be a Boolean, or the cast throws ClassCastException.
        PaymentMethodManager.logCanAddPaymentMethod(rideProposal, (Boolean) connected);
        return rideProposal;
    }
}
