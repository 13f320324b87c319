/*
 * Leanplum calls handle when the rider_ab02 string variable arrives. The value is written to the
 * debug log and then saved with saveABStringVariable. A ClassCastException is caught and reported
 * through the application as a variable load error.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest02Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest02Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab02Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab02=" + ab02Var.value());
            app.saveABStringVariable(ab02Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab02Var);
        }
    }
}
