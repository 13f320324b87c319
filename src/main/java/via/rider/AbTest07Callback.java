/*
 * Leanplum value-change handler for the rider_ab07 string variable: logs the delivered value and
 * stores it through the application's saveABStringVariable.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest07Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest07Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab07Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab07=" + ab07Var.value());
            app.saveABStringVariable(ab07Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab07Var);
        }
    }
}
