/*
 * Leanplum runs handle once the rider_ab03 string variable has loaded. The value is logged at
 * debug level and stored with the application's saveABStringVariable. If a ClassCastException is
 * raised, logVariableLoadError reports the variable instead.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest03Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest03Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab03Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab03=" + ab03Var.value());
            app.saveABStringVariable(ab03Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab03Var);
        }
    }
}
