/*
 * When Leanplum loads this Integer variable, handle logs the value and hands the whole Var to
 * saveABIntegerVariable; if the value is not an Integer, the ClassCastException is reported
 * through logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class BatteryEfficientModeThresholdCallback extends VariableCallback<Integer> {

    final ViaRiderApplication app;

    BatteryEfficientModeThresholdCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Integer> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: battery_efficient_mode_threshold=" + var.value());
            app.saveABIntegerVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
