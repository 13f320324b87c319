/*
 * Leanplum invokes handle when rider_ab04 is loaded. The string value is logged and handed to
 * saveABStringVariable on the application. A ClassCastException on this path is caught and turned
 * into a logVariableLoadError call.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class AbTest04Callback extends VariableCallback<String> {
    final ViaRiderApplication app;

    AbTest04Callback(ViaRiderApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void handle(Var<String> ab04Var) {
        //A/B test variables
        try {
            app.logger.debug2("leanplum variables - var loaded: rider_ab04=" + ab04Var.value());
            app.saveABStringVariable(ab04Var);
        } catch (ClassCastException ignored) {
            app.logVariableLoadError(ab04Var);
        }
    }
}
