/*
 * When Leanplum loads this Boolean variable, handle logs it and records it in the A/B testing
 * repository under the variable's own name; a value of the wrong type lands in
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class CollapseCancelRideDrawerCallback extends VariableCallback<Boolean> {

    final ViaRiderApplication app;

    CollapseCancelRideDrawerCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Boolean> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: collapse_cancel_ride_drawer=" + var.value());
            app.abTestingRepository.setABBooleanVariable(var.name(), var.value());
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
