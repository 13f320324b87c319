/*
 * Shows the rider's ride-credit balance, the credit packages they can buy and an auto-refill
 * toggle. onCreate binds the views and, when a network is present, shows the progress layout.
 * Loading starts once the API client connects or fails to connect: fetchCityAsync then leads to a
 * GetAccountRequest, whose response either fills the option list, balance and auto-refill texts or
 * swaps in the no-options placeholder. Tapping a package asks for confirmation, fetches payment
 * method info and sends a MakePurchaseRequest; the auto-refill toggle sends an
 * AutoRefillSettingRequest and reverts the checkbox on error. Three pieces of state are shared by
 * the handlers: isPersonal gates purchases and the toggle, confirmationPending blocks overlapping
 * purchase dialogs, and the progress layout's visibility serves as the in-flight flag for toggle
 * taps.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.forter.mobile.fortersdk.models.TrackType;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.HashMap;

import tours.tpmr.R;
import via.rider.AppDefaults.ConfigIds;
import via.rider.ViaRiderApplication;
import via.rider.adapters.PurchaseOptionAdapter;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomLinkerBar;
import via.rider.components.CustomTextView;
import via.rider.components.ResizableImageView;
import via.rider.config2.AppConfig;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.CreditCardInvalid;
import via.rider.frontend.error.PaymentError;
import via.rider.frontend.error.TException;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.purchase.BuyRidesInfo;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.frontend.profile.AccountBalance;
import via.rider.frontend.requests.AutoRefillSettingRequest;
import via.rider.frontend.requests.GetAccountRequest;
import via.rider.frontend.requests.MakePurchaseRequest;
import via.rider.frontend.responses.AccountMessageNewResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RiderAccountMessage;
import via.rider.model.CallerInfo;
import via.rider.model.payments.PaymentAmount;
import via.rider.repository.RideCounterRepository;
import via.rider.util.DialogUtils;
import via.rider.util.FontUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

public class RideCreditActivity extends PaymentMethodActivity implements View.OnClickListener,
        PurchaseOptionAdapter.PurchaseOptionListener {

    private static final ViaLogger LOG6 = ViaLogger.create(RideCreditActivity.class);

    private CheckableImageView autoRefillCheckbox;
    private RecyclerView purchaseOptionsList;
    /**
     * Confirmation text from the server's BuyRidesInfo. While it is null or empty, enabling
     * auto-refill never asks for confirmation.
     */
    private String autoRefillConfirmText;
    /**
     * Set when a purchase confirmation dialog opens. It is cleared on cancel, on a missing
     * network, on a payment-method error and when the purchase request succeeds or fails. While it
     * is true, onOptionClick ignores taps.
     */
    private Boolean confirmationPending = false;
    /**
     * True when the last balance passed to startPurchaseFlow had ride credit below 1000.0.
     * Together with a non-empty autoRefillConfirmText, it makes turning auto-refill on ask for
     * confirmation first.
     */
    private Boolean lowBalance = false;
    private CustomTextView remainingCreditText;
    private CustomTextView creditBalance, autoRefillHeader;
    CustomTextView autoRefillHelp;
    private RelativeLayout progressLayout;
    private View multiCurrencyInfo;
    private RelativeLayout noOptionsHolder;
    private RelativeLayout screenContainer;
    private TextView profilesInfo;

    private RideCounterRepository rideCounterRepository;

    /**
     * Stays null until an account response with purchase options arrives, which is why
     * onPersonaUpdated checks it before use.
     */
    private PurchaseOptionAdapter optionsAdapter;
    private View autoRefillLayout;
    private ImageView referFriendsIcon;
    private View topDivider;
    private CustomLinkerBar viaPassBar;

    /**
     * Starts true and follows the active persona's type. When it is false, option taps and
     * auto-refill taps are ignored and the views are drawn in the disabled colours.
     */
    private boolean isPersonal = true;

    @Override
    public int getLayoutResId() {
        return R.layout.ride_credit_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected String getUserType() {
        return "Ride Credit";
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    @Override
    protected boolean isPaymentViewEnabled() {
        return false;
    }

    @Override
    protected boolean isPersonaReady() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Refer Friends on Toolbar
        if (toolbar != null) {
            // The refer-friends icon is wired only when the toolbar and the icon both exist. Its
            // clicks go to onClick, which opens the share screen.
            referFriendsIcon = toolbar.findViewById(R.id.ivGoToReferFriends);
            if (referFriendsIcon != null) {
                referFriendsIcon.setImageResource(AppConfig.ReferFriendsConfig.getToolbarIconRes());
                referFriendsIcon.setVisibility(AppConfig.RideCreditConfig.showReferFriendsInToolbar3() ? View.VISIBLE : View.GONE);
                referFriendsIcon.setOnClickListener(this);
            }
        }

        rideCounterRepository = new RideCounterRepository(this);
        noOptionsHolder = findViewById(R.id.rlRideCreditNoOptionsHolder);

        // Hidden until the account response shows that no purchase options exist.
        noOptionsHolder.setVisibility(View.GONE);
        topDivider = findViewById(R.id.topDivider);

        progressLayout = findViewById(R.id.progress_layout);
        screenContainer = findViewById(R.id.ride_credit_screen_container);
        purchaseOptionsList = findViewById(R.id.purchase_options_list);
        purchaseOptionsList.setHasFixedSize(true);
        purchaseOptionsList.setLayoutManager(new LinearLayoutManager(this));

        autoRefillLayout = findViewById(R.id.llAutorefill);
        autoRefillCheckbox = findViewById(R.id.billing_auto_refill);
        autoRefillCheckbox.setOnClickListener(this);
        autoRefillHelp = findViewById(R.id.auto_refill_help_1);
        autoRefillHeader = findViewById(R.id.auto_refill_header);
        remainingCreditText = findViewById(R.id.tvRemainingCreditText);
        multiCurrencyInfo = findViewById(R.id.ivMulticurrencyInfo);
        creditBalance = findViewById(R.id.ride_credit_balance);
        profilesInfo = findViewById(R.id.tvProfilesInfo);

        // The balance starts as the empty placeholder until an account response fills it in. The
        // label reads as the personal balance when the rider has several personas.
        creditBalance.setText(getString(R.string.ride_credit_balance_value,
                getString(R.string.ride_credit_empty_balance)));
        updateBalanceLabel();

        // If no network is available we will exit the activity and present a dialog for that
        // instead of allowing selection of payment.
        if (!NetworkUtils.isNetworkConnected(this)) {
            // The dialog's button finishes the activity. Returning here leaves viaPassBar null,
            // which is why setViaPassVisibility checks for null.
            DialogUtils.showConnectionError(this, (dialog, which) -> finish());
            return;
        }

        String referralEntryText = ViaRiderApplication.getInstance().getCacheStore()
                .getViaPassMenuName();

        viaPassBar = findViewById(R.id.open_via_pass);
        viaPassBar.setAnswerHint(getString(R.string.ride_credit_suggestion_hint_link_bar, referralEntryText));
        // Leaving for the pass screen also finishes this screen.
        viaPassBar.setOnClickListener(v -> {
            startActivityWithSlide(new Intent(this, ViaPassActivity.class));
            finishActivity();
        });

        // This is only the initial state. BalanceResponseListener may later hide the bar,
        // depending on the subscription data.
        if (!AppConfig.RideCreditConfig.isSwitchToViaPassEnabled2()) {
            setViaPassVisibility(View.GONE);
        } else {
            setViaPassVisibility(View.VISIBLE);
        }

        // The progress layout stays visible until the account request, started later from
        // onConnected2 or onConnectionFailed2, succeeds or fails.
        progressLayout.setVisibility(View.VISIBLE);
        Persona persona = PaymentProfileUtils.getActivePersona2();
        // Applies the persona's colours and the isPersonal flag right away. Without an active
        // persona, isPersonal stays true.
        if (persona != null) {
            onPersonaUpdated(persona.getPersonaType());
        }
    }

    @Override
    protected void updatePaymentVisibility(boolean visibility) {
        topDivider.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    /**
     * viaPassBar is null when onCreate returned early for lack of a network.
     */
    private void setViaPassVisibility(int visibility) {
        if (viaPassBar != null) {
            viaPassBar.setVisibility(visibility);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.billing_auto_refill:
                // For a non-personal persona the tap is dropped before the checkbox is touched, so
                // it keeps the state the server sent.
                if (!isPersonal) {
                    return;
                }
                // This captures the state before the tap, so true means the tap turns auto-refill
                // off. For example, with the box unchecked, lowBalance true and a non-empty
                // confirm text, the box flips to checked and a dialog asks first; Cancel flips it
                // back.
                boolean needConfirmation = autoRefillCheckbox.isChecked();
                // The checkbox is flipped first so that updateCreditCardView reads the requested
                // setting from it.
                autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked());
                // We need to ignore clicks while request is in progress.
                if (progressLayout.getVisibility() == View.VISIBLE) {
                    // While a request is in flight, the flip is undone, so the tap has no effect.
                    autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked());
                } else if (lowBalance && !TextUtils.isEmpty(autoRefillConfirmText) && !needConfirmation) {
                    // Confirming sends the request with the new checked state, and cancelling
                    // undoes the flip.
                    DialogUtils.showTwoButtonAlert(this, autoRefillConfirmText, getString(R.string.confirm),
                            (dialog, whichButton) -> updateCreditCardView(),
                            getString(R.string.cancel),
                            (dialog, whichButton) -> autoRefillCheckbox.setChecked(!autoRefillCheckbox.isChecked()), false);
                } else {
                    updateCreditCardView();
                }
                break;
            case R.id.ivGoToReferFriends:
                openShareActivity();
                break;
            default:
                break;
        }
    }

    private int grantedAmountInDollars(CreditPurchaseOption option) {
        // Integer division drops the cents: 1250 cents becomes 12.
        return option.getAmountGrantedInCents().intValue() / 100;
    }

    /**
     * Replaces the whole purchase screen with a placeholder that shows the balance, a promo code
     * button and a city-dependent illustration.
     */
    private void showNoOptionsLayout(AccountBalance accountBalance) {
        CustomTextView creditBalanceTitle = noOptionsHolder.findViewById(R.id.tvNoOptionsRemainingCreditText);
        CustomTextView creditBalance = noOptionsHolder.findViewById(R.id.tvNoOptionsRemainingCreditValue);
        LinearLayout promoCodeButton = noOptionsHolder.findViewById(R.id.llRideCreditPromoCodeBtn);
        ResizableImageView bottomIllustration = noOptionsHolder.findViewById(R.id.ivBottomIllustration);

        CustomTextView rideCreditText = findViewById(R.id.tvRideCreditComingSoon);
        rideCreditText.setVisibility(
                AppConfig.RideCreditConfig.showRideCreditComingSoonText2() ? View.VISIBLE : View.GONE);

        // Two configured city ids get their own illustration, and every other city gets the
        // generic one.
        if (getCityId2() == ConfigIds.ID_8) {
            bottomIllustration.setImageResource(R.drawable.ic_bottom_illustration_london);
        } else if (getCityId2() == ConfigIds.ID_14) {
            bottomIllustration.setImageResource(R.drawable.ic_bottom_illustration_amsterdam);
        } else {
            bottomIllustration.setImageResource(R.drawable.ic_bottom_illustration_generic);
        }

        creditBalanceTitle.setText(PaymentProfileUtils.hasMultiplePersonas() ? R.string.ride_credit_balance_personal
                                                : R.string.ride_credit_balance);
        // An empty balance string falls back to the empty-balance placeholder text.
        if (!TextUtils.isEmpty(accountBalance.getBalanceAsString())) {
            creditBalance.setText(getString(R.string.ride_credit_balance_value,
                    accountBalance.getBalanceAsString().trim()));
        } else {
            creditBalance.setText(getString(R.string.ride_credit_balance_value,
                    getString(R.string.ride_credit_empty_balance)));
        }

        promoCodeButton.setOnClickListener(v ->
          startActivityWithSlide(new Intent(RideCreditActivity.this, PromoCodesActivity.class)));

        screenContainer.setVisibility(View.GONE);
        noOptionsHolder.setVisibility(View.VISIBLE);
    }

    private void updateCreditCardView() {
        // By now onClick has flipped the checkbox, so resetState is the requested auto-refill
        // value. It is sent to the server, and the error path reverts the box by negating it.
        boolean resetState = autoRefillCheckbox.isChecked();
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, (DialogInterface.OnClickListener) null);
            // Without a network no request is sent, and the checkbox goes back to where it was
            // before the tap.
            autoRefillCheckbox.setChecked(!resetState);
            return;
        }

        AnalyticsLogger.logForterEvent(TrackType.TAP, "AUTO_REFILL_CREDIT");
        // Showing the progress layout also makes onClick ignore further toggle taps until a
        // listener hides it.
        progressLayout.setVisibility(View.VISIBLE);
        AnalyticsLogger.logEvent(resetState ? "enable_ride_credit_auto_refill" : "disable_ride_credit_auto_refill"
                , MParticle.EventType.Other, new RideCreditAnalyticsMap(this));
        // The error listener gets the requested value so it can restore the opposite state on
        // failure.
        new AutoRefillSettingRequest(getRider(), getCityId2(), resetState, getSettingsProvider(),
                new AutoRefillResponseListener(this),
                new AutoRefillErrorListener(resetState)).send();
    }

    class AutoRefillResponseListener implements ResponseListener<RiderAccountMessage> {

        private Activity activity;

        private AutoRefillResponseListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(RiderAccountMessage response) {
            // Hiding the progress layout lets the auto-refill checkbox accept taps again.
            progressLayout.setVisibility(View.GONE);

            if (response.getRiderAccount() != null) {
                // The cached rider account is updated only when the response carries one.
                ViaRiderApplication.getInstance().getCacheStore().updateRiderAccount(response.getRiderAccount());
            }

            refreshPaymentView();

            // A server message is shown in an alert, whose listener receives the response. Without
            // a message, the returned balance is applied directly.
            if (response.getMessage() != null) {
                DialogUtils.showMessageAlert(activity, response.getMessage(),
                        new RiderAccountBalanceClickListener(RideCreditActivity.this, response));
            } else {
                startPurchaseFlow(response.getRiderAccount().getAccountBalance());
            }
        }

    }

    /**
     * Updates UI for Ride credit screen Balance. If there is Ridecredit balance it presents it,
     * otherwise it shows [empty balance].
     *
     * @param accountBalance - the balance.
     */
    void startPurchaseFlow(AccountBalance accountBalance) {
        if (!TextUtils.isEmpty(accountBalance.getBalanceAsString())) {
            creditBalance.setText(getString(R.string.ride_credit_balance_value,
                    accountBalance.getBalanceAsString().trim()));
        } else {
            creditBalance.setText(getString(R.string.ride_credit_balance_value,
                    getString(R.string.ride_credit_empty_balance)));
        }
        // The new balance string goes back to the caller as an OK result under this extra key, so
        // a caller started for a result can read it.
        Intent result = new Intent();
        result.putExtra("via.rider.activities.RideCreditActivity.EXTRA_RIDE_CREDIT_BALANCE",
                accountBalance.getBalanceAsString());
        setResult(Activity.RESULT_OK, result);

        // The threshold feeds the auto-refill confirmation in onClick. For example, 999.5 gives
        // true and 1000.0 gives false.
        lowBalance = accountBalance.getBalanceRideCredit().doubleValue() < 1000.0;
    }

    class BalanceResponseListener implements ResponseListener<PurchaseOptionsResponse> {

        @Override
        public void onResponse(PurchaseOptionsResponse response) {
            // The account is cached and persisted before its balance is read, so other readers of
            // the cache see the same response.
            ViaRiderApplication.getInstance().getCacheStore().setAccount(response);
            ViaRiderApplication.getInstance().getCacheStore().getAccountResponseRepository().save(response);
            AccountBalance accountBalance = response.getRiderAccount().getAccountBalance();

            refreshPaymentView();

            // If the CreditPurchaseOptions from server doesn't contain default options we will show the
            // No Options Holder.
            if (AppConfig.RideCreditConfig.showEmptyRideCreditPlaceholder()
                    && (response.getCreditPurchaseOptions() == null || response.getCreditPurchaseOptions().isEmpty())) {
                showNoOptionsLayout(accountBalance);
            } else {
                // If there are some Ride Credit options we will proceed to Ride Credit options page.
                startPurchaseFlow(accountBalance);

                // Check whether to Show Via Pass bar
                if ((response.getSubscriptionPurchaseOptions() != null
                        && !response.getSubscriptionPurchaseOptions().isEmpty())
                        || response.getRiderAccount().getActiveSubscription() != null) {
                    if (AppConfig.RideCreditConfig.isSwitchToViaPassEnabled2()) {
                        setViaPassVisibility(View.VISIBLE);
                    } else {
                        setViaPassVisibility(View.GONE);
                    }
                } else {
                    setViaPassVisibility(View.GONE);
                }

                BuyRidesInfo buyRidesInfo = response.getBuyRidesInfo();
                // A response without BuyRidesInfo is treated as a server error, and the alert's
                // button finishes the activity.
                if (buyRidesInfo != null) {
                    updateBalanceLabel();
                    autoRefillConfirmText = buyRidesInfo.getAutorefillConfirmationText();
                    // The checkbox follows the server's auto-refill value and overrides whatever
                    // state it had.
                    autoRefillCheckbox.setChecked(accountBalance.getDoAutoRefill());
                    autoRefillHelp.setText(buyRidesInfo.getAutorefillSubHeader());
                    // Measures the widest granted amount in the thin typeface at the big price
                    // size, so the adapter can give every option the same width. For example,
                    // options of 500 and 10000 cents measure "5" and "100", and optionWidth
                    // becomes the width of "100" plus one density unit in pixels.
                    TextPaint paint = new TextPaint();
                    paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.ride_big_price_size));
                    paint.setTypeface(FontUtils.loadTypeface(RideCreditActivity.this, getResources().getString(R.string.typeface_thin)));
                    int optionWidth = 0;
                    if (response.getCreditPurchaseOptions() != null) {
                        for (CreditPurchaseOption option : response.getCreditPurchaseOptions()) {
                            float textWidth = 0;
                            // A null option or null amount counts as width 0, so it never widens
                            // the column.
                            if (option != null && option.getAmountGrantedInCents() != null) {
                                textWidth = paint.measureText(String.valueOf(grantedAmountInDollars(option)));
                            }
                            // optionWidth only grows, so it ends up sized to the widest text seen.
                            if (optionWidth < textWidth) {
                                optionWidth = (int) (textWidth + getResources().getDisplayMetrics().density);
                            }
                        }

                        // isPersonal is refreshed from the active persona before the adapter is
                        // built, so new rows start enabled or disabled to match.
                        Persona persona = PaymentProfileUtils.getActivePersona2();
                        if (persona != null) {
                            isPersonal = persona.getPersonaType().equals(PersonaType.PERSONAL);
                        }

                        optionsAdapter = new PurchaseOptionAdapter(RideCreditActivity.this,
                                response.getCreditPurchaseOptions(), RideCreditActivity.this, optionWidth, isPersonal);
                        purchaseOptionsList.setAdapter(optionsAdapter);
                        optionsAdapter.notifyDataSetChanged();
                    }

                    if (response.getRiderAccount().getActivated() && response.getRiderAccount().getActiveSubscription() != null) {
                        // Hide if rider is a pass holder
                        setViaPassVisibility(View.GONE);
                    }

                    autoRefillHeader.setText(response.getBuyRidesInfo().getAutorefillHeader());
                    String multiCurrencyText = response.getRiderAccount().getAccountBalance().getMultiCurrencyMessage();
                    // Without a multi-currency message the icon becomes INVISIBLE rather than
                    // GONE, so its space in the layout is kept.
                    if (multiCurrencyText != null) {
                        multiCurrencyInfo.setOnClickListener(new GotItClickListener(RideCreditActivity.this, multiCurrencyText));
                        multiCurrencyInfo.setVisibility(View.VISIBLE);
                    } else {
                        multiCurrencyInfo.setVisibility(View.INVISIBLE);
                    }
                    screenContainer.setVisibility(View.VISIBLE);

                    refreshPaymentView();
                    // The checkbox's touch area is widened by extra_click_padding on all four
                    // sides. The runnable from UiUtils, if there is one, is posted to the
                    // auto-refill layout rather than run at once.
                    final int expand = getResources().getDimensionPixelSize(R.dimen.extra_click_padding);
                    final Runnable touchChecker = UiUtils.expandTouchArea(autoRefillCheckbox, true, expand, expand, expand, expand);
                    if (touchChecker != null) {
                        autoRefillLayout.post(touchChecker);
                    }

                    updateProfilesInfo();
                } else {
                    DialogUtils.showMessageAlert(RideCreditActivity.this, getString(R.string.error_server),
                            (dialog, which) -> finish());
                }
            }
            // Reached on both the placeholder path and the options path, so the progress layout is
            // hidden after any successful response.
            progressLayout.setVisibility(View.GONE);
        }
    }

    private void updateProfilesInfo() {
        // An account without personas has no active persona, and so no persona's payment method.
        Persona activePersona = PaymentProfileUtils.getActivePersona2();
        // activePersona is null when there are no personas, so paymentMethod stays null and the
        // generic branch is taken.
        PaymentMethodDetails paymentMethod = activePersona == null ? null : PaymentProfileUtils.getPaymentMethodById(
                activePersona.getDefaultPaymentMethodId());
        if (paymentMethod == null || !PaymentMethodType.VOUCHER.equals(paymentMethod.getPaymentMethod())
                || !PersonaType.PERSONAL.equals(PaymentProfileUtils.getActivePersona2().getPersonaType())) {
            // The generic profiles hint is visible only when the rider has more than one persona.
            boolean visibility = PaymentProfileUtils.getPersonaCount() > 1;
            profilesInfo.setVisibility(visibility ? View.VISIBLE : View.GONE);
            profilesInfo.setText(getString(R.string.profile_ride_credit_info));
        }else {
            // The voucher warning appears when the active persona is personal and its default
            // payment method is a voucher.
            profilesInfo.setText(getString(R.string.voucher_warning,
                    getString(R.string.ride_credit_title), PaymentProfileUtils.getPaymentMethodDisplayName(paymentMethod)));
            profilesInfo.setVisibility(View.VISIBLE);
        }
    }

    private void reportFailure(CallerInfo callerInfo) {
        // Despite its name, this loads the account: it shows the progress layout and sends
        // GetAccountRequest with the caller info attached for failure investigation. Its listeners
        // fill in or close the screen.
        progressLayout.setVisibility(View.VISIBLE);
        new GetAccountRequest(getRider(), getCityId2(),
                getSettingsProvider(), false, new BalanceResponseListener(),
                new BalanceFailureListener()).setFailureInvestigation(callerInfo).send();
    }

    private void updateBalanceLabel() {
        remainingCreditText.setText(PaymentProfileUtils.hasMultiplePersonas()
                ? R.string.ride_credit_balance_personal
                : R.string.ride_credit_balance);
    }

    @Override
    public void onConnected2(Bundle bundle) {
        super.onConnected2(bundle);
        LOG6.debug2("onConnected()");
        // The account is loaded only after fetchCityAsync calls back; the callback's argument is
        // not used.
        fetchCityAsync(balanceByCity -> {
                    reportFailure(new CallerInfo(RideCreditActivity.class, "onApiClientConnected"));
                },
                new CallerInfo(RideCreditActivity.class, "onApiClientConnected")
        );
    }

    @Override
    public void onConnectionFailed2(ConnectionResult result) {
        super.onConnectionFailed2(result);
        LOG6.debug2("onConnectionFailed()");
        if (result.hasResolution()) {
            try {
                // When Play services offers a resolution, it is started with request code 9000.
                // Whether or not that works, the account is still loaded below.
                result.startResolutionForResult(this, 9000);
            } catch (IntentSender.SendIntentException e) {
                LOG6.errorMessage("connection failed: " + e);
            }
        } else {
            LOG6.debug2("onConnectionFailed() with error: " + result.getErrorCode());
        }
        fetchCityAsync(balanceByCity -> {
                    reportFailure(new CallerInfo(RideCreditActivity.class, "onApiClientConnectionFailed"));
                }, new CallerInfo(RideCreditActivity.class, "onApiClientConnectionFailed")
        );
    }

    @Override
    public void onOptionClick(CreditPurchaseOption option) {
        // Taps are dropped while a confirmation is pending or when the active persona is not
        // personal.
        if (confirmationPending || !isPersonal) {
            return;
        }
        // Set before the dialog appears, so a second tap while it is open is ignored.
        confirmationPending = true;
        DialogUtils.showTwoButtonAlert(this, option.getOptionConfirmation(),
                getString(R.string.confirm), (dialog, which) -> {
                    if (!NetworkUtils.isNetworkConnected(this)) {
                        DialogUtils.showConnectionError(this, (DialogInterface.OnClickListener) null);
                        // Clearing the flag on a missing network lets the rider pick an option
                        // again.
                        confirmationPending = false;
                        return;
                    }

                    progressLayout.setVisibility(View.VISIBLE);
                    // The charge amount comes from the option's price in cents and its currency.
                    PaymentAmount amount = new PaymentAmount(option.getAmountToPayInCents().intValue(),
                            option.getCurrency(), false, true);

                    // addSubscription holds the payment-method lookup. An empty Optional becomes
                    // null payment info, and the purchase still goes ahead with it.
                    addSubscription(getPaymentMethodForRide(amount).subscribe(paymentMethodInfo -> {
                                PaymentMethodInfo info = paymentMethodInfo.orElse(null);
                                purchaseCredit(option, info);
                            },
                            error -> {
                                LOG6.errorMessage("Unable to generate nonce");
                                if (error != null) {
                                    DialogUtils.showMessage(RideCreditActivity.this,
                                            getString(R.string.gpay_regular_error));
                                }
                                // On a lookup error the screen is unblocked, so the rider can
                                // retry.
                                progressLayout.setVisibility(View.GONE);
                                confirmationPending = false;
                            })
                    );
                }, getString(R.string.cancel), (dialog, which) -> confirmationPending = false, false);
    }

    private void purchaseCredit(@NonNull final CreditPurchaseOption option,
                                @Nullable PaymentMethodInfo paymentInfo) {
        // Each listener keeps the option so it can report the price and credit value to analytics.
        new MakePurchaseRequest(getRider(), getCityId2(), option.getId(),
                null, getSettingsProvider(), paymentInfo,
                new PurchaseSuccessListener(option),
                new PurchaseFailureListener(option)).send();
    }

    private class PurchaseFailureListener implements ErrorListener {

        private CreditPurchaseOption option;

        private PurchaseFailureListener(CreditPurchaseOption option) {
            this.option = option;
        }

        @Override
        public void onErrorResponse(APIError error) {
            if (option != null) {
                HashMap<String, String> eventRoute = new HashMap<>();
                // Cents are turned into float units for analytics, so 1250 cents is logged as
                // "12.5".
                eventRoute.put("purchase_price", String.valueOf((option.getAmountToPayInCents().intValue()) / 100f));
                eventRoute.put("credit_value", String.valueOf((option.getAmountGrantedInCents().intValue()) / 100f));
                eventRoute.put("status", "Failure");
                if (isStartedInRide()) {
                    eventRoute.put("during_ride", "yes");
                } else {
                    eventRoute.put("during_ride", "no");
                }

                AnalyticsLogger.logEvent("CreditPurchase", MParticle.EventType.Transaction, eventRoute);
            }
            // The pending flag and the progress layout are cleared before the error is handled, so
            // the screen stays usable.
            confirmationPending = false;
            progressLayout.setVisibility(View.GONE);
            try {
                // Rethrowing dispatches on the error's runtime type. Card and payment errors that
                // carry an announcement apply it as the new balance, and every other case shows an
                // error dialog.
                throw error;
            } catch (CreditCardInvalid | PaymentError e) {
                if (e.getAnnouncement() != null) {
                    startPurchaseFlow(e.getAnnouncement());
                } else {
                    showErrorDialog(error, null);
                }
            } catch (APIError apiError) {
                showErrorDialog(error, null);
            }
        }
    }

    class PurchaseSuccessListener implements ResponseListener<AccountMessageNewResponse> {

        private CreditPurchaseOption option;

        private PurchaseSuccessListener(CreditPurchaseOption option) {
            this.option = option;
        }

        @Override
        public void onResponse(AccountMessageNewResponse response) {
            // The cache is updated only when the response carries an account.
            if (response.getAccount() != null) {
                ViaRiderApplication.getInstance().getCacheStore().updateRiderAccount(response.getAccount());
            }
            refreshPaymentView();

            if (option != null) {
                HashMap<String, String> eventRoute = new HashMap<>();
                eventRoute.put("purchase_price", String.valueOf((option.getAmountToPayInCents().intValue()) / 100f));
                eventRoute.put("credit_value", String.valueOf((option.getAmountGrantedInCents().intValue()) / 100f));
                eventRoute.put("status", "Success");

                if (isStartedInRide()) {
                    eventRoute.put("during_ride", "yes");
                } else {
                    eventRoute.put("during_ride", "no");
                }

                AnalyticsLogger.logEvent("CreditPurchase", MParticle.EventType.Transaction, eventRoute);
            }

            confirmationPending = false;
            progressLayout.setVisibility(View.GONE);
            DialogUtils.showMessageAlert(RideCreditActivity.this, response.getMessage(),
                    new AccountBalanceClickListener(RideCreditActivity.this, response));

            // Stores the new ride-credit balance as the last seen value and resets the
            // balance-goes-to-zero flag, so that notice can show again.
            rideCounterRepository.setLastBalanceValue(response.getAccount().getAccountBalance().getBalanceRideCredit());
            rideCounterRepository.setBalanceGoesToZeroShown(false);
        }
    }

    private class AutoRefillErrorListener implements ErrorListener {
        /**
         * The auto-refill value that was requested. On failure the checkbox is set to its
         * opposite, the state before the tap.
         */
        private final boolean enabled;

        private AutoRefillErrorListener(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void onErrorResponse(APIError error) {
            autoRefillCheckbox.setChecked(!enabled);
            progressLayout.setVisibility(View.GONE);
            try {
                // Errors are dispatched the same way as in PurchaseFailureListener: an
                // announcement becomes the new balance, and anything else shows a dialog.
                throw error;
            } catch (CreditCardInvalid | PaymentError e) {
                if (e.getAnnouncement() != null) {
                    startPurchaseFlow(e.getAnnouncement());
                } else {
                    showErrorDialog(error, null);
                }
            } catch (APIError apiError) {
                showErrorDialog(error, null);
            }
        }
    }

    private class BalanceFailureListener implements ErrorListener {

        @Override
        public void onErrorResponse(APIError error) {
            progressLayout.setVisibility(View.GONE);
            updateBalanceLabel();
            try {
                // A TException shows a dialog that finishes the activity when dismissed, while any
                // other API error only shows the dialog.
                throw error;
            } catch (TException e) {
                showErrorDialog(error, (dialog, which) -> finish());
            } catch (APIError apiError) {
                showErrorDialog(error, null);
            }
        }
    }

    @Override
    public void onPersonaUpdated(PersonaType personaType) {
        // The adapter exists only after options have loaded. Later, isPersonal also sets the
        // initial enabled state when the adapter is built.
        if (optionsAdapter != null) {
            optionsAdapter.setEnabled(personaType.equals(PersonaType.PERSONAL));
        }
        isPersonal = personaType.equals(PersonaType.PERSONAL);

        // Every balance and auto-refill text switches between its normal colour and the disabled
        // colour according to isPersonal.
        int disabledColor = ContextCompat.getColor(this, R.color.auto_refill_description_disabled);
        int color = ContextCompat.getColor(this, R.color.ride_credit_autorefill_color);
        remainingCreditText.setTextColor(isPersonal ? color : disabledColor);
        creditBalance.setTextColor(isPersonal ? color : disabledColor);
        autoRefillHeader.setTextColor(isPersonal ? color : disabledColor);
        autoRefillHelp.setTextColor(isPersonal
            ? ContextCompat.getColor(this, R.color.profile_ride_credit_text_color) : disabledColor);
        autoRefillCheckbox.setImageResource(isPersonal
            ? R.drawable.autorefill_checkbox : R.drawable.autorefill_checkbox_disabled);

        profilesInfo.setTextColor(isPersonal ? color : disabledColor);
        updateProfilesInfo();
    }
}
