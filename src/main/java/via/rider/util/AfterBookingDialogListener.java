/*
 * Callbacks for the countdown dialog shown after a booking. Confirming stops that countdown and
 * turns normal inactivity monitoring back on, which startWaitAfterBooking had stopped. Cancelling
 * logs the user out as a manual logout.
 */
package via.rider.util;

import via.rider.dialogs.KioskInactivityDialog;

class AfterBookingDialogListener implements KioskInactivityDialog.Callback {

    final KioskSessionManager outer;

    AfterBookingDialogListener(KioskSessionManager outer) {
        this.outer = outer;
    }

    @Override
    public void onConfirm() {
        KioskSessionManager.log.debug2("onShowAfterBookingCountdownDialog, wait");
        // Wait
        outer.stopAfterBookingCountdown();
        outer.startUserInactivityMonitoring();
    }

    @Override
    public void onCancel() {
        outer.logout(false);
        KioskSessionManager.log.debug2("onShowAfterBookingCountdownDialog, logout");
    }
}
