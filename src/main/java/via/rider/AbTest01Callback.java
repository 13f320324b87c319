/*
 * Leanplum calls handle when the rider_ab01 string variable is loaded. Its value is logged and
 * passed to the application's saveABStringVariable. A ClassCastException while reading or saving
 * it goes to logVariableLoadError instead.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest01Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest01Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab01Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab01=" + ab01Var.value());
            app.saveABStringVariable(ab01Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab01Var);
        }
    }
}
