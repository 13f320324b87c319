/*
 * Shows the rider's account screen and lets the rider change a few settings from it. Once the API
 * client connects or fails, a city fetch starts; the account request made through refreshAccount
 * is handled by AccountResponseListener, which caches the response, fills the name, phone, WAV and
 * mailing-list sections, and calls resetPhoto to redraw personas and payment method from the
 * cache. Results from edit screens are stored in onActivityResult and shown as dialogs on the next
 * successful account response. Toggle changes edit the shared riderProfile in place and send the
 * whole profile through updateContactInfo.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.adapters.PaymentMethodAdapter;
import via.rider.config2.AppConfig;
import via.rider.config2.HeartBeatManager;
import via.rider.config.Country;
import via.rider.components.CustomTextView;
import via.rider.components.calendar.EmailVerificationResendView;
import via.rider.dialogs.EmailVerificationDialog;
import via.rider.eventbus.event.ClearEvent;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.profile.FieldExplanation;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.profile.WavInfo;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.UpdateProfileRequest;
import via.rider.frontend.requests.GetAccountRequest;
import via.rider.frontend.requests.LogOutRequest;
import via.rider.frontend.requests.ResendEmailVerificationRequest;
import via.rider.frontend.requests.ChoosePersonaRequest;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RiderProfileResponse;
import via.rider.model.CallerInfo;
import via.rider.model.TripSelection;
import via.rider.repository.EmailVerificationRepository;
import via.rider.util.UserNameFormatter;
import via.rider.util.CountryUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ActivityUtils;
import via.rider.util.ViaLogger;
import via.rider.util.DirectionalChooser;
import via.rider.util.UiUtils;
import via.rider.util.Optional;

/**
 * The activity is the checked-change listener for both the mailing-list and WAV switches, and
 * onCheckedChanged tells them apart by view id.
 */
public class ProfileActivity extends ProfilePhotoActivity implements CompoundButton.OnCheckedChangeListener {

    static final ViaLogger logger = ViaLogger.create(ProfileActivity.class);

    private View profileForm;
    private View nameRow;
    private View phoneRow;
    private View emailRow;
    private CustomTextView nameText;
    private CustomTextView phoneText;
    private CustomTextView emailText;
    private View changePasswordLink;
    private CustomTextView cardNameText;
    private CustomTextView cardDigitsText;
    private ImageView cardLogo;
    private View cardDots;
    private ImageView defaultLogo;
    private RecyclerView profilesList;
    private View bottomView;
    private CustomTextView profilesTitle;
    /**
     * Full-screen progress overlay for network work; resendVerificationEmail makes its background
     * transparent while it runs, and both of its callbacks set it back to white.
     */
    View progressLayout;
    private CustomTextView countryPhoneCodeText;
    private ImageView countryCodeFlag;
    private View logoutButton;
    private LinearLayout emailContainer;
    private LinearLayout paymentMethodContainer;
    private LinearLayout countryCodeContainer;
    private LinearLayout subscribeEmailContainer;
    private Switch subscribeEmailToggle;
    private CustomTextView subscribeEmailAcknowledgement;
    private RelativeLayout wavToggleContainer;
    private CustomTextView wavToggleDescription;
    /**
     * Made unclickable while a WAV update is in flight; onWavToggleRestored makes it clickable
     * again.
     */
    Switch wavToggle;
    private EmailVerificationResendView resendEmailView;
    private EmailVerificationRepository emailVerificationRepository;
    private PaymentMethodAdapter profilesAdapter;
    /**
     * Assigned from each successful account response. The toggle handlers change it in place and
     * updateContactInfo sends the whole object, so a toggle must not fire before the first
     * response arrives. Both toggles get their listener only on the account-response path.
     */
    RiderProfile riderProfile;
    /**
     * Result carrying a persona id and an announcement, stored in onActivityResult and used once
     * by the next account response, which then clears it.
     */
    private Intent pendingPaymentIntent = null;
    /**
     * Edit-account result holding a message or an announcement; the next account response shows it
     * once and clears it.
     */
    private Intent editAccountResult = null;

    /**
     * One listener instance is shared by the name, email and phone rows.
     */
    private View.OnClickListener rowClickListener = new ProfileEditClickListener(this);
    /**
     * Tapping a persona row opens the profile editor for that TripSelection.
     */
    private PaymentMethodAdapter.OnPaymentClickListener profileListener = tripSelection -> PaymentProfileUtils.openProfileEditor(this, tripSelection, true);

    private void hideProgress() {
        progressLayout.setVisibility(View.GONE);
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.profile;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar_profile;
    }

    @Override
    protected String getScreenName() {
        return "edit_account";
    }


    /**
     * Logs an analytics event, shows the overlay, and sends the resend request only when stored
     * credentials exist. On success it copies the returned verification state into the cached
     * account and marks the email as resent, which hides or shows the resend control. On failure
     * it hides the overlay and shows an error dialog.
     */
    private void resendVerificationEmail() {
        AnalyticsLogger.logTypedKeyValueEvent(
                "email_validation_resend_email",
                "origin",
                "account",
                MParticle.EventType.Transaction);
        Optional credentials = credentialsRepository.getCredentials();
        progressLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        progressLayout.setVisibility(View.VISIBLE);
        if (credentials.isPresent()) {
            ResendEmailVerificationRequest request = new ResendEmailVerificationRequest((AccountSession) credentials.get(), getCityId2(), getSettingsProvider(), response -> {
                logger.errorMessage("requestResendVerificationEmail SUCCEED");
                // Only the rider account is null-checked; the cached account returned by
                // getAccount() is dereferenced directly.
                if (ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount() != null){
                    ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount().setEmailVerificationState(response.getEmailVerificationState());
                }
                progressLayout.setVisibility(View.GONE);
                progressLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                // The repository flag is what updateResendVisibility reads here, in onCreate and
                // after each account response, so setting it keeps the resend control's state
                // across those paths.
                emailVerificationRepository.setEmailResent(true);
                resendEmailView.updateResendVisibility(emailVerificationRepository.isEmailResent());

            }, error -> {
                logger.errorMessage("requestResendVerificationEmail onErrorResponse: "+error.getMessage());
                progressLayout.setVisibility(View.GONE);
                progressLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                showErrorDialog(error, null);

            });
            request.send();
        } else {
            logger.warn2("requestResendVerificationEmail was called while user is not logged in");
        }

    }

    /**
     * Handles a successful account request. The order matters: the response is cached before
     * resetPhoto runs because resetPhoto reads email and payment method from the cache store.
     * riderProfile is assigned before setupSubscribeEmail uses it.
     */
    private class AccountResponseListener implements ResponseListener<PurchaseOptionsResponse> {
        @Override
        public void onResponse(PurchaseOptionsResponse response) {
            ViaRiderApplication.getInstance().getCacheStore().setAccount(response);
            // The same response object is posted on the event bus after caching, so other
            // subscribers see what the cache holds.
            ViaRiderApplication.getInstance().getEventBus().post(response);
            updateWavSection(response.getWavInfo());
            riderProfile = response.getRiderAccount().getRiderProfile();
            // Replaces the country chosen in onCreate with the country matching the profile
            // phone's ISO code.
            setCountryCode(CountryUtils.findCountryByIso(ProfileActivity.this, riderProfile.getContact().getPhoneDetails().getISOCountryCode()));
            String formattedName = UserNameFormatter.formatUserName(ProfileActivity.this, getRiderConfiguration(), riderProfile.getName());
            nameText.setText(formattedName);
            RiderAccountRequest profileAccount = riderProfile.getContact();
            // The phone text is set only when it differs from the profile value, so an unchanged
            // number is not rewritten.
            if (!phoneText.getText().toString().equals(profileAccount.getPhone())) {
                phoneText.setText(profileAccount.getPhone());
            }
            // The listener is rebound on every response; the extra passed as false tells
            // ChangePasswordActivity it was not opened from the forgot-password flow.
            changePasswordLink.setOnClickListener(v -> {
                Intent i = new Intent(ProfileActivity.this, ChangePasswordActivity.class);
                i.putExtra("via.rider.activities.ChangePasswordActivity.START_FROM_FORGOT_PASSWORD", false);
                startActivityWithSlide(i);
            });
            hideProgress();
            profileForm.setVisibility(View.VISIBLE);
            resetPhoto();
            // Because of the else-if, at most one stored result is handled per response. If both
            // are set, the payment result goes first and the edit-account result waits for the
            // next response.
            if (pendingPaymentIntent != null) {
                // The -1L default is not reached for intents stored by onActivityResult, since
                // request code 23 stores only results that carry both extras.
                long personaId = pendingPaymentIntent.getLongExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA", -1L);
                Announcement announcement = (Announcement) pendingPaymentIntent.getSerializableExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA");
                // The persona switch is passed as the dialog's callback rather than run here.
                PaymentProfileUtils.showNoticeDialog(ProfileActivity.this, announcement, () -> fetchRiderAccount(personaId));
                pendingPaymentIntent = null;
            } else if (editAccountResult != null) {
                if (editAccountResult.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT")) {
                    // The resent flag is cleared before the verification dialog, so the visibility
                    // computed below starts from a fresh state for the newly edited email.
                    // Choosing resend in the dialog calls resendVerificationEmail.
                    emailVerificationRepository.setEmailResent(false);
                    new EmailVerificationDialog(ProfileActivity.this, (Announcement) editAccountResult.getSerializableExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT"), null, null, action -> {
                        if (AnnouncementAction.OPEN_MAIL.equals(action)) {
                            ActivityUtils.openEmailApp(ProfileActivity.this);
                        } else if (AnnouncementAction.RESEND_EMAIL.equals(action)) {
                            resendVerificationEmail();
                        }
                    }).show();
                } else if (editAccountResult.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE")) {
                    DialogUtils.showMessage(ProfileActivity.this, editAccountResult.getStringExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE"));
                }
                editAccountResult = null;
            }
            // The flag is cleared only when a verification state exists and is not NOT_VERIFIED.
            // When the state is null or NOT_VERIFIED, the stored flag is kept.
            if (response.getRiderAccount().getEmailVerificationState() != null
                    && !VerificationState.NOT_VERIFIED.equals(response.getRiderAccount().getEmailVerificationState().getState())) {
                emailVerificationRepository.setEmailResent(false);
            }
            resendEmailView.updateResendVisibility(emailVerificationRepository.isEmailResent());
            ViaRiderApplication.getInstance().getEventBus().post(new ClearEvent());

            // Each disabled field gets a tap action carrying its explanation text. first_name and
            // last_name both target nameText, phone targets the whole row, and keys not listed
            // fall through the empty default unchanged.
            List<FieldExplanation> fieldExplanations = response.getRiderAccount().getRiderProfile().getDisabledAccountFields();
            if (fieldExplanations != null) {
                for (FieldExplanation fieldExplanation : fieldExplanations) {
                    switch (fieldExplanation.getKey()) {
                        case "first_name":
                        case "last_name":
                            bindTapAction(nameText, fieldExplanation.getExplanationText());
                            break;
                        case "phone":
                            bindTapAction(phoneRow, fieldExplanation.getExplanationText());
                            break;
                        case "email":
                            bindTapAction(emailContainer, fieldExplanation.getExplanationText());
                            break;
                        case "password":
                            bindTapAction(changePasswordLink, fieldExplanation.getExplanationText());
                            break;
                        default:
                    }
                }
            }
            setupSubscribeEmail(riderProfile);
        }
    }

    /**
     * The request's callbacks only log; the confirm handler that calls this finishes the activity
     * right after sending, so the response is never waited for.
     */
    private void logout() {
        logger.debug2("logout button clicked");
        progressLayout.setVisibility(View.VISIBLE);
        LogOutRequest request = new LogOutRequest(getRider(), getCityId2(), getSettingsProvider(),
                response -> logger.debug2("Logout: response received"),
                error -> logger.debug2("Logout: error received"));
        request.send();
    }

    /**
     * Redraws the persona list, email and payment-method row from PaymentProfileUtils and the
     * cached account. It runs in onResume and after every account response, so it must work both
     * with and without a cached account.
     */
    public void resetPhoto() {
        ArrayList<TripSelection> saved = PaymentProfileUtils.getProfileItems(true);
        if (saved != null && !saved.isEmpty()) {
            profilesAdapter.setItems(saved);
            // The title shows only with two or more items; a single persona leaves it hidden.
            profilesTitle.setVisibility(saved.size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            profilesAdapter.clear();
            profilesTitle.setVisibility(View.GONE);
        }
        // When addable personas exist, both the email row and the payment row are hidden.
        // Otherwise email shows, and payment shows only if billing is enabled. For example,
        // billing on with no addable personas shows both rows.
        emailContainer.setVisibility(PaymentProfileUtils.hasAddablePersonas() ? View.GONE : View.VISIBLE);
        paymentMethodContainer.setVisibility(AppConfig.BillingConfig.isBillingEnabled() && !PaymentProfileUtils.hasAddablePersonas() ? View.VISIBLE : View.GONE);
        PurchaseOptionsResponse response = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // With no cached account or rider account, the email and payment views keep whatever they
        // showed before.
        if (null != response && null != response.getRiderAccount()) {
            if (response.getRiderAccount().getRiderProfile().getContact() != null) {
                emailText.setText(response.getRiderAccount().getRiderProfile().getContact().getEmail());
            }
            PaymentMethodDetails paymentMethod = PaymentProfileUtils.getDefaultPaymentMethod(response.getRiderAccount());
            if (null != paymentMethod) {
                switch (paymentMethod.getPaymentMethod()) {
                    case CREDIT_CARD: {
                        if (paymentMethod.getViewableCardDetails() != null) {
                            CardDetails cardDetails = paymentMethod.getViewableCardDetails();
                            // Corporate-only cards show the card name and hide the digits; the
                            // dots view is not touched on this branch.
                            if(cardDetails.isCorporateOnly()) {
                                cardNameText.setText(cardDetails.getCCName());
                                cardDigitsText.setVisibility(View.GONE);
                            } else {
                                // A known card type shows its name in place of the dots, and an
                                // unknown type shows the dots and hides the name. The last four
                                // digits show in both cases.
                                if (cardDetails.getCreditCardType() != null) {
                                    cardNameText.setText(getString(cardDetails.getCreditCardType().getCardNameId()));
                                    cardDots.setVisibility(View.GONE);
                                    cardNameText.setVisibility(View.VISIBLE);
                                } else {
                                    cardDots.setVisibility(View.VISIBLE);
                                    cardNameText.setVisibility(View.GONE);
                                }
                                cardDigitsText.setText(cardDetails.getLastFourDigits());
                                cardDigitsText.setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    }
                    case PAYPAL: {
                        cardNameText.setText(paymentMethod.getEmail());
                        cardNameText.setVisibility(View.VISIBLE);
                        cardDigitsText.setVisibility(View.GONE);
                        break;
                    }
                    case CASH:
                    default: {
                        cardNameText.setText(PaymentProfileUtils.getPaymentMethodDisplayName(paymentMethod));
                        cardNameText.setVisibility(View.VISIBLE);
                        cardDigitsText.setVisibility(View.GONE);
                        break;
                    }
                }
            }
            // The logo is first set from the generic icon lookup, with a possibly null method, and
            // then overridden: no method gives the no-card icon with the "none" text, and CASH
            // gives the cash logo.
            cardLogo.setImageResource(PaymentProfileUtils.getPaymentMethodIconRes(paymentMethod, true, false));
            if (paymentMethod == null) {
                cardLogo.setImageResource(R.drawable.ic_no_card_small);
                cardNameText.setText(R.string.none);
            } else {
                switch (paymentMethod.getPaymentMethod()) {
                    case CASH:
                        cardLogo.setImageResource(R.drawable.ic_cash_btn_logo_blue);
                        break;
                    default: {
                        // card logo is set out of switch-statement
                        break;
                    }
                }
                cardLogo.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug2("onActivityResult()");
        switch (requestCode) {
            // Kept only on RESULT_OK with one of the two edit-account extras, and used later by
            // AccountResponseListener rather than shown here.
            case 25:
                if (resultCode == Activity.RESULT_OK &&
                        (data.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_MESSAGE") || data.hasExtra("via.rider.activities.EditAccountActivity.EXTRA_ANNOUNCEMENT"))) {
                    // Save message/announcement
                    editAccountResult = data;
                }
                break;
            case 23:
                // Both extras are required because AccountResponseListener reads the persona id
                // and the announcement together.
                if (resultCode == Activity.RESULT_OK && data != null &&
                        data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_ANNOUNCEMENT_EXTRA") &&
                        data.hasExtra("via.rider.activities.ChangePaymentMethodActivity.PROFILE_NEW_PERSONA_ID_EXTRA")) {
                    // Save message/announcement
                    this.pendingPaymentIntent = data;
                }
                break;
            default:
                break;
        }
        // The superclass sees every result after this switch, including request codes this class
        // ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.subcribeEmailToggle:
                // The profile flag is changed before the request so that updateContactInfo sends
                // the new value; MailingListCallback receives the requested state.
                riderProfile.getContact().setSubscribedToMailingList(isChecked);
                updateContactInfo(new MailingListCallback(this, isChecked));
                break;
            case R.id.wavToggle:
                // The switch stays unclickable until the update's callback runs. The new value is
                // taken from the button's current checked state.
                wavToggle.setClickable(false);
                riderProfile.setWavRequired(compoundButton.isChecked());
                updateContactInfo(new WavToggleCallback(this, compoundButton));
                break;
        }
    }

    /**
     * emailRow and emailContainer both look up llEmail, so the row's click listener and the
     * visibility set in resetPhoto act on one view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        emailVerificationRepository = new EmailVerificationRepository(this);
        profileForm = findViewById(R.id.profile_form);
        nameRow = findViewById(R.id.llName);
        nameRow.setOnClickListener(rowClickListener);
        emailRow = findViewById(R.id.llEmail);
        emailRow.setOnClickListener(rowClickListener);
        phoneRow = findViewById(R.id.llPhoneNumber);
        phoneRow.setOnClickListener(rowClickListener);
        nameText = findViewById(R.id.tvName);
        profilesTitle = findViewById(R.id.tvProfilesTitle);
        phoneText = findViewById(R.id.cell_phone);
        countryCodeContainer = findViewById(R.id.llCountryCode);
        ProfileGravityOptions options = new ProfileGravityOptions(this);
        // Gravity is chosen by layout direction from the options and applied to the country-code
        // container's parent, which the cast requires to be a LinearLayout.
        int gravity = DirectionalChooser.chooseByDirection(this, options);
        LinearLayout parentContainer = (LinearLayout) countryCodeContainer.getParent();
        parentContainer.setGravity(gravity);
        emailText = findViewById(R.id.tvEmail);
        changePasswordLink = findViewById(R.id.change_password_link);
        bottomView = findViewById(R.id.ivBottom);
        bottomView.setVisibility(AppConfig.ProfileConfig.showFooterImage2() ? View.VISIBLE : View.GONE);
        cardNameText = findViewById(R.id.tvCardName);
        cardDigitsText = findViewById(R.id.tvCardDigits);
        cardLogo = findViewById(R.id.ivCardLogo);
        cardDots = findViewById(R.id.llDots);
        emailContainer = findViewById(R.id.llEmail);
        paymentMethodContainer = findViewById(R.id.llPaymentMethod);
        paymentMethodContainer.setOnClickListener(v -> PaymentProfileUtils.startAddPaymentMethod(ProfileActivity.this, "Account", false));
        // The initial visibility depends only on billing; resetPhoto later also hides the row when
        // addable personas exist.
        paymentMethodContainer.setVisibility(AppConfig.BillingConfig.isBillingEnabled() ? View.VISIBLE : View.GONE);
        progressLayout = findViewById(R.id.progress_layout);
        countryPhoneCodeText = findViewById(R.id.country_phone_code);
        countryCodeFlag = findViewById(R.id.ivCountryCode);
        // Shows the current country until an account response supplies the profile's own country.
        setCountryCode(CountryUtils.getCurrentCountry(this));
        logoutButton = findViewById(R.id.btnLogout);
        // The logout button may be missing from the layout, hence the null check.
        if (logoutButton != null) {
            logoutButton.setOnClickListener(v -> DialogUtils.showTwoButtonAlert(this, getString(R.string.logout_message),
                    getString(R.string.logout_yes), (dialog, which) -> {
                        AnalyticsLogger.logEventName("logout_button_click");
                        logout();
                        AnalyticsLogger.logEvent("logout_button_click", MParticle.EventType.Other, new HashMap<>());
                        setResult(Activity.RESULT_OK);
                        finish();
                    }, getString(R.string.logout_no), null, false));
        }
        initAvatar(savedInstanceState);
        // An intent extra can ask for the photo options to open as soon as the screen is built.
        if (getIntent().getBooleanExtra("profile.activity.edit.photo.action", false)) {
            showPhotoOptions();
        }
        profilesList = findViewById(R.id.rvProfiles);
        // Nested scrolling is turned off so the list scrolls with the surrounding form instead of
        // on its own.
        profilesList.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        profilesList.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.payment_items_divider));
        profilesList.addItemDecoration(divider);
        // The adapter starts empty and is filled by resetPhoto.
        profilesAdapter = new PaymentMethodAdapter(this, new ArrayList<>(), true, profileListener);
        profilesList.setAdapter(profilesAdapter);
        wavToggleContainer = findViewById(R.id.rlWavToggleContainer);
        wavToggleDescription = findViewById(R.id.tvWavToggleDescription);
        wavToggle = findViewById(R.id.wavToggle);
        resendEmailView = findViewById(R.id.resendEmailView);
        resendEmailView.setResendButtonClickListener(view->resendVerificationEmail());
        // Restores the resend control's visibility from the persisted flag before any account data
        // arrives.
        resendEmailView.updateResendVisibility(emailVerificationRepository.isEmailResent());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the cache each time the screen returns, for example after the payment or
        // persona editors close.
        resetPhoto();
    }

    /**
     * Looks up its views on each call and shows the section only when the feature is enabled and
     * the trimmed marketing text is non-empty; text of only spaces trims to empty and hides it.
     * When shown, the WAV container gets the profile field background.
     */
    private void setupSubscribeEmail(RiderProfile riderProfile){
        subscribeEmailAcknowledgement = findViewById(R.id.tvSubscribeEmailAcknowledgement);
        subscribeEmailContainer = findViewById(R.id.llSubscribeEmailContainer);
        subscribeEmailToggle = findViewById(R.id.subcribeEmailToggle);
        String marketingToggleText = riderProfile.getMarketingToggleText().trim();
        boolean hasMarketingText = marketingToggleText.isEmpty();
        if (riderProfile.getContact().isMailingListSubscriptionFeatureEnabled() && !hasMarketingText) {
            // Setting the state through setSubscribeEmailChecked keeps the server value from
            // firing onCheckedChanged and sending an update.
            setSubscribeEmailChecked(riderProfile.getContact().isSubscribedToMailingList());
            subscribeEmailToggle.setOnCheckedChangeListener(this);
            subscribeEmailAcknowledgement.setText(marketingToggleText);

            subscribeEmailContainer.setVisibility(View.VISIBLE);
            wavToggleContainer.setBackgroundResource(R.drawable.profile_et_bg);
        } else {
            subscribeEmailContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPhotoStateChanged(boolean hasPhoto) {
        super.onPhotoStateChanged(hasPhoto);
        // Skipped while either view is still null; otherwise exactly one of the default logo and
        // the avatar is visible.
        if (defaultLogo != null && avatarView != null) {
            defaultLogo.setVisibility(hasPhoto ? View.GONE : View.VISIBLE);
            avatarView.setVisibility(hasPhoto ? View.VISIBLE : View.GONE);
        }
    }

    private void setCountryCode(Country countryCode) {
        countryPhoneCodeText.setText(countryCode.getPhoneCode());
        // The Country object is kept as the phone code view's tag alongside its displayed phone
        // code.
        countryPhoneCodeText.setTag(countryCode);
        countryCodeFlag.setImageResource(countryCode.getFlagResId());
    }

    /**
     * The listener is removed around setChecked so a state set by the code does not send a profile
     * update, then reattached so rider taps do.
     */
    void setSubscribeEmailChecked(boolean isChecked) {
        subscribeEmailToggle.setOnCheckedChangeListener(null);
        subscribeEmailToggle.setChecked(isChecked);
        subscribeEmailToggle.setOnCheckedChangeListener(this);
    }

    @Override
    protected void initAvatar(Bundle savedInstanceState) {
        // defaultLogo is assigned and wired to the avatar click listener before delegating to the
        // superclass.
        defaultLogo = findViewById(R.id.ivDefaultLogo);
        defaultLogo.setOnClickListener(avatarClickListener);
        super.initAvatar(savedInstanceState);
    }

    /**
     * Records analytics for the switch from the active persona to the one with personaId, then
     * sends ChoosePersonaRequest. On success the returned personas are saved; on error an
     * AuthError logs the rider out and any other APIError shows a dialog. The overlay is hidden
     * either way.
     */
    public void fetchRiderAccount(final Long personaId) {
        progressLayout.setVisibility(View.VISIBLE);
        PaymentProfileUtils.trackProfileSwitch(PaymentProfileUtils.getActivePersona2(), PaymentProfileUtils.getPersonaById(personaId), "Account", HeartBeatManager.getInstance().getCurrentRideStatus());
        new ChoosePersonaRequest(getRider(), getCityId2(), getSettingsProvider(), personaId, response -> {
            PaymentProfileUtils.saveAccountPersonas(response);
            hideProgress();
        }, error -> {
            hideProgress();
            try {
                // Rethrowing dispatches on the error's runtime type, so an AuthError reaches the
                // first catch and every other APIError reaches the second.
                throw error;
            } catch (AuthError ae) {
                AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                UiUtils.logout(ProfileActivity.this);
            } catch (APIError apiError) {
                showErrorDialog(error, null);
            }
        }).send();
    }

    /**
     * Lets one callback object receive both outcomes of updateContactInfo's request.
     */
    interface AccountCallbacks {
        void onSuccess(RiderProfileResponse response);

        void onError(APIError error);
    }

    protected void refreshAccount(CallerInfo callerInfo) {
        // Pairs the account request with the listeners that fill the screen and handle errors;
        // callerInfo is passed for failure investigation.
        requestRiderAccount(new AccountResponseListener(), new AccountErrorListener(), callerInfo);
    }

    /**
     * Hides the overlay, then logs the rider out on an AuthError or shows an error dialog for any
     * other APIError.
     */
    class AccountErrorListener implements ErrorListener {
        @Override
        public void onErrorResponse(APIError error) {
            hideProgress();
            try {
                throw error;
            } catch (AuthError authError) {
                AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
                UiUtils.logout(ProfileActivity.this);
            } catch (APIError apiError) {
                showErrorDialog(error, null);
            }
        }
    }

    void requestRiderAccount(ResponseListener<PurchaseOptionsResponse> responseListener,
                                     ErrorListener errorListener, CallerInfo callerInfo) {
        // The false argument is passed to GetAccountRequest as given.
        final GetAccountRequest request = new GetAccountRequest(getRider(), getCityId2(), getSettingsProvider(), false, responseListener, errorListener);
        request.setFailureInvestigation(callerInfo).send();
    }

    private void setWavChecked(boolean isChecked) {
        wavToggle.setOnCheckedChangeListener(null);
        wavToggle.setChecked(isChecked);
        wavToggle.setOnCheckedChangeListener(this);
    }

    private void updateContactInfo(AccountCallbacks accountCb) {
        // The whole riderProfile is sent, so any earlier unsent change to it goes out with this
        // update too.
        new UpdateProfileRequest(getRider(), getCityId2(), riderProfile, getSettingsProvider(),
                accountCb::onSuccess, accountCb::onError).send();
    }

    /**
     * Reverts the switch to the opposite of its current state without firing the listener. For
     * example, if the rider turned it on and this runs, it ends up off and clickable again.
     */
    void onWavToggleRestored(CompoundButton compoundButton) {
        wavToggle.setClickable(true);
        setWavChecked(!compoundButton.isChecked());
    }

    void updateWavSection(@Nullable WavInfo wavInfo) {
        // A null WavInfo hides the whole WAV section; otherwise the title and checked state come
        // from the server value.
        if (wavInfo != null) {
            wavToggleContainer.setVisibility(View.VISIBLE);
            wavToggleDescription.setText(wavInfo.getWavTitle());
            setWavChecked(wavInfo.isWav());
        } else {
            wavToggleContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected2(Bundle bundle) {
        super.onConnected2(bundle);
        logger.debug2("onConnected()");
        // The overlay shows while ProfileConnectionCallback handles the city fetch.
        progressLayout.setVisibility(View.VISIBLE);
        fetchCityAsync(new ProfileConnectionCallback(this), new CallerInfo(ProfileActivity.class, "onApiClientConnected"));
    }

    @Override
    public void onConnectionFailed2(ConnectionResult result) {
        super.onConnectionFailed2(result);
        logger.debug2("onConnectionFailed()");
        progressLayout.setVisibility(View.VISIBLE);
        // With a resolution, it starts the resolution flow under request code 9000 and leaves the
        // overlay up; without one, it hides the overlay and logs the error code.
        if (result.hasResolution()) {
            try {
                result.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                logger.errorMessage("connection failed: " + e);
            }
        } else {
            hideProgress();
            logger.errorMessage("onConnectionFailed() with error: " + result.getErrorCode());
        }
        // The city fetch runs in both branches, using the failure callback.
        fetchCityAsync(new ProfileConnectionFailedCallback(this), new CallerInfo(ProfileActivity.class, "onApiClientConnectionFailed"));
    }
}
