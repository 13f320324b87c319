/*
 * Wraps one PickupDropoffPresenter.PickupState in a final field, set at construction and read
 * through callback().
 */
package via.rider.eventbus.event;

import via.rider.controllers.PickupDropoffPresenter;

public class CallbackEvent {
    final PickupDropoffPresenter.PickupState callback;

    public CallbackEvent(PickupDropoffPresenter.PickupState callback) {
        this.callback = callback;
    }

    public PickupDropoffPresenter.PickupState callback() {
        return callback;
    }
}
