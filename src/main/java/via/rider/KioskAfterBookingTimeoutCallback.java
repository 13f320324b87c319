/*
 * When Leanplum loads this Integer variable, handle logs it and hands the Var to
 * saveABIntegerVariable; if the value cannot be cast to Integer, logVariableLoadError reports it
 * instead.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class KioskAfterBookingTimeoutCallback extends VariableCallback<Integer> {
    final ViaRiderApplication app;

    KioskAfterBookingTimeoutCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Integer> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: KioskAfterBookingTimeoutDuration=" + var.value());
            app.saveABIntegerVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
