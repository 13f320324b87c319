/*
 * Billing screen built on BasePaymentMethodsActivity. It reports the flow type the base holds,
 * always shows the default toggle, and has no header to refresh. A card is deleted by looking up
 * its details by id first.
 */
package via.rider.activities;

import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.util.PaymentProfileUtils;

/**
 * The billing screen: the rider's payment methods, the default one, removal of a card, and the
 * auto-refill / auto-renew prompts of {@link BasePaymentMethodsActivity}.
 */
public class EditCreditCardActivity extends BasePaymentMethodsActivity {

    @Override
    public PaymentProfileUtils.ProfileFlow getProfileFlowType() {
        // Returns the inherited flowType field as it is.
        return flowType;
    }

    @Override
    public boolean isDefaultToggleVisible() {
        return true;
    }

    @Override
    public void removePaymentMethodById(long id) {
        // The picked method becomes the default this screen works with.
        defaultPaymentId = id;
    }

    @Override
    public void refreshHeader() {
        // The billing screen has no header besides the toolbar.
    }

    /** Removes the payment method with this id, as confirmed by the rider. */
    public void deleteCard(Long cardId) {
        PaymentMethodDetails item = PaymentProfileUtils.getPaymentMethodById(cardId);
        // An id with no matching payment method deletes nothing; otherwise the found details go to
        // the deleteCard overload that takes them.
        if (item != null) {
            deleteCard(item);
        }
    }
}
