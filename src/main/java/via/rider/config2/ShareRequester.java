/*
 * Obtains the share configuration for the current city. requestShareConfiguration serves the
 * ShareConfigurationRepository copy while it is valid and otherwise calls fetchShareConfiguration.
 * That method sends a ShareConfigurations request, saves each successful response and passes
 * results or errors to the optional listener. Each outcome logs an analytics event with metrics
 * from buildRequestMetrics, and failures get type-specific handling before the listener hears of
 * them.
 */
package via.rider.config2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.activities.BaseRiderActivity;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.TException;
import via.rider.frontend.requests.ShareConfigurations;
import via.rider.address.view.ResultListener;
import via.rider.repository.CityRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppInfoProvider;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.UiUtils;

public class ShareRequester
{
  /**
   * Requests share configuration.
   */
  public void requestShareConfiguration(@NonNull BaseRiderActivity activity, @Nullable AccountSession session, boolean showErrors, @NonNull ResultListener listener)
  {
    ShareConfigurationRepository cacheManager = new ShareConfigurationRepository(activity);

    // A valid cache answers at once, even with no session; with no valid cache and a null session,
    // the listener gets a NullPointerException instead of a request.
    if (cacheManager.isDataValid()) {
      listener.onResult(cacheManager.getSharingResponse());

    } else if (session != null) {
      fetchShareConfiguration(activity, session, showErrors, listener);
    } else {
      listener.onError(new NullPointerException("credentials object is null"));
    }
  }

  /**
   * Requests share configurations from the server and caches the response; logs out on auth errors.
   */
  public void fetchShareConfiguration(BaseRiderActivity activity, @Nullable AccountSession session, final boolean showErrors, @Nullable ResultListener listener)
  {
    // Connectivity is sampled before sending so the metrics can compare it with a second check
    // made when the reply arrives.
    boolean connected2 = NetworkUtils.isNetworkConnected(activity);

    // The repository, logout and dialog calls in the callbacks go through this weak reference, so
    // get() there may return null if the activity has been collected.
    WeakReference<Activity> activityWeakRef = new WeakReference<>(activity);
    CityRepository cr = new CityRepository(activity);
    Long cityId = cr.getCity().getCityId();
    new ShareConfigurations(
      session,
      cityId,
      new AppInfoProvider(activity).buildRequestInfo(),
      response -> {
        // Report the request outcome with connectivity metrics
        AnalyticsLogger.logEvent("api_request_response", MParticle.EventType.Other, buildRequestMetrics(activity, connected2, null));
        ShareConfigurationRepository cacheManager2 = new ShareConfigurationRepository(activityWeakRef.get());
        cacheManager2.save(response);
        if (listener != null) {
          listener.onResult(response);
        }
      },
      error -> {
        // Report the request outcome with connectivity metrics
        AnalyticsLogger.logEvent("api_request_failure", MParticle.EventType.Other, buildRequestMetrics(activity, connected2, error));

        try {
          // Rethrowing the error lets the catch clauses pick by type: an AuthError logs out, a
          // TException shows its message, and any other APIError shows a dialog only when
          // showErrors is set.
          throw error;
        } catch (AuthError se) {
          AnalyticsLogger.logLogout("auth_error", "/account/rider/share/get");
          UiUtils.logout(activityWeakRef.get());
        } catch (TException pe) {
          DialogUtils.showMessage(activityWeakRef.get(), pe.getMessage());
        } catch (APIError ie) {
          if (showErrors && activityWeakRef.get() != null) {
            // An empty error message falls back to the generic server error string.
            String message = TextUtils.isEmpty(error.getMessage()) ? activityWeakRef.get().getString(R.string.error_server) : error.getMessage();
            DialogUtils.showMessage(activityWeakRef.get(),  message);
          }
        }
        if (listener != null) {
          listener.onError(error);
        }
      }
    ).send();

  }

  /**
   * A reply that arrives offline after a connected send, carrying an error with no cause, yields
   * three entries: before "true", after "false" and the exception's toString; a success yields
   * only the two connectivity entries.
   */
  private Map<String, String> buildRequestMetrics(BaseRiderActivity activity, boolean connectedBefore, Exception error)
  {
    Map<String, String> metrics = new HashMap<>();
    metrics.put("connectivity_test_before_request", String.valueOf(connectedBefore));
    metrics.put("connectivity_test_after_request", String.valueOf(NetworkUtils.isNetworkConnected(activity)));
    if (error != null) {
      metrics.put("connectivity_test_exception", error.toString());
      Throwable cause = error.getCause();
      if (cause != null) {
        metrics.put("connectivity_test_exception_cause", cause.toString());
      }
    }
    return metrics;
  }
}
