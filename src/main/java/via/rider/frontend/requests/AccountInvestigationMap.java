/*
 * Snapshot map of a request's failure-investigation entries, copied once at construction for the
 * getAccount analytics event.
 */
package via.rider.frontend.requests;

import java.util.HashMap;

class AccountInvestigationMap extends HashMap<String, String> {
    final NetworkRequest networkRequest;

    AccountInvestigationMap(NetworkRequest networkRequest) {
        this.networkRequest = networkRequest;
        putAll(this.networkRequest.mFailureInvestigation.toMap());
    }
}
