package via.rider.eventbus.event;

import via.rider.controllers.PickupDropoffPresenter;

/**
 * Passes a presenter callback to subscribers.
 */
public class CallbackEvent {
    final PickupDropoffPresenter.Callback callback;

    public CallbackEvent(PickupDropoffPresenter.Callback callback) {
        this.callback = callback;
    }

    public PickupDropoffPresenter.Callback callback() {
        return callback;
    }
}
