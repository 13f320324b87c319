/*
 * Key listener shared by the pickup and dropoff edit texts. It returns true, which consumes the
 * event, only when the action is 0 and the key code is 66; every other event passes through to the
 * field.
 */
package via.rider.controllers;

import android.view.KeyEvent;
import android.view.View;

class EnterKeyListener implements View.OnKeyListener {
    final PickupDropoffPresenter presenter;

    EnterKeyListener(PickupDropoffPresenter pickupDropoffPresenter) {
        this.presenter = pickupDropoffPresenter;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        return event.getAction() == 0 && keyCode == 66;
    }
}
