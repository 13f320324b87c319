/*
 * Shared logic for the support screens. Subclasses supply the ride id, the loading indicator and
 * the reaction to an executed action. This class fetches the action list for that ride and routes
 * a tapped action either to a support e-mail or to a details request. The details request opens
 * SupportActionActivity for a result, which comes back through onSupportActionExecuted. Analytics
 * events carry the ride id, origins and ride status from the string helpers here, which substitute
 * placeholders for missing values. The permission helper needs the permission results, so
 * onRequestPermissionsResult forwards them.
 */
package via.rider.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.adapters.SupportListAdapter;
import via.rider.config2.HeartBeatManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.SupportActionDetails;
import via.rider.frontend.requests.SupportActionsList;
import via.rider.frontend.responses.ActionsListResponse;
import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.PermissionHelper;
import via.rider.util.ViaLogger;

/**
 * Base of the support screens: loads the support actions of a ride, runs the one the rider picks
 * (e-mail to support, or the action screen with its details), and reports the incident events.
 */
public abstract class SupportCenterBaseActivity extends ToolbarBaseActivity implements SupportListAdapter.SupportActionListener {

    static final ViaLogger LOG = ViaLogger.create(SupportCenterBaseActivity.class);
    /**
     * Request code that marks results returning from SupportActionActivity in onActivityResult.
     */
    private static final int REQUEST_SUPPORT_ACTION = 31;

    /**
     * Kept per activity so that the result forwarded in onRequestPermissionsResult reaches the
     * same helper that asked.
     */
    private final PermissionHelper permissionHelper = new PermissionHelper();

    /** The ride the support requests are about, or null for none. */
    @Nullable
    protected abstract Long getRideIdForRequest();

    public abstract void setLoading(boolean isLoading);

    /** Called when the action screen returns; success tells whether the action was executed. */
    protected abstract void onSupportActionExecuted(boolean success);

    /**
     * Returns the ride id as text, or the literal "NULL" when there is none, so analytics always
     * receive a value.
     */
    String getRideId() {
        Long rideId = getRideIdForRequest();
        return rideId != null ? String.valueOf(rideId) : "NULL";
    }

    /**
     * Falls back to "NULL" when the intent's origin extra is missing or empty.
     */
    String getActivityOrigin() {
        String origin = getIntent().getStringExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_ORIGIN");
        return TextUtils.isEmpty(origin) ? "NULL" : origin;
    }

    /**
     * A missing or empty incident origin is reported as support_center. The same value is
     * forwarded to the action screen.
     */
    String getIncidentOrigin() {
        String origin = getIntent().getStringExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");
        return TextUtils.isEmpty(origin) ? "support_center" : origin;
    }

    /** The status of the current ride, reported with the support events. */
    String getUserType() {
        // String.valueOf turns a null status into the text "null" instead of throwing.
        return String.valueOf(HeartBeatManager.getInstance().getCurrentRideStatus());
    }

    /**
     * The explicit rideId wins. When it is null, the subclass's getRideIdForRequest is used, and
     * that may also be null.
     */
    protected void submitIncidentRequest(AccountSession session, @Nullable Long rideId,
                                         ResponseListener<ActionsListResponse> responseListener, ErrorListener errorListener) {
        new SupportActionsList(session, getCityId2(), getSettingsProvider(), "1",
                rideId != null ? rideId : getRideIdForRequest(), responseListener, errorListener).send();
    }

    protected void trackSupportImpression() {
        AnalyticsLogger.logEvent("support_center_impression", MParticle.EventType.Other, new RideStatusTrackingParams(this));
    }

    protected void trackIncidentClick(String incidentType) {
        AnalyticsLogger.logEvent("support_center_incident_click", MParticle.EventType.Other, new IncidentParamsMap(this, incidentType));
    }

    @Override
    public void onSupportActionClick(@NonNull SupportAction action) {
        // Missing action info leaves the type null, which is handled like an e-mail action.
        SupportActionType type = action.getActionInfo() != null ? action.getActionInfo().getActionViewType() : null;
        // E-mail actions, untyped actions and actions without an id all go to the e-mail fallback,
        // because the details request needs an id. They are tracked as fallback_email rather than
        // by id.
        if (type == null || SupportActionType.ActionTypeEmail.equals(type) || action.getActionId() == null) {
            sendFeedback(action, null);
            trackIncidentClick("fallback_email");
            return;
        }
        trackIncidentClick(action.getActionId());
        Optional<AccountSession> session = credentialsRepository.getCredentials();
        // Without stored credentials or a network connection, an alert is shown and nothing is
        // requested, so loading is never turned on.
        if (!session.isPresent() || !NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showAlert(this);
            return;
        }
        // Loading is set before the request and cleared in both callbacks, so it never stays on
        // after a reply.
        setLoading(true);
        new SupportActionDetails(session.get(), getCityId2(), getSettingsProvider(), "1", getRideIdForRequest(),
                action.getActionId(), details -> {
            setLoading(false);
            // The action screen receives the original action, its fetched details, the incident
            // origin and whether this screen was started in a ride. Its result returns under
            // REQUEST_SUPPORT_ACTION.
            Intent intent = new Intent(this, SupportActionActivity.class)
                    .putExtra("via.rider.activities.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA", action)
                    .putExtra("via.rider.activities.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA", details)
                    .putExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN", getIncidentOrigin())
                    .putExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", isStartedInRide());
            startActivityForResultWithSlide(intent, REQUEST_SUPPORT_ACTION);
        }, error -> {
            setLoading(false);
            showErrorDialog(error, null);
        }).send();
    }

    /** Opens an e-mail to support, with the logs attached when storage may be read. */
    protected void sendFeedback(@Nullable SupportAction action, @Nullable View trigger) {
        LOG.debug2("sendFeedback: " + (action != null ? action.getActionId() : null));
        // The trigger stays disabled until the e-mail intent is ready, which blocks repeated taps
        // during the permission prompt and e-mail setup.
        if (trigger != null) {
            trigger.setEnabled(false);
        }
        // The permission outcome reaches the callback as doAttachLogs and is passed to
        // sendSupportEmail together with the last known ride id.
        permissionHelper.askAndRequestPermission2(this, getString(R.string.permission_storage_prompt_for_logs), 2,
                doAttachLogs -> ActivityUtils.sendSupportEmail(credentialsRepository.getCredentials(), null, getLastKnownRideId(), intent -> {
                    if (trigger != null) {
                        trigger.setEnabled(true);
                    }
                    // If no app can handle the e-mail intent, a message is shown instead of
                    // crashing.
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        DialogUtils.showMessage(this, getString(R.string.couldnt_start_email_app));
                    }
                }, doAttachLogs), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SUPPORT_ACTION) {
            // Success needs RESULT_OK, a data intent and the executed flag set to true. A
            // cancelled or empty result reports false.
            onSupportActionExecuted(resultCode == RESULT_OK && data != null
                    && data.getBooleanExtra("via.rider.activities.SupportCenterActivity.ACTION_EXECUTED_EXTRA", false));
        }
        // super is still called for every request code, including this one, so the base classes
        // see all results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding after super lets the helper finish the requests it started.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }
}
