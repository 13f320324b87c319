/*
 * Turns a Dismissable callback into a deleteCard call on the owning EditCreditCardActivity,
 * passing the card id fixed at construction.
 */
package via.rider.activities;

import via.rider.address.view.Dismissable;

class DeleteCardCallback implements Dismissable {
    final long cardId;
    final EditCreditCardActivity activity;

    DeleteCardCallback(EditCreditCardActivity activity, long cardId) {
        this.activity = activity;
        this.cardId = cardId;
    }

    @Override
    public void dismiss() {
        this.activity.deleteCard(Long.valueOf(this.cardId));
    }
}
