/*
 * Leanplum calls handle when the Boolean monitor_timeouts variable loads. The value is logged and
 * stored in the application's abTestingRepository under the variable's own name. A
 * ClassCastException raised while doing so is reported through logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

/**
 * Copies the monitor_timeouts flag into the A/B repository under its own name.
 */
class MonitorTimeoutsCallback extends VariableCallback<Boolean> {

    final ViaRiderApplication app;

    MonitorTimeoutsCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Boolean> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: monitor_timeouts=" + var.value());
            app.abTestingRepository.setABBooleanVariable(var.name(), var.value());
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
