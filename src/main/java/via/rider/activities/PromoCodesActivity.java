/*
 * Applies a promo code to the signed-in rider's account. Done or the editor action calls
 * submitPromoCode, which disables Done and runs Saripaar validation. A valid code is sent in a
 * UsePromoCodeRequest when the device is online and credentials exist. On success the account is
 * fetched again and cached, the balance is set as the result, and a dialog shows the server
 * message. ErrorCallback sorts errors by type. Done is enabled again on validation failure, with
 * no network, on a generic API error, and after the account refresh.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.InvalidPromoCode;
import via.rider.frontend.requests.GetAccountRequest;
import via.rider.frontend.requests.UsePromoCodeRequest;
import via.rider.frontend.responses.WavCodeResponse;
import via.rider.model.CallerInfo;
import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.Optional;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class PromoCodesActivity extends ToolbarBaseActivity implements Validator.ValidationListener, View.OnClickListener {

    private static final ViaLogger logger = ViaLogger.create(PromoCodesActivity.class);
    private Validator validator;
    private RelativeLayout containerLayout;
    /**
     * EditorActionHandler reads this field, so it stays package-private.
     */
    CustomTextView doneButton;
    CustomTextView errorView;
    /**
     * Saripaar checks this field in validate(); an empty field fails with error_field_required and
     * reaches onValidationFailed.
     */
    @Required(order = 1, messageResId = R.string.error_field_required)
    private CustomEditText promoCodeField;
    private CustomTextView titleView;
    private RelativeLayout progressLayout;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_promo_codes;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * Disabling Done first keeps repeat taps from starting a second validation and request; the
     * callbacks below decide whether it comes back on.
     */
    final void submitPromoCode() {
        doneButton.setEnabled(false);
        errorView.setVisibility(View.GONE);
        final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(promoCodeField.getWindowToken(), 0);
        validateForm();
    }

    private void validateForm() {
        validator.validate();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.toolbarDone:
                submitPromoCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        containerLayout = (RelativeLayout) findViewById(R.id.promo_code_container);
        // The validator reads this activity's annotated fields and reports through
        // onValidationFailed or onValidationSucceeded.
        validator = new Validator(this);
        validator.setValidationListener(this);

        doneButton = (CustomTextView) findViewById(R.id.toolbarDone);
        doneButton.setOnClickListener(this);

        errorView = (CustomTextView) findViewById(R.id.promo_code_error);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        promoCodeField = (CustomEditText) findViewById(R.id.promo_code_et);
        promoCodeField.setHint(R.string.promo_codes_hint_authorized);
        promoCodeField.addTextChangedListener(new PromoCodesTextWatcher(this));
        promoCodeField.setOnEditorActionListener(new EditorActionHandler(this));
        containerLayout.setVisibility(View.VISIBLE);
        // Unlike PromoCodeActivity, any promo_code extra is applied here, even an empty one, and
        // Done is not enabled.
        if (getIntent() != null && getIntent().hasExtra("promo_code")) {
            String promoCode = getIntent().getStringExtra("promo_code");
            promoCodeField.setText(promoCode);
            promoCodeField.setSelection(promoCode.length());
        }
        findViewById(R.id.ivBottom).setVisibility(AppConfig.ProfileConfig.showFooterImage2() ? View.VISIBLE : View.GONE);
        if (toolbar != null) {
            titleView = (CustomTextView) toolbar.findViewById(R.id.tvScreenTitle);
            RiderAccountState riderAccountState = ViaRiderApplication.getInstance().getCacheStore();
            if (!TextUtils.isEmpty(riderAccountState.getPromoMenuName())) {
                titleView.setText(riderAccountState.getPromoMenuName());
            }
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Shows the failed rule's message and enables Done so the rider can try again.
        errorView.setText(failedRule.getFailureMessage());
        errorView.setVisibility(View.VISIBLE);
        doneButton.setEnabled(true);
    }

    @Override
    public void onValidationSucceeded() {
        // With no network the method returns early and Done is enabled again.
        if (!NetworkUtils.isNetworkConnected(this)) {
            doneButton.setEnabled(true);
            DialogUtils.showConnectionError(this, (DialogInterface.OnClickListener) null);
            return;
        }
        // The progress layout stays up until the account refresh or the error callback hides it.
        progressLayout.setVisibility(View.VISIBLE);
        final Optional<AccountSession> optAccountSession = credentialsRepository.getCredentials();
        // Without stored credentials the rider is logged out and no request is sent.
        if (optAccountSession.isPresent()) {
            final String promoCode = promoCodeField.getText().toString();
            AnalyticsLogger.logKeyValueEvent("Entered promo code", "code", promoCode);
            // The code is logged for analytics before sending; both callbacks are inner classes
            // bound to this activity.
            new UsePromoCodeRequest(optAccountSession.get(), getCityId2(), promoCode, getSettingsProvider(), new ResponseCallback(this), new ErrorCallback(this)).send();
            return;
        }
        UiUtils.logout(this);
    }

    /**
     * Does nothing when both links are empty; otherwise both links go to ActivityUtils.launchApp.
     */
    protected void openPromoLinks(WavCodeResponse wavCodeResponse) {
        if (!TextUtils.isEmpty(wavCodeResponse.getAppLink()) || !TextUtils.isEmpty(wavCodeResponse.getWebLink())) {
            ActivityUtils.launchApp(this, wavCodeResponse.getAppLink(), wavCodeResponse.getWebLink());
        }
    }

    /**
     * A non-static inner class, so it can reach the activity's field, progress layout and Done
     * button. It serves both the promo request and the account refresh.
     */
    class ErrorCallback implements ErrorListener {
        final Activity activity;

        ErrorCallback(Activity promoCodesActivity) {
            // Logged when the callback is built, before any error has happened.
            PromoCodesActivity.logger.debug2("OnUsePromoCodeError");
            this.activity = promoCodesActivity;
        }

        private void showErrorDialog(final String message) {
            // Focus goes back to the field before the alert with the message is shown.
            promoCodeField.requestFocus();
            DialogUtils.showMessageAlert(this.activity, message, new PromoCodeDialogClickListener(this));
        }

        @Override
        public void onErrorResponse(APIError APIError) {
            progressLayout.setVisibility(View.GONE);
            try {
                // Rethrowing lets the catch clauses pick a branch by the error's runtime type: the
                // narrower types come first, and the last clause takes any other APIError.
                throw APIError;
            } catch (InvalidPromoCode ipce) {
                showErrorDialog(ipce.getMessage());
            } catch (AuthError ae) {
                // An auth error is logged as a logout with this endpoint path, and the rider is
                // signed out.
                AnalyticsLogger.logLogout("auth_error", "/account/rider/promo_code/apply");
                UiUtils.logout(this.activity);
            } catch (APIError te) {
                doneButton.setEnabled(true);
                // This calls the activity's own two-argument showErrorDialog, not the message-only
                // one in this class.
                PromoCodesActivity.this.showErrorDialog(te, null);
            }
        }
    }
    /**
     * Handles a successful promo request by refreshing the account before touching the UI.
     */
    class ResponseCallback implements ResponseListener<WavCodeResponse> {
        final Activity activity;

        private ResponseCallback(Activity promoCodesActivity) {
            this.activity = promoCodesActivity;
        }

        @Override
        public void onResponse(final WavCodeResponse response) {
            // The lambda runs when the refreshed account arrives, so the cache holds that account
            // before the result and dialog are produced; a failure of this refresh goes to a new
            // ErrorCallback.
            new GetAccountRequest(getRider(), getCityId2(), getSettingsProvider(), false, (account) ->{
                ViaRiderApplication.getInstance().getCacheStore().setAccount(account);

                doneButton.setEnabled(true);
                progressLayout.setVisibility(View.GONE);
                // Without a response no result is set and no dialog is shown.
                if (response == null) {
                    return;
                }
                Intent data = new Intent();
                // The caller gets the balance as a string under this extra key, with RESULT_OK.
                data.putExtra("via.rider.activities.RideCreditActivity.EXTRA_RIDE_CREDIT_BALANCE", response.getRiderAccount().getAccountBalance().getBalanceAsString());
                setResult(RESULT_OK, data);
                // When isWavCode is true an OK/Cancel dialog appears, with OK passing the response
                // to PromoCodeConfirmClickListener; otherwise a single-button alert shows the
                // server message.
                if (response.isWavCode()) {
                    String string = PromoCodesActivity.this.getString(R.string.ok);
                    DialogUtils.showTwoButtonAlert(PromoCodesActivity.this, response.getMessage(), string, new PromoCodeConfirmClickListener(this, response), PromoCodesActivity.this.getString(R.string.cancel), new PromoCodesFinishListener(this), false);
                } else {
                    DialogUtils.showMessageAlert(this.activity, response.getMessage(), new PromoCodesFinishDialogListener(this));
                }
            },new ErrorCallback(PromoCodesActivity.this)).setFailureInvestigation(new CallerInfo(PromoCodesActivity.ResponseCallback.class, "OnUsePromoCodeResponse.onResponse")).send();

        }
    }
}
