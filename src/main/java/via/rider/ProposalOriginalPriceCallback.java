/*
 * When Leanplum loads this Boolean variable, handle logs it and stores it in the A/B testing
 * repository under the variable's own name; a ClassCastException from a mistyped value goes to
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class ProposalOriginalPriceCallback extends VariableCallback<Boolean> {
    final ViaRiderApplication app;

    ProposalOriginalPriceCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<Boolean> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: proposalOriginalPrice=" + var.value());
            app.abTestingRepository.setABBooleanVariable(var.name(), var.value());
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
