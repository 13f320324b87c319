/*
 * When Leanplum loads this Integer variable, handle logs the value and hands the Var to
 * saveABIntegerVariable; if the value is not an Integer, the ClassCastException goes to
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class KioskCountdownAfterInactivityCallback extends VariableCallback<Integer> {

    final ViaRiderApplication app;

    KioskCountdownAfterInactivityCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Integer> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: KioskCountdownDurationAfterInactivity=" + var.value());
            app.saveABIntegerVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
