/*
 * Leanplum calls handle when the rider_ab05 string variable loads. The value is debug-logged and
 * saved through saveABStringVariable. Should a ClassCastException occur, the application reports
 * the variable with logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest05Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest05Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab05Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab05=" + ab05Var.value());
            app.saveABStringVariable(ab05Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab05Var);
        }
    }
}
