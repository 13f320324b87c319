/*
 * When Leanplum loads this String variable, handle logs it and hands the Var to
 * saveABStringVariable; if the value is not a String, the ClassCastException is reported through
 * logVariableLoadError.
 */
package via.rider;

import com.leanplum.Var;
import com.leanplum.callbacks.VariableCallback;

class ProposalDropoffEtaCallback extends VariableCallback<String> {
    final ViaRiderApplication app;

    ProposalDropoffEtaCallback(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void handle(Var<String> var) {
        try {
            app.logger.debug2("leanplum variables - var loaded: proposalDropoffETA=" + var.value());
            app.saveABStringVariable(var);
        } catch (ClassCastException e) {
            app.logVariableLoadError(var);
        }
    }
}
