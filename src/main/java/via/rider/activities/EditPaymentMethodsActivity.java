/*
 * Lets a rider add a payment method, or edit an existing card when the launching intent carries a
 * card to edit. onCreate loads the offered methods into AvailablePaymentMethodsView, which reports
 * each selection to onPaymentMethodSelected. Card and voucher selections activate an input form
 * and rebind its listeners; methods that need no input are saved at once. Saving runs through
 * savePaymentMethod, which first turns the input into a PaymentMethodResult and then hands it to
 * addCard or modifyCard for the server request. Success ends the activity with the server response
 * as its result; failures re-enable the save button, hide the progress overlay and show a dialog,
 * and analytics events are logged on both paths.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.adyen.checkout.core.CheckoutException;
import com.mparticle.MParticle;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import io.card.payment.CreditCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.address.view.NullableCallback;
import via.rider.components.CustomTextView;
import via.rider.components.voucher.VoucherInputView;
import via.rider.components.payment.addpaymentmethod.AvailablePaymentMethodsView;
import via.rider.components.payment.addpaymentmethod.PaymentMethodSelectionListener;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.frontend.entity.card.CardDetails2;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.CannotUpdateCreditCardError;
import via.rider.frontend.requests.EditCreditCardRequest;
import via.rider.frontend.requests.CommuterBenefits;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.AddCreditCard;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.CreditCardResponse;
import via.rider.model.payments.NonceCreationException;
import via.rider.model.payments.PaymentMethodNotSupportedException;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.KeyboardUtils;
import via.rider.util.KeyboardUtil;
import via.rider.util.CollectionUtils;
import via.rider.util.UiUtils;

public class EditPaymentMethodsActivity extends BaseGoogleApiActivity implements PaymentMethodSelectionListener {

    private static final ViaLogger LOG = ViaLogger.create(EditPaymentMethodsActivity.class);

    /**
     * Optional intent extras, read by onCreate and the getters below; any of them may be absent.
     */
    public final static String EXTRA_CC_BINS = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS";
    public final static String EXTRA_PROFILE_ID = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID";
    public final static String EXTRA_ACCESS_FROM_SCREEN = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN";
    public final static String EXTRA_PERSONA_TYPE = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE";
    public final static String EXTRA_CARD_TO_EDIT = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT";
    public final static String EXTRA_USER_PROFILE = "via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE";

    /**
     * Keys of the result intent assembled in finishWithResult.
     */
    private final static String RESULT_EXTRA_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD";
    private final static String RESULT_ORIGIN_CARD = "via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD";
    private final static String RESULT_EXTRA_IS_EDIT = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT";

    private final static String RESULT_EXTRA_ERROR = "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR";

    private CustomTextView toolbarTitle;
    private RelativeLayout hintLayout;
    AvailablePaymentMethodsView paymentMethodsView;
    private LinearLayout cardInfoContainer;
    private RelativeLayout progressLayout;
    private CustomTextView billingHelpText;

    /**
     * Attached to the card form only while the card method is active; bindInputListeners detaches
     * it again.
     */
    private CreditCardFormView.CardFilledListener cardFilledListener = new EditCardValidationListener(this);

    /**
     * Attached to the voucher input only while the voucher method is active;
     * bindCreditCardListeners detaches it again.
     */
    private NullableCallback<String> codeChangeListener = new SaveButtonStateListener(this);
    /**
     * Set only when a CREDIT_CARD or VOUCHER method is selected, and onSaveBilling reads it, so
     * saving requires such a selection first.
     */
    private PaymentMethod selectedPaymentMethod;
    String accessFromScreen;
    private PersonaType personaType;
    /**
     * Stays null unless the intent carries EXTRA_PROFILE_ID, and is passed to AddCreditCard as it
     * is.
     */
    private Long profileId;
    /**
     * May be replaced asynchronously by fetchCommuterBenefitBins; a card form receives whatever
     * list this field holds at the moment the card method is selected.
     */
    private List<String> commuterBenefitBins;

    @Override
    public int getLayoutResId() {
        return R.layout.edit_credit_card_info_activity;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitle = (CustomTextView) findViewById(R.id.edit_cc_toolbar_title);
        // Title and help text both depend on whether EXTRA_CARD_TO_EDIT is present, not on its
        // value.
        toolbarTitle.setText(isEditingCard() ? R.string.edit_cc_edit_title : R.string.edit_cc_add_title);
        hintLayout = (RelativeLayout) findViewById(R.id.rlEditCcBottomHint);
        hintLayout.setVisibility(View.VISIBLE);
        paymentMethodsView = (AvailablePaymentMethodsView) findViewById(R.id.llPaymentMethods);
        cardInfoContainer = (LinearLayout) findViewById(R.id.rlCardInfoContainer);
        progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
        billingHelpText = (CustomTextView) findViewById(R.id.billing_help_one);
        billingHelpText.setText(isEditingCard() ? R.string.enter_new_info : R.string.edit_cards_enter_payment_method);
        if (getIntent().hasExtra(EXTRA_ACCESS_FROM_SCREEN)) {
            accessFromScreen = getIntent().getStringExtra(EXTRA_ACCESS_FROM_SCREEN);
        }
        if(getIntent().hasExtra(EXTRA_PERSONA_TYPE)){
            personaType = (PersonaType) getIntent().getSerializableExtra(EXTRA_PERSONA_TYPE);
        }
        if (getIntent().hasExtra(EXTRA_PROFILE_ID)) {
            // The -1 default is never applied here, because the read only runs when the extra
            // exists.
            profileId = getIntent().getLongExtra(EXTRA_PROFILE_ID, -1);
        }
        LOG.debug2("onCreate, profileId = " + profileId);
        // The overlay stays up until onPaymentMethodsLoaded hides it, which happens on both
        // success and failure of the load.
        progressLayout.setVisibility(View.VISIBLE);

        // When editing an existing card only credit card methods are offered
        addSubscription(
                getAvailablePaymentMethods(getUserEmail(), true)
                        .toObservable()
                        .flatMap(Observable::fromIterable)
                        .filter(m -> !isEditingCard() || PaymentMethodType.CREDIT_CARD.equals(m.getPaymentMethodType()))
                        .toList()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPaymentMethodsLoaded)
        );
        // An intent without the extra yields an empty list, which triggers the network fetch; a
        // non-empty list passed by the caller skips the fetch.
        commuterBenefitBins = getCommuterBenefitBinsFromIntent();
        if (commuterBenefitBins == null || commuterBenefitBins.isEmpty()) {
            fetchCommuterBenefitBins();
        }
    }

    private List<String> getCommuterBenefitBinsFromIntent() {
        return getIntent().hasExtra(EXTRA_CC_BINS) ? getIntent().getStringArrayListExtra(EXTRA_CC_BINS) : new ArrayList<>();
    }

    private PaymentMethodDetails getCardToEdit() {
        return getIntent().hasExtra(EXTRA_CARD_TO_EDIT)
                ? (PaymentMethodDetails) getIntent().getSerializableExtra(EXTRA_CARD_TO_EDIT) : null;
    }

    @Nullable
    private String getUserEmail() {
        // Walks from the profile through the rider account, rider profile and contact; any null
        // link gives null instead of throwing.
        return getUserProfile() != null && getUserProfile().getRiderAccount() != null && getUserProfile().getRiderAccount().getRiderProfile() != null
                && getUserProfile().getRiderAccount().getRiderProfile().getContact() != null
                ? getUserProfile().getRiderAccount().getRiderProfile().getContact().getEmail() : null;
    }

    private PurchaseOptionsResponse getUserProfile() {
        return getIntent().hasExtra(EXTRA_USER_PROFILE)
                ? (PurchaseOptionsResponse) getIntent().getSerializableExtra(EXTRA_USER_PROFILE) : null;
    }

    /**
     * Edit mode is decided only by the presence of this extra.
     */
    private boolean isEditingCard() {
        return getIntent().hasExtra(EXTRA_CARD_TO_EDIT);
    }

    private void fetchCommuterBenefitBins() {
        // When offline, the fetch is skipped silently and the bins keep their current value;
        // nothing here retries it later.
        if (!NetworkUtils.isNetworkConnected(this)){
            return;
        }
        // On success the field is replaced with a new list copied from the response's bins; a
        // failure is only logged.
        new CommuterBenefits(getRider(), getCityId2(), getSettingsProvider(),
                ccBinsResponse -> commuterBenefitBins = new ArrayList<>(ccBinsResponse.getCBBins()),
                error -> LOG.debug2("fail to get ccbins")
        ).send();
    }


    /**
     * Click handler for the save button. It disables the button first so a second tap cannot start
     * another save, and later steps re-enable it after a connection error or a failed request.
     * Vouchers are always saved as new entries even on the edit screen, while cards follow
     * isEditingCard.
     */
    public void onSaveBilling(View v) {
        LOG.debug2("EditPaymentMethod: save payment method = " + selectedPaymentMethod.getPaymentMethodType().name());
        paymentMethodsView.setSaveButtonClickable(false);
        switch (selectedPaymentMethod.getPaymentMethodType()) {
            case CREDIT_CARD:
                CreditCardFormView creditCardView = paymentMethodsView.getCreditCardView();
                if (creditCardView != null) {
                    savePaymentMethod(isEditingCard(), selectedPaymentMethod, creditCardView.getCreditCard(), null, null);
                }
                break;
            case VOUCHER:
                VoucherInputView voucherView = paymentMethodsView.getVoucherView();
                if (voucherView != null) {
                    savePaymentMethod(false, selectedPaymentMethod, null, null, voucherView.getVoucherCode());
                }
                break;
        }
    }


    /**
     * Receives either the filtered list or the load error from the single subscription made in
     * onCreate. A null or empty list hides the form container and shows the error dialog when
     * there is an error, otherwise a generic alert. Example: editing a card when the server offers
     * only a voucher method leaves an empty list after filtering, so the generic alert appears.
     */
    private void onPaymentMethodsLoaded(@Nullable List<PaymentMethod> paymentMethods, @Nullable Throwable error) {
        if (CollectionUtils.isEmpty(paymentMethods)) {
            cardInfoContainer.setVisibility(View.GONE);
            if (error == null) {
                DialogUtils.showAlert(this);
            } else {
                showErrorDialog(error, null);
            }
        } else {
            // The activity registers itself as selection listener here, so onPaymentMethodSelected
            // can only fire after a successful, non-empty load.
            paymentMethodsView.setPaymentMethods(paymentMethods, this);
            cardInfoContainer.setVisibility(View.VISIBLE);
        }
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Validates the input, then starts a two-step save: getPaymentMethodForInit turns the raw
     * input into a PaymentMethodResult, and that result is sent by modifyCard when isEdit is true
     * or by addCard otherwise.
     */
    private void savePaymentMethod(boolean isEdit, PaymentMethod paymentMethod, @Nullable CreditCard2 creditCard, String action, String voucherCode) {

        // A card method needs a present, valid card before anything else is checked, so an invalid
        // card never reaches the connection check or the request.
        if (PaymentMethodType.CREDIT_CARD.equals(paymentMethod.getPaymentMethodType()) && (creditCard == null || !creditCard.isValid())) {
            DialogUtils.showMessage(this, getResources().getString(R.string.error_invalid_credit_card));
            return;
        }

        if (!NetworkUtils.isNetworkConnected(this)){
            // The dialog's button re-enables save, because onSaveBilling disabled it before
            // calling here.
            DialogUtils.showConnectionError(this, (dialog, which) -> paymentMethodsView.setSaveButtonClickable(true));
            return;
        }

        // The click event is logged only for additions, before the request starts, so it records
        // attempts rather than outcomes.
        if (!isEdit) {
            trackAddCardClick(paymentMethod);
        }
        progressLayout.setVisibility(View.VISIBLE);
        // Passes the id of the card being edited, or null when adding, and builds a card request
        // only when card input exists; vouchers and input-free methods get null there.
        addSubscription(getPaymentMethodForInit(paymentMethod.getPaymentMethodType(), creditCard, voucherCode,
                getUserEmail(), true, getCardToEdit() != null ? getCardToEdit().getId() : null,
                creditCard != null ? buildCardRequest(creditCard) : null,
                paymentMethod.isGenericPaymentMethod())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        pm -> {
                            // Routing follows the isEdit argument, not isEditingCard, so a voucher
                            // saved from the edit screen still goes through addCard.
                            if (isEdit) {
                                modifyCard(paymentMethod, pm);
                            } else {
                                addCard(paymentMethod, pm);
                            }
                        },
                        e -> {
                            // Rethrowing lets the catch clauses choose the message by error type.
                            try {
                                LOG.error2("saveCardInfo", e);
                                throw e;
                            } catch (PaymentMethodNotSupportedException pmns) {
                                DialogUtils.showMessage(this, getString(R.string.payment_error));
                            } catch (CheckoutException checkoutException) {
                                AnalyticsLogger.logEventName("adyen_checkout_exception");
                                DialogUtils.showMessage(this, getString(R.string.payment_error));
                            } catch (NonceCreationException nce) {
                                // A NonceCreationException that carries an error code shows no
                                // dialog; its code only ends up in the PAYPAL failure event logged
                                // below.
                                if (nce.getErrorCode() == null) {
                                    DialogUtils.showMessage(this, getString(R.string.error_server));
                                }
                            } catch (Throwable t) {
                                DialogUtils.showMessage(this, getString(R.string.error_server));
                            }
                            // These steps run after every failure type, restoring the save button
                            // and hiding the overlay.
                            paymentMethodsView.setSaveButtonClickable(true);
                            progressLayout.setVisibility(View.GONE);
                            LOG.error2("Failed to get payment method for init", e);
                            // Only has an effect when the method is PAYPAL.
                            trackPaypalFailure(paymentMethod, e);
                        }
                ));
    }

    /**
     * Logs a failed addPaymentCard event for PAYPAL methods only. The error string is the numeric
     * code when a NonceCreationException carries one, otherwise the exception message; for example
     * code 12 gives error_str "12". Card and voucher arguments are empty, so those keys are left
     * out, and cardtype is always Non Commuter Benefits.
     */
    private void trackPaypalFailure(PaymentMethod paymentMethod, Throwable e) {
        if (paymentMethod != null && PaymentMethodType.PAYPAL.equals(paymentMethod.getPaymentMethodType())) {
            Integer code = null;
            if (e instanceof NonceCreationException) {
                NonceCreationException nce = (NonceCreationException) e;
                if (nce.getErrorCode() != null) {
                    code = nce.getErrorCode();
                }
            }
            // A failure with a cause is an SDK error, otherwise the user cancelled
            trackAddPaymentCard("", "", false, "Fail", paymentMethod, e.getCause() != null ? "onError" : "onCanceled",
                    "paypal sdk", code == null ? e.getMessage() : String.valueOf(code));
        }
    }

    /**
     * Sends the edit request for the card from EXTRA_CARD_TO_EDIT together with the prepared
     * PaymentMethodResult. Success logs modifyPaymentCard with the returned card's last four
     * digits and commuter flag, then finishes with RESULT_OK and isEdit true.
     */
    private void modifyCard(PaymentMethod paymentMethod, PaymentMethodResult pm) {
        NetworkRequest request = new EditCreditCardRequest(getRider(), getCityId2(), getSettingsProvider(), (getCardToEdit() != null ? getCardToEdit().getId() : null), pm,
                response -> {
                    trackCardEvent(paymentMethod, "modifyPaymentCard", response.getCreditCard().getLastFourDigits(),
                            response.getCreditCard().isCommuterBenefit(), "Success");
                    paymentMethodsView.setSaveButtonClickable(true);
                    progressLayout.setVisibility(View.GONE);
                    finishWithResult(Activity.RESULT_OK, response, true, null);
                },
                throwable -> {
                    try {
                        // Rethrown so the catch clauses choose the dialog:
                        // CannotUpdateCreditCardError is checked first and shows the server's
                        // message text directly, while other API errors use the shared error
                        // dialog. Dismissing either dialog re-enables save.
                        throw throwable;
                    } catch (CannotUpdateCreditCardError cce) {
                        paymentMethodsView.setSaveButtonClickable(true);
                        progressLayout.setVisibility(View.GONE);
                        DialogUtils.showMessageAlert(this, throwable.getMessage(), ((dialog, which) -> paymentMethodsView.setSaveButtonClickable(true)));
                    } catch (APIError apiError) {
                        paymentMethodsView.setSaveButtonClickable(true);
                        progressLayout.setVisibility(View.GONE);
                        showErrorDialog(apiError, (dialogInterface, i) -> paymentMethodsView.setSaveButtonClickable(true));
                    }
                }
        );
        request.send();
    }

    private void trackAddCardClick(@NonNull PaymentMethod paymentMethod) {
        AnalyticsLogger.logEvent("addPaymentCard_click",
                MParticle.EventType.Transaction, new PaymentMethodAnalyticsParams(this, paymentMethod));

    }

    /**
     * Wires the voucher form when the voucher method becomes active. The card form's filled
     * listener is removed first, so card input no longer reaches cardFilledListener while the
     * voucher is chosen.
     */
    private void bindInputListeners(PaymentMethod paymentMethod, @Nullable CreditCardFormView creditCardForm, @Nullable VoucherInputView voucherInput) {
        if (creditCardForm != null) {
            creditCardForm.setCardFilledListener(null);
        }
        if (voucherInput != null) {
            // Enter or IME "done" submits the voucher
            voucherInput.setOnEditorActionListener((v, i, k) -> {
                // The handler returns true, consuming the key event, even when save is disabled,
                // so Enter or done never falls through to the field's default handling.
                if ((k != null && k.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                    AvailablePaymentMethodsView v1 = paymentMethodsView;
                    if (v1 != null && v1.isSaveButtonEnabled()) {
                        savePaymentMethod(isEditingCard(), paymentMethod, null, null, voucherInput.getVoucherCode());
                    }
                    return true;
                }
                return false;
            });
            // Voucher text changes now reach codeChangeListener.
            voucherInput.setCodeChangeListener(codeChangeListener);
            voucherInput.setVoucherLinkClickListener(url -> {
                LOG.debug2("EditPaymentMethod: voucher link click");
                // An empty link is ignored and nothing is logged.
                if (!TextUtils.isEmpty(url)) {
                    AnalyticsLogger.logTypedKeyValueEvent("purchase_voucher_link",
                            "purchase_link", url, MParticle.EventType.Transaction);
                    // The overlay is shown while the web view launches and hidden after 500 ms,
                    // regardless of what happens in the web view.
                    progressLayout.setVisibility(View.VISIBLE);
                    KeyboardUtils.hideKeyboard(EditPaymentMethodsActivity.this);
                    PaymentMethodWebLinkIntent intent = new PaymentMethodWebLinkIntent(EditPaymentMethodsActivity.this,
                            EditPaymentMethodsActivity.this, GenericWebViewActivity.class, url, voucherInput);
                    startActivityWithSlide(intent);
                    UiUtils.postDelayed(() -> progressLayout.setVisibility(View.GONE), 500);
                }
            });
        }
    }

    /**
     * Sends the add request for any kind of input. cardNumber holds only the last four digits and
     * is logged under binnumber for card results; it is an empty string when the result has no
     * card details.
     */
    private void addCard(PaymentMethod paymentMethod, PaymentMethodResult pm) {
        String cardNumber = pm.getCreditCardDetails() != null
                ? pm.getCreditCardDetails().getViewableCardDetails().getLastFourDigits() : "";

        new AddCreditCard(getRider(), getCityId2(), getSettingsProvider(), pm, profileId,
                response -> {
                    // Success takes the commuter flag from the card returned by the server, while
                    // the failure branch below must use the local card details because no response
                    // exists.
                    trackAddPaymentCard(PaymentMethodType.CREDIT_CARD.equals(pm.getPaymentMethod()) ? cardNumber : "",
                            PaymentMethodType.VOUCHER.equals(pm.getPaymentMethod()) ? pm.getVoucherCode() : "",
                            response.getCreditCard() != null && response.getCreditCard().isCommuterBenefit(),
                            "Success", paymentMethod, "onSuccess", "", "");
                    paymentMethodsView.setSaveButtonClickable(true);
                    progressLayout.setVisibility(View.GONE);
                    finishWithResult(Activity.RESULT_OK, response, false, null);
                },
                throwable -> {
                    trackAddPaymentCard(PaymentMethodType.CREDIT_CARD.equals(pm.getPaymentMethod()) ? cardNumber : "",
                            PaymentMethodType.VOUCHER.equals(pm.getPaymentMethod()) ? pm.getVoucherCode() : "",
                            pm.getCreditCardDetails() != null &&
                                    pm.getCreditCardDetails().getViewableCardDetails().isCommuterBenefit(),
                            "Fail", paymentMethod, "onError", "server",
                            throwable.getFrontendError());
                    paymentMethodsView.setSaveButtonClickable(true);
                    progressLayout.setVisibility(View.GONE);
                    showErrorDialog(throwable, null);
                }).send();
    }

    /**
     * Builds the card payload: holder name from the user profile when one was passed, postal code
     * only if entered, the formatted expiry and the card number. When editing it also carries the
     * edited card's id and default flag; when adding, the id is null and the flag false.
     */
    private CardDetails2 buildCardRequest(@NonNull CreditCard2 creditCard) {
        return new CardDetails2(getUserProfile() != null ? getUserProfile().getRiderAccount().getRiderProfile().getName() : null,
                creditCard.hasPostalCode() ? creditCard.getPostalCode().toString() : null,
                creditCard.getExpiryDate().format(),
                getCardToEdit() != null ? getCardToEdit().getId() : null,
                getCardToEdit() != null && getCardToEdit().isDefault(),
                creditCard.getCardNumber(), null, false, null);
    }

    private void finishWithResult(int resultCode, CreditCardResponse response, boolean isEdit, APIError error) {
        Intent i = new Intent();

        // A response takes precedence over an error, so the two are never stored together.
        if (response != null) {
            i.putExtra(RESULT_EXTRA_CARD, response);
        } else if (error != null) {
            i.putExtra(RESULT_EXTRA_ERROR, error);
        }
        // The original card is attached only in edit mode.
        if (getCardToEdit() != null) {
            i.putExtra(RESULT_ORIGIN_CARD, getCardToEdit());
        }
        i.putExtra(RESULT_EXTRA_IS_EDIT, isEdit);
        setResult(resultCode, i);
        finish();
    }

    /**
     * Builds the addPaymentCard analytics event. cardtype, status, pm_type, origin and displayname
     * are always set; pp_result and failure_source are added only for PAYPAL, and error_str,
     * binnumber and voucher_code only when non-empty. Example: a successful voucher add produces
     * the five fixed keys plus voucher_code.
     */
    private void trackAddPaymentCard(String cardNumber, String voucherCode, boolean isCommuterCard, String success, PaymentMethod paymentMethod, String ppCallback, String failureSource, String errorString) {
        Map<String, String> map = new HashMap<>();
        map.put("cardtype",
                isCommuterCard ? "Commuter Benefits" : "Non Commuter Benefits");
        map.put("status", success);
        map.put("pm_type", paymentMethod.getPaymentMethodType().getServerName());
        map.put("origin", "Billing");
        map.put("displayname", paymentMethod.getName());

        if (PaymentMethodType.PAYPAL.equals(paymentMethod.getPaymentMethodType())) {
            map.put("pp_result", ppCallback);

            if (!TextUtils.isEmpty(failureSource)) {
                map.put("failure_source", failureSource);
            }
        }
        if (!TextUtils.isEmpty(errorString)) {
            map.put("error_str", errorString);
        }
        if (!TextUtils.isEmpty(cardNumber)) {
            map.put("binnumber", cardNumber);
        }

        if (!TextUtils.isEmpty(voucherCode)) {
            map.put("voucher_code", voucherCode);
        }
        AnalyticsLogger.logEvent("addPaymentCard", MParticle.EventType.UserPreference, map);
    }

    /**
     * Logs a named card event with cardtype, status, displayname and, when present, the last
     * digits. profile_type and access_from_screen are added only for addPaymentCard: Personal for
     * PERSONAL, Business for any other persona type, N/A with none, and the screen falls back to
     * Billing.
     */
    private void trackCardEvent(PaymentMethod paymentMethod, String eventName, String lastDigits, boolean isCommuterCard, String status) {
        Map<String, String> map = new HashMap<>();
        map.put("cardtype", isCommuterCard ?
                "Commuter Benefits" : "Non Commuter Benefits");
        map.put("status", status);
        if(!TextUtils.isEmpty(lastDigits)){
            map.put("binnumber", lastDigits);
        }
        map.put("displayname", paymentMethod.getName());
        if(eventName.equals("addPaymentCard")) {
            map.put("profile_type", personaType != null ?
                    (personaType == PersonaType.PERSONAL ? "Personal" : "Business")
                    : "N/A");
            map.put("access_from_screen", !TextUtils.isEmpty(accessFromScreen) ?
                    accessFromScreen : "Billing");
        }
        AnalyticsLogger.logEvent(eventName, MParticle.EventType.UserPreference, map);
    }

    @Override
    protected void onCardScanned(CreditCard scannedCard) {
        CreditCardFormView v = paymentMethodsView.getCreditCardView();
        if (v != null) {
            v.setScannedCardResults(scannedCard);
        }
    }

    @Override
    public void onPaymentMethodSelected(@NonNull PaymentMethod paymentMethod, boolean isActive) {
        LOG.debug2("PaymentMethods: onPaymentMethodSelected: " + paymentMethod.getPaymentMethodType().name() + " isActive = " + isActive);
        // The keyboard state is read before any form is activated, so the deselection branch tests
        // the state as it was on entry.
        boolean keyboardOpen = KeyboardUtil.isKeyboardOpen(this);
        if (isActive) {
            CreditCardFormView creditCardView = paymentMethodsView.getCreditCardView();
            VoucherInputView voucherView = paymentMethodsView.getVoucherView();
            switch (paymentMethod.getPaymentMethodType()) {
                case CREDIT_CARD:
                    // Only card and voucher selections become selectedPaymentMethod, the value
                    // onSaveBilling reads.
                    selectedPaymentMethod = paymentMethod;
                    if (creditCardView != null) {
                        creditCardView.activate();
                        // Save is enabled from the form's current contents, so a card already
                        // filled in before switching back can be saved at once.
                        paymentMethodsView.setSaveButtonEnabled(creditCardView.getCreditCard().isValid());
                        bindCreditCardListeners(paymentMethod, creditCardView, voucherView);
                    }
                    break;
                case VOUCHER:
                    selectedPaymentMethod = paymentMethod;
                    if (voucherView != null) {
                        voucherView.activate();
                        // Save is enabled only if some voucher code is already typed.
                        paymentMethodsView.setSaveButtonEnabled(!TextUtils.isEmpty(voucherView.getVoucherCode()));
                        bindInputListeners(paymentMethod, creditCardView, voucherView);
                    }
                    break;
                case CASH:
                case PAYPAL:
                case OPAL_PAY:
                case GOOGLE_PAY:
                    // These methods need no input and are saved right away
                    savePaymentMethod(false, paymentMethod, null, null, null);
                    break;
                default:
                    break;
            }
        } else {
            // Deselecting hides an open keyboard and disables save until another method becomes
            // active.
            if (keyboardOpen) {
                KeyboardUtils.hideKeyboard(this);
            }
            paymentMethodsView.setSaveButtonEnabled(false);
        }
    }

    /**
     * Counterpart of bindInputListeners for the card form: voucher code changes are unhooked, then
     * scanning, commuter bins, the filled listener and CVV submit are attached.
     */
    private void bindCreditCardListeners(PaymentMethod paymentMethod,
                                         @Nullable CreditCardFormView creditCardForm, @Nullable VoucherInputView voucherInput) {
        if (voucherInput != null) {
            voucherInput.setCodeChangeListener(null);
        }
        if (creditCardForm != null) {
            creditCardForm.setScanCardClickListener(v -> scanCardWithPermission());
            // Hands over the list held right now; if a later fetch replaces the field, the form
            // gets the new list only when the card method is selected again.
            creditCardForm.setCommuterBenefitBins(commuterBenefitBins);
            creditCardForm.setCardFilledListener(cardFilledListener);
            // Enter or IME "done" on the CVV field submits the card
            creditCardForm.setOnEditListenerToCvv((v, i, k) -> {
                if ((k != null && k.getKeyCode() == KeyEvent.KEYCODE_ENTER) || i == EditorInfo.IME_ACTION_DONE) {
                    AvailablePaymentMethodsView paymentView = paymentMethodsView;
                    if (paymentView != null && paymentView.isSaveButtonEnabled()) {
                        // Reads the card at submit time and keeps edit mode, like onSaveBilling
                        // does for cards.
                        savePaymentMethod(isEditingCard(), paymentMethod, creditCardForm.getCreditCard(), null, null);
                    }
                    return true;
                }
                return false;
            });
        }
    }

}
