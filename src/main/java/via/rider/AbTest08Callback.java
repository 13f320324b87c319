/*
 * Leanplum value-change handler for the rider_ab08 string variable: logs the delivered value and
 * stores it through the application's saveABStringVariable.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest08Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest08Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab08Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab08=" + ab08Var.value());
            app.saveABStringVariable(ab08Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab08Var);
        }
    }
}
