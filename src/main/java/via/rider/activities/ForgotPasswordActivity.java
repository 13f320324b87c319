/*
 * Lets a user request a password-reset SMS by picking a country and entering a phone number.
 * Tapping send disables the button and runs the Saripaar validator. Validation failure, the
 * offline dialog, and the success or error callbacks of ForgotPasswordRequest each make the button
 * clickable again. The selected Country is kept as the tag of the country code view; the search
 * screen gets it and returns a new one through onActivityResult. On a successful send, the screen
 * returns RESULT_OK with an SMS-sent flag once the user dismisses the message.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Required;

import tours.tpmr.R;

import via.rider.config.Country;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.IncorrectIdentificationDetailsError;
import via.rider.frontend.requests.ForgotPasswordRequest;
import via.rider.frontend.responses.MessageResponse;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.util.CountryUtils;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PhoneNumberTextWatcher;
import via.rider.util.PhoneTextWatcher;
import via.rider.util.ViaLogger;

/**
 * Forgot Password screen
 * sets phone number and sends sms
 */
public class ForgotPasswordActivity extends ToolbarBaseActivity implements Validator.ValidationListener, View.OnClickListener {

    private static final ViaLogger log = ViaLogger.create(ForgotPasswordActivity.class);

    /**
     * Checked by the validator on each validate call; an empty field fails and shows the string
     * resource message on the field.
     */
    @Required(order = 1, messageResId = R.string.error_field_required)
    CustomEditText phoneNumber;
    /**
     * Made unclickable when tapped so a request can't start twice; every outcome path below turns
     * it back on.
     */
    CustomTextView sendButton;

    private Validator validator;
    private View progressLayout;
    private ImageView flagImage;
    private CustomTextView countryCodeText;
    private CustomTextView phoneLabel;
    /**
     * Both phone watchers are built once so applyCountry can add and remove the same instances as
     * the country changes.
     */
    private PhoneNumberTextWatcher usPhoneWatcher;
    private PhoneTextWatcher ilPhoneWatcher;

    @Override
    protected int getHomeContentDescriptionResId() {
        return R.string.talkback_back_to_login;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Code 2 matches the request code used when opening the country search below; other
        // results go only to the superclass.
        if (requestCode == 2 &&
                resultCode == Activity.RESULT_OK) {
            KeyboardUtils.dismissKeyboard(this);
            Country country = (Country) data.getSerializableExtra("result.selected.country.extra");
            if (country != null) {
                applyCountry(country);
            }
            // Focus returns to the number field even if no country came back in the result.
            phoneNumber.requestFocus();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.llCountryCode:
                Intent intent = new Intent(this, CountrySearchActivity.class);
                intent.putExtra("via.rider.activities.CountrySearchActivity.EXTRA_START_FROM_FORGOT_PWD", true);
                // The current Country, kept as the tag by applyCountry, tells the search screen
                // what was selected before.
                intent.putExtra("original.country.extra", (Country) countryCodeText.getTag());
                startActivityForResultWithSlide(intent, 2);
                break;

            case R.id.tvSend:
                sendButton.setClickable(false);
                onClickResetPassword(v);
                break;
        }
    }

    public void onClickResetPassword(View v) {
        KeyboardUtils.hideKeyboard(this);

        // The validator answers with onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        validator = new Validator(this);
        validator.setValidationListener(this);

        sendButton = (CustomTextView) findViewById(R.id.tvSend);
        sendButton.setOnClickListener(this);

        flagImage = (ImageView) findViewById(R.id.ivCountryCode);
        findViewById(R.id.llCountryCode).setOnClickListener(this);
        phoneLabel = (CustomTextView) findViewById(R.id.tvLabelPhoneNumber);

        phoneNumber = (CustomEditText) findViewById(R.id.cell_phone);
        phoneNumber.addTextChangedListener(new ForgotPasswordTextWatcher(this));

        // While the field has focus the hint is cleared; the label stays visible if the field has
        // focus or holds text, so it hides only when the field is empty and unfocused.
        phoneNumber.setOnFocusChangeListener((v, hasFocus) -> {

            phoneNumber.setHint(phoneNumber.hasFocus() ? "" : getString(R.string.profile_phone_number));
            phoneLabel.setVisibility(phoneNumber.getText().length() > 0 || phoneNumber.hasFocus() ?
                    View.VISIBLE : View.INVISIBLE);
        });
        // The watchers must exist before applyCountry runs below, because it attaches or detaches
        // them.
        usPhoneWatcher = new PhoneNumberTextWatcher(phoneNumber);
        ilPhoneWatcher = new PhoneTextWatcher(phoneNumber);

        // Needs to be assigned before applyCountry, which writes the code and tag here, like
        // flagImage above.
        countryCodeText = (CustomTextView) findViewById(R.id.country_phone_code);

        applyCountry(CountryUtils.getCurrentCountry(this));

        progressLayout = findViewById(R.id.progress_layout);

        findViewById(R.id.ivSignupBottomImage).setVisibility(AppConfig.ProfileConfig.showFooterImage2() ?
                View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onValidationFailed(View failedView, Rule<?> failedRule) {
        // Re-enables send so the user can correct the input and retry.
        sendButton.setClickable(true);

        String message = failedRule.getFailureMessage();
        // Text fields get an inline error and focus; any other failed view falls back to a short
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

        // When offline, no request is sent; dismissing the dialog re-enables send and reopens the
        // keyboard on the number field.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, (dialog, which) -> {

                sendButton.setClickable(true);
                phoneNumber.requestFocus();
                KeyboardUtils.showKeyboard(phoneNumber, this);
            });
            return;
        }

        // Plain concatenation of the displayed code and the typed number; for example "+1" and
        // "5551234567" give "+15551234567" before formatting.
        String phoneCode = countryCodeText.getText() + phoneNumber.getText().toString();

        String formattedPhoneCode = CountryUtils.formatPhoneCode(phoneCode);
        // The progress overlay stays up until one of the two listeners hides it.
        progressLayout.setVisibility(View.VISIBLE);
        new ForgotPasswordRequest(null, formattedPhoneCode, getSettingsProvider(), getCityId2(), new SmsSentListener(this),
                new ErrorResponseListener(this)).send();
    }

    private void applyCountry(Country country) {

        // setFilters replaces any earlier filters, so each country change leaves just this
        // 20-character limit.
        InputFilter returnFilter = new InputFilter.LengthFilter(20);
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = returnFilter;
        phoneNumber.setFilters(filterArray);
        // The US and Israel formatting watchers are each attached only when the flag resource
        // matches that country; for any other country both are removed.
        if (country.getFlagResId() == R.mipmap.us_flag) {
            phoneNumber.addTextChangedListener(usPhoneWatcher);
        } else {
            phoneNumber.removeTextChangedListener(usPhoneWatcher);
        }
        if (country.getFlagResId() == R.mipmap.il_flag) {
            phoneNumber.addTextChangedListener(ilPhoneWatcher);
        } else {
            phoneNumber.removeTextChangedListener(ilPhoneWatcher);
        }

        countryCodeText.setText(country.getPhoneCode());
        // The tag is what onClick reads back and sends to the country search screen.
        countryCodeText.setTag(country);
        flagImage.setImageResource(country.getFlagResId());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.forgot_password;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * Handles a failed reset request by hiding progress and showing a dialog chosen by the error
     * type.
     */
    private class ErrorResponseListener implements ErrorListener {

        private Activity activity;

        private ErrorResponseListener(Activity activity) {
            this.activity = activity;
        }

        private void showIncorrectDetailsDialog(String message) {

            DialogUtils.showMessageAlert(activity, message, (dialog, which) -> {

                sendButton.setClickable(true);
                // Incorrect details clear the typed number before focus returns, unlike the
                // generic error path, which keeps it.
                phoneNumber.setText("");
                phoneNumber.requestFocus();
                KeyboardUtils.showKeyboard(phoneNumber, ForgotPasswordActivity.this);
            });
        }

        @Override
        public void onErrorResponse(APIError error) {
            progressLayout.setVisibility(View.GONE);
            try {
                // Rethrowing the error lets the catch clauses dispatch on its type; the more
                // specific subclass must stay first, or the APIError clause would take every
                // error.
                throw error;
            } catch (IncorrectIdentificationDetailsError ee) {
                showIncorrectDetailsDialog(ee.getMessage());
            } catch (APIError ee) {
                ForgotPasswordActivity.this.showErrorDialog(ee, (dialog, which) -> {

                    sendButton.setClickable(true);
                    KeyboardUtils.showKeyboard(phoneNumber, ForgotPasswordActivity.this);
                });
            }
        }
    }

    /**
     * Success path: shows the server's message and only closes the screen after the user dismisses
     * it.
     */
    private class SmsSentListener implements ResponseListener<MessageResponse> {

        private Activity activity;

        private SmsSentListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(MessageResponse response) {
            progressLayout.setVisibility(View.GONE);
            DialogUtils.showMessageAlert(activity, response.getMessage(), (dialog, which) -> {

                sendButton.setClickable(true);
                Intent intent = new Intent();
                // The caller can read this extra from the RESULT_OK intent to know an SMS was
                // sent.
                intent.putExtra("via.rider.ForgotPasswordActivity.EXTRA_SMS_SENT", true);
                setResult(RESULT_OK, intent);
                KeyboardUtils.hideKeyboard(ForgotPasswordActivity.this);
                finish();
            });
        }
    }
}
