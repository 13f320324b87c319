/*
 * Lets a rider edit one part of their account (name, phone number or email) on a single screen,
 * with the part chosen by an intent extra. onCreate reads the edit mode and the current profile
 * from the intent, fills the fields, wires the listeners and shows only the layouts for that mode.
 * Any edit enables the action button. In phone mode, clicking it first validates the number and
 * may ask for an SMS code, handing off to a code-entry screen whose OK result is passed straight
 * back. Other modes send a profile update directly. A successful update stores the returned
 * profile, refreshes analytics and identity data, and finishes with RESULT_OK.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.mparticle.MParticle;

import java.io.Serializable;
import java.util.Arrays;

import via.rider.ViaRiderApplication;
import via.rider.config.Country;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.components.TextChangeWatcher;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.address.model.VerificationMethod;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.frontend.error.SuspiciousEmail;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.NewPhoneValidationRequest;
import via.rider.frontend.requests.StartVerificationRequest;
import via.rider.frontend.requests.UpdateProfileRequest;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RiderProfileResponse;
import via.rider.config2.AppConfig;
import via.rider.model.VerificationFlow;
import via.rider.repository.LoginEmailRepository;
import via.rider.util.PermissionHelper;
import via.rider.util.CountryUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.StringUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.PhoneNumberTextWatcher;
import via.rider.util.ViaLogger;
import via.rider.util.PhoneTextWatcher;
import via.rider.util.KeyboardUtils;
import via.rider.util.DirectionalChooser;
import via.rider.util.UiUtils;
import via.rider.util.Optional;
import via.rider.util.AppInfoProvider;

/**
 * EditAccountInfoActivity allows a user to edit some/all of their account data.
 * EditAccountInfoActivity is used for the personal, phone, and email views.
 * The differences in layout are managed by {@link EditType}.
 */
public class EditAccountInfoActivity extends ToolbarActivity {

    private static final ViaLogger log = ViaLogger.create(EditAccountInfoActivity.class);

    View progressLayout;
    /**
     * Stays NAME when the intent carries no edit-type extra.
     */
    EditType editType = EditType.NAME;
    CustomEditText firstNameField;
    CustomEditText lastNameField;
    CustomEditText cellPhoneField;
    CustomEditText emailField;
    /**
     * Set from the intent and replaced by the server's profile on success. buildRiderProfile and
     * buildContact read every field that is not being edited from it, so submitting relies on it
     * being non-null.
     */
    RiderProfile riderProfile;
    private CustomTextView phoneHeaderText;

    private View firstNameLayout;
    private View lastNameLayout;
    private View phoneNumberLayout;
    private View emailLayout;
    CustomTextView actionButton;

    private CustomTextView firstNameLabel;
    private CustomTextView lastNameLabel;
    private CustomTextView phoneNumberLabel;
    private CustomTextView emailLabel;
    private CustomTextView emailNotificationView;

    private CustomTextView titleText;

    /**
     * Sent with every contact built by buildContact. The suspicious-email dialog sets it to true
     * when the rider confirms the address and to false when they choose to edit it.
     */
    private boolean ignoreSuspiciousEmail = false;
    /**
     * applyCountry attaches this watcher only while the selected country's flag resource is the US
     * flag. ilPhoneWatcher is handled the same way for the IL flag, so a given country attaches at
     * most one of the two.
     */
    private PhoneNumberTextWatcher usPhoneWatcher;
    private PhoneTextWatcher ilPhoneWatcher;
    private View countryCodeLayout;
    /**
     * Its tag holds the selected Country object. buildPhoneDetails, formatPhoneNumber and
     * openCountrySearch read that tag, so applyCountry must have run before any of them.
     */
    CustomTextView countryPhoneCode;
    private ImageView countryFlag;
    private PermissionHelper permissionHelper = new PermissionHelper();

    @Override
    protected int getToolbarNavIcon() {
        return tours.tpmr.R.drawable.ic_keyboard_arrow_left_white_24dp;
    }
    @Override
    public int getLayoutResId() {
        return tours.tpmr.R.layout.edit_account_activity;
    }
    @Override
    public int getToolbarResId() {
        return tours.tpmr.R.id.toolbar_edit_account;
    }

    /**
     * Any change in the five watched views re-enables the action button. onCreate attaches it only
     * after filling the fields from the profile, so the initial setText calls do not undo the
     * disabled state. A later country pick in onActivityResult changes countryPhoneCode's text and
     * so does enable the button.
     */
    private TextChangeWatcher textWatcher = new TextChangeWatcher() {

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            actionButton.setEnabled(true);
        }
    };

    /**
     * <p>
     * The {@link EditAccountInfoActivity} has 3 modes. Each mode shows a different
     * set of fields to allow more/less user input to change only what is allowed to change.
     * </p>
     * Users are only allowed to edit their name, phone, and email.
     */
    public enum EditType implements Serializable {
        /**
         * Each mode carries the string resource shown as the screen title. The enum is
         * Serializable so a mode can travel as an intent extra.
         */
        NAME(tours.tpmr.R.string.profile_edit_name),
        PHONE(tours.tpmr.R.string.profile_edit_phone),
        EMAIL(tours.tpmr.R.string.profile_edit_email);

        int titleRes;

        EditType(int titleRes) {
            this.titleRes = titleRes;
        }

        public int getTitleRes() {
            return titleRes;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra keys use EditAccountActivity in their text. Callers must use exactly these
        // strings or the defaults apply.
        if(getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE")) {
            editType = (EditType) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE");
        }

        // Without this extra, riderProfile stays null, the fields stay empty and the action button
        // is never disabled, because disabling happens only inside the null check below.
        if(getIntent().hasExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE")) {
            riderProfile = (RiderProfile) getIntent().getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE");
        }

        firstNameLayout = findViewById(tours.tpmr.R.id.firstName);
        lastNameLayout = findViewById(tours.tpmr.R.id.lastName);
        phoneNumberLayout = findViewById(tours.tpmr.R.id.phoneNumber);
        emailLayout = findViewById(tours.tpmr.R.id.email);
        phoneHeaderText = findViewById(tours.tpmr.R.id.tvEditPhoneHeaderText);

        firstNameLabel = findViewById(tours.tpmr.R.id.tvLabelFirstName);
        lastNameLabel = findViewById(tours.tpmr.R.id.tvLabelLastName);
        phoneNumberLabel = findViewById(tours.tpmr.R.id.tvLabelPhoneNumber);
        emailLabel = findViewById(tours.tpmr.R.id.tvLabelEmail);

        firstNameField = findViewById(tours.tpmr.R.id.first_name);
        lastNameField = findViewById(tours.tpmr.R.id.last_name);
        countryCodeLayout = findViewById(tours.tpmr.R.id.llCountryCode);
        countryPhoneCode = findViewById(tours.tpmr.R.id.country_phone_code);
        countryFlag = findViewById(tours.tpmr.R.id.ivCountryCode);
        cellPhoneField = findViewById(tours.tpmr.R.id.cell_phone);
        emailField = findViewById(tours.tpmr.R.id.etEmail);
        
        progressLayout = findViewById(tours.tpmr.R.id.progress_layout);
        actionButton = (CustomTextView) findViewById(tours.tpmr.R.id.btnAction);
        titleText = (CustomTextView) findViewById(tours.tpmr.R.id.tvTitle);

        // Both formatting watchers are created once here. Only applyCountry adds them to or
        // removes them from the phone field.
        usPhoneWatcher = new PhoneNumberTextWatcher(cellPhoneField);
        ilPhoneWatcher = new PhoneTextWatcher(cellPhoneField);

        if (actionButton != null) {
            // The click handler hides the keyboard and then checks the network. Next it checks
            // that the phone field is non-empty whatever the mode; in name and email modes that
            // field is hidden but pre-filled from the profile. Only then does it submit. Both
            // dialog callbacks re-enable the button.
            actionButton.setOnClickListener(view -> {
                KeyboardUtils.hideKeyboard(this, firstNameField);
                if (!NetworkUtils.isNetworkConnected(this)) {
                    DialogUtils.showConnectionError(this, (dialog, which) ->
                            actionButton.setEnabled(true));
                } else if (TextUtils.isEmpty(cellPhoneField.getText()))  {
                    DialogUtils.showMessageAlert(this, getString(tours.tpmr.R.string.phone_verification_error), (dialog, which) -> {
                        actionButton.setEnabled(true);
                        cellPhoneField.requestFocus();
                        KeyboardUtils.showKeyboard(this);
                    });
                } else {
                    submitChanges();
                }
            });
        }

        titleText.setText(getString(editType.getTitleRes()));

        if(riderProfile != null) {
            PersonName personName = riderProfile.getName();
            firstNameField.setText(personName.getFirstName());
            lastNameField.setText(personName.getLastName());

            RiderAccountRequest contact = riderProfile.getContact();
            if(!cellPhoneField.getText().toString().equals(contact.getPhone())) {
                cellPhoneField.setText(contact.getPhone());
            }
            // Selects the country from the ISO code stored with the profile's phone details. This
            // also sets the Country tag that the phone helpers read later.
            applyCountry(CountryUtils.findCountryByIso(this,
                    contact.getPhoneDetails().getISOCountryCode()));
            emailField.setText(riderProfile.getContact().getEmail());

            // Until something is changed, disable the save button.
            actionButton.setEnabled(false);
        }

        countryCodeLayout.setOnClickListener(v -> openCountrySearch());

        // The country code view is watched too, so choosing a different country counts as an edit.
        for(TextView editText : Arrays.asList(firstNameField, lastNameField, cellPhoneField, countryPhoneCode, emailField)) {
            editText.addTextChangedListener(textWatcher);
        }

    // Decide how the labels next to the fields will be handled
        firstNameField.setOnFocusChangeListener((view, b) -> updateFieldState());
        lastNameField.setOnFocusChangeListener((view, b) -> updateFieldState());
        // When the phone field gains focus, the cursor move is posted so it runs after the focus
        // change itself has been handled, leaving the caret at the end of the number.
        cellPhoneField.setOnFocusChangeListener((view, b) -> {
            if(b) {
                cellPhoneField.post(
                        () -> cellPhoneField.setSelection(cellPhoneField.getText().length())
                );
            }
            updateFieldState();
        });
        emailField.setOnFocusChangeListener((view, b) -> updateFieldState());

        emailNotificationView = findViewById(tours.tpmr.R.id.tvEmailNotification);
        emailNotificationView.setVisibility(View.GONE);

        // Populate the views based on the edit type
        switch (editType) {
            case NAME:
                firstNameLayout.setVisibility(View.VISIBLE);
                lastNameLayout.setVisibility(View.VISIBLE);
                phoneNumberLayout.setVisibility(View.GONE);
                phoneHeaderText.setVisibility(View.GONE);
                emailLayout.setVisibility(View.GONE);
                firstNameField.setSelection(firstNameField.getText().length());
                break;
            case PHONE:
                firstNameLayout.setVisibility(View.GONE);
                lastNameLayout.setVisibility(View.GONE);
                phoneNumberLayout.setVisibility(View.VISIBLE);
                phoneHeaderText.setVisibility(View.VISIBLE);
                emailLayout.setVisibility(View.GONE);
                cellPhoneField.setSelection(cellPhoneField.getText().length());

                // The country code row's gravity is picked according to the layout direction,
                // using the given options object.
                int gravity = DirectionalChooser.chooseByDirection(this,
                        new EditAccountGravityOptions(this));
                ((LinearLayout) countryCodeLayout.getParent()).setGravity(gravity);
                break;
            case EMAIL:
                firstNameLayout.setVisibility(View.GONE);
                lastNameLayout.setVisibility(View.GONE);
                phoneNumberLayout.setVisibility(View.GONE);
                phoneHeaderText.setVisibility(View.GONE);
                emailLayout.setVisibility(View.VISIBLE);
                emailField.setSelection(emailField.getText().length());
                // The notice shows only when the cached account exists, has an email verification
                // state, and that state is VERIFIED. A null account or a null state hides it.
                PurchaseOptionsResponse riderResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
                if (riderResponse != null && riderResponse.getRiderAccount().getEmailVerificationState() != null &&
                        VerificationState.VERIFIED.equals(riderResponse.getRiderAccount().getEmailVerificationState().getState())) {
                    emailNotificationView.setVisibility(View.VISIBLE);
                } else {
                    emailNotificationView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The footer image is shown or hidden purely from the profile config flag.
        findViewById(tours.tpmr.R.id.ivBottom).setVisibility(
                AppConfig.ProfileConfig.showFooterImage2() ?
                        View.VISIBLE : View.GONE);
    }

    // only call this after all the above code has run
    final void updateFieldState() {
        // Gives each field a floating-label behaviour: its label is VISIBLE when the field has
        // text or focus, otherwise INVISIBLE, which keeps its space in the layout. The hint is
        // cleared while the field is focused. For example, an empty, unfocused first-name field
        // shows its hint and hides its label; once focused, the hint is blanked and the label
        // appears.
        firstNameLabel.setVisibility(firstNameField.getText().length() > 0 || firstNameField.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);
        lastNameLabel.setVisibility(lastNameField.getText().length() > 0 || lastNameField.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);
        phoneNumberLabel.setVisibility(cellPhoneField.getText().length() > 0 || cellPhoneField.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);
        emailLabel.setVisibility(emailField.getText().length() > 0 || emailField.hasFocus() ?
                View.VISIBLE : View.INVISIBLE);
        firstNameField.setHint(firstNameField.hasFocus() ? "" : getString(tours.tpmr.R.string.prompt_first_name));
        lastNameField.setHint(lastNameField.hasFocus() ? "" : getString(tours.tpmr.R.string.prompt_last_name));
        cellPhoneField.setHint(cellPhoneField.hasFocus() ? "" : getString(tours.tpmr.R.string.profile_phone_number));
        emailField.setHint(emailField.hasFocus() ? "" : getString(tours.tpmr.R.string.prompt_email));
    }

    private void submitChanges() {
        // Phone edits must pass server validation, and possibly SMS verification, before any
        // profile update. Name and email edits are sent at once.
        if(EditType.PHONE.equals(editType)) {
            verifyPhoneNumber(buildPhoneDetails());
        } else {
            sendProfileUpdate();
        }
    }
    private PhoneNumberInfo buildPhoneDetails() {
        // Reads the Country tag set by applyCountry. The full number is the country's phone code
        // joined to the raw field text and then passed through CountryUtils.formatPhoneCode. The
        // ISO code and the bare phone code are stored alongside it.
        Country selectedCountryCode = (Country) countryPhoneCode.getTag();
        return new PhoneNumberInfo(
                selectedCountryCode.getIso(),
                CountryUtils.formatPhoneCode(
                        selectedCountryCode.getPhoneCode() + cellPhoneField.getText().toString()),
                selectedCountryCode.getPhoneCode());
    }

    private RiderProfile buildRiderProfile() {
        // Only the fields of the current mode come from the inputs; the rest are copied from
        // riderProfile. In phone mode the phone string is the NATIONAL format from
        // formatPhoneNumber, which is empty when parsing fails.
        String firstName = editType == EditType.NAME ?
                firstNameField.getText().toString() : riderProfile.getName().getFirstName();
        String lastName = editType == EditType.NAME ?
                lastNameField.getText().toString() : riderProfile.getName().getLastName();
        String email = editType == EditType.EMAIL ?
                getCurrentEmail() : riderProfile.getContact().getEmail();
        String phone = editType == EditType.PHONE ?
                formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL) : riderProfile.getContact().getPhone();
        PhoneNumberInfo phoneNumberInfo = editType == EditType.PHONE ?
                buildPhoneDetails() : riderProfile.getContact().getPhoneDetails();

        // The person name's third part and the profile's other three parts are sent as null; only
        // name and contact are filled.
        return new RiderProfile(
            new PersonName(firstName, lastName, null),
            buildContact(email, phone, phoneNumberInfo),
            null, null, null);
    }

    private void sendProfileUpdate() {
        // The progress overlay stays up until SuccessListener or ErrorListener hides it.
        progressLayout.setVisibility(View.VISIBLE);
        new UpdateProfileRequest(getRider(),
                getCityId2(), buildRiderProfile(), getSettingsProvider(),
                new SuccessListener(), new ErrorListener()).send();
    }

    /**
     * <p>
     * When personas can be added, the email is taken from the current rider account
     * instead of the email field.
     * </p>
     *
     * @return current email address to show in the user info pane, or null if the
     * current rider account has no contact details.
     * @see #sendProfileUpdate()
     * @see #buildRiderProfile()
     */
    public String getCurrentEmail() {
        final PurchaseOptionsResponse response = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (!PaymentProfileUtils.hasAddablePersonas()) {
            return this.emailField.getText().toString().trim();
        } else if (response == null || response.getRiderAccount() == null ||
                 response.getRiderAccount().getRiderProfile() == null ||
                 response.getRiderAccount().getRiderProfile().getContact() == null) {
            return null;
        }
        return response.getRiderAccount().getRiderProfile().getContact().getEmail();
    }

    protected void openCountrySearch() {
        log.info2("onSelectCountryCode");
        Intent intent = new Intent(this, CountrySearchActivity.class);
        // Request code 2 is what onActivityResult matches to receive the chosen country. The
        // current country is passed so the search screen knows the starting choice.
        intent.putExtra("original.country.extra", (Country) countryPhoneCode.getTag());
        startActivityForResultWithSlide(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        log.debug2("onActivityResult()");
        // Results that are not OK are ignored here but are still forwarded to super below.
        if(Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 2: {// Country code
                    log.info2("Country code is selected");
                    Country selectedCountry =
                            (Country) data.getSerializableExtra("result.selected.country.extra");
                    // The phone field is focused before the new country is applied, so the rider
                    // can continue typing the number.
                    if (selectedCountry != null) {
                        cellPhoneField.requestFocus();
                        applyCountry(selectedCountry);
                    }
                    break;
                }
                // Request code 376 is the verification-code screen. Its data is handed on
                // unchanged and this screen finishes, so the caller receives the result of
                // verification rather than of this screen.
                case 376: {
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The mailing-list flag is always copied from the current riderProfile. The suspicious-email
     * override is taken from its current value at the moment of the call.
     */
    protected RiderAccountRequest buildContact(String email, String phone, PhoneNumberInfo phoneNumberInfo) {
        return new RiderAccountRequest(
                    email,
                    phone,
                    phoneNumberInfo,
                riderProfile.getContact().isSubscribedToMailingList(),
                    ignoreSuspiciousEmail
        );
    }

    /**
     * With no stored session the rider is logged out. Without a network, only a connection error
     * is shown and nothing is sent. If validation succeeds and verification is needed, the
     * progress overlay stays visible until the verification request's callback hides it.
     */
    private void verifyPhoneNumber(PhoneNumberInfo phoneNumberInfo) {
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        if (credentials.isPresent()) {
            if (NetworkUtils.isNetworkConnected(this)) {
                progressLayout.setVisibility(View.VISIBLE);
                new NewPhoneValidationRequest(credentials.get(), getCityId2(), getSettingsProvider(),
                        formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat.NATIONAL), phoneNumberInfo,
                        verifyPhoneResponse -> {
                            log.debug2("SMSVerification: new phone number is valid");
                            if (!TextUtils.isEmpty(verifyPhoneResponse.getMessage())) {
                                log.debug2("SMSVerification: optional message is not empty: " + verifyPhoneResponse.getMessage());
                            }
                            if (verifyPhoneResponse.isShouldVerifyPhone()) {
                                requestVerificationCode(phoneNumberInfo);
                            } else {
                                sendProfileUpdate();
                            }
                        },
                        error -> {
                            log.debug2("SMSVerification: new phone number is not valid");
                            progressLayout.setVisibility(View.GONE);
                            showErrorDialog(error, null);
                        }
                ).send();
            } else {
                DialogUtils.showConnectionError(this, null);
            }
        } else {
            UiUtils.logout(this);
        }
    }

    /**
     * Parses the field text with the selected country's ISO code as the default region. For
     * example, with "US" and "(212) 555-0100", NATIONAL gives "(212) 555-0100" and E164 would give
     * "+12125550100". A NumberParseException is printed and an empty string is returned.
     */
    private String formatPhoneNumber(PhoneNumberUtil.PhoneNumberFormat format) {
        Country selectedCountry =
                (Country) countryPhoneCode.getTag();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        String result = "";
        try {
            result = phoneUtil.format(phoneUtil.parse(cellPhoneField.getText().toString(),
                    selectedCountry.getIso()), format);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * setFilters replaces any earlier filters with a single limit of 20 characters.
     */
    private void applyCountry(Country selectedCountry) {
        cellPhoneField.setFilters(
                new InputFilter[] {
                    new InputFilter.LengthFilter(20)
                });
        // The watchers are keyed on the flag resource rather than on the ISO code. Removing a
        // watcher that is not attached has no effect, so switching countries leaves at most the
        // matching one active.
        if (selectedCountry.getFlagResId() == tours.tpmr.R.mipmap.us_flag) {
            cellPhoneField.addTextChangedListener(usPhoneWatcher);
        } else {
            cellPhoneField.removeTextChangedListener(usPhoneWatcher);
        }
        if (selectedCountry.getFlagResId() == tours.tpmr.R.mipmap.il_flag) {
            cellPhoneField.addTextChangedListener(ilPhoneWatcher);
        } else {
            cellPhoneField.removeTextChangedListener(ilPhoneWatcher);
        }


        // Text and tag are set together so that the displayed code and the Country read by the
        // phone helpers always match.
        countryPhoneCode.setText(selectedCountry.getPhoneCode());
        countryPhoneCode.setTag(selectedCountry);

        countryFlag.setImageResource(selectedCountry.getFlagResId());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[],
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is forwarded to permissionHelper so it can act on permissions requested
        // through requestPermissions2, as in showPhoneVerificationDialog.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    private void requestVerificationCode(PhoneNumberInfo phoneNumberInfo) {
        // When FakeVerificationFlag is enabled, no request is sent and the code screen opens
        // directly.
        if (FakeVerificationFlag.isEnabled()) {
            log.debug2("SMSVerification: fake verification mechanism");
            openVerificationCode(phoneNumberInfo);
        } else {
            // The session may be null here, because orElse(null) is passed straight to the
            // request.
            new StartVerificationRequest(credentialsRepository.getCredentials().orElse(null),
                    phoneNumberInfo.getE164Format(),
                    phoneNumberInfo.getCountryPhoneCode(),
                    VerificationMethod.SMS, getCityId2(), getSettingsProvider(),
                    result -> {
                        log.debug2("SMSVerification: verification code requested");
                        progressLayout.setVisibility(View.GONE);
                        // Only a successful result logs the analytics event and opens the code
                        // screen. An unsuccessful result just hides the progress overlay.
                        if (result.isSuccess()) {
                            AnalyticsLogger.logEvent("request_sms_verification_code",
                                    MParticle.EventType.Other, new VerificationParams(this));
                            openVerificationCode(phoneNumberInfo);
                        }
                    },
                    error -> {
                        log.debug2("SMSVerification: request verification code error");
                        progressLayout.setVisibility(View.GONE);
                        // A PhoneVerificationGeneralError gets a dedicated dialog built by
                        // showPhoneVerificationDialog; every other error gets the generic error
                        // dialog.
                        if (error instanceof PhoneVerificationGeneralError) {
                            showPhoneVerificationDialog(credentialsRepository.getCredentials().orElse(null),
                                    phoneNumberInfo, error);
                        } else {
                            showErrorDialog(error, null);
                        }
                    })
                    .send();
        }
    }

    private void showPhoneVerificationDialog(AccountSession root, PhoneNumberInfo phoneInfo, APIError error) {
        // Storage permissions are requested first, and whether they were granted is passed to the
        // dialog. The message is built from a string resource filled with the base64 session id
        // (or the "unknown" string when there is no session), the E164 number, the app version
        // name and code, and the city id. The cast below means this must only be called with a
        // PhoneVerificationGeneralError.
        permissionHelper.requestPermissions2(this, 2,
                (granted) -> {
                    final String osConfig = getString(tours.tpmr.R.string.verify_phone_email_edit,
                            StringUtils.base64Encode(root != null ? root.getId() : getString(tours.tpmr.R.string.unknown)), phoneInfo.getE164Format(),
                            AppInfoProvider.getVersionName(this),
                            AppInfoProvider.getVersionCode(this),
                            getCityId2());
                    DialogUtils.showPhoneVerificationError(this, osConfig, (PhoneVerificationGeneralError) error,
                            new ProgressCallback(EditAccountInfoActivity.this),
                            (dialog, which) -> {
                            },
                            granted);
                },
                PermissionHelper.STORAGE_PERMISSIONS
        );
    }

    /**
     * The code screen receives the phone details, a profile already built with the new phone
     * number, and the EDIT_PROFILE flow. Its result comes back under request code 376.
     */
    private void openVerificationCode(PhoneNumberInfo phoneNumberInfo) {
        Intent intent = new Intent(this, via.rider.activities.EnterVerificationCodeActivity.class);
        intent.putExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO", phoneNumberInfo);
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_UPDATED_RIDER_INFO", buildRiderProfile());
        intent.putExtra("via.rider.activities.EnterVerificationCodeActivity.EXTRA_VERIFICATION_FLOW", VerificationFlow.EDIT_PROFILE);
        startActivityForResultWithSlide(intent, 376);
    }

    /**
     * Hides the progress overlay, then rethrows the error so that the catch clauses sort it by
     * runtime type. A suspicious email gets a yes/no dialog: yes sets the override and resends the
     * update, no refocuses the email field. An auth error logs out. Any other APIError shows a
     * dialog that re-enables the button.
     */
    private class ErrorListener implements via.rider.frontend.listener.ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            progressLayout.setVisibility(View.GONE);
            try {
                throw error;
            } catch (SuspiciousEmail suspiciousEmail) {
                log.debug2("SUSPICIOUS_EMAIL_CHECK, error = " + suspiciousEmail.getMessage());
                DialogUtils.showTwoButtonAlert(EditAccountInfoActivity.this,
                        error.getMessage(),
                        getString(tours.tpmr.R.string.yes),
                        (dialog, which) -> {
                            actionButton.setEnabled(true);
                            ignoreSuspiciousEmail = true;
                            sendProfileUpdate();
                        },
                        getString(tours.tpmr.R.string.no_edit),
                        (dialog, which) -> {
                            actionButton.setEnabled(true);
                            ignoreSuspiciousEmail = false;
                            emailField.requestFocus();
                            KeyboardUtils.showKeyboard(EditAccountInfoActivity.this);
                        },
                        false
                );
            } catch (AuthError authError) {
                // The logout is logged with a reason and the profile update path before the rider
                // is signed out.
                AnalyticsLogger.logLogout("auth_error", "/account/rider/profile/update");
                actionButton.setEnabled(true);
                UiUtils.logout(EditAccountInfoActivity.this);
            } catch (APIError apiError) {
                showErrorDialog(error, (dialog, which) -> actionButton.setEnabled(true));
            }
        }
    }

    /**
     * Runs in a fixed order: store the returned profile, save its email for login, update the
     * analytics user, sync user attributes when the config flag allows, update the support
     * identity, and save user info if it changed. Only after all that does it hide the progress
     * overlay and finish with RESULT_OK.
     */
    private class SuccessListener implements ResponseListener<RiderProfileResponse> {
        @Override
        public void onResponse(RiderProfileResponse response) {
            riderProfile = response.getRiderProfile();
            new LoginEmailRepository(EditAccountInfoActivity.this)
                    .save(riderProfile.getContact().getEmail());
            updateMParticleUser(response.getRiderProfile());
            if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {
                sendUserAttributesToLeanplum(response.getRiderProfile());
            }
            updateZendeskIdentity(response.getRiderProfile());
            saveUserInfoIfChanged(response.getRiderProfile());
            progressLayout.setVisibility(View.GONE);
            Intent intent = new Intent();
            // The message extra is added only when the message is non-empty, and the announcement
            // extra only when it is non-null.
            if (!TextUtils.isEmpty(response.getMessage())) {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE", response.getMessage());
            }
            if ( response.getAnnouncement() != null ) {
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT", response.getAnnouncement());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
