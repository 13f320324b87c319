/*
 * Leanplum value-change handler for the rider_ab06 string variable: logs the delivered value and
 * stores it through the application's saveABStringVariable.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest06Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest06Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab06Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab06=" + ab06Var.value());
            app.saveABStringVariable(ab06Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab06Var);
        }
    }
}
