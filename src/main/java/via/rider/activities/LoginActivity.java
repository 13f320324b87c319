/*
 * Runs the email-and-password sign-in screen, with an optional web login through the first
 * integration in the cached app config. onCreate clears stored credentials and ride details, wires
 * the fields, Saripaar validator and buttons, and prefills the email from an intent extra or the
 * last saved login email. A login attempt runs the validator; on success it checks the network,
 * shows the progress view and requests a location, and requestLogin sends the LoginRequest with
 * the Coordinates it is given. A successful response saves the user id and auth token and opens
 * HomeActivity in a fresh task; failures restore the form and re-enable both login buttons.
 */
package via.rider.activities;

import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.common.ConnectionResult;
import com.leanplum.Leanplum;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mparticle.MParticle;

import java.util.Map;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.TextChangeWatcher;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.profile.AccountLoginConfig;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.requests.LoginRequest;
import via.rider.frontend.responses.AppConfigResponse;
import via.rider.model.EntryMethod;
import via.rider.model.ProposalDeeplink;
import via.rider.model.TimestampedFlag;
import via.rider.repository.EmailVerificationRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtil;
import via.rider.util.KeyboardUtils;
import via.rider.util.MParticleLoginHelper;
import via.rider.util.NetworkUtils;
import via.rider.util.ViaLogger;

public class LoginActivity extends CredentialHintBaseActivity implements Validator.ValidationListener,
        View.OnFocusChangeListener {

    private static final ViaLogger logger = ViaLogger.create(LoginActivity.class);
    /**
     * Checks the annotated fields in their order values (required email, email format, then
     * password) and reports back through onValidationFailed or onValidationSucceeded.
     */
    Validator validator;

    private View loginStatus;
    private TextView loginStatusMessage;
    private CustomTextView headerText;
    private View bottomImage;
    private CustomTextView emailLabel;
    private CustomTextView passwordLabel;

    private LinearLayout webLoginContainer;
    private LinearLayout webLoginButton;
    private View forgotPasswordLink;
    private View dontHaveAccountLink;

    private EmailVerificationRepository emailVerificationRepository;

    /**
     * Natural height of the header text, measured once in onCreate and used as the expanded end of
     * the header animation.
     */
    private int headerHeight;
    /**
     * Most recently started header animation; onDestroy ends it if it is still running.
     */
    private ValueAnimator animator;

    private UserHelpInfoRepository userHelpInfoRepository;

    @Required(order = 1, messageResId = R.string.error_field_required)
    @Email(order = 2, messageResId = R.string.error_invalid_email)
    CustomEditText emailField;

    @Password(order = 3, messageResId = R.string.error_field_required)
    CustomEditText passwordField;

    CustomButton extraLoginButton;
    CustomTextView nextButton;

    /**
     * One watcher instance is attached to both the email and the password field.
     */
    private TextChangeWatcher textWatcher = new LoginTextWatcher(this);

    /**
     * Shared by the extra login button and the next button, so both start the same action.
     */
    private View.OnClickListener clickListener = new LoginButtonClickListener(this);
    private View loginForm;

    /**
     * True for both null and zero-length text, since TextUtils.isEmpty treats them alike.
     */
    private boolean isEmailEmpty() {
        return TextUtils.isEmpty(getText(emailField));
    }

    /**
     * Read from this activity's own intent, which onActivityResult updates after the
     * forgot-password flow, so openHome forwards the latest value.
     */
    private boolean isSmsSent() {
        return getIntent().getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false);
    }

    private void openSignUp() {
        Intent intent = new Intent(this, SignUpActivity.class);
        // Marks the sign-up flow as started from login and not as an IDM login.
        intent.putExtra("via.rider.activities.CommonSignUpActivity.EXTRA_START_FROM_LOGIN", true);
        intent.putExtra("is_idm_login_extra", false);
        startActivityWithSlide(intent);
    }

    private void openForgotPassword() {
        AnalyticsLogger.logTypedEvent("signup_forgot_password_click", MParticle.EventType.Other);
        Intent intent = new Intent(this, ForgotPasswordActivity.class);
        // Request code 1 is the one onActivityResult checks to pick up the SMS-sent flag.
        startActivityForResultWithSlide(intent, 1);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    void updateFieldHints() {
        // if the field is empty and unfocused, the label is hidden
        emailLabel.setVisibility(emailField.getText().length() > 0 || emailField.hasFocus() ? View.VISIBLE : View.INVISIBLE);
        passwordLabel.setVisibility(passwordField.getText().length() > 0 || passwordField.hasFocus() ? View.VISIBLE : View.INVISIBLE);

        // While a field is focused its hint is blanked, because its label is visible then; once
        // unfocused, the prompt text returns as the hint.
        emailField.setHint(emailField.hasFocus() ? "" : getString(R.string.prompt_email));
        passwordField.setHint(passwordField.hasFocus() ? "" : getString(R.string.prompt_password));
    }

    @Override
    protected boolean isLoginReady() {
        // Adds the rule that the email must be empty, so a prefilled email (from the intent or the
        // last login) always makes this false and onCreate focuses a field instead.
        return super.isLoginReady() && isEmailEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful forgot-password result is handled here; data is read without a null
        // check, so a RESULT_OK reply is expected to carry an intent. Every result, including
        // resolution code 9000, still goes to super.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            getIntent().putExtra(
                    "via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT",
                    data.getBooleanExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", false)
            );
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userHelpInfoRepository = new UserHelpInfoRepository(this);
        emailVerificationRepository = new EmailVerificationRepository(this);

        // if go to login- we reset all data
        credentialsRepository.drop();
        rideDetailsRepository.drop();
        // The email-resent flag is cleared along with the dropped repositories.
        emailVerificationRepository.setEmailResent(false);

        // Set up the login form.
        bottomImage = findViewById(R.id.ivLoginBottomImage);
        emailLabel = (CustomTextView) findViewById(R.id.tvLabelEmail);
        passwordLabel = (CustomTextView) findViewById(R.id.tvLabelPassword);

        emailField = (CustomEditText) findViewById(R.id.etEmail);
        passwordField = (CustomEditText) findViewById(R.id.etPassword);

        // adding listeners to these fields, to manipulate with the label
        emailField.setOnFocusChangeListener(this);
        passwordField.setOnFocusChangeListener(this);
        // On API 26 and above the email field gets AUTOFILL_TYPE_NONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            emailField.setAutoFillType(View.AUTOFILL_TYPE_NONE);
        }
        // With the footer image enabled it hides while the soft keyboard is up and returns when it
        // closes; otherwise it never shows.
        if (AppConfig.ProfileConfig.showFooterImage2()) {
            KeyboardUtil.addKeyboardListener(this, (boolean keyboardVisible, int heightDiff)
                    -> bottomImage.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE));
        } else {
            bottomImage.setVisibility(View.GONE);
        }

        // The intent extra comes first; when it is absent, setText(null) leaves the field empty
        // and the check below falls back to the last saved login email.
        emailField.setText(getIntent().getStringExtra("via.rider.account.EMAIL"));
        if (emailField.getText().toString().isEmpty()) {
            emailField.setText(loginEmailRepository.getLastLoginEmail());
        }

        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        // With an email already in place, the password is the next thing to type.
        if (!emailField.getText().toString().isEmpty()) {
            passwordField.requestFocus();
        }
        passwordField.setOnEditorActionListener((textView, id, keyEvent) -> {
            // The login IME action or IME_NULL (a hardware Enter) validates directly and consumes
            // the event; other actions keep their default handling.
            if (id == R.id.login || id == EditorInfo.IME_NULL) {
                validator.validate();
                return true;
            }
            return false;
        });

        // Content descriptions are set in code only on API 16 and below.
        if(android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            emailField.setContentDescription(getResources().getString(R.string.talkback_login_email));
            passwordField.setContentDescription(getResources().getString(R.string.talkback_login_password));
        }

        loginForm = findViewById(R.id.login_form);
        loginStatus = findViewById(R.id.login_status);
        loginStatusMessage = (TextView) findViewById(R.id.login_status_message);

        validator = new Validator(this);
        validator.setValidationListener(this);
        extraLoginButton = (CustomButton) findViewById(R.id.btnExtraLogin);
        extraLoginButton.setOnClickListener(clickListener);

        nextButton = (CustomTextView) findViewById(R.id.tvNext);
        // Both buttons share clickListener; the failure paths in this class make them clickable
        // again.
        nextButton.setOnClickListener(clickListener);
        nextButton.setClickable(true);

        forgotPasswordLink = findViewById(R.id.forgot_password_link);
        forgotPasswordLink.setOnClickListener(view -> openForgotPassword());

        dontHaveAccountLink = findViewById(R.id.dont_have_account_link);
        dontHaveAccountLink.setOnClickListener(view -> {
            // Sign-up needs the network; offline, only a connection error dialog appears.
            if (!NetworkUtils.isNetworkConnected(LoginActivity.this)) {
                DialogUtils.showConnectionError(LoginActivity.this, (DialogInterface.OnClickListener) null);
            } else {
                openSignUp();
            }
        });


        emailField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);

        headerText = (CustomTextView) findViewById(R.id.tvLoginHeader);
        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the text's natural
        // height before any animation shrinks it.
        headerText.measure(0, 0);
        headerHeight = headerText.getMeasuredHeight();

        webLoginContainer = (LinearLayout) findViewById(R.id.llWebLoginContainer);

        // Stays null when the cache holds no config or the integration map is null or empty, which
        // hides every web login control below.
        Map.Entry<String, AccountLoginConfig> loginConf = null;
        AppConfigResponse appConfig = ViaRiderApplication.getInstance().getCacheStore().getTripInfo();
        if (appConfig != null) {
            Map<String, AccountLoginConfig> integrations = appConfig.getIntegrations();
            if (integrations != null && integrations.size() > 0) {
                // take the first integration
                loginConf = integrations.entrySet().iterator().next();
            }
        }

        if (loginConf != null) { // show web login
            extraLoginButton.setVisibility(View.VISIBLE);
            webLoginContainer.setVisibility(View.VISIBLE);
            webLoginButton = (LinearLayout) findViewById(R.id.llWebLoginBtn);
            // loginConf is reassigned above, so the lambda needs this effectively final copy.
            final Map.Entry<String, AccountLoginConfig> finalLoginConf = loginConf;
            webLoginButton.setOnClickListener(view -> {
                if (NetworkUtils.isNetworkConnected(LoginActivity.this)) {
                    trackWebpageLink(finalLoginConf.getKey());
                    openWebLogin(view, finalLoginConf.getValue(), finalLoginConf.getKey());
                } else {
                    // Offline, the web login shows a generic alert instead of opening.
                    DialogUtils.showAlert(LoginActivity.this);
                }
            });

            // Keyboard shown collapses the header to zero height; keyboard hidden expands it back
            // to headerHeight.
            KeyboardUtil.addKeyboardListener(this, (boolean keyboardShown,
                    int keyboardHeight) -> animateHeaderHeight(headerHeight, keyboardShown));
        } else {
            webLoginContainer.setVisibility(View.GONE);
            extraLoginButton.setVisibility(View.GONE);
        }

        // When ready, soft input is turned off for the email field and the form takes focus;
        // otherwise soft input stays on and the email field (if empty) or the password field gets
        // focus after 300 ms.
        if (isLoginReady()) {
            setSoftInputShowEnabled(false, emailField);
            makeFocusable(loginForm);
        } else {
            setSoftInputShowEnabled(true, emailField);
            focusWithDelay(isEmailEmpty() ? emailField : passwordField, 300);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running header animation so its update listener no longer resizes headerText
        // once the activity is gone.
        if (animator != null && animator.isRunning()) {
            animator.end();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.login;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getHomeContentDescriptionResId() {
        return R.string.talkback_back_to_login_signup;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus may open the hint picker; labels and hints are refreshed on every focus
        // change.
        if (hasFocus) showHintPickerIfNeeded(v);
        updateFieldHints();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The typed email is saved on every pause, even without a login, through the same
        // repository onCreate reads the last login email from.
        if (loginEmailRepository != null && emailField != null) {
            loginEmailRepository.save(emailField.getText().toString());
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Both login buttons become clickable again before the error is shown.
        nextButton.setClickable(true);
        extraLoginButton.setClickable(true);
        String message = failedRule.getFailureMessage();

        // A failing field takes focus and shows an inline error; any other view gets a short
        // toast.
        if (failedView instanceof EditText) {
            failedView.requestFocus();
            ((EditText) failedView).setError(message);
        } else {
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onValidationSucceeded() {
        // Offline, the attempt stops here: the connection error dialog re-enables the buttons when
        // clicked, and no progress view is shown.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(LoginActivity.this,
                    (dialogInterface, i) -> {
                        nextButton.setClickable(true);
                        extraLoginButton.setClickable(true);
                    });
            return;
        }
        KeyboardUtils.hideKeyboard(this);
        loginStatusMessage.setText(R.string.login_progress_logging_in);
        showLoginProgress(true);
        // The login request needs Coordinates, so a location is requested first with a listener
        // bound to this activity.
        via.rider.util.AppConfig.getInstance().requestLocation(new LoginApiListener(this));
    }

    private void showHintPickerIfNeeded(@NonNull View v) {
        // The picker opens only for the email field, only when it is empty, and only when it does
        // not show the soft keyboard on focus.
        if (v.getId() == R.id.etEmail) {  // focusing on email
            if (isEmailEmpty() && v instanceof EditText
                    && !((EditText) v).getShowSoftInputOnFocus()) {
                showHintPicker();
            }
        }
    }

    /**
     * Prepares rider to open home after successful login
     */
    private void openHome(String message) {
        Intent homeStartingIntent = new Intent(this, HomeActivity.class);
        //first residual activities finishes and then home activities starts
        homeStartingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // A server message from the login response is passed to the home screen when present.
        if (message != null) {
            homeStartingIntent.putExtra("via.rider.activities.MapActivity.MESSAGE_TO_RIDER_EXTRA", message);
        }


        // A pending proposal deeplink from the launching intent is carried into the home screen.
        if(getIntent()!=null && getIntent().hasExtra("proposal_deeplink_extra")) {
            homeStartingIntent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }

        // The forgot-password SMS flag and an after-login marker are always set.
        homeStartingIntent.putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", isSmsSent());
        homeStartingIntent.putExtra("via.rider.activities.AbstractHomeActivity.IS_AFTER_LOGIN_EXTRA", true);
        startActivity(homeStartingIntent);
    }

    private void animateHeaderHeight(int height, boolean showAnimation) {
        // Shown animates height to 0 and hidden animates 0 to height; e.g. with a 120 px header
        // and the keyboard opening, the value runs 120 to 0 linearly over 100 ms.
        animator = ValueAnimator.ofInt(showAnimation ? height : 0, showAnimation ? 0 : height);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(valueAnimator -> {
            // Each frame writes the animated value into the layout height and requests a new
            // layout to apply it.
            headerText.getLayoutParams().height = (Integer) valueAnimator.getAnimatedValue();
            headerText.requestLayout();
        });
        animator.setDuration(100);
        animator.start();
    }

    private void showLoginProgress(final boolean show) {
        loginForm.setVisibility(show ? View.GONE : View.VISIBLE);
        loginStatus.setVisibility(show ? View.VISIBLE : View.GONE);

        // The extra login button is visible only when a web login integration was found, so the
        // web container is toggled only in that case.
        if (extraLoginButton.getVisibility() == View.VISIBLE) {
            webLoginContainer.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    private void openWebLogin(View v, AccountLoginConfig loginConf, String integrationName) {
        logger.debug2("WebLogin: login with IDM click");
        Intent intent = new Intent(this, WebLoginActivity.class);

        // The proposal deeplink is forwarded to the web login as well, matching openHome.
        if(getIntent()!=null && getIntent().hasExtra("proposal_deeplink_extra")) {
            intent.putExtra("proposal_deeplink_extra",
                    (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }

        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(R.string.log_in_title));
        // Login and redirect URLs come from the chosen integration's config, and its map key is
        // passed as the integration name.
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", loginConf.getLoginUrl());
        intent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_REDIRECT_URL", loginConf.getRedirectUrl());
        intent.putExtra("via.rider.activities.WebLoginActivity.EXTRA_INTEGRATION_NAME", integrationName);
        startActivityWithSlide(intent);
    }

    private void trackWebpageLink(String integrationName) {
        AnalyticsLogger.logTypedKeyValueEvent("login_button_webpage_link",
                "3rd_party_name", integrationName, MParticle.EventType.Transaction);
    }

    /**
     * Sends login request.
     * If login is successful the Home activity opens.
     */
    void requestLogin(Coordinates coords) {
        // Credentials are read when the request is built, after validation has passed.
        final String username = emailField.getText().toString();
        final String password = passwordField.getText().toString();

        AnalyticsLogger.logEventName("manual_login_attempt_click");
        new LoginRequest(username, password, getCityId2(), getSettingsProvider(), coords,
                response -> {
                    // On success the whoami user id identifies the user to mParticle, to AppsFlyer
                    // when enabled, and to Leanplum when enabled.
                    MParticleLoginHelper.loginToMParticle(EntryMethod.MANUAL, username,
                            response.getWhoAmI().getId().toString());

                    if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
                        AppsFlyerLib.getInstance().setCustomerUserId("" + response.getWhoAmI().getId());
                    }

                    // A help-info flag set to false is created only when the repository has no
                    // record for this user id; an existing record is kept.
                    if (userHelpInfoRepository.getUserHelpInfoById(response.getWhoAmI().getId()) == null) {
                        TimestampedFlag userHelpInfoFlag =
                                new TimestampedFlag(response.getWhoAmI().getId());
                        userHelpInfoFlag.setFlag(false);
                        userHelpInfoRepository.add(userHelpInfoFlag);
                    }

                    // Credentials are saved before openHome starts HomeActivity.
                    credentialsRepository.saveCredentials(response.getWhoAmI().getId(),
                            response.getWhoAmI().getAuthToken());

                    // Marks the stored login as non-IDM.
                    loginEmailRepository.setIsIdmLogin(false);
                    loginEmailRepository.save(username); // store username for next login

                    openHome(response.getMessage());

                    if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {
                        Leanplum.setUserId(String.valueOf(response.getWhoAmI().getId()));
                        logger.debug2("requestLogin() Leanplum.setUserId(" + response.getWhoAmI().getId() + ")");
                        Leanplum.forceContentUpdate();
                    }
                }, error -> {
            // The progress view is hidden first; rethrowing the error lets the catch clauses
            // choose a handler by its runtime type.
            showLoginProgress(false);
            try {
                throw error;
            } catch (AuthError e) {
                // An auth error shows the server message; closing it re-enables the buttons,
                // clears the password, focuses it and opens the keyboard for another try.
                DialogUtils.showMessageAlert(LoginActivity.this,
                        error.getMessage(),
                        (dialog, which) -> {
                            nextButton.setClickable(true);
                            extraLoginButton.setClickable(true);
                            passwordField.getText().clear();
                            passwordField.requestFocus();
                            KeyboardUtils.showKeyboard(LoginActivity.this);
                        });
            } catch (APIError e) {
                logger.errorMessage("LoginActivity.requestLogin.onErrorResponse APIError: " + e.getClass().toString() + " + e.getMessage(): " + e.getMessage());
                // Other API errors are logged and shown in the standard error dialog, which
                // re-enables the buttons on click.
                showErrorDialog(e, (dialog, which) -> {
                    nextButton.setClickable(true);
                    extraLoginButton.setClickable(true);
                });
            } catch (Exception e) {
                // Any other failure only re-enables the buttons, with no message.
                nextButton.setClickable(true);
                extraLoginButton.setClickable(true);
            }
        }
        ).send();
    }

    @Override
    public void onConnected2(Bundle bundle) {
        super.onConnected2(bundle);
        // Once connected, a location is requested again with a callback bound to this activity.
        via.rider.util.AppConfig.getInstance().requestLocation(new LoginConnectionCallback(this));
    }

    @Override
    public void onConnectionFailed2(ConnectionResult connectionResult) {
        super.onConnectionFailed2(connectionResult);
        logger.errorMessage("onConnectionFailed()");
        // A resolvable failure starts its resolution with request code 9000; the result reaches
        // onActivityResult, which hands it to super.
        if (connectionResult.hasResolution()) {
            try {
                connectionResult.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.errorMessage("connection failed: " + e);
            }
        } else {
            logger.errorMessage("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }
    }

    /**
     * Saves retrieved credential to view fields
     */
    @Override
    protected void onCredentialReceived(@Nullable Credential credential) {
        super.onCredentialReceived(credential);
        // A credential with an id fills the email and moves to the password if that is empty; one
        // without an id focuses an empty email field; no credential turns on soft input for the
        // email field and focuses it, each after 300 ms.
        if (credential != null) {
            if (!TextUtils.isEmpty(credential.getId())) {
                emailField.setText(credential.getId());
                if (TextUtils.isEmpty(getText(passwordField))) {
                    focusWithDelay(passwordField, 300);
                }
            } else {
                if (TextUtils.isEmpty(getText(emailField))) {
                    focusWithDelay(emailField, 300);
                }
            }
        } else {
            setSoftInputShowEnabled(true, emailField);
            focusWithDelay(emailField, 300);
        }
    }
}
