/*
 * Runs the signup step where a new rider picks a payment method, or skips it, before the account
 * is created. onCreate reads the signup data from intent extras into fields, then loads the
 * available methods asynchronously and shows them through showPaymentMethods. Methods without
 * input fields are added as soon as they are selected. Credit card and voucher selections bind
 * input listeners and wait for the save button or the keyboard's Done action, which call
 * createAccount. addPaymentMethod turns the chosen method into a PaymentMethodResult and passes it
 * to submitAccount, which runs SubmitAccountTask once the app config has loaded. While a request
 * is running, the creatingAccount flag blocks back navigation.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.core.CheckoutException;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodSelectionListener;
import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.components.payment.creditcard.CreditCardInfo;
import via.rider.components.voucher.VoucherInputView;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.profile.AccountCreationRequest;
import via.rider.frontend.profile.ExternalAccountLink;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.PhoneNumberInfo;
import via.rider.frontend.entity.profile.RiderAccountRequest;
import via.rider.address.view.NullableCallback;
import via.rider.model.AccountInfoParcel;
import via.rider.model.ProposalDeeplink;
import via.rider.model.payments.NonceCreationException;
import via.rider.model.payments.PaymentMethodNotSupportedException;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.UserHelpInfoRepository;
import via.rider.repository.UserPhotoRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppConfigLoader;
import via.rider.util.CollectionUtils;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtil;
import via.rider.util.KeyboardUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;
import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Activity view for add billing information
 */
public class AddPaymentMethodActivity extends BaseGoogleApiActivity implements View.OnClickListener, PaymentMethodSelectionListener {
	static final ViaLogger LOG2 = ViaLogger.create(AddPaymentMethodActivity.class);

	/**
	 * Signup data read from the intent; the email, names, password, zip code and billing type are
	 * all taken from it. onCreate dereferences it, so the extra must be present.
	 */
	AccountInfoParcel accountInfo;
	/**
	 * A boxed Boolean so it can stay null when the extra is absent; it is passed to
	 * RiderAccountRequest unchanged.
	 */
	private Boolean overrideSuspiciousEmail;
	private PhoneNumberInfo phoneDetails;

	private CustomTextView titleText;
	private View progressLayout;
	private View screenInfoContainer;
	private CustomTextView bottomInfoText;
	private CustomTextView btnSkip;
	
	/**
	 * Holds the credit card form and the voucher input, and owns the save button whose enabled,
	 * clickable and talkback state this activity drives.
	 */
	AvailablePaymentMethodsView paymentMethodsView;

	/**
	 * Set only when a credit card or voucher method is selected; the save button and the editor
	 * action submit this value.
	 */
	private @Nullable PaymentMethod selectedPaymentMethod = null;

	// welcome message from signup
	String welcomeMessage;
	// WAV message with welcome message from signup
	String wavMessage;
	// WAV app web url
	String wavAppWebUrl;
	// package name of WAV app (android)
	String wavAppPackage;
	// Optional announcement to display in map activity
	Announcement emailVerificationAnnouncement;

	UserPhotoRepository userPhotoRepository;

	UserHelpInfoRepository userHelpInfoRepository;

	/**
	 * Starts from the intent extra and is replaced by the PromoCodeActivity result; an empty value
	 * counts as no promo code.
	 */
	@Nullable
	private String promoCode;
	private LinearLayout billingPromoCodeBtn;
	private CustomTextView promoCodeText;
	boolean promoCodeEnabled;

	/**
	 * Set true when a payment method request starts and reset to false only on failure. While
	 * true, the toolbar back arrow and the hardware back key do nothing, so the request is not
	 * cancelled by leaving the screen.
	 */
	boolean creatingAccount = false;
	/**
	 * Shared listener instances that are attached to the card form or voucher input, and detached
	 * again, each time the selection switches between those two methods.
	 */
	private CreditCardFormView.CardFilledListener creditCardFilledListener = new AddPaymentCardValidationListener(this);
	private NullableCallback<String> codeChangeListener = new PaymentFieldValidityListener(this);

	/**
	 * Handles Enter or IME Done from the CVV or voucher field by submitting when the input is
	 * valid. It returns true even for invalid input, so the default editor action does not run.
	 */
	private TextView.OnEditorActionListener editorActionListener = (_ignore, actionId, event) -> {
		if (((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
			if (paymentMethodsView.isInputValid()) {
				createAccount(selectedPaymentMethod);
			}
			return true;
		}
		return false;
	};

	@Override
	public int getLayoutResId() {
		return R.layout.activity_add_payment_method;
	}

	@Override
	public int getToolbarResId() {
		return R.id.toolbar;
	}

	@Override
	protected int getToolbarNavIcon() {
		return R.drawable.ic_keyboard_arrow_left_white_24dp;
	}

	@Override
	protected int getHomeContentDescriptionResId() {
		return R.string.talkback_add_pm_go_back;
	}

	/**
	 * Request code that matches the PromoCodeActivity result in onActivityResult.
	 */
	private final static int REQ_PROMOCODE = 6;

	/**
	 * An intent extra overrides the header; otherwise the credit-card wording is used when every
	 * offered method is a card, and the generic wording in all other cases.
	 */
	private String getAbovePmText(boolean isCreditCard) {
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT")) {
			return getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_ABOVE_PM_TEXT");
		} else {
			int resourceId = isCreditCard ? R.string.add_payment_cc : R.string.add_payment_header_text;
			return getString(resourceId);
		}
	}

	private String getBelowPmText() {
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT")) {
			return getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_BELOW_PM_TEXT");
		} else {
			return getString(R.string.add_payment_bottom_info_text);
		}
	}

	/**
	 * Returns an empty list rather than null when the extra is absent, so the card form always
	 * receives a list.
	 */
	private List<String> getCommuterBenefitBins() {
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_COMMUTER_BENEFIT_BINS")) {
			return getIntent().getStringArrayListExtra("via.rider.activities.CreditCardActivity.EXTRA_COMMUTER_BENEFIT_BINS");
		} else {
			return Collections.emptyList();
		}
	}

	@Nullable
	private ExternalAccountLink getExternalLoginDetails() {
		// Returns null when the extra is absent, because getSerializableExtra returns null for a
		// missing key.
		return (ExternalAccountLink)getIntent().getSerializableExtra("external_login_details_extra");
	}

	/**
	 * Each field is assigned only when its extra exists, so missing extras leave the default of
	 * null.
	 */
	private void readIntentExtras() {
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO")) {
			accountInfo = getIntent().getParcelableExtra("via.rider.activities.CreditCardActivity.ACCOUNT_INFO");
		}
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL")) {
			overrideSuspiciousEmail = getIntent().getBooleanExtra("via.rider.activities.CreditCardActivity.OVERRIDE_SUSPICIOUS_EMAIL", false);
		}
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO")){
			phoneDetails = (PhoneNumberInfo) getIntent().getSerializableExtra("via.rider.activities.CreditCardActivity.PHONE_DETAILS_INFO");
		}
		if (getIntent().hasExtra("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE")) {
			promoCode = getIntent().getStringExtra("via.rider.activities.CreditCardActivity.EXTRA_PROMO_CODE");
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Makes sure the crash loggers are set up before any repository or view setup.
		ViaRiderApplication.getInstance().getBootstrap().initialize(this);
		// Must run before the view setup, because the skip button visibility below reads
		// accountInfo.
		readIntentExtras();

		userPhotoRepository = new UserPhotoRepository(this);
		userHelpInfoRepository = new UserHelpInfoRepository(this);

		paymentMethodsView = findViewById(R.id.llPaymentMethods);
		titleText = findViewById(R.id.tvAddPaymentMethodTitle);
		progressLayout = findViewById(R.id.rlProgressLayout);
		screenInfoContainer = findViewById(R.id.rlScreenInfoContainer);
		bottomInfoText = findViewById(R.id.addBillingBottomInfoText);
		bottomInfoText.setText(getBelowPmText());
		btnSkip = findViewById(R.id.btnSkip);
		btnSkip.setOnClickListener(this);
		// Skipping billing is offered only when the account's billing type is OPTIONAL.
		btnSkip.setVisibility(BillingType.OPTIONAL.equals(accountInfo.getBillingType()) ? View.VISIBLE : View.GONE);
		billingPromoCodeBtn = findViewById(R.id.billing_promo_code_btn);
		billingPromoCodeBtn.setOnClickListener(this);
		promoCodeText = findViewById(R.id.promo_code_text);
		// An A/B flag decides whether the promo code link is shown; INVISIBLE keeps its layout
		// space when it is hidden.
		promoCodeEnabled = new ABTestingRepository(this).isABBooleanEnabled("show_promocode_in_signup");
		billingPromoCodeBtn.setVisibility(promoCodeEnabled ? View.VISIBLE: View.INVISIBLE);

		// Initial talkback text for the save button before any method is selected.
		paymentMethodsView.setSaveButtonContentDescription(String.format(getString(R.string.talkback_cc_join_disabled), getString(R.string.talkback_card_number)));

		if (toolbar != null) {
			toolbar.setNavigationOnClickListener(toolbar -> {
				// this is to prevent cancelling the account created request
				if (!creatingAccount) {
					finish();
				}
			});
		}
		if (TextUtils.isEmpty(promoCode)){
			promoCodeText.setText(R.string.add_payment_promo_code);
		}else {
			promoCodeText.setText(getString(R.string.promo_code_exist, promoCode));
		}

		// The spinner stays visible until the method list or an error arrives; showPaymentMethods
		// hides it.
		showProgress(true);
		// The two-argument handler receives the list on success, or the error with a null list on
		// failure, and both cases are handled in showPaymentMethods.
		addSubscription(getAvailablePaymentMethods(accountInfo.getEmail(), false)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::showPaymentMethods));

		findViewById(R.id.ivSignupBottomImage).setVisibility(AppConfig.ProfileConfig.showFooterImage2() ?  View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSkip:
				AnalyticsLogger.logTypedEvent("signup_skip_billing", MParticle.EventType.Transaction);
				// Skip path: passing a null method makes addPaymentMethod submit the account with
				// no payment result.
				addPaymentMethod(null, null, null, null);
				break;
			case R.id.billing_promo_code_btn:
				LOG2.info2("Signup: Add promo");
				AnalyticsLogger.logTypedEvent("promocode_link_click", MParticle.EventType.Transaction);
				Intent go2promoCode = new Intent(this, PromoCodeActivity.class);
				// The current code is pre-filled in the promo screen, and the edited value comes
				// back through onActivityResult.
				if (!TextUtils.isEmpty(promoCode)){
					// pass the promo code entered in previous screen
					go2promoCode.putExtra("promo_code", promoCode);
				}
				startActivityForResultWithSlide(go2promoCode, REQ_PROMOCODE);
				break;
			default:
				break;
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// There is no break here, so a back press made while no account is being created, and
		// every other key, goes to the default handling.
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// this is to prevent cancelling the account created request
				if (creatingAccount) {
					return false;
				}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once credentials are stored and the network is up, the signup continues to the map
		// instead of showing this screen again.
		if (credentialsRepository.getCredentials().isPresent()
				&& NetworkUtils.isNetworkConnected(getBaseContext())) {
			LOG2.debug2("Signup: onResume(), Start MapActivity");
			openMapActivity(welcomeMessage, wavMessage, wavAppWebUrl, wavAppPackage, emailVerificationAnnouncement);
		}
	}

	private void showPaymentMethods(@NonNull List<PaymentMethod> methods, Throwable throwable) {
		screenInfoContainer.setVisibility(View.VISIBLE);
		showProgress(false);
		// An empty list hides the title and the picker. With no error a generic alert is shown;
		// with an error, dismissing the dialog navigates back.
		if (CollectionUtils.isEmpty(methods)) {
			titleText.setVisibility(View.GONE);
			paymentMethodsView.setVisibility(View.GONE);
			if (throwable == null) {
				DialogUtils.showAlert(this);
			} else {
				showErrorDialog(throwable, (dialog, which) -> onBackPressed());
			}
		} else {
			// fromIterable over an in-memory list with no scheduler, so blockingGet returns at
			// once on the calling thread.
			final List onlyPaymentMethodType = (List) Observable.fromIterable(methods)
					.map(PaymentMethod::getPaymentMethodType)
					.toList()
					.blockingGet();
			// For example, types [CREDIT_CARD, CREDIT_CARD] give true and the card header, while
			// [CREDIT_CARD, PAYPAL] give false and the generic header.
			boolean onlyCreditCards = CollectionUtils.containsOnly(onlyPaymentMethodType, PaymentMethodType.CREDIT_CARD);
			final String methodHintText = getAbovePmText(onlyCreditCards);
			titleText.setText(methodHintText);
			paymentMethodsView.setPaymentMethods(methods, this);
			titleText.setVisibility(View.VISIBLE);
			paymentMethodsView.setVisibility(View.VISIBLE);

			// track payment methods offered
			List<String> types = new ArrayList<>();
			for (PaymentMethod paymentMethod : methods) {
				types.add(paymentMethod.getName());
			}
			AnalyticsLogger.logEventWithAttributes(
					"sign_up_rider_billing_info",
					MParticle.EventType.Other,
					new PaymentMethodsAnalyticsMap(this, types));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
		// Only a successful promo result is used; a cancelled promo screen keeps the previous code
		// and label.
		if (requestCode == REQ_PROMOCODE && resultCode == RESULT_OK) {
			AnalyticsLogger.logEventName("promocode_submission_click");
			promoCode = returnedIntent.getStringExtra("PromoCodeActivity.PROMOCODE.EXTRA");
			if (TextUtils.isEmpty(promoCode)){
				promoCodeText.setText(R.string.add_payment_promo_code);
			}else {
				promoCodeText.setText(getString(R.string.promo_code_exist, promoCode));
			}
		}
		super.onActivityResult(requestCode, resultCode, returnedIntent);
	}

	/**
	 * The marketing opt-in is sent only when the config shows the opt-in; otherwise it is null
	 * rather than false.
	 */
	protected RiderAccountRequest buildRiderAccountRequest(String email, String zipCode, PhoneNumberInfo phoneDetails) {
		return new RiderAccountRequest(email, zipCode, phoneDetails, AppConfig.SignUpConfig.shouldShowMarketingOptIn2() ?
				getIntent().getBooleanExtra("via.rider.activities.CreditCardActivity.EXTRA_SUBSCRIBE_EMAIL", false) : null, overrideSuspiciousEmail);
	}

	@Override
	public void onPaymentMethodSelected(@NonNull PaymentMethod paymentMethod, boolean isValid) {
		LOG2.debug2("PaymentMethods: onPaymentMethodSelected: " + paymentMethod.getPaymentMethodType().name() + " isActive = " + isValid);
		// The keyboard state is read before any branch so the later branches know whether to hide
		// it.
		final boolean keyboardOpen = KeyboardUtil.isKeyboardOpen(this);
		if (isValid) {
			CreditCardFormView creditCardView = paymentMethodsView.getCreditCardView();
			VoucherInputView voucherView = paymentMethodsView.getVoucherView();
			switch(paymentMethod.getPaymentMethodType()) {
				case GOOGLE_PAY:
				case OPAL_PAY:
				case CASH:
				case PAYPAL:
					// These types need no user input, so they are tracked and submitted
					// immediately without setting selectedPaymentMethod.
					trackPaymentMethodClick(paymentMethod);
					// these payment methods have no fields to fill, so they are added directly
					addPaymentMethod(paymentMethod, null, null, null);
					break;
				case CREDIT_CARD:
					selectedPaymentMethod = paymentMethod;
					if (creditCardView != null) {
						creditCardView.focusCardInput();
						// The save button reflects the card's current validity, so a card already
						// filled in before switching methods enables it at once.
						paymentMethodsView.setSaveButtonEnabled(creditCardView.getCreditCard().isValid());
						bindCreditCardListeners(creditCardView, voucherView);
					}
					break;
				case VOUCHER:
					selectedPaymentMethod = paymentMethod;
					if (voucherView != null) {
						voucherView.focusCodeInput();
						// Enabled as soon as any voucher code is present; the code itself is not
						// checked here.
						paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(voucherView.getVoucherCode()));
						bindVoucherListeners(creditCardView, voucherView);
					} 
					break;
				default:
					// Any other valid type cannot be submitted from this screen, so saving is
					// disabled.
					if (keyboardOpen) {
						KeyboardUtils.hideKeyboard(this);
					}
					paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
					paymentMethodsView.setSaveButtonEnabled(false);
			}
		} else {
			// An invalid selection always disables saving and announces the reason through
			// talkback.
			if (keyboardOpen) {
				KeyboardUtils.hideKeyboard(this);
			}
			paymentMethodsView.setSaveButtonEnabled(false);
			paymentMethodsView.setSaveButtonContentDescription(R.string.talkback_cc_join_disabled_not_valid);
		}
	}

	private void trackPaymentMethodClick(@NonNull PaymentMethod paymentMethod) {
		AnalyticsLogger.logEventWithAttributes("addPaymentCard_click", MParticle.EventType.Transaction, new PaymentMethodAnalyticsMap(this, paymentMethod));
	}

	/**
	 * Removes the voucher code listener so that, while a card is selected, only the card form's
	 * listener reports input changes.
	 */
	private void bindCreditCardListeners(@Nullable CreditCardFormView creditCardView, @Nullable VoucherInputView voucherView) {
		if (voucherView != null) {
			voucherView.setCodeChangeListener(null);
		}
		if (creditCardView != null) {
			creditCardView.setScanCardClickListener(view -> scanCardWithPermission());
			creditCardView.setCommuterBenefitBins(getCommuterBenefitBins());
			creditCardView.setOnEditListenerToCvv(editorActionListener);
			creditCardView.setCardFilledListener(creditCardFilledListener);
		}
	}

	/**
	 * Mirrors bindCreditCardListeners: the card-filled listener is removed so that only voucher
	 * input reports while a voucher is selected.
	 */
	private void bindVoucherListeners(@Nullable CreditCardFormView creditCardView, @Nullable VoucherInputView voucherView) {
		if (creditCardView != null) {
			creditCardView.setCardFilledListener(null);
		}
		if (voucherView != null) {
			voucherView.setOnEditorActionListener(editorActionListener);
			voucherView.setCodeChangeListener(codeChangeListener);
			voucherView.setVoucherLinkClickListener(link -> {
				LOG2.debug2("Signup: voucher link click");
				// Blank links are ignored. Otherwise the link opens in a web view titled with the
				// method's purchase-link text, or the app name when that is missing.
				if (!TextUtils.isEmpty(link)) {
					AnalyticsLogger.logTypedKeyValueEvent("purchase_voucher_link", "purchase_link", link, MParticle.EventType.Transaction);
					showProgress(true);
					KeyboardUtils.hideKeyboard(AddPaymentMethodActivity.this);
					// An anonymous Intent subclass whose initializer block adds the extras;
					// voucherView is captured from the enclosing method.
					startActivityWithSlide(new Intent(AddPaymentMethodActivity.this, GenericWebViewActivity.class) {{
						putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", link);
						final String purchaseLinkTitle;
						purchaseLinkTitle = (voucherView.getPaymentMethodInfo() != null) && !TextUtils.isEmpty(voucherView.getPaymentMethodInfo().getPurchaseLinkText()) ?
								voucherView.getPaymentMethodInfo().getPurchaseLinkText() : getString(R.string.app_name);
						putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE", purchaseLinkTitle);
					}});
					// The spinner covers the screen change and is cleared after 500 ms, because
					// this screen stays behind the web view.
					UiUtils.postDelayed(() -> showProgress(false), 500L);
				}
			});
		}
	}

	/**
	 * Public, with a View parameter, matching the signature of an XML onClick handler for the save
	 * button.
	 */
	public void onSaveBilling(View view) {
		createAccount(selectedPaymentMethod);
	}

	protected void showProgress(boolean show) {
		progressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/**
	 * Copies the scanned card into the form; if no card form is present the scan result is
	 * dropped.
	 */
	@Override
	protected void onCardScanned(CreditCard card) {
		CreditCardFormView creditCardView = paymentMethodsView.getCreditCardView();
		if (creditCardView != null) {
			creditCardView.setScannedCardResults(card);
		}
	}

	/**
	 * A null method does nothing. Only CREDIT_CARD and VOUCHER are handled, because the other
	 * types were already submitted when selected.
	 */
	public void createAccount(PaymentMethod pm) {
		if (pm != null) {
			trackPaymentMethodClick(pm);
			LOG2.debug2("Signup: create account with payment method = " + pm.getPaymentMethodType().name());
			switch (pm.getPaymentMethodType()) {
				case CREDIT_CARD:
					CreditCardFormView creditCardView = paymentMethodsView.getCreditCardView();
					// Sends the card only if it is valid; otherwise an error message is shown and
					// nothing is sent.
					if ((creditCardView != null) && (creditCardView.getCreditCard() != null)
							&& (creditCardView.getCreditCard().isValid())) {
						addPaymentMethod(pm, null, creditCardView.getCreditCard(), null);
					} else {
						DialogUtils.showMessage(AddPaymentMethodActivity.this, getString(R.string.error_invalid_credit_card));
						AnalyticsLogger.logEventName("Credit card is not valid.");
					}
					break;
				case VOUCHER:
					VoucherInputView voucherView = paymentMethodsView.getVoucherView();
					if (voucherView != null) {
						addPaymentMethod(pm, null, null, voucherView.getVoucherCode());
					}
					break;
			}
		}
	}

	/**
	 * Makes the save button unclickable and sets creatingAccount so that a second request cannot
	 * start while this one runs. On success both stay as they are, and SubmitAccountTask continues
	 * the flow.
	 */
	private void addPaymentMethod(PaymentMethod pm, @Nullable String binNumber, @Nullable CreditCard2 creditCard, @Nullable String voucherCode) {
		if (NetworkUtils.isNetworkConnected(this)) {
			AnalyticsLogger.logEventName("Credit card is valid.");
			paymentMethodsView.setSaveButtonClickable(false);
			KeyboardUtils.hideKeyboard(this);
			creatingAccount = true;
			showProgress(true);
			if (!TextUtils.isEmpty(promoCode)){
				AnalyticsLogger.logForterEvent(TrackType.TAP, "REDEEM_PROMOTION");
			}
			// A method is turned into a PaymentMethodResult first; card numbers are sent as
			// CardDetails, and vouchers as their code.
			if (pm != null) {
				CardDetails cardDetails = (creditCard != null) ? buildCardDetails(creditCard) : null;
				addSubscription(getPaymentMethodForInit(pm.getPaymentMethodType(), creditCard, voucherCode,
						accountInfo.getEmail(), false, null, cardDetails, pm.isGenericPaymentMethod())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(result -> submitAccount(result, pm, binNumber, creditCard, voucherCode), throwable -> {
							// The error is rethrown only so the catch blocks can pick a message by
							// its type. A NonceCreationException that carries an error code shows
							// no dialog here; its code is logged by handlePaypalError instead.
							try {
								LOG2.error2("createAccount", throwable);
								throw (throwable);
							} catch (PaymentMethodNotSupportedException pmnse) {
								DialogUtils.showMessage(this, getString(R.string.payment_error));
							} catch (CheckoutException ce) {
								AnalyticsLogger.logEventName("adyen_checkout_exception");
								DialogUtils.showMessage(this, getString(R.string.payment_error));
							} catch (NonceCreationException nce) {
								if (nce.getErrorCode() == null) {
									DialogUtils.showMessage(this, getString(R.string.error_server));
								}
							} catch (Throwable t) {
								DialogUtils.showMessage(this, getString(R.string.error_server));
							}
							LOG2.error2("Signup: Adding PM failed: ", throwable);
							// Any failure restores the screen so the rider can try again.
							creatingAccount = false;
							showProgress(false);
							handlePaypalError(pm, throwable);
							paymentMethodsView.setSaveButtonClickable(true);
						}));
			} else {
				// Skip path: the account is submitted with no payment method and no tokenization
				// step.
				submitAccount((PaymentMethodResult) null, (PaymentMethod) null, (String) null, (CreditCardInfo) null, (String) null);
			}
		} else {
			// When offline, nothing is sent, and dismissing the connection dialog makes the save
			// button clickable again.
			DialogUtils.showConnectionError(this, (dialog, which) -> paymentMethodsView.setSaveButtonClickable(true));
		}
	}

	private void handlePaypalError(PaymentMethod pm, Throwable throwable) {
		// Only PayPal failures are logged. The pp_result is onError when the throwable has a cause
		// and onCanceled otherwise. For example, a NonceCreationException with code 3 and no cause
		// logs onCanceled with error_str "3".
		if (PaymentMethodType.PAYPAL.equals(pm.getPaymentMethodType())) {
			Integer errorType = null;
			if (throwable instanceof NonceCreationException) {
				NonceCreationException nce = (NonceCreationException)throwable;
				if (nce.getErrorCode() != null) {
					errorType = nce.getErrorCode();
				}
			}

			trackAddPaymentCard("","", false, "Fail", pm, (throwable.getCause() != null) ? "onError" : "onCanceled", "paypal sdk",(errorType != null)? String.valueOf(errorType) : throwable.getMessage());
		}
	}

	private void submitAccount(PaymentMethodResult result, PaymentMethod pm, @Nullable String binNumber, @Nullable CreditCardInfo creditCard, @Nullable String voucherCode) {
		// Waits for the app config to load before building and sending the account request.
		AppConfigLoader.getInstance().runWhenLoaded(new SubmitAccountTask(this, result, voucherCode, creditCard, pm));
	}

	private CardDetails buildCardDetails(@NonNull CreditCardInfo creditCard) {
		// The card holder name is taken from the signup names, not from the card form.
		final PersonName name = new PersonName(accountInfo.getFirstName(), accountInfo.getLastName(), null);
		return new CardDetails(
				name,
				creditCard.getCardNumber().toString(),
				creditCard.getExpirationDate().format(),
				null,
				false,
				creditCard.getCvv(),
				null,
				false,
				null);
	}

	/**
	 * An empty promo code is sent as null, and the external login link is null when it was not
	 * passed in.
	 */
	AccountCreationRequest buildAccountCreationRequest(PaymentMethodResult paymentMethod) {
		final PersonName name = new PersonName(accountInfo.getFirstName(), accountInfo.getLastName(), null);
		return new AccountCreationRequest(
				name,
				buildRiderAccountRequest(accountInfo.getEmail(), accountInfo.getZipCode(), phoneDetails),
				accountInfo.getPassword(),
				null,
				null,
				TextUtils.isEmpty(promoCode) ? null : promoCode,
				paymentMethod,
				getExternalLoginDetails());
	}

	void openMapActivity(String welcomeMessage, String wavMessage, String wavAppWebUrl, String wavAppPackage, Announcement emailVerificationAnnouncement) {
		Intent intent = new Intent(this, MapActivity.class);
		// NEW_TASK together with CLEAR_TASK removes the signup screens, so back from the map does
		// not return here.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		// Each optional extra is added only when it is non-empty, so the map can tell a missing
		// message by the absent key.
		if (!TextUtils.isEmpty(welcomeMessage)) {
			intent.putExtra("via.rider.activities.MapActivity.WELCOME_MESSAGE_EXTRA", welcomeMessage);
		}
		if (!TextUtils.isEmpty(wavMessage)) {
			intent.putExtra("via.rider.activities.MapActivity.WAV_MESSAGE_EXTRA", wavMessage);
		}
		if (!TextUtils.isEmpty(wavAppWebUrl)) {
			intent.putExtra("via.rider.activities.MapActivity.WAV_APP_WEB_URL_EXTRA", wavAppWebUrl);
		}
		if (!TextUtils.isEmpty(wavAppPackage)) {
			intent.putExtra("via.rider.activities.MapActivity.WAV_APP_PACKAGE_EXTRA", wavAppPackage);
		}
		if (emailVerificationAnnouncement != null) {
			intent.putExtra("via.rider.activities.MapActivity.EMAIL_VERIFICATION_ANNOUNCEMENT_EXTRA", emailVerificationAnnouncement);
		}
		intent.putExtra("via.rider.activities.MapActivity.AFTER_SIGNUP", true);
		intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LAT", getCurrentLocation2().getLat());
		intent.putExtra("via.rider.activities.MapActivity.EXTRA_CURRENT_LOCATION_LNG", getCurrentLocation2().getLng());
		// A pending proposal deeplink is forwarded so the map can act on it after signup.
		if (getIntent() != null && getIntent().hasExtra("proposal_deeplink_extra")) {
			intent.putExtra("proposal_deeplink_extra", (ProposalDeeplink) getIntent().getParcelableExtra("proposal_deeplink_extra"));
		}
		startActivityWithSlide(intent);
		showProgress(false);
	}

	/**
	 * Builds one analytics event. The PayPal keys are added only for PayPal methods, and empty
	 * values are left out; for example, the empty bin and voucher passed by handlePaypalError add
	 * no binnumber or voucher_code keys.
	 */
	void trackAddPaymentCard(String binNumber, String voucherCode, boolean isCommuterBenefitCard, String status, PaymentMethod pm, String ppResult, String ppFailureSource, String errorStr) {
		Map<String, String> attributes = new HashMap();
		attributes.put("cardtype", isCommuterBenefitCard ? "Commuter Benefits" : "Non Commuter Benefits");
		attributes.put("status", status);
		if (pm != null) {
			attributes.put("displayname", pm.getName());
			attributes.put("pm_type", pm.getPaymentMethodType().getServerName());
		}
		attributes.put("origin", "signup");
		if ((pm != null) && PaymentMethodType.PAYPAL.equals(pm.getPaymentMethodType())) {
			attributes.put("pp_result", ppResult);
			if (!TextUtils.isEmpty(ppFailureSource)) {
				attributes.put("failure_source", ppFailureSource);
			}
		}
		if (!TextUtils.isEmpty(errorStr)) {
			attributes.put("error_str", errorStr);
		}
		if (!TextUtils.isEmpty(binNumber)) {
			attributes.put("binnumber", binNumber);
		}
		if (!TextUtils.isEmpty(voucherCode)) {
			attributes.put("voucher_code", voucherCode);
		}
		AnalyticsLogger.logEventWithAttributes("addPaymentCard", MParticle.EventType.UserPreference, attributes);
	}
}
