/*
 * Leanplum value-change handler for the rider_ab09 string variable: logs the delivered value and
 * stores it through the application's saveABStringVariable.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest09Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest09Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab09Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab09=" + ab09Var.value());
            app.saveABStringVariable(ab09Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab09Var);
        }
    }
}
