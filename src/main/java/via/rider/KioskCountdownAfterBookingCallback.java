/*
 * When Leanplum loads this Integer variable, handle logs the value and passes the Var to
 * saveABIntegerVariable; a ClassCastException from a non-Integer value is reported through
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class KioskCountdownAfterBookingCallback extends VariableCallback<Integer> {
    final ViaRiderApplication app;

    KioskCountdownAfterBookingCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Integer> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: KioskCountdownDurationAfterBooking=" + var.value());
            app.saveABIntegerVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
