/*
 * When Leanplum loads this Integer variable, handle logs it and passes the Var to
 * saveABIntegerVariable for storage; a ClassCastException from a non-Integer value is reported
 * through logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class DrawerAutoCollapseTimeCallback extends VariableCallback<Integer> {
    final ViaRiderApplication app;

    DrawerAutoCollapseTimeCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Integer> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: drawer_auto_collapse_time_in_sec=" + var.value());
            app.saveABIntegerVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
