/*
 * Callbacks for the inactivity countdown dialog. Confirming stops the countdown, pings the idle
 * subject so the inactivity timeout starts over, and posts a UserActivityConfirmedEvent on the
 * app's event bus. Cancelling logs out with inactive set to false.
 */
package via.rider.util;

import via.rider.ViaRiderApplication;
import via.rider.dialogs.KioskInactivityDialog;
import via.rider.eventbus.event.UserActivityConfirmedEvent;

class InactivityDialogListener implements KioskInactivityDialog.Callback {

    final KioskSessionManager outer;

    InactivityDialogListener(KioskSessionManager outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {

        outer.stopInactivityCountdown();
        outer.pingIdle();

        ViaRiderApplication.getInstance().getEventBus().post(
                new UserActivityConfirmedEvent());
        KioskSessionManager.log.debug2("startInactivityCountdownTimer, Confirm: Is Here");
    }

    @Override
    public void onCancel() {
        outer.logout(false);
        KioskSessionManager.log.debug2("startInactivityCountdownTimer, LOGOUT, click NO");
    }
}
