/*
 * Runs the rider's subscription pass screen. It loads the account, then shows either the active
 * subscription with an auto-renew switch, or a list of purchase options from which the rider opens
 * details and confirms a purchase. Loading starts from onConnected2 or onConnectionFailed2: each
 * fetches the city and then calls fetchAccount. AccountResponseListener caches the account, picks
 * the fragment, fills purchaseOptions and acts on a subscription id passed in the intent. A
 * purchase runs from onIntValue through a confirmation dialog and a payment-method lookup to
 * MakePurchaseRequest, whose listeners update the shared fields. Those fields are
 * activeSubscription, the purchase guard flag and isPersonalProfile.
 */
package via.rider.activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomLinkerBar;
import via.rider.components.CustomTextView;
import via.rider.config2.AppConfig;
import via.rider.config2.RiderAccountState;
import via.rider.dialogs.GotItDialog;
import via.rider.fragments.ActiveSubscriptionFragment;
import via.rider.fragments.SubscriptionDetailsFragment;
import via.rider.fragments.SubscriptionOptionsFragment;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.profile.AccountBalance;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.entity.subscription.BuySubscriptionInfo;
import via.rider.frontend.entity.subscription.Subscription;
import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.CreditCardInvalid;
import via.rider.frontend.error.PaymentError;
import via.rider.frontend.error.TException;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.AutoRenewRequest;
import via.rider.frontend.requests.ExtendedSubscriptionDetails;
import via.rider.frontend.requests.GetAccountRequest;
import via.rider.frontend.requests.MakePurchaseRequest;
import via.rider.frontend.requests.body.ExtendedSubscriptionRequest;
import via.rider.frontend.responses.AccountMessageNewResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.address.view.OptionSelectListener;
import via.rider.address.view.Reloadable;
import via.rider.address.view.TextValueListener;
import via.rider.model.CallerInfo;
import via.rider.model.payments.PaymentAmount;
import via.rider.repository.RideCounterRepository;
import via.rider.util.ActivityUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.DialogUtils;
import via.rider.util.FadeUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.PermissionHelper;
import via.rider.util.ViaLogger;

/**
 * Four callbacks feed this activity. View clicks come only from the terms button, and
 * Reloadable.reload toggles auto-renew. OptionSelectListener receives a tapped list option, while
 * TextValueListener delivers either a subscription id to buy (onIntValue) or a terms link and
 * title (onKeyValue).
 */
public class ViaPassActivity extends PaymentMethodActivity implements View.OnClickListener, Reloadable,
        OptionSelectListener, TextValueListener {
    private static final ViaLogger LOG = ViaLogger.create(ViaPassActivity.class);
    /**
     * Shown while an account, auto-renew, purchase or feedback step is pending, and hidden again
     * by the matching listener or callback.
     */
    RelativeLayout progressLayout;
    /**
     * Set from the account response and from a purchase response; when null the screen is in list
     * mode and the terms button falls back to the configured link.
     */
    Subscription activeSubscription;
    /**
     * Dialog built after a purchase when the response carries a complete message; while it is
     * showing, handleAccountResponse ignores further responses.
     */
    GotItDialog messageDialog;
    /**
     * Blocks a second purchase while the confirmation dialog, payment lookup or purchase request
     * is pending. It is cleared on cancel, when offline, on payment-method failure, and in both
     * purchase listeners.
     */
    private Boolean mIsABuyViaPassButtonAlreadyClicked = false;
    private ImageView cardTypeIcon;
    private CustomTextView cardDigitsText;
    private RelativeLayout purchaseCardLayout;
    private CustomTextView termsButton;
    private CustomTextView titleText;
    private View secondDivider;
    private RelativeLayout screenContainer;
    /**
     * Read from the intent's "~campaign" extra and added to analytics maps only when non-empty.
     */
    @Nullable
    private String campaignId;
    private View bottomLayout;
    /**
     * Becomes true after a successful account response so fetchAccount stops sending; onNewIntent
     * clears it to force a fresh load.
     */
    private boolean accountLoaded;
    /** An account request is on its way: no second one is sent until it answers. */
    private boolean accountRequested;

    /**
     * The three fragments are created once in onCreate, and only when the network check passes.
     * showFragment then swaps between these same instances, so each view state maps to one object.
     */
    private ActiveSubscriptionFragment activeSubscriptionFragment;
    private SubscriptionOptionsFragment purchaseListFragment;
    private SubscriptionDetailsFragment subscriptionDetailsFragment;
    private CustomLinkerBar openRideCreditBar;
    /**
     * Taken from the intent and used as the fromCampaign flag for list and purchase-result
     * tracking.
     */
    private boolean fromDeeplink;
    private RideCounterRepository rideCounterRepository;
    /**
     * Defaults to personal until a persona is known. It is refreshed in onCreate, showCardDetails,
     * the account response and onPersonaUpdated; when false, onIntValue prompts to switch profile
     * instead of buying.
     */
    private boolean isPersonalProfile = true;

    /**
     * Options keyed by id; LinkedHashMap keeps server order, so indexOfSubscription yields the
     * list position. Rebuilt only when the account has no active subscription.
     */
    private LinkedHashMap<Integer, SubscriptionPurchaseOption> purchaseOptions;

    @Override
    public int getLayoutResId() {
        return R.layout.viapass_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    /**
     * Called when the fragment reports a switch change, so the switch already shows the new value.
     * Offline, the switch is set back to the opposite of that value and a connection error is
     * shown. Online, the change is logged and sent; AutoRenewErrorListener keeps the requested
     * value so a later dialog can restore the switch.
     */
    private void toggleAutoRenew() {
        // A missing fragment counts as auto-renew disabled.
        boolean autoRenewEnabled = activeSubscriptionFragment != null && activeSubscriptionFragment.isAutoRenewChecked();

        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, null);
            if (activeSubscriptionFragment != null) {
                activeSubscriptionFragment.setAutoRenewChecked(!autoRenewEnabled);
            }
        } else {
            AnalyticsLogger.logEvent(autoRenewEnabled ? "enable_via_pass_auto_renew" : "disable_via_pass_auto_renew", MParticle.EventType.Other, new RideIdMap(this));
            updateAutoRenewRemote(autoRenewEnabled);
            progressLayout.setVisibility(View.VISIBLE);
            LOG.debug2("VIAPASS_DEBUG, send request for autorenew");
            new AutoRenewRequest(getRider(), autoRenewEnabled, getCityId2(), getSettingsProvider(), new ViaPassBalanceListener2(this), new AutoRenewErrorListener(autoRenewEnabled)).send();
        }
    }

    /**
     * Runs in both onCreate and onNewIntent, so the latest intent's deep-link flag and campaign id
     * replace the old ones.
     */
    private void readIntentExtras() {
        fromDeeplink = getIntent().getBooleanExtra("via.rider.activities.RideCreditActivity.EXTRA_IS_FROM_DEEPLINK", false);
        campaignId = getIntent().getStringExtra("~campaign");
    }

    /**
     * Parses the "purchase_subscription_id" string extra: "12" becomes 12, while an empty or
     * non-numeric value such as "abc" becomes null.
     */
    @Nullable
    private Integer readSubscriptionIdExtra() {
        Integer subscriptionId = null;
        if (getIntent().hasExtra("purchase_subscription_id")) {
            String id = getIntent().getStringExtra("purchase_subscription_id");
            if (!TextUtils.isEmpty(id)) {
                try {
                    subscriptionId = Integer.valueOf(id);
                } catch (Exception e) {
                    // mute
                }
            }

            // The extra is removed once read, so a later account reload for the same intent does
            // not reopen the deep-linked option or repeat a conflict dialog.
            getIntent().removeExtra("purchase_subscription_id");
        }
        return subscriptionId;
    }

    /**
     * Shows the connection error dialog and returns false when offline; callers proceed only on
     * true.
     */
    private boolean ensureConnected() {
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this, null);
            return false;
        }

        return true;
    }

    /**
     * Opened from the "contact us" button of the already-active conflict dialog. Asks for storage
     * permission with request code 2 and passes the permission result to the support email builder
     * along with credentials and the last ride id. The progress overlay is hidden once the email
     * intent is ready.
     */
    @SuppressLint("MissingPermission")
    private void sendFeedback() {
        LOG.debug2("Send Feedback");
        progressLayout.setVisibility(View.VISIBLE);
        PermissionHelper permissionHelper = new PermissionHelper();
        String promptText = getString(R.string.permission_storage_prompt_for_logs);
        permissionHelper.requestPermission(this, promptText,
                2,
                (Boolean askingStoragePermission) -> {
                    ActivityUtils.sendSupportEmail(credentialsRepository.getCredentials(),
                            null,
                            getLastKnownRideId(),
                            (Intent emailIntent) -> {
                                progressLayout.setVisibility(View.GONE);
                                try {
                                    startActivity(emailIntent);
                                } catch (ActivityNotFoundException e) {
                                    // No app can handle the email intent, so the user gets a toast
                                    // instead of a crash.
                                    Toast.makeText(this,
                                            getString(R.string.couldnt_start_email_app),
                                            Toast.LENGTH_LONG).show();
                                }
                            },
                            askingStoragePermission);
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The inherited payment view is disabled here, and the visibility hook below does nothing;
     * payment rows are driven by the fragments and the account listeners instead.
     */
    @Override
    protected boolean isPaymentViewEnabled() {
        return false;
    }

    @Override
    protected void updatePaymentVisibility(boolean isEnabled) {
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * Reports a screen tag from whichever fragment fills the container: "viapass_list" or
     * "viapass_item", and null for the active-subscription fragment or an empty container.
     */
    @Override
    protected String getUserType() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
        if (currentFragment instanceof SubscriptionOptionsFragment) {
            return "viapass_list";
        }
        if (currentFragment instanceof SubscriptionDetailsFragment) {
            return "viapass_item";
        }
        return null;
    }

    /**
     * Tells the active-subscription fragment to show its payment view before the base refresh.
     * This needs the fragment created in onCreate, which happens only when the device was online
     * then.
     */
    @Override
    public void refreshPaymentView() {
        activeSubscriptionFragment.showPaymentView();
        super.refreshPaymentView();
    }

    /**
     * Persona handling is reported as not ready while the active-subscription fragment is on
     * screen.
     */
    @Override
    protected boolean isPersonaReady() {
        return !(getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof ActiveSubscriptionFragment);
    }

    /**
     * Returns the default terms label, or the server format string filled with the cached menu
     * name when one exists.
     */
    public String getTermsText() {
        String menuName = getResources().getString(R.string.viapass_terms_of_service);
        RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();
        if (!TextUtils.isEmpty(cacheStore.getViaPassMenuName())) {
            menuName = String.format(getResources().getString(R.string.viapass_terms_of_service_from_server), cacheStore.getViaPassMenuName());
        }

        return menuName;
    }

    /**
     * Terms click: an active subscription supplies its own link and title; otherwise the
     * configured subscription terms link is used with getTermsText.
     */
    @Override
    public void onClick(View viewClicked) {
        switch (viewClicked.getId()) {
            case R.id.btnTermsOfService:
                AnalyticsLogger.logEventName("viapass_list_terms_link_click");
                if (activeSubscription != null) {
                    openTermsWebView(activeSubscription.getTermsLink(), activeSubscription.getTermsStr());
                } else {
                    openTermsWebView(getRiderConfiguration().getSubscriptionTermsOfUseLink(), getTermsText());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read first so campaignId and fromDeeplink are set before any tracking map is
        // built.
        readIntentExtras();
        rideCounterRepository = new RideCounterRepository(this);

        if (toolbar != null) {
            titleText = toolbar.findViewById(R.id.tvScreenTitle);
            // The toolbar title is replaced by the cached menu name when one is cached; the
            // account response repeats this once buy info arrives.
            RiderAccountState cacheStore = ViaRiderApplication.getInstance().getCacheStore();
            if (!TextUtils.isEmpty(cacheStore.getViaPassMenuName())) {
                titleText.setText(cacheStore.getViaPassMenuName());
            }
        }

        progressLayout = findViewById(R.id.progress_layout);
        screenContainer = findViewById(R.id.viapass_screen_container);
        bottomLayout = findViewById(R.id.llBottom);

        cardTypeIcon = findViewById(R.id.ivCardType);
        cardDigitsText = findViewById(R.id.tvCardLastDigits);
        secondDivider = findViewById(R.id.secondDivider);
        purchaseCardLayout = findViewById(R.id.rlCardForPurchase);
        // Tapping the card row opens the credit card editor.
        purchaseCardLayout.setOnClickListener(v -> {
            Intent intent = new Intent(this, EditCreditCardActivity.class);
            startActivityWithSlide(intent);
        });

        termsButton = findViewById(R.id.btnTermsOfService);
        termsButton.setOnClickListener(this);
        termsButton.setText(getTermsText());
        openRideCreditBar = findViewById(R.id.open_ride_credit);

        // The ride-credit bar shows when the feature is enabled and either no account is cached
        // yet or the cached account has credit purchase options. For example, with the feature
        // enabled and a cached account that has zero options, the bar is hidden.
        boolean showRideCredit = AppConfig.ViaPassConfig.isSwitchToRideCreditEnabled2() && (ViaRiderApplication.getInstance().getCacheStore().getAccount() == null ||
                ViaRiderApplication.getInstance().getCacheStore().getAccount().getCreditPurchaseOptions().size() != 0);

        if (showRideCredit) {
            openRideCreditBar.setOnClickListener(v -> {
                Intent intent = new Intent(this, RideCreditActivity.class);
                startActivityWithSlide(intent);
                // Launching the ride-credit screen also closes this one, so back does not return
                // here.
                finishActivity();
            });
        } else {
            openRideCreditBar.setVisibility(View.GONE);
        }

        // Offline at start: the dialog's button finishes the activity, and the fragments are never
        // created.
        if (!NetworkUtils.isNetworkConnected(this)) {
            DialogUtils.showConnectionError(this,
                    (dialog, which) -> finish());
        } else {
            // The overlay stays until the account response or error arrives; the request itself
            // starts from onConnected2 or onConnectionFailed2.
            progressLayout.setVisibility(View.VISIBLE);
            Persona currentProfile = PaymentProfileUtils.getActivePersona2();
            if (currentProfile != null) {
                // A null persona leaves the personal default in place.
                this.isPersonalProfile = currentProfile.getPersonaType().equals(PersonaType.PERSONAL);
            }

            activeSubscriptionFragment = new ActiveSubscriptionFragment();
            purchaseListFragment = new SubscriptionOptionsFragment();
            subscriptionDetailsFragment = new SubscriptionDetailsFragment();


            // Only the details fragment is added to the back stack. The bottom bar fades out
            // whenever details are on top and fades back in on any other state.
            getSupportFragmentManager().addOnBackStackChangedListener(() -> {
                if (getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) instanceof SubscriptionDetailsFragment) {
                    FadeUtils.fadeOut(bottomLayout);
                } else {
                    FadeUtils.fadeIn(bottomLayout);
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one so readIntentExtras and readSubscriptionIdExtra see
        // its extras. Clearing accountLoaded lets fetchAccount send again, and that response acts
        // on any new subscription id.
        setIntent(intent);
        readIntentExtras();
        accountLoaded = false;

        fetchAccount(new CallerInfo(ViaPassActivity.class, "onNewIntent"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow behaves like back, so it pops the details fragment before leaving the
        // screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only logs an analytics event with the new value; the server request is sent separately in
     * toggleAutoRenew.
     */
    private void updateAutoRenewRemote(boolean isEnabled) {
        ViaPassStatusParams viaPassStatusParams = new ViaPassStatusParams(this, isEnabled);
        AnalyticsLogger.logEvent("viapass_auto_renew_update", MParticle.EventType.Transaction, viaPassStatusParams);
    }

    /**
     * Switches the layout to active-subscription mode: it hides the ride-credit bar, divider and
     * payment view and uses the subscription's terms text. activeSubscription must be set first,
     * because its terms string is read here.
     */
    private void applyAutoRenew(boolean isAutoRenewEnabled) {
        activeSubscriptionFragment.setSubscription(activeSubscription);
        openRideCreditBar.setVisibility(View.GONE);
        secondDivider.setVisibility(View.GONE);
        profilePaymentView.setVisibility(View.GONE);
        termsButton.setText(activeSubscription.getTermsStr());
        bottomLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.payment_bg_color));

        activeSubscriptionFragment.setAutoRenewChecked(isAutoRenewEnabled);
        LOG.debug2("VIAPASS_DEBUG, autorenew = " + isAutoRenewEnabled);
    }

    @Override
    public void reload() {
        toggleAutoRenew();
    }

    /**
     * Returns the zero-based position of an id in insertion order. For keys 7, 3, 9 and id 3, the
     * loop returns 1; an absent id gives -1. buildTrackingParams adds one, so position 1 is
     * reported as index "2". purchaseOptions must already be built.
     */
    private Integer indexOfSubscription(Integer subscriptionId) {
        int counter = -1;
        for (Integer key : purchaseOptions.keySet()) {
            counter++;
            if (key.equals(subscriptionId)) {
                return counter;
            }
        }

        return -1;
    }

    /**
     * The three screens showFragment can put in the fragment container.
     */
    public enum ViewState {
        SUBSCRIPTION_LIST, SUBSCRIPTION_DETAILS, ACTIVE_SUBSCRIPTION
    }

    /**
     * Conflicts arise only from a subscription id in the intent, so the source is always reported
     * as campaign.
     */
    private void trackConflict(String creditPurchaseOptionId, String errorType) {
        Map<String, String> analyticsMap = new HashMap<>();
        analyticsMap.put("source", SourceType.CAMPAIGN.getValue());
        if (!TextUtils.isEmpty(campaignId)) {
            analyticsMap.put("campaign_id", campaignId);
        }
        analyticsMap.put("credit_purchase_option_id", creditPurchaseOptionId);
        analyticsMap.put("error_type", errorType);

        AnalyticsLogger.logEvent("viapass_conflict_message", MParticle.EventType.Other, analyticsMap);
    }

    /**
     * Opens the legal web view with the link and title as extras, but only after ensureConnected
     * passes.
     */
    private void openTermsWebView(String viaPassTermsLink, String viapassTitle) {
        if (ensureConnected()) {
            Intent intent = new Intent(this, LegalAgreementsWebViewActivity.class);
            intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", viaPassTermsLink);
            intent.putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", viapassTitle);
            startActivityWithSlide(intent);
        }
    }

    /**
     * Acts only while the inherited started flag is true. ACTIVE_SUBSCRIPTION and
     * SUBSCRIPTION_LIST clear the whole back stack; SUBSCRIPTION_DETAILS is pushed on it so back
     * returns to the list.
     */
    private void showFragment(ViewState state) {
        if (started) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            Fragment fragmentToShow;
            Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer);
            switch (state) {
                case ACTIVE_SUBSCRIPTION:
                    fragmentToShow = activeSubscriptionFragment;
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
                case SUBSCRIPTION_DETAILS:
                    fragmentToShow = subscriptionDetailsFragment;
                    transaction.addToBackStack(null);
                    break;
                case SUBSCRIPTION_LIST:
                default:
                    fragmentToShow = purchaseListFragment;
                    getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    break;
            }
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            Class<? extends Fragment> currentFragmentClass = null;
            if (currentFragment != null) {
                currentFragmentClass = currentFragment.getClass();
            }
            // Replacement is skipped when the container already holds a fragment of the same
            // class, so repeated account responses do not restart it. commitAllowingStateLoss lets
            // network callbacks switch screens even after state was saved.
            if (!fragmentToShow.getClass().equals(currentFragmentClass)) {
                transaction.replace(R.id.flFragmentContainer, fragmentToShow);
                transaction.commitAllowingStateLoss();
            }
        }
    }

    /**
     * The two flags let at most one account request be in flight, and none once loaded. Success
     * sets loaded, while an error clears only the in-flight flag, so the next caller retries. The
     * caller info is attached for failure investigation.
     */
    private void fetchAccount(CallerInfo caller) {

        if (!accountLoaded && !accountRequested)  {
            accountRequested = true;
            progressLayout.setVisibility(View.VISIBLE);
            new GetAccountRequest(getRider(), getCityId2(), getSettingsProvider(), false, new AccountResponseListener(), new AccountErrorListener()).setFailureInvestigation(caller).send();
        }
    }

    /**
     * Sends the purchase for the option's id, with no payment info when none was found. Both
     * listeners keep the option for tracking.
     */
    private void purchaseSubscription(@NonNull SubscriptionPurchaseOption purchaseOption, @Nullable PaymentMethodInfo paymentMethodInfo) {
        new MakePurchaseRequest(
                getRider(),
                getCityId2(),
                purchaseOption.getId(),
                true,
                getSettingsProvider(),
                paymentMethodInfo,
                new PurchaseSuccessListener(purchaseOption),
                new PurchaseErrorListener(purchaseOption))
                .send();
    }

    @Override
    public void onIntValue(Integer subscriptionId) {
        if (subscriptionId != null && !mIsABuyViaPassButtonAlreadyClicked) {
            if (!isPersonalProfile) {
                DialogUtils.showTwoButtonAlert(this,
                        getString(R.string.viapass_purchase_while_business_message),
                        getString(R.string.viapass_purchase_while_business_switch_profile_btn),
                        (dialog, which) -> {
                            subscriptionDetailsFragment.setPurchaseEnabled(false);
                            loadAccount();
                        },
                        getString(R.string.viapass_purchase_while_business_dismiss_btn),
                        null,
                        true);
                return;
            }
            mIsABuyViaPassButtonAlreadyClicked = true;

            // Looked up in the map built from the last account response while in list mode.
            final SubscriptionPurchaseOption purchaseOption = purchaseOptions.get(subscriptionId);
            DialogInterface.OnClickListener btnOkClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Connectivity is checked again on confirm, because time may have passed since
                    // the dialog opened.
                    if (!NetworkUtils.isNetworkConnected(ViaPassActivity.this)) {
                        DialogUtils.showConnectionError(ViaPassActivity.this, null);
                        mIsABuyViaPassButtonAlreadyClicked = false;
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                        // The amount in cents and the currency come from the chosen option.
                        PaymentAmount paymentAmount = new PaymentAmount(purchaseOption.getAmountToPayInCents(),
                                purchaseOption.getCurrency(), false, true);
                        // The payment-method lookup is asynchronous. On success the purchase
                        // starts with the found method, or null when the Optional is empty. On
                        // failure the gpay_regular_error message is shown when an error object is
                        // given, and the overlay and guard are reset.
                        addSubscription(getPaymentMethodForRide(paymentAmount)
                                .subscribe(paymentMethod -> purchaseSubscription(purchaseOption, paymentMethod.orElse(null)),
                                        error -> {
                                            LOG.errorMessage("Unable to generate nonce");
                                            if (error != null) {
                                                DialogUtils.showMessage(ViaPassActivity.this, getString(R.string.gpay_regular_error));
                                            }
                                            progressLayout.setVisibility(View.GONE);
                                            mIsABuyViaPassButtonAlreadyClicked = false;
                                        }));
                    }
                }
            };

            DialogInterface.OnClickListener btnCancelClickListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancelling only releases the guard; no request was sent.
                    mIsABuyViaPassButtonAlreadyClicked = false;
                }
            };

            DialogUtils.showTwoButtonAlert(this, purchaseOption.getOptionConfirmation(),
                    getString(R.string.confirm), btnOkClickListener,
                    getString(R.string.cancel), btnCancelClickListener,
                    false);

            return;
        }

        // Reached when the id is null or a purchase is already pending.
        LOG.warn2(
                String.format(
                        "Purchase was clicked bit ignored. subscriptionId = %1$s, mIsABuyViaPassButtonAlreadyClicked = %2$s, mIsPurchaseEnabled = %3$s",
                        subscriptionId, mIsABuyViaPassButtonAlreadyClicked, isPersonalProfile));
    }

    /**
     * Builds the shared tracking map. Source is campaign or menu_account, and the position is
     * reported one-based, so 0 becomes "1". Option fields are added when given, and profile_type
     * is Personal, Business, or N/A without a persona. The returned map is mutable, so
     * trackPurchaseResult adds a status to it.
     */
    private Map<String, String> buildTrackingParams(@Nullable Integer itemPosition,
                                                    boolean fromCampaign,
                                                    @Nullable SubscriptionPurchaseOption optionDetails) {
        Map<String, String> params = new HashMap<>();
        params.put("source", fromCampaign ? SourceType.CAMPAIGN.getValue() : SourceType.MENU_ACCOUNT.getValue());
        if (!TextUtils.isEmpty(campaignId)) {
            params.put("campaign_id", campaignId);
        }
        if (itemPosition != null) {
            params.put("index_in_list", String.valueOf(itemPosition + 1));
        }
        if (optionDetails != null) {
            params.put("viapass_name", String.valueOf(optionDetails.getOptionExplanation()));
            params.put("credit_purchase_option_id", String.valueOf(optionDetails.getId()));
            params.put("viapass_type", optionDetails.getType());
            params.put("term_days", String.valueOf(optionDetails.getTermDays()));
            params.put("display_cost", String.valueOf(optionDetails.getAmountToPayInCents()));
        }
        params.put("profile_type", PaymentProfileUtils.getActivePersona2() != null ? PaymentProfileUtils.getActivePersona2().getPersonaType() == PersonaType.PERSONAL ?
                "Personal" : "Business" : "N/A");

        return params;
    }

    @Override
    public void onKeyValue(String s, String s2) {
        openTermsWebView(s, s2);
    }

    /**
     * Analytics source values written under the "source" key.
     */
    public enum SourceType {
        MENU_ACCOUNT("menu_account"), CAMPAIGN("campaign");

        private String value;

        SourceType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    @Override
    public void onOptionSelected(SubscriptionPurchaseOption item, Integer itemPosition, boolean fromCampaign) {
        if (!fromCampaign) {
            AnalyticsLogger.logEvent("viapass_list_click", MParticle.EventType.Other, buildTrackingParams(itemPosition, fromCampaign, item));
        }
        subscriptionDetailsFragment.clearSubscription();
        showFragment(ViewState.SUBSCRIPTION_DETAILS);
        new ExtendedSubscriptionDetails(new ExtendedSubscriptionRequest(getRider(), getCityId2(), getSettingsProvider(), String.valueOf(item.getId())),
                (extendedSubscription) -> subscriptionDetailsFragment.setSubscription(extendedSubscription, buildTrackingParams(itemPosition, fromCampaign, item)),
                (error) -> {
                    showFragment(ViewState.SUBSCRIPTION_LIST);
                    DialogUtils.showMessage(this, error.getFrontendError());
                }).send();
    }

    /**
     * Shows the default payment method's last four digits and icon. A null account or method
     * leaves both views as they were, and the digits stay unchanged when no viewable details
     * exist.
     */
    private void showCardDetails(RiderAccount riderAccount) {

        if (riderAccount != null) {
            PaymentMethodDetails paymentMethodDetails = PaymentProfileUtils.getDefaultPaymentMethod(riderAccount);

            if (paymentMethodDetails != null) {
                if (paymentMethodDetails.getViewableCardDetails() != null) {
                    cardDigitsText.setText(paymentMethodDetails.getViewableCardDetails().getLastFourDigits());
                }
                Persona currentProfile = PaymentProfileUtils.getActivePersona2();
                if (currentProfile != null) {
                    this.isPersonalProfile = currentProfile.getPersonaType().equals(PersonaType.PERSONAL);
                }
                cardTypeIcon.setImageResource(PaymentProfileUtils.getPaymentMethodIconRes(paymentMethodDetails, isPersonalProfile, false));
            }
        }
    }

    /**
     * Logs two events for one purchase. The first carries term, Success/Failure status, cost, tax
     * flag, city and type. The second uses the shared tracking map with a lowercase status,
     * "success" or "fail". A null option logs nothing.
     */
    private void trackPurchaseResult(SubscriptionPurchaseOption purchaseDetails, boolean isSuccess, Integer itemPosition) {
        if (purchaseDetails != null) {
            HashMap<String, String> analyticsMap = new HashMap<>();
            analyticsMap.put("term_days", String.valueOf(purchaseDetails.getTermDays()));
            analyticsMap.put("status", isSuccess ? "Success" : "Failure");
            analyticsMap.put("cost_pre_tax", String.valueOf(purchaseDetails.getAmountToPayInCents()));
            analyticsMap.put("tax_included", purchaseDetails.getIncludesTax() ? "yes" : "no");
            analyticsMap.put("city_id", String.valueOf(getCityId2()));
            analyticsMap.put("viapass_type", purchaseDetails.getType());
            AnalyticsLogger.logEvent("Viapass_purchase", MParticle.EventType.Transaction, analyticsMap);

            Map<String, String> trackingParams = buildTrackingParams(itemPosition, fromDeeplink, purchaseDetails);
            trackingParams.put("status".toLowerCase(), isSuccess ? "Success".toLowerCase() : "Fail".toLowerCase());
            AnalyticsLogger.logEvent("viapass_purchase_result", MParticle.EventType.Transaction, trackingParams);
        }
    }

    /**
     * Post-purchase handling, skipped while a message dialog is already up or the activity is
     * finishing. With an account in the response it shows the active subscription, updates the
     * cache, switch and fragment. It then builds a GotItDialog only when the new message has a
     * non-empty header, title and subtitle.
     */
    private void handleAccountResponse(AccountMessageNewResponse messageResponse) {

        if ((messageDialog == null || !messageDialog.isShowing()) && !isFinishing()) {

            if (messageResponse.getAccount() != null) {
                showFragment(ViewState.ACTIVE_SUBSCRIPTION);
                boolean autoRenew = messageResponse.getAccount().isAutoRenewSubscription();
                if (messageResponse.getAccount() != null) {
                    ViaRiderApplication.getInstance().getCacheStore().updateRiderAccount(messageResponse.getAccount());
                }
                profilePaymentView.setVisibility(View.GONE);
                activeSubscriptionFragment.setAutoRenewChecked(autoRenew);
                activeSubscriptionFragment.setSubscription(messageResponse.getAccount().getActiveSubscription());

                if (messageResponse.getNewMessage() != null &&
                        !TextUtils.isEmpty(messageResponse.getNewMessage().getHeader()) &&
                        !TextUtils.isEmpty(messageResponse.getNewMessage().getTitle()) &&
                        !TextUtils.isEmpty(messageResponse.getNewMessage().getSubtitle())) {
                    messageDialog = new GotItDialog(this, messageResponse.getNewMessage(),
                            new ViaPassBalanceListener(this, messageResponse));
                } else {
                    messageDialog = null;
                }
            }

            // The dialog cannot be dismissed by back or outside taps, so the rider must use its
            // own button.
            if (messageDialog != null) {
                messageDialog.setCancelable(false);
                if (!isFinishing()) {
                    messageDialog.show();
                }
            }
        }
    }

    /**
     * Hands the balance string back to the calling activity with RESULT_OK; each account response
     * overwrites it.
     */
    void setResultBalance(AccountBalance accountBalance) {
        Intent intent = new Intent();
        intent.putExtra("via.rider.activities.RideCreditActivity.EXTRA_RIDE_CREDIT_BALANCE", accountBalance.getBalanceAsString());
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onConnected2(Bundle bundle) {
        super.onConnected2(bundle);
        LOG.debug2("onConnected()");
        // Once the API client connects, the city is fetched and then the account.
        fetchCityAsync(cityFetched -> fetchAccount(new CallerInfo(ViaPassActivity.class, "onApiClientConnected")), new CallerInfo(ViaPassActivity.class, "onApiClientConnected"));
    }

    @Override
    public void onConnectionFailed2(ConnectionResult connectionResult) {
        super.onConnectionFailed2(connectionResult);
        LOG.debug2("onConnectionFailed()");

        // A resolvable failure launches its resolution with request code 9000. Either way the city
        // and account are still fetched, so the screen loads without the client.
        if (connectionResult.hasResolution()) {
            try {
                final int REQUEST_CODE = 9000;
                connectionResult.startResolutionForResult(this, REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                LOG.errorMessage("connection failed: " + e);
            }
        } else {
            LOG.debug2("onConnectionFailed() with error: " + connectionResult.getErrorCode());
        }
        fetchCityAsync(cityFetched -> fetchAccount(new CallerInfo(ViaPassActivity.class, "onApiClientConnectionFailed")), new CallerInfo(ViaPassActivity.class, "onApiClientConnectionFailed"));
    }

    @Override
    public void onPersonaUpdated(PersonaType toProfile) {
        this.isPersonalProfile = toProfile.equals(PersonaType.PERSONAL);
        subscriptionDetailsFragment.setPurchaseEnabled(true);
    }

    /**
     * Handles the account load. It stores and broadcasts the account and chooses list or active
     * screen. It also returns the balance, updates the card row and rebuilds the options or
     * applies auto-renew. Finally it decides what a subscription id from the intent leads to.
     */
    private class AccountResponseListener implements ResponseListener<PurchaseOptionsResponse> {
        @Override
        public void onResponse(PurchaseOptionsResponse riderAccountResponse) {
            accountLoaded = true;
            accountRequested = false;
            ViaRiderApplication.getInstance().getCacheStore().setAccount(riderAccountResponse);
            // The fresh account is cached and posted on the event bus for other subscribers.
            ViaRiderApplication.getInstance().getEventBus().post(riderAccountResponse);

            if (riderAccountResponse.getRiderAccount().getActiveSubscription() == null) {
                // Without an active subscription the list is shown, unless details are already on
                // screen, so a reload while viewing details keeps them.
                if (getSupportFragmentManager().findFragmentById(R.id.flFragmentContainer) != subscriptionDetailsFragment) {
                    showFragment(ViewState.SUBSCRIPTION_LIST);
                }
            } else {
                showFragment(ViewState.ACTIVE_SUBSCRIPTION);
            }
            AccountBalance account = riderAccountResponse.getRiderAccount().getAccountBalance();
            setResultBalance(account);
            showCardDetails(riderAccountResponse.getRiderAccount());
            RiderAccountState cacheState = ViaRiderApplication.getInstance().getCacheStore();

            refreshPaymentView();

            // Buy info goes to the active-subscription fragment, and the title and terms text
            // adopt the cached menu name when one exists.
            if (riderAccountResponse.getBuySubscriptionInfo() != null) {
                BuySubscriptionInfo buySubscriptionInfo = riderAccountResponse.getBuySubscriptionInfo();
                activeSubscriptionFragment.setBuyInfo(buySubscriptionInfo);
                if (!TextUtils.isEmpty(cacheState.getViaPassMenuName())) {
                    titleText.setText(cacheState.getViaPassMenuName());
                    termsButton.setText(String.format(getResources().getString(R.string.viapass_terms_of_service_from_server), cacheState.getViaPassMenuName()));
                }
            }

            Persona currentProfile = PaymentProfileUtils.getActivePersona2();
            if (currentProfile != null) {
                isPersonalProfile = currentProfile.getPersonaType().equals(PersonaType.PERSONAL);
            }

            progressLayout.setVisibility(View.GONE);
            activeSubscription = riderAccountResponse.getRiderAccount().getActiveSubscription();
            Boolean autoRenewSubscription = riderAccountResponse.getRiderAccount().isAutoRenewSubscription();

            if (activeSubscription != null) {
                // A null auto-renew value is treated as off.
                applyAutoRenew(autoRenewSubscription != null && autoRenewSubscription);
            } else {
                // The map is rebuilt from this response; options with ids 5 then 8 give keys 5, 8
                // in that order, which later drive list positions.
                purchaseOptions = new LinkedHashMap<>();
                for (SubscriptionPurchaseOption option : riderAccountResponse.getSubscriptionPurchaseOptions()) {
                    purchaseOptions.put(option.getId(), option);
                }
                purchaseListFragment.setOptions(
                        purchaseOptions.values(), buildTrackingParams(null, fromDeeplink, null));
                purchaseCardLayout.setVisibility(View.GONE);
                secondDivider.setVisibility(View.VISIBLE);
                termsButton.setText(getTermsText());
                // Reads the account cached earlier in this method; the bar reappears only when the
                // feature is enabled and credit options exist.
                if (AppConfig.ViaPassConfig.isSwitchToRideCreditEnabled2() && !ViaRiderApplication.getInstance().getCacheStore().getAccount().getCreditPurchaseOptions().isEmpty()) {
                    openRideCreditBar.setVisibility(View.VISIBLE);
                }

                refreshPaymentView();
                bottomLayout.setBackgroundColor(ContextCompat.getColor(ViaPassActivity.this, R.color.white));
            }

            // The screen proceeds when options exist, a subscription is active, or the activity is
            // finishing. Otherwise an unavailable alert finishes the activity and the container is
            // hidden.
            if ((riderAccountResponse.getSubscriptionPurchaseOptions() != null && !riderAccountResponse.getSubscriptionPurchaseOptions().isEmpty()) || riderAccountResponse.getRiderAccount().getActiveSubscription() != null || isFinishing()) {
                // Reading here also consumes the extra, so this branch handles a deep-linked id
                // once.
                final Integer subscriptionId = readSubscriptionIdExtra();
                SubscriptionPurchaseOption purchaseOption = findPurchaseOption(subscriptionId, riderAccountResponse.getSubscriptionPurchaseOptions());
                if (purchaseOption != null) {
                    // With no active subscription the matched option opens as if from a campaign.
                    // With one already active, a conflict is tracked and a dialog offers to
                    // contact support through sendFeedback.
                    if (activeSubscription == null) {
                        onOptionSelected(purchaseOption, null, true);
                    } else {
                        trackConflict(String.valueOf(subscriptionId), "viapass_already_active");
                        DialogUtils.showTitledTwoButtonAlert(((AppCompatActivity) ViaPassActivity.this), null,
                                ((AppCompatActivity) ViaPassActivity.this).getResources().getString(R.string.viapass_already_active_error),
                                getString(R.string.contact_us),
                                (dialog, which) -> ViaPassActivity.this.sendFeedback(),
                                getString(R.string.ok),
                                null,
                                true
                        );
                    }
                } else if (subscriptionId != null) {
                    // An id that matches no option is tracked as a conflict; the back stack is
                    // popped and a not-available message is shown.
                    trackConflict(String.valueOf(subscriptionId), "vipass_does_not_exist");
                    getSupportFragmentManager().popBackStack();
                    DialogUtils.showMessage(ViaPassActivity.this, getString(R.string.viapass_not_available));
                }
                screenContainer.setVisibility(View.VISIBLE);
            } else {
                DialogUtils.showMessageAlert(ViaPassActivity.this,
                        getResources().getString(R.string.viapass_unavailable_message, cacheState.getViaPassMenuName()),
                        (dialog, which) -> finish());
                screenContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rethrowing dispatches on the error type. A TException shows a dialog whose button finishes
     * the activity; any other APIError shows a dialog that leaves the screen open. accountLoaded
     * stays false, so a later fetchAccount retries.
     */
    private class AccountErrorListener implements ErrorListener {

        @Override
        public void onErrorResponse(APIError e) {
            accountRequested = false;
            progressLayout.setVisibility(View.GONE);
            try {
                throw e;
            } catch (TException tException) {
                showErrorDialog(e, (dialog, which) -> finish());
            } catch (APIError apiError) {
                showErrorDialog(e, null);
            }
        }
    }

    /**
     * Records a failed purchase, releases the guard and hides the overlay. Card or payment errors
     * carrying an announcement restart the inherited purchase flow with it; every other error
     * shows a dialog.
     */
    private class PurchaseErrorListener implements ErrorListener {
        private SubscriptionPurchaseOption purchaseOption;

        private PurchaseErrorListener(SubscriptionPurchaseOption purchaseOption) {
            this.purchaseOption = purchaseOption;
        }

        @Override
        public void onErrorResponse(APIError e) {
            trackPurchaseResult(purchaseOption, false, purchaseOption.getId());
            mIsABuyViaPassButtonAlreadyClicked = false;
            progressLayout.setVisibility(View.GONE);

            try {
                throw e;
            } catch (CreditCardInvalid | PaymentError creditCardInvalid) {
                if (creditCardInvalid.getAnnouncement() != null) {
                    startPurchaseFlow(creditCardInvalid.getAnnouncement());
                } else {
                    showErrorDialog(e, null);
                }
            } catch (APIError apiError) {
                showErrorDialog(e, null);
            }
        }
    }

    /**
     * Applies the active-subscription layout and tracks success with the option's list position.
     * It caches the account, refreshes the card row and releases the guard, then lets
     * handleAccountResponse switch fragments and show any message. Last, it stores the ride-credit
     * balance and resets the zero-balance-shown flag in RideCounterRepository.
     */
    private class PurchaseSuccessListener implements ResponseListener<AccountMessageNewResponse> {
        private SubscriptionPurchaseOption purchaseOption;

        private PurchaseSuccessListener(SubscriptionPurchaseOption purchaseOption) {
            this.purchaseOption = purchaseOption;
        }

        @Override
        public void onResponse(AccountMessageNewResponse accountResponse) {
            activeSubscription = accountResponse.getAccount().getActiveSubscription();
            Boolean autoRenewSubscription = accountResponse.getAccount().isAutoRenewSubscription();
            applyAutoRenew(autoRenewSubscription != null && autoRenewSubscription);
            trackPurchaseResult(purchaseOption, true, indexOfSubscription(purchaseOption.getId()));
            if (accountResponse.getAccount() != null) {
                ViaRiderApplication.getInstance().getCacheStore().updateRiderAccount(accountResponse.getAccount());
            }
            showCardDetails(accountResponse.getAccount());
            mIsABuyViaPassButtonAlreadyClicked = false;
            progressLayout.setVisibility(View.GONE);

            handleAccountResponse(accountResponse);
            rideCounterRepository.setLastBalanceValue(accountResponse.getAccount().getAccountBalance().getBalanceRideCredit());
            rideCounterRepository.setBalanceGoesToZeroShown(false);
        }
    }

    /**
     * Error path for the auto-renew request. It keeps the requested value so the retry dialog can
     * restore the switch. Card or payment errors with an announcement start the purchase flow
     * instead.
     */
    private class AutoRenewErrorListener implements ErrorListener {
        private final boolean autoRenewEnabled;

        private AutoRenewErrorListener(boolean isAutoRenewEnabled) {
            this.autoRenewEnabled = isAutoRenewEnabled;
        }

        @Override
        public void onErrorResponse(APIError e) {
            progressLayout.setVisibility(View.GONE);
            try {
                throw e;
            } catch (CreditCardInvalid | PaymentError creditCardInvalid) {
                if (creditCardInvalid.getAnnouncement() != null) {
                    startPurchaseFlow(creditCardInvalid.getAnnouncement());
                } else {
                    showErrorDialog(e, null);
                }
            } catch (APIError apiError) {
                showErrorDialog(e, new RetryAutoRenewListener());
            }
        }

        // Restores the switch to its state before the failed request
        private class RetryAutoRenewListener implements DialogInterface.OnClickListener {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (activeSubscriptionFragment != null) {
                    activeSubscriptionFragment.setAutoRenewChecked(!autoRenewEnabled);
                }
            }
        }
    }

    /**
     * Linear search over the response's options, skipping null ids. For id 4 and options with ids
     * 2 and 4 it returns the second. A null id, null list or empty list gives null.
     */
    @Nullable
    private SubscriptionPurchaseOption findPurchaseOption(@Nullable Integer subscriptionId, @Nullable List<SubscriptionPurchaseOption> purchaseOptions) {
        if (subscriptionId != null && purchaseOptions != null && !purchaseOptions.isEmpty()) {
            for (SubscriptionPurchaseOption option : purchaseOptions) {
                if (option.getId() != null && option.getId().equals(subscriptionId)) {
                    return option;
                }
            }
        }

        return null;
    }
}
