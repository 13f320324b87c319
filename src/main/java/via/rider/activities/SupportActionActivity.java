/*
 * Shows a single support incident built from two serializable intent extras: the chosen
 * SupportAction and the server's RideCompletionResponse. It fills the title, texts, button and
 * ride card, then runs one of four paths when the button is tapped: web view, phone call, feedback
 * email or a server request. onCreate reads both extras through getters that also store them in
 * fields, and the click handlers and analytics calls later read those fields. A server reply is
 * shown as a dialog whose button finishes the activity with the executed flag set; missing extras
 * finish it at once with the flag cleared.
 */
package via.rider.activities;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;
import via.rider.frontend.entity.support.enums.icons.ActionIcon;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.frontend.requests.SupportActionRequest;
import via.rider.frontend.responses.RideCompletionResponse;
import via.rider.frontend.responses.ActionDialog;
import via.rider.util.PermissionHelper;
import via.rider.util.NetworkUtils;
import via.rider.util.RideDateUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ActivityUtils;
import via.rider.util.ViaLogger;
import via.rider.util.Optional;

public class SupportActionActivity extends ToolbarBaseActivity implements View.OnClickListener {
    private static final ViaLogger logger11 = ViaLogger.create(SupportActionActivity.class);

    private RelativeLayout progressLayout;
    private CustomTextView screenTitleText;
    private CustomTextView issueTitleText;
    private CustomTextView issueSubText;
    private CustomButton issueActionButton;
    private ResizableImageView bottomSkylineImage;
    private CustomTextView goToHistoryLink;
    private ImageView noShowLogo;
    private View rideDetailsCard;
    private CustomTextView rideDateText;
    private CustomTextView rideTimeText;
    private CustomTextView rideCostText;
    private CustomTextView rideOriginText;
    private CustomTextView rideDestinationText;

    private PermissionHelper permissionManager = new PermissionHelper();

    private SupportAction supportOriginalAction;
    private RideCompletionResponse supportActionDetails;

    /**
     * Falls back to "support_center" when the extra is absent or empty, so callers always get a
     * non-empty origin.
     */
    final String getIncidentOrigin() {
        String origin = getIntent().getStringExtra("via.rider.activities.SupportCenterActivity.EXTRA_ACTIVITY_INCIDENT_ORIGIN");
        if (TextUtils.isEmpty(origin)) {
            return "support_center";
        }
        return origin;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_support_action;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    private SupportAction getOriginalAction() {
        // Besides returning the extra, this stores it in supportOriginalAction, which onCreate and
        // every click path read afterwards; it must run before those fields are used.
        supportOriginalAction = (SupportAction) getIntent().getSerializableExtra("via.rider.activities.SupportActionActivity.SUPPORT_ORIGINAL_ACTION_EXTRA");
        return supportOriginalAction;
    }

    private RideCompletionResponse getActionDetails() {
        // Same side effect as getOriginalAction: supportActionDetails is only filled once this has
        // run.
        supportActionDetails = (RideCompletionResponse) getIntent().getSerializableExtra("via.rider.activities.SupportActionActivity.SUPPORT_ACTION_DETAILS_EXTRA");
        return supportActionDetails;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progressLayout = findViewById(R.id.rlProgressLayout);
        if (toolbar != null) {
            screenTitleText = toolbar.findViewById(R.id.tvScreenTitle);
        }
        issueTitleText = findViewById(R.id.tvIssueTitle);
        issueSubText = findViewById(R.id.tvIssueSubText);
        issueActionButton = findViewById(R.id.cbIssueAction);
        bottomSkylineImage = findViewById(R.id.ivIssueDetailsBottomSkyline);
        goToHistoryLink = findViewById(R.id.tvGoToHistory);
        noShowLogo = findViewById(R.id.ivReviewingNoShowLogo);
        rideDetailsCard = findViewById(R.id.cvIssueRideDetails);
        rideDateText = findViewById(R.id.tvIssueRideDetailsDate);
        rideTimeText = findViewById(R.id.tvIssueRideDetailsTime);
        rideCostText = findViewById(R.id.tvIssueRideDetailsCost);
        rideOriginText = findViewById(R.id.tvIssueRideDetailsOrigin);
        rideDestinationText = findViewById(R.id.tvIssueRideDetailsDestination);

        // The || short-circuits, so if the action extra is missing, getActionDetails never runs
        // and supportActionDetails stays null; the activity finishes either way and nothing is
        // bound.
        if (getOriginalAction() == null || getActionDetails() == null) {
            logger11.errorMessage("Support: no issue type specified, finishing activity");
            finishWithResult(false);
        } else {
            // A missing ride summary gives a null ride id, which logImpression accepts.
            Long rideId = supportActionDetails.getRideSummary() != null ? supportActionDetails.getRideSummary().getRideId() : null;
            logImpression(supportOriginalAction.getActionId(), rideId);
            bindIssue(supportOriginalAction, supportActionDetails);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to permissionManager, which the dial and email paths use to ask for
        // permissions.
        permissionManager.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    @SuppressLint("MissingPermission")
    private void dialPhone(@NonNull String phone) {
        // Request code 4 is the one permissionManager receives back through
        // onRequestPermissionsResult.
        permissionManager.requestPermissions2(this, 4,
                granted -> {
                    // Like the email path this goes through resolveRideId, so a missing ride
                    // summary is allowed.
                    logInteraction(supportOriginalAction.getActionId(), "phone", resolveRideId(supportActionDetails));
                    // With the call permission granted, ACTION_CALL places the call at once;
                    // without it, ACTION_DIAL only opens the dialer with the number filled in,
                    // which Android allows without that permission.
                    final Intent callIntent = new Intent(granted ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                    // NEW_TASK starts the dialer or call screen in its own task.
                    callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(callIntent);
                }, PermissionHelper.callPermissions);
    }

    @SuppressLint("MissingPermission")
    private void sendFeedbackEmail(@NonNull String email) {
        logger11.info2("SupportCenter: onSendUsFeedbackClick");
        logInteraction(supportOriginalAction.getActionId(), "email", resolveRideId(supportActionDetails));
        // The progress overlay stays up until the email callback below runs, even when no email
        // app is found.
        setProgressVisible(true);
        // Storage permission is requested for attaching logs to the feedback email.
        permissionManager.askAndRequestPermission2(this, getString(R.string.permission_storage_prompt_for_logs), 2,
                doAttachLogs -> ActivityUtils.sendSupportEmail(credentialsRepository.getCredentials(), email, getLastKnownRideId(), mResultIntent -> {
                    try {
                        startActivity(mResultIntent);
                    } catch (ActivityNotFoundException e) {
                        DialogUtils.showMessage(SupportActionActivity.this, getString(R.string.couldnt_start_email_app));
                    }
                    setProgressVisible(false);
                }, doAttachLogs), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Ride card fields are filled only when the response has a ride summary; otherwise they keep
     * their layout contents.
     */
    private void bindIssue(@NonNull SupportAction action, @NonNull RideCompletionResponse details) {
        goToHistoryLink.setOnClickListener(this);
        issueActionButton.setOnClickListener(this);
        rideDetailsCard.setOnClickListener(this);
        // Without action parameters the big image falls back to the ACCIDENT icon and the title to
        // the generic support title.
        if (action.getActionInfo().getActionParameters() != null) {
            bottomSkylineImage.setImageResource(action.getActionInfo().getActionParameters().getSupportActionBigIcon().getIconResId());
            setScreenTitle(action.getActionInfo().getActionParameters().getActionViewTitle());
        } else {
            bottomSkylineImage.setImageResource(ActionIcon.ACCIDENT.getIconResId());
            setScreenTitle(getString(R.string.support_title));
        }
        setIssueTitle(details.getHeader());
        setIssueSubText(details.getSubHeader());
        setActionButtonText(details.getActionButtonTitle());
        // An empty link text from the server leaves the link's layout text in place.
        if (!TextUtils.isEmpty(details.getGoToRideHistoryLinkText())) {
            goToHistoryLink.setText(details.getGoToRideHistoryLinkText());
        }
        if (details.getRideSummary() != null) {
            setRideCost(details.getRideSummary().getAmountChargedStr());
            // Server-supplied occurrence text wins: it goes into the date field and the time line
            // is hidden. Only when that text is empty is the timestamp formatted into both a date
            // and a time.
            if (TextUtils.isEmpty(details.getRideSummary().getRideOccurrenceDescription().getText())) {
                setRideDate(RideDateUtils.formatSimpleDate(details.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
                setRideTime(RideDateUtils.formatTimestamp(details.getRideSummary().getRideOccurrenceDescription().getTimestamp()));
            } else {
                setRideDate(details.getRideSummary().getRideOccurrenceDescription().getText());
                setRideTime(null);
            }
            setRideOrigin(details.getRideSummary().getOrigin());
            setRideDestination(details.getRideSummary().getDestination());
        }
    }

    private void setRideOrigin(@NonNull String origin) {
        rideOriginText.setText(origin);
    }

    private void setRideDestination(@NonNull String destination) {
        rideDestinationText.setText(destination);
    }

    /**
     * Empty or null cost hides the cost view rather than showing a blank one.
     */
    private void setRideCost(@Nullable String cost) {
        if (TextUtils.isEmpty(cost)) {
            rideCostText.setVisibility(View.GONE);
        } else {
            rideCostText.setText(cost);
            rideCostText.setVisibility(View.VISIBLE);
        }
    }

    private void setRideDate(@NonNull String date) {
        rideDateText.setText(date);
    }

    /**
     * The time is wrapped in the support_action_ride_time format string; null or empty hides the
     * line, as bindIssue relies on when occurrence text is shown.
     */
    private void setRideTime(@Nullable String time) {
        if (!TextUtils.isEmpty(time)) {
            rideTimeText.setText(getString(R.string.support_action_ride_time, time));
            rideTimeText.setVisibility(View.VISIBLE);
        } else {
            rideTimeText.setVisibility(View.GONE);
        }
    }

    private void setIssueTitle(@NonNull String title) {
        issueTitleText.setText(title);
    }

    private void setIssueSubText(@NonNull String subText) {
        issueSubText.setText(subText);
    }

    private void setActionButtonText(@NonNull String text) {
        issueActionButton.setText(text);
    }

    /**
     * screenTitleText is null when the activity has no toolbar, and then nothing is set; an empty
     * title falls back to the generic support title.
     */
    private void setScreenTitle(@Nullable String title) {
        if (screenTitleText != null) {
            if (TextUtils.isEmpty(title)) {
                title = getString(R.string.support_title);
            }
            screenTitleText.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The action button goes through handleIssueAction using the stored response.
            case R.id.cbIssueAction:
                handleIssueAction(supportActionDetails);
                break;
            case R.id.tvGoToHistory:
                logger11.debug2("Support: go to ride history click");
                // The history link is disabled for a second so a double tap does not open two
                // history screens.
                disableClickBriefly(goToHistoryLink);
                startActivityWithSlide(new Intent(this, HistoryActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Any action type outside these four cases does nothing.
     */
    private void handleIssueAction(@NonNull RideCompletionResponse details) {
        logger11.debug2("Support: issue action click: " + details);
        // Blocks repeat taps for one second while the chosen path starts.
        disableClickBriefly(issueActionButton);
        switch (details.getExecuteAction().getActionDetailsType()) {
            case ActionDetailsWeb:
                openSupportWebView(details);
                break;
            case ActionDetailsCall:
                // Driver phone number comes from the execute action parameters and goes through
                // the permission flow in dialPhone.
                dialPhone(details.getExecuteAction().getExecuteActionParameters().getDriverPhoneNumber());
                break;
            case ActionDetailsEmail:
                sendFeedbackEmail(details.getExecuteAction().getExecuteActionParameters().getSupportEmail());
                break;
            case ActionDetailsServer:
                // The ride id goes through resolveRideId, so a missing ride summary is allowed.
                executeSupportAction(resolveRideId(details), supportOriginalAction.getActionId());
                break;
        }
    }

    /**
     * Sets the view unclickable and posts a task on it that makes it clickable again after 1,000
     * ms, so taps inside that window are dropped.
     */
    private void disableClickBriefly(@NonNull View v) {
        v.setClickable(false);
        v.postDelayed(() -> v.setClickable(true), 1_000L);
    }

    private void openSupportWebView(@NonNull RideCompletionResponse details) {
        // Without execute parameters there is no URL, so nothing opens and no interaction is
        // logged.
        if (details.getExecuteAction().getExecuteActionParameters() != null) {
            logInteraction(supportOriginalAction.getActionId(), "zd_ticket", resolveRideId(details));
            Intent intent = new Intent(this, SupportCenterWebViewActivity.class);
            intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", details.getExecuteAction().getExecuteActionParameters().getUrl());
            intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(R.string.support_title));
            startActivityWithSlide(intent);
        }
    }

    /**
     * Without a network only the offline alert shows; without a stored session nothing happens at
     * all, and no progress is shown.
     */
    private void executeSupportAction(Long rideId, @NonNull String actionId) {
        if (NetworkUtils.isNetworkConnected(this)) {
            Optional<AccountSession> maybeSession = credentialsRepository.getCredentials();
            if (maybeSession.isPresent()) {
                setProgressVisible(true);
                // The literal "NULL" is logged as the interaction for server actions.
                logInteraction(supportOriginalAction.getActionId(), "NULL", rideId);
                new SupportActionRequest(maybeSession.get(), getCityId2(), getSettingsProvider(), "1", rideId, actionId,
                        response -> {
                            logger11.info2("SupportCenter: execute support action response");
                            // A null response only hides the progress overlay; no dialog is shown.
                            if (response != null) {
                                handleExecuteResponse(response);
                            }
                            setProgressVisible(false);
                        },
                        error -> {
                            logger11.errorMessage("SupportCenter: execute support action error");
                            setProgressVisible(false);
                            // Progress is hidden before the error dialog, so the screen stays
                            // usable after dismissing it.
                            showErrorDialog(error, null);
                        }
                ).send();
            }
        } else {
            DialogUtils.showAlert(this);
        }
    }

    private void handleExecuteResponse(@NonNull ActionDialog dialog) {
        logger11.info2("SupportCenter: handle execute support action response");
        // The first server button's text is used as the positive label; with no buttons the label
        // is the local OK string.
        String posButtonText = (dialog.getButtons() != null && !dialog.getButtons().isEmpty()) ?
                dialog.getButtons().get(0).getText() :
                getString(R.string.ok);
        // Confirming the dialog finishes with executed set to true, which SupportCenterActivity
        // receives as its result extra.
        DialogUtils.showTitledMessageAlert(this, dialog.getTitle(), dialog.getBody(), posButtonText, (arg1, arg2) -> finishWithResult(true));
        // The screen switches to the status view behind the dialog only when confirmation text is
        // present.
        if (!TextUtils.isEmpty(dialog.getConfirmationText())) {
            showStatus(dialog.getConfirmationText(), dialog.getSupportActionResponseIcon());
        }
    }

    /**
     * A null icon keeps the logo view's current image but still shows it; the sub text and action
     * button are hidden and the title becomes the status.
     */
    private void showStatus(@NonNull String status, @Nullable ActionIcon icon) {
        if (icon != null) {
            noShowLogo.setImageResource(icon.getIconResId());
        }
        noShowLogo.setVisibility(View.VISIBLE);
        issueSubText.setVisibility(View.GONE);
        issueActionButton.setVisibility(View.GONE);
        setIssueTitle(status);
    }

    private void finishWithResult(boolean actionExecuted) {
        logger11.debug2("SupportCenter: finishing with result == " + actionExecuted);
        // The result code is always RESULT_OK, for example when extras are missing; the outcome is
        // carried only in the boolean extra.
        setResult(RESULT_OK, new Intent()
                .putExtra("via.rider.activities.SupportCenterActivity.ACTION_EXECUTED_EXTRA", actionExecuted));
        finish();
    }

    private void setProgressVisible(boolean visible) {
        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void logInteraction(@NonNull String actionId, @NonNull String interaction, Long rideId) {
        // Interaction events are logged as Transaction type, impressions as Other, each with the
        // action id and a possibly null ride id.
        AnalyticsLogger.logEvent("support_center_incident_interaction", MParticle.EventType.Transaction, new SupportTicketParams(this, actionId, interaction, rideId));
    }

    private void logImpression(@NonNull String actionId, @Nullable Long rideId) {
        AnalyticsLogger.logEvent("support_center_incident_impression", MParticle.EventType.Other, new IncidentParams(this, actionId, rideId));
    }

    /**
     * Prefers the ride id from the response's ride summary. With no summary, and only when the
     * screen was started in a ride, it uses the ride repository's current id; otherwise it returns
     * null.
     */
    private Long resolveRideId(@Nullable RideCompletionResponse details) {
        Long result = null;
        if (details != null && details.getRideSummary() != null) {
            result = details.getRideSummary().getRideId();
        } else if (isStartedInRide() && rideRepository.getRideId().isPresent()) {
            result = rideRepository.getRideId().orElse(null);
        }
        return result;
    }
}
