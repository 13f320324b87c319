/*
 * When Leanplum loads this String variable, handle logs it and passes the Var to
 * saveABStringVariable; a value that cannot be cast to String is reported through
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class RiderAb10Callback extends VariableCallback<String> {

    final ViaRiderApplication app;

    RiderAb10Callback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<String> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab10=" + var.value());
            app.saveABStringVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
