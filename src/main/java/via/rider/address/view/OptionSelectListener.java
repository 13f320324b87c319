/*
 * Reports a chosen subscription option, the prior selection, and whether a user chose it.
 */
package via.rider.address.view;

import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;

public interface OptionSelectListener {
    void onOptionSelected(SubscriptionPurchaseOption subscriptionPurchaseOption, Integer previouslySelectedItem, boolean isByUser);
}
