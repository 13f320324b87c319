/*
 * Phone verification screen: the rider types a code sent to the number passed in the intent, and
 * the code is checked with the server. When FakeVerificationFlag is enabled, the code is checked
 * against a fixed value instead. A 30-second countdown starts on creation and again after each
 * successful resend; resending by SMS or by phone call goes through requestNewCode. Once the
 * number is verified, onPhoneVerified picks the next step from the intent's verification flow.
 * Sign-up moves on to payment setup or account creation, and profile editing sends the new number
 * and returns the result to the caller. The progress overlay also blocks a second server check
 * while one is in flight.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.CustomTypefaceSpan;
import via.rider.components.verification.InputCodeView;
import via.rider.config2.AppConfig;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.profile.AccountCreationRequest;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.address.model.VerificationMethod;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.PhoneVerificationUserError;
import via.rider.frontend.requests.StartVerificationRequest;
import via.rider.frontend.requests.UpdateProfileRequest;
import via.rider.frontend.requests.VerificationCheckRequest;
import via.rider.model.VerificationFlow;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppInfoProvider;
import via.rider.util.BidiUtils;
import via.rider.util.DialogUtils;
import via.rider.util.FontUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PermissionHelper;
import via.rider.util.StringUtils;
import via.rider.util.ViaLogger;

public class EnterVerificationCodeActivity extends ToolbarBaseActivity implements View.OnClickListener,InputCodeView.CodeEnteredListener{

    private RelativeLayout progressLayout;
    private CustomTextView nextButton;

    private CustomTextView phoneHeaderText;
    private InputCodeView codeInputView;
    /**
     * Handles the storage permission prompt shown before the verification error dialog;
     * onRequestPermissionsResult passes results back to it.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();

    LinearLayout giveCallLayout;
    LinearLayout resendCodeLayout;

    CustomTextView timerText;

    /**
     * Replaced by a new timer on each call to startTimer.
     */
    private CountDownTimer countDownTimer;
    static final ViaLogger logger4 = ViaLogger.create(EnterVerificationCodeActivity.class);

    UserPhotoRepository userPhotoRepository;
    UserHelpInfoRepository userHelpInfoRepository;

    /**
     * Returns null when the intent carries no billing type. onPhoneVerified treats null the same
     * as NONE.
     */
    @Nullable
    private BillingType getBillingType()
    {
        Intent intent = getIntent();
        return (BillingType)intent.getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE");
    }

    @Override
    public void onClick(View view) {

        // All three buttons share this activity as their listener, so the view id decides the
        // action.
        switch (view.getId()){
            case R.id.btnNext://submit button

                logger4.debug2("SMSVerification: click next btn");
                submitVerificationCode();

                break;

            case R.id.llResendCode://send SMS again button

                logger4.debug2("SMSVerification: click on resend code btn");
                requestNewCode(VerificationMethod.SMS);

                break;

            case R.id.llGiveCall://get a call

                logger4.debug2("SMSVerification: click on give a call btn");
                requestNewCode(VerificationMethod.CALL);

                break;
        }
    }

    /**
     * Used as the dismiss action of most error dialogs, so the rider starts over with an empty
     * code and a disabled Next button until all digits are entered again.
     */
    final void clearCodeAndDisableNext() {
        codeInputView.clearCode();
        nextButton.setEnabled(false);
    }

    /**
     * Account creation waits for a location fix. Without a network connection it only shows the
     * connection error and requests nothing.
     */
    private void continueSignup()
    {
        if(!NetworkUtils.isNetworkConnected(this))
        {
            DialogUtils.showConnectionError(this, null);//no network
        }
        else
        {
            via.rider.util.AppConfig.getInstance().requestLocation(new CreateAccountCallback(this));
        }
    }

    private String getPhoneNumber(){
        PhoneNumberInfo phoneDetails2 = getPhoneDetails();

        // When the intent has no phone details, the header gets an empty number.
        String phoneNumber = phoneDetails2 != null ? phoneDetails2.getE164Format() : "";

        return phoneNumber;
    }

    private PhoneNumberInfo getPhoneDetails(){

        if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")) {
            return (PhoneNumberInfo) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
        }

        return null;
    }

    final AccountCreationRequest getRiderInfoForInit() {

        if (getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT")) {
            return (AccountCreationRequest) getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT");
        }

        return null;
    }

    final VerificationFlow getVerificationFlow() {

        if (getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW")) {
            return (VerificationFlow) getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW");
        }

        return null;
    }

    /**
     * All extras from this screen are copied forward, so the payment screen receives the same
     * phone, rider and flow data. finish() removes this screen from the back stack.
     */
    private void goToAddPaymentMethod() {

        Intent intent = new Intent(this, AddPaymentMethodActivity.class);
        intent.putExtras(getIntent());
        startActivityWithSlide(intent);

        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userPhotoRepository = new UserPhotoRepository(this);
        userHelpInfoRepository = new UserHelpInfoRepository(this);

        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);

        phoneHeaderText = (CustomTextView)findViewById(R.id.tvPhoneNumberHeader);
        timerText = (CustomTextView)findViewById(R.id.tvTimerText);

        nextButton = (CustomTextView)findViewById(R.id.btnNext);
        nextButton.setOnClickListener(this);

        codeInputView = (InputCodeView) findViewById(R.id.inputCodeView);
        codeInputView.setCodeEnteredListener(this);
        codeInputView.focusFirst();

        resendCodeLayout = (LinearLayout)findViewById(R.id.llResendCode);
        // Both resend options start out disabled by startTimer below; this line only sets the
        // state before the timer starts.
        resendCodeLayout.setEnabled(false);
        resendCodeLayout.setOnClickListener(this);

        giveCallLayout = (LinearLayout) findViewById(R.id.llGiveCall);
        giveCallLayout.setEnabled(true);
        giveCallLayout.setOnClickListener(this);

        View imageView = findViewById(R.id.ivBottom);
        imageView.setVisibility(AppConfig.ProfileConfig.showFooterImage2() ? View.VISIBLE : View.GONE);

        setPhoneNumberText(getPhoneNumber());

        // 30000 ms with 1000 ms ticks gives the countdown 30 updates of one second.
        startTimer(30000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_verification_code;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * Disables both resend options and starts a new countdown of ms milliseconds that ticks every
     * second, then shows the timer text.
     */
    private void startTimer(long ms){

        logger4.debug2("SMSVerification: startProgress()");

        giveCallLayout.setEnabled(false);
        resendCodeLayout.setEnabled(false);

        countDownTimer = new VerificationCountdownTimer(this,ms, 1000);
        countDownTimer.start();;

        timerText.setVisibility(View.VISIBLE);
    }

    /**
     * Next is enabled only while the code is complete, and a complete code is submitted at once
     * without waiting for a tap.
     */
    @Override
    public void onCodeEntered(String code, boolean isCompleted) {

        nextButton.setEnabled(isCompleted);
        if (isCompleted)
        {
            submitVerificationCode();
        }
    }

    private void submitVerificationCode()
    {
        if(!NetworkUtils.isNetworkConnected(this))
        {
            //no Connection
            DialogUtils.showConnectionError(this, null);

            return;
        }

        final PhoneNumberInfo phoneDetails = getPhoneDetails();

        // In fake mode no request is sent: only the fixed code "1234" passes, and any other code
        // shows an alert that clears the input. Without phone details nothing happens.
        if (FakeVerificationFlag.isEnabled()){

            logger4.debug2("SMSVerification: fake verification mechanism");

            if (phoneDetails != null){

                if (codeInputView.getCode().equals("1234"))
                  onPhoneVerified(phoneDetails);

                else
                    DialogUtils.showMessageAlert(this, getString(R.string.verify_phone_fake_error_msg), (dialog, which) -> clearCodeAndDisableNext());
            }

        }else  if (progressLayout.getVisibility() != View.VISIBLE) {

            if (phoneDetails != null) {

                setProgressVisible(true);

                // The session comes from the stored credentials and is null when there are none,
                // as during sign-up.
                VerificationCheckRequest checkRequest = new VerificationCheckRequest((AccountSession)credentialsRepository.getCredentials().orElse(null),
                        phoneDetails.getE164Format(), phoneDetails.getCountryPhoneCode(), codeInputView.getCode(), getCityId2(), getSettingsProvider(), response -> {

                        logger4.debug2("SMSVerification: code verified");

                        // A response that arrives without success still counts as a rejected code.
                        // The rider sees the default error, and the input is cleared.
                        if (response.isSuccess()) {

                            onPhoneVerified(phoneDetails);

                        } else {

                            setProgressVisible(false);
                            DialogUtils.showMessageAlert(EnterVerificationCodeActivity.this, getString(R.string.enter_code_default_error), (dialog, which) -> clearCodeAndDisableNext());

                        }
                }, error -> {

                        logger4.debug2("SMSVerification: code not verified");

                        setProgressVisible(false);

                        // General verification errors get the detailed error dialog with the log
                        // permission prompt. For user errors, an illegal phone closes the screen
                        // and any other cause clears the code. isIllegalPhone is a nullable
                        // Boolean, so null counts as false.
                        if (error instanceof PhoneVerificationGeneralError){
                             showVerificationError(phoneDetails, error);
                        } else if (error instanceof PhoneVerificationUserError) {

                            showErrorDialog(error, (dialog, which) -> {

                                PhoneVerificationUserError userError = (PhoneVerificationUserError) error;

                                if (userError.isIllegalPhone() != null && userError.isIllegalPhone()) {
                                    finish();
                                } else {
                                    clearCodeAndDisableNext();
                                }
                            });
                        } else {

                            showErrorDialog(error, (dialog, which) -> clearCodeAndDisableNext());
                        }
                });

                checkRequest.send();
            }
        }
    }

    public void setProgressVisible(boolean visible){

        progressLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks the server to send a new code by SMS or by call. In fake mode it only clears the input
     * and restarts the countdown.
     */
    private void requestNewCode(VerificationMethod method)
    {
        if(!NetworkUtils.isNetworkConnected(this))
        {
            DialogUtils.showConnectionError(this, null);//no network
            return;
        }

        final PhoneNumberInfo phoneDetails = getPhoneDetails();

        if (FakeVerificationFlag.isEnabled()) {

            logger4.debug2("SMSVerification: fake verification mechanism");
            clearCodeAndDisableNext();

            startTimer(30000);

        }else if (phoneDetails != null) {

            setProgressVisible(true);

            StartVerificationRequest startVerificationRequest = new StartVerificationRequest((AccountSession)credentialsRepository.getCredentials().orElse(null),
                    phoneDetails.getE164Format(), phoneDetails.getCountryPhoneCode(), method, getCityId2(), getSettingsProvider(), response -> {
                    logger4.debug2("SMSVerification: request new code response received");

                    // The input is cleared on every response, but the countdown restarts and the
                    // analytics event is logged only on success. After a failed resend the options
                    // keep their current state.
                    clearCodeAndDisableNext();
                    setProgressVisible(false);

                    if (response.isSuccess()) {

                        AnalyticsLogger.logEvent("request_sms_verification_code", MParticle.EventType.Other, new VerificationParamsMap(EnterVerificationCodeActivity.this, method));

                        startTimer(30000);
                    }
            }, error -> {
                    logger4.debug2("SMSVerification: request new code error received");
                    setProgressVisible(false);

                    if (error instanceof PhoneVerificationGeneralError){
                        showVerificationError(phoneDetails, error);
                    } else if (error instanceof PhoneVerificationUserError) {

                        // Unlike the submit path, a user error that is not an illegal phone only
                        // closes the dialog and leaves the entered code as it is.
                        showErrorDialog(error, (dialog, which) -> {
                            PhoneVerificationUserError userError = (PhoneVerificationUserError) error;
                            if (userError.isIllegalPhone() != null && userError.isIllegalPhone()) {
                                finish();
                            }
                        });
                    } else {

                        showErrorDialog(error, (dialog, which) -> clearCodeAndDisableNext());
                    }
            });

            startVerificationRequest.send();
        }
    }

    private void setPhoneNumberText(String phoneNumber) {

        logger4.debug2("SMSVerification: setPhoneNumber: " + phoneNumber );

        // In right-to-left layouts the leading character, the plus sign of the E.164 number, is
        // moved to the end. For example, "+123" becomes "123+".
        if (BidiUtils.isRtlEnabled(getBaseContext())) {
            phoneNumber = phoneNumber.substring(1).concat("+");
        }
        String text = getString(R.string.enter_code_header_text, phoneNumber);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // The spans assume that the number sits at the end of the header with exactly one
        // character after it. With a header of 30 characters and a number of 12, indexes 0–17 get
        // the regular face and 17–29 the medium face.
        spannableString.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(this, R.string.typeface_regular)), 0, text.length() - phoneNumber.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(this, R.string.typeface_medium)), text.length() - phoneNumber.length() - 1, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        phoneHeaderText.setText(spannableString);
    }

    /**
     * Permission request code 2 is routed back through onRequestPermissionsResult to the
     * permission helper. The dialog receives the outcome of the storage permission request, a
     * prepared message and a progress listener; its dismiss action clears the code.
     */
    private void showVerificationError(final PhoneNumberInfo phoneDetails, APIError error){

        permissionHelper.askAndRequestPermission2(this, getString(R.string.permission_storage_prompt_for_logs), 2, permission ->

                        DialogUtils.showPhoneVerificationError(EnterVerificationCodeActivity.this,
                                buildVerificationMessage(phoneDetails.getE164Format()),
                                (PhoneVerificationGeneralError)error,
                                new EnterVerificationProgressListener(this),(DialogInterface dialog, int which)->clearCodeAndDisableNext(), permission), "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * The sign-up message needs the rider's name and email from the creation request, so without
     * that request it falls through. Editing uses the Base64-encoded account id, or the localized
     * unknown text when there is no session. Any other flow gives an empty string.
     */
    private String buildVerificationMessage(@NonNull String phone) {

        AccountCreationRequest accountCreationRequest = getRiderInfoForInit();

        if (VerificationFlow.CREATE_PROFILE.equals(getVerificationFlow()) && accountCreationRequest != null) {

            return getString(R.string.verify_phone_email_signup, accountCreationRequest.getPersonName().getFirstName(), accountCreationRequest.getPersonName().getLastName(),
                    phone, accountCreationRequest.getContactDetails().getEmail(),
                    AppInfoProvider.getVersionName(EnterVerificationCodeActivity.this),
                    AppInfoProvider.getVersionCode(EnterVerificationCodeActivity.this), getCityId2());

        } else if (VerificationFlow.EDIT_PROFILE.equals(getVerificationFlow())) {

            AccountSession account = (AccountSession) credentialsRepository.getCredentials().orElse(null);

            return getString(R.string.verify_phone_email_edit, StringUtils.base64Encode(account != null ? account.getId() : getString(R.string.unknown)),
                    phone, AppInfoProvider.getVersionName(this),
                    AppInfoProvider.getVersionCode(this), getCityId2());
        }

        return "";
    }

    /***
     * Lets the countdown timer update the timer text
     */
    static void setTimerText(EnterVerificationCodeActivity activity, long secondsLeft) {
        activity.setTimerText(secondsLeft);
    }
    private void setTimerText(long secondsLeft) {

        logger4.debug2("SMSVerification: setTimerText: " + secondsLeft);

        String secondsLeftString = String.valueOf(secondsLeft);

        String text = getString(R.string.enter_code_timer_text, secondsLeftString);

        SpannableStringBuilder spannableString = new SpannableStringBuilder(text);

        // The medium span starts at the first occurrence of the seconds text. For example, "25" at
        // index 10 gives medium on 10–12 and light from 13 up to the last character.
        spannableString.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(this, R.string.typeface_light)), 0, text.length() - secondsLeftString.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(this, R.string.typeface_medium)), text.indexOf(secondsLeftString), text.indexOf(secondsLeftString) + secondsLeftString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new CustomTypefaceSpan(FontUtils.getTypeface(this, R.string.typeface_light)), text.indexOf(secondsLeftString) + secondsLeftString.length() + 1, text.length() - 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        timerText.setText(spannableString);
    }

    /**
     * The analytics origin is edit_phone only for the EDIT_PROFILE flow and signup otherwise.
     * Flows other than these two, and editing without updated rider info, send nothing further.
     */
    private void onPhoneVerified(final PhoneNumberInfo phoneDetails) {

        AnalyticsLogger.logKeyValueEvent("phone_verification_success", "verification_origin",
                VerificationFlow.EDIT_PROFILE.equals(getVerificationFlow()) ? "edit_phone" : "signup");

        if (VerificationFlow.CREATE_PROFILE.equals(getVerificationFlow())) {

            // The verified number is recorded before the flow leaves this screen, so later sign-up
            // steps can read it.
            ViaRiderApplication.getInstance().getRiderState().record(phoneDetails.getE164Format());

            // Any billing type other than NONE sends the rider to add a payment method first. A
            // missing billing type goes straight to account creation.
            if (getBillingType() != null && !getBillingType().equals(BillingType.NONE))
                goToAddPaymentMethod();

            else
                continueSignup();

        } else if (VerificationFlow.EDIT_PROFILE.equals(getVerificationFlow()) && getIntent().hasExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO")) {

            RiderProfile riderProfile = (RiderProfile)getIntent().getSerializableExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO");

            updatePhoneNumber(riderProfile);
        }
    }

    /**
     * Sends the edited profile with the verified number. On success it pushes the new profile to
     * analytics, Zendesk and, when enabled, Leanplum. It saves the profile locally and returns the
     * server message and any announcement to the caller with RESULT_OK. On failure it hides the
     * progress overlay and shows the error, so the rider stays on this screen.
     */
    private void updatePhoneNumber(RiderProfile riderInfo){

        setProgressVisible(true);

        UpdateProfileRequest updateAccountRequest = new UpdateProfileRequest(getRider(), getCityId2(), riderInfo, getSettingsProvider(), response -> {

                logger4.debug2("SMSVerification: phone number updated");

                updateMParticleUser(response.getRiderProfile());

                if (AppConfig.FrameworkConfig.isLeanplumEnabled())
                    sendUserAttributesToLeanplum(response.getRiderProfile());

                updateZendeskIdentity(response.getRiderProfile());

                saveUserInfoIfChanged(response.getRiderProfile());

                Intent intent = new Intent();
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", response.getMessage());

                if (response.getAnnouncement() != null) {
                    intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", response.getAnnouncement());
                }

                setResult(Activity.RESULT_OK, intent);
                finish();
        }, error -> {

                logger4.debug2("SMSVerification: phone number was not updated");

                setProgressVisible(false);
                showErrorDialog(error, null);
        });

        updateAccountRequest.send();
    }

    /**
     * Starts the map in a new, cleared task so that back cannot return to sign-up. Only non-empty
     * messages and a non-null announcement are added as extras, AFTER_SIGNUP is always set, and
     * the current location is passed as separate lat and lng extras.
     */
    final void openMapActivity(String welcomeMessage, String wavMessage, String wavAppWebUrl, String wavAppPackage, Announcement emailVerificationAnnouncement)
    {
        Intent intent = new Intent(this, MapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        if (!TextUtils.isEmpty(welcomeMessage))
        {
            intent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", welcomeMessage);
        }

        if (!TextUtils.isEmpty(wavMessage))
        {
            intent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", wavMessage);
        }

        if (!TextUtils.isEmpty(wavAppWebUrl))
        {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", wavAppWebUrl);
        }

        if (!TextUtils.isEmpty(wavAppPackage))
        {
            intent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", wavAppPackage);
        }

        if (emailVerificationAnnouncement != null)
        {
            intent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
        }

        intent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);

        intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", getCurrentLocation2().getLat());
        intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", getCurrentLocation2().getLng());

        startActivityWithSlide(intent);
    }

    /**
     * Builds the addPaymentCard analytics event. pp_result and failure_source are added only for
     * PayPal, and the error, BIN number and voucher code are left out when empty.
     * paymentMethodType must not be null because its server name is read without a check.
     */
    final void trackAddCard(String binNumber, String voucherCode, boolean isCommuterBenefit, String whereFrom, PaymentMethodType paymentMethodType, String ppResult, String failureSource, String error) {
        Map<String, String> params = new HashMap<>();

        params.put("cardtype", isCommuterBenefit ? "Commuter Benefits" : "Non Commuter Benefits");
        params.put("status", whereFrom);
        params.put("pm_type", paymentMethodType.getServerName());
        params.put("origin", "Billing");
        if (PaymentMethodType.PAYPAL.equals(paymentMethodType)) {
            params.put("pp_result", ppResult);
            if (!TextUtils.isEmpty(failureSource)) {
                params.put("failure_source", failureSource);
            }
        }
        if (!TextUtils.isEmpty(error)) {
            params.put("error_str", error);
        }
        if (!TextUtils.isEmpty(binNumber)) {
            params.put("binnumber", binNumber);
        }
        if (!TextUtils.isEmpty(voucherCode)) {
            params.put("voucher_code", voucherCode);
        }
        AnalyticsLogger.logEvent("addPaymentCard", MParticle.EventType.UserPreference, params);
    }

}
