/*
 * Collects the sign-up form and checks it with NewAccountValidationRequest. Once the server
 * accepts it, the device location is requested through LocationSignUpCallback, and
 * trackCreditCardInfo takes the settings with a location or null and continues. continueSignUp
 * packs the account, phone and billing data into one set of extras and opens either the code-entry
 * screen, after an SMS request, or the payment-method screen. showProgress is turned on in submit
 * and turned off where each request or step ends. suspiciousEmailOverride carries the rider's
 * choice about a flagged e-mail into every later request.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.credentials.Credential;
import com.mparticle.MParticle;

import java.util.Arrays;
import java.util.List;

import tours.tpmr.R;

import via.rider.config.Country;
import via.rider.frontend.address.model.VerificationMethod;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.error.UnsupportedAppVersion;
import via.rider.frontend.profile.AccountCreationRequest;
import via.rider.frontend.profile.ExternalAccountLink;
import via.rider.frontend.requests.NewAccountValidationRequest;
import via.rider.frontend.requests.StartVerificationRequest;
import via.rider.frontend.responses.CreditCardSettings;
import via.rider.model.AccountInfoParcel;
import via.rider.model.CallerInfo;
import via.rider.model.ProfileDeeplink;
import via.rider.model.VerificationFlow;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppInfoProvider;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.ViaLogger;

/**
 * Sign-up form: name, e-mail, password, phone and the terms. The server checks the new account,
 * then the phone is verified by SMS (EnterVerificationCodeActivity, which creates the account or
 * goes on to the payment step), or the payment step opens directly.
 */
public class SignUpActivity extends CredentialHintBaseActivity {

    private static final ViaLogger LOG = ViaLogger.create(SignUpActivity.class);
    /**
     * Request code for the country picker, matched in onActivityResult.
     */
    private static final int REQUEST_COUNTRY = 2;

    EditText firstNameField;
    EditText lastNameField;
    EditText emailField;
    EditText passwordField;
    private EditText phoneField;
    private TextView countryCodeText;
    private ImageView countryFlag;
    private View progressLayout;
    View nextButton;
    List<EditText> requiredFields;
    TransformationMethod passwordTransformation;
    /** Set when the rider keeps an e-mail the server finds suspicious; an edit of the e-mail clears it. */
    boolean suspiciousEmailOverride;
    private Country country;

    @Override
    public int getLayoutResId() {
        return R.layout.signup_activity;
    }

    @Override
    protected int getHomeContentDescriptionResId() {
        return R.string.talkback_back_to_login_signup;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firstNameField = findViewById(R.id.etFirstName);
        lastNameField = findViewById(R.id.etLastName);
        emailField = findViewById(R.id.etEmail);
        passwordField = findViewById(R.id.etPassword);
        phoneField = findViewById(R.id.etPhone);
        countryCodeText = findViewById(R.id.tvCountryCode);
        countryFlag = findViewById(R.id.ivCountryFlag);
        progressLayout = findViewById(R.id.progress_layout);
        nextButton = findViewById(R.id.btnNext);
        // Each field in this list gets the shared SignUpFieldsWatcher below; the list also holds
        // password and phone, which isFormEmpty leaves out.
        requiredFields = Arrays.asList(firstNameField, lastNameField, emailField, passwordField, phoneField);

        passwordField.setTransformationMethod(new PasswordTransformationMethod());
        passwordField.addTextChangedListener(new AccessibilityTextWatcher(this));
        emailField.addTextChangedListener(new SignUpTextWatcher(this));
        SignUpFieldsWatcher fieldsWatcher = new SignUpFieldsWatcher(this);
        for (EditText field : requiredFields) {
            field.addTextChangedListener(fieldsWatcher);
        }
        // Opens the hint picker only in the hint mode set up below, where these fields show no
        // soft keyboard and the form is still empty; once onCredentialReceived turns soft input
        // back on, the condition no longer holds.
        View.OnFocusChangeListener hintOnFocus = (v, hasFocus) -> {
            if (hasFocus && isFormEmpty() && !((EditText) v).getShowSoftInputOnFocus()) {
                showHintPicker();
            }
        };
        firstNameField.setOnFocusChangeListener(hintOnFocus);
        lastNameField.setOnFocusChangeListener(hintOnFocus);
        emailField.setOnFocusChangeListener(hintOnFocus);

        // Starts with the device's current country; a deeplink or the picker may replace it later.
        applyCountry(CountryUtils.getCurrentCountry(this));
        findViewById(R.id.llCountryCode).setOnClickListener(v -> {
            Intent intent = new Intent(this, CountrySearchActivity.class);
            intent.putExtra("original.country.extra", country);
            startActivityForResultWithSlide(intent, REQUEST_COUNTRY);
        });
        bindTerms(findViewById(R.id.tvTerms));
        nextButton.setOnClickListener(v -> submit());
        // Next starts disabled and stays so until the fields watcher enables it.
        nextButton.setEnabled(false);
        // Deeplink fields fill the form before the hint check below, so a prefilled form does not
        // enter hint mode.
        prefill(getIntent().getParcelableExtra("profile_deeplink_extra"));

        // Hint mode needs an empty form and isLoginReady; then the name and e-mail fields get no
        // soft keyboard on focus and the form is made focusable, otherwise the first name field
        // takes focus after 300 ms.
        boolean hintReady = isFormEmpty() && isLoginReady();
        setSoftInputShowEnabled(!hintReady, firstNameField, lastNameField, emailField);
        if (hintReady) {
            makeFocusable(findViewById(R.id.signup_form));
        } else {
            focusWithDelay(firstNameField, 300);
        }
    }

    private void prefill(@Nullable ProfileDeeplink profile) {
        if (profile == null) {
            return;
        }
        firstNameField.setText(profile.getFirstName());
        lastNameField.setText(profile.getLastName());
        emailField.setText(profile.getEmail());
        // The country changes only when the deeplink has an ISO code and a country is found for
        // it, since applyCountry ignores null; the phone number is set either way.
        if (!TextUtils.isEmpty(profile.getCountryCode())) {
            applyCountry(CountryUtils.findCountryByIso(this, profile.getCountryCode()));
        }
        phoneField.setText(profile.getPhoneNumber());
    }

    private void bindTerms(TextView termsText) {
        String terms = getString(R.string.terms_of_use_title);
        String privacy = getString(R.string.privacy_policy_title);
        String text = getString(R.string.signup_terms_agreement, terms, privacy);
        SpannableString spannable = new SpannableString(text);
        // indexOf gives -1 when a title does not appear word for word in the agreement text, and
        // that link is then skipped; for a terms title of 12 characters at index 30, the span
        // covers 30 to 42.
        int termsStart = text.indexOf(terms);
        int privacyStart = text.indexOf(privacy);
        if (termsStart >= 0) {
            spannable.setSpan(new SignUpFirstButtonListener(this, R.color.main_dark_color, R.color.primary_btn_pressed_color,
                    R.color.transparent), termsStart, termsStart + terms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (privacyStart >= 0) {
            spannable.setSpan(new SignUpSecondButtonListener(this, R.color.main_dark_color, R.color.primary_btn_pressed_color,
                    R.color.transparent), privacyStart, privacyStart + privacy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        termsText.setText(spannable);
        // Without LinkMovementMethod the clickable spans would not receive taps.
        termsText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void applyCountry(@Nullable Country selected) {
        if (selected == null) {
            return;
        }
        country = selected;
        countryCodeText.setText(selected.getPhoneCode());
        countryFlag.setImageResource(selected.getFlagResId());
    }

    /**
     * Only the name and e-mail fields count, the ones a picked credential can fill; password and
     * phone are ignored.
     */
    boolean isFormEmpty() {
        return getText(firstNameField).isEmpty() && getText(lastNameField).isEmpty() && getText(emailField).isEmpty();
    }

    void showProgress(boolean show) {
        progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        // Only clickability changes, not the enabled state, so the button keeps its look while a
        // request runs.
        nextButton.setClickable(!show);
    }

    void onTermsOfUseClicked() {
        openLegalPage(R.string.terms_of_use_title, getRiderConfiguration().getTermsOfUseLink());
    }

    void onPrivacyPolicyClicked() {
        openLegalPage(R.string.privacy_policy_title, getRiderConfiguration().getPrivacyPolicyLink());
    }

    private void openLegalPage(int titleResId, String url) {
        Intent intent = new Intent(this, LegalAgreementsWebViewActivity.class);
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", getString(titleResId));
        intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", url);
        startActivityWithSlide(intent);
    }

    @Override
    protected void onCredentialReceived(@Nullable Credential credential) {
        super.onCredentialReceived(credential);
        // Soft input comes back for the three fields whether or not a credential was picked, which
        // ends hint mode.
        setSoftInputShowEnabled(true, firstNameField, lastNameField, emailField);
        if (credential != null) {
            if (!TextUtils.isEmpty(credential.getGivenName())) {
                firstNameField.setText(credential.getGivenName());
            }
            if (!TextUtils.isEmpty(credential.getFamilyName())) {
                lastNameField.setText(credential.getFamilyName());
            }
            // The credential id is used as the e-mail and is written even when empty, unlike the
            // names.
            emailField.setText(credential.getId());
        }
        // Focus goes to the password when the first name is already filled, otherwise to the first
        // name, after 300 ms.
        focusWithDelay(getText(firstNameField).isEmpty() ? firstNameField : passwordField, 300);
    }

    private PhoneNumberInfo buildPhoneDetails() {
        // The E.164 text comes from the country's phone code joined with the typed digits and
        // passed through CountryUtils.formatPhoneCode; with code "+1" and typed "5551234", the
        // joined input is "+15551234".
        return new PhoneNumberInfo(country.getIso(),
                CountryUtils.formatPhoneCode(country.getPhoneCode() + getText(phoneField)), country.getPhoneCode());
    }

    @Nullable
    private ExternalAccountLink getExternalLink() {
        return (ExternalAccountLink) getIntent().getSerializableExtra("external_login_details_extra");
    }

    private void submit() {
        // The local checks run first: an e-mail that fails the platform address pattern is marked
        // on the field, and no network shows the connection dialog; neither sends a request.
        if (!Patterns.EMAIL_ADDRESS.matcher(getText(emailField)).matches()) {
            emailField.setError(getString(R.string.error_invalid_email));
            emailField.requestFocus();
            return;
        }
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, null);
            return;
        }
        PhoneNumberInfo phone = buildPhoneDetails();
        // suspiciousEmailOverride goes with the request, so a resubmit after the rider confirms a
        // flagged e-mail carries true.
        RiderAccountRequest contact = new RiderAccountRequest(getText(emailField), phone.getE164Format(), phone, null,
                suspiciousEmailOverride);
        ExternalAccountLink link = getExternalLink();
        showProgress(true);
        if (link != null) {
            // With an external account link the validation also gets the e-mail, the full name and
            // the link; without one it gets only the contact, city and settings.
            new NewAccountValidationRequest(contact, getText(emailField), buildName(), getSettingsProvider(), getCityId2(), link,
                    settings -> onAccountValid(settings), this::onValidationError).send();
        } else {
            new NewAccountValidationRequest(contact, getCityId2(), getSettingsProvider(),
                    settings -> onAccountValid(settings), this::onValidationError).send();
        }
    }

    private PersonName buildName() {
        return new PersonName(getText(firstNameField), getText(lastNameField), null);
    }

    private void onAccountValid(CreditCardSettings settings) {
        LOG.debug2("Signup: the new account is valid");
        // The location is requested next, and LocationSignUpCallback gets the settings along with
        // it for the steps that follow.
        via.rider.util.AppConfig.getInstance().requestLocation(new LocationSignUpCallback(this, settings));
    }

    /** With a location the city is fetched first, so that the account is made in the rider's city. */
    void trackCreditCardInfo(CreditCardSettings settings, @Nullable Coordinates location) {
        if (location == null) {
            continueSignUp(settings);
        } else {
            // The callback ignores the fetched value and just continues the sign-up; the
            // CallerInfo names this method as the caller.
            fetchCityIfConnected(location, fetched -> continueSignUp(settings),
                    new CallerInfo(SignUpActivity.class, "trackCreditCardInfo"));
        }
    }

    private void continueSignUp(CreditCardSettings settings) {
        PhoneNumberInfo phone = buildPhoneDetails();
        // A missing billing type counts as NONE, which below forces phone verification.
        BillingType billingType = settings.getBillingType() != null ? settings.getBillingType() : BillingType.NONE;
        ProfileDeeplink profile = getIntent().getParcelableExtra("profile_deeplink_extra");
        // An empty promo code in the deeplink is sent on as null.
        String promoCode = profile != null && !TextUtils.isEmpty(profile.getPromoCode()) ? profile.getPromoCode() : null;
        AccountCreationRequest account = new AccountCreationRequest(buildName(),
                new RiderAccountRequest(getText(emailField), phone.getE164Format(), phone, null, suspiciousEmailOverride),
                getText(passwordField), null, null, promoCode, null, getExternalLink());
        // The same extras go to whichever screen opens next, so both get the account request, the
        // login details, phone, promo code, verification flow and billing type.
        Intent extras = new Intent()
                .putExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO", new AccountInfoParcel(getText(emailField),
                        getText(passwordField), getText(firstNameField), getText(lastNameField), null, billingType))
                .putExtra("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL", suspiciousEmailOverride)
                .putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", phone)
                .putExtra("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE", promoCode)
                .putExtra("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT", settings.getAboveCreditCardText())
                .putExtra("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT", settings.getBelowCreditCardText())
                .putExtra("external_login_details_extra", getExternalLink())
                .putExtra("is_idm_login_extra", getIntent().getBooleanExtra("is_idm_login_extra", false))
                .putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_RIDER_INFO_FOR_INIT", account)
                .putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", VerificationFlow.CREATE_PROFILE)
                .putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_BILLING_TYPE", billingType);
        // The proposal deeplink is passed on only when the incoming intent has one.
        if (getIntent().hasExtra("proposal_deeplink_extra")) {
            extras.putExtra("proposal_deeplink_extra", (android.os.Parcelable) getIntent().getParcelableExtra("proposal_deeplink_extra"));
        }
        // SMS verification comes first when the server asks for it or when there is no billing
        // type; otherwise progress ends and the payment-method screen opens at once.
        if (settings.isShouldVerifyPhone() || BillingType.NONE.equals(billingType)) {
            requestVerificationCode(phone, extras);
        } else {
            showProgress(false);
            startActivityWithSlide(new Intent(this, AddPaymentMethodActivity.class).putExtras(extras));
        }
    }

    private void requestVerificationCode(PhoneNumberInfo phone, Intent extras) {
        Intent intent = new Intent(this, EnterVerificationCodeActivity.class).putExtras(extras);
        // With FakeVerificationFlag enabled no SMS is requested and the code screen opens straight
        // away.
        if (FakeVerificationFlag.isEnabled()) {
            showProgress(false);
            startActivityWithSlide(intent);
            return;
        }
        new StartVerificationRequest(null, phone.getE164Format(), phone.getCountryPhoneCode(), VerificationMethod.SMS,
                getCityId2(), getSettingsProvider(), result -> {
            showProgress(false);
            // A result that is not a success only hides progress; the rider stays on the form.
            if (result.isSuccess()) {
                AnalyticsLogger.logEvent("request_sms_verification_code", MParticle.EventType.Other, new SignUpEventParams(this));
                startActivityWithSlide(intent);
            }
        }, error -> {
            showProgress(false);
            // A general phone-verification error shows a dialog whose body is built from the
            // names, phone, e-mail, app version and city id; other errors use the generic error
            // dialog.
            if (error instanceof PhoneVerificationGeneralError) {
                String body = getString(R.string.verify_phone_email_signup, getText(firstNameField), getText(lastNameField),
                        phone.getE164Format(), getText(emailField), AppInfoProvider.getVersionName(this),
                        AppInfoProvider.getVersionCode(this), getCityId2());
                DialogUtils.showPhoneVerificationError(this, body, (PhoneVerificationGeneralError) error,
                        new SignUpProgressListener(this), (dialog, which) -> { }, true);
            } else {
                showErrorDialog(error, null);
            }
        }).send();
    }

    private void onValidationError(APIError error) {
        showProgress(false);
        // Yes sets the override and resubmits, so the second validation carries it; No puts focus
        // back on the e-mail for editing.
        if (error instanceof SuspiciousEmail) {
            DialogUtils.showTwoButtonAlert(this, error.getMessage(), getString(R.string.yes), (dialog, which) -> {
                suspiciousEmailOverride = true;
                submit();
            }, getString(R.string.no_edit), (dialog, which) -> emailField.requestFocus(), false);
        } else if (error instanceof UnsupportedAppVersion) {
            // Made unclickable after the showProgress call above, so the form cannot be sent again
            // from this screen while the app version is unsupported.
            nextButton.setClickable(false);
            DialogUtils.showMessageAlert(this, error.getMessage(), new ObsoleteVersionDialogListener(this));
        } else {
            // Other errors are logged under "Sign up failed" with their message, then shown.
            AnalyticsLogger.logKeyValueEvent("Sign up failed", "error", error.getMessage());
            showErrorDialog(error, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            // The picker's choice replaces the country; a cancelled pick or missing data keeps the
            // current one, and a null extra is ignored by applyCountry.
            applyCountry((Country) data.getSerializableExtra("result.selected.country.extra"));
        }
    }
}
