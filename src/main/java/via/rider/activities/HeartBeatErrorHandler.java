/*
 * Handles heartbeat failures for the street-view screen by rethrowing the APIError and letting the
 * catch clauses pick a reaction by its runtime type. Auth failures log the user out. Version and
 * TException failures are only logged. Any other APIError shows a server-error toast. The activity
 * is reached through the HeartBeatLocationCallback and StreetLocationCallback chain.
 */
package via.rider.activities;

import android.widget.Toast;

import tours.tpmr.R;

import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.TException;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.listener.ErrorListener;
import via.rider.repository.RideProposalRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.UiUtils;

class HeartBeatErrorHandler implements ErrorListener {
    final HeartBeatLocationCallback outer;

    HeartBeatErrorHandler(HeartBeatLocationCallback outer) {
        this.outer = outer;
    }

    @Override     public void onErrorResponse(APIError apiError) {
       StreetViewActivity.log.info2("HB Error: "+apiError);
       // Rethrowing lets the catch order do the dispatch: the first clause whose type matches
       // wins, so the final APIError clause only sees errors that none of the earlier ones
       // matched.
       try { throw apiError;}
       catch (AuthError autherror)
       {
           // On an auth error, stored ride proposals are dropped and the heartbeat is stopped
           // before UiUtils.logout runs.
           AnalyticsLogger.logLogout("auth_error", "/ops/rider/heartbeat");
           new RideProposalRepository(outer.parent.activity).drop();
           outer.parent.activity.stopHeartbeat();
           UiUtils.logout(outer.parent.activity);
       }
       catch (UnsupportedAppVersion unsupportedAppVersion) {
           // An unsupported app version is only logged here; no toast is shown and the heartbeat
           // is not stopped.
           StreetViewActivity.log.errorMessage("SearchingForDriverActivity.OnHeartBeatError UnsupportedAppVersion: " + unsupportedAppVersion.getMessage());
        }
        catch (TException tException) {
           StreetViewActivity.log.errorMessage("SearchingForDriverActivity.OnHeartBeatError TException: " + tException.getMessage());
        }
        catch(APIError apiError2)
       {
           // Only this fallback path tells the user anything: a long toast with the short
           // server-error text, followed by a log line with the error's class and message.
           Toast.makeText(outer.parent.activity.getBaseContext(), outer.parent.activity.getString(R.string.error_server_short), Toast.LENGTH_LONG).show();
           StreetViewActivity.log.errorMessage("SearchingForDriverActivity.OnHeartBeatError APIError: " + apiError2.getClass().toString() + ": " + apiError2.getMessage());
       }
    }
}
