/*
 * Turns a payment-methods response into the list of methods the rider can add, and builds
 * PaymentMethodResult values for a chosen method. Provider-specific work goes to a PaymentProvider
 * picked by the response's provider type. applyPaymentConfig must run first, because the list,
 * fetch and nonce methods all call paymentProviderHelper. fetchPaymentMethodDetails picks one of
 * three paths by the provider's PaymentIdType, and each path ends in getPaymentMethodForInit,
 * which stamps the stored provider type on the result.
 */
package via.rider.controllers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.util.Collections;
import java.util.List;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.frontend.entity.creditcard.CreditCardDetails;
import via.rider.frontend.entity.card.EncryptedCard2;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentProviderType;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.responses.PaymentMethodsResponse;
import via.rider.model.payments.PaymentProvider;
import via.rider.model.payments.PaymentProvider.PaymentIdType;
import via.rider.model.payments.PaymentProviderFactory;
import via.rider.model.payments.PaymentAmount;
import via.rider.util.CollectionUtils;
import via.rider.util.Optional;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.TimeoutUtils;
import via.rider.util.ViaLogger;

public class PaymentMethodManager {
    private static final ViaLogger logger = ViaLogger.create(PaymentMethodManager.class);
    /**
     * Set only by applyPaymentConfig and null until then.
     */
    private PaymentProvider paymentProviderHelper;
    /**
     * Copied into every PaymentMethodResult built by getPaymentMethodForInit and returned as is by
     * getPaymentProviderType.
     */
    private PaymentProviderType paymentProviderType;

    /**
     * Calling it again replaces both the type and the provider, so every later call uses the new
     * provider.
     */
    public void applyPaymentConfig(PaymentMethodsResponse paymentMethodsResponse) {
        this.paymentProviderType = paymentMethodsResponse.getPaymentProviderType();
        this.paymentProviderHelper = PaymentProviderFactory.createProvider(this.paymentProviderType);
    }

    /**
     * The result keeps the response's order. Entries with a null type are dropped, then concatMap
     * asks the provider about one method at a time and keeps it only if the answer is true. For
     * example, methods A, B and C with answers true, false and true give [A, C]. Any error in the
     * chain discards the partial list and yields the fallback list instead.
     */
    public Single<List<PaymentMethod>> getPaymentMethodList(Activity activity, PaymentMethodsResponse listResponse, Single<ClientConfig> clientConfigObservable) {
        logger.debug2("getPaymentMethodListFromResponse availablePaymentMethodsResponse = " + listResponse);
        List<PaymentMethod> paymentMethodInfos = listResponse.getAvailablePaymentMethodsDetails();
        // A null or empty list never reaches the provider and yields an empty list.
        if (!CollectionUtils.isEmpty(paymentMethodInfos)) {
            return Observable.fromIterable(paymentMethodInfos)
                    .filter((Predicate<PaymentMethod>) paymentMethodInfo -> paymentMethodInfo.getPaymentMethodType() != null)
                    .doAfterNext(paymentMethodInfo -> TimeoutUtils.logResult(logger, "getPaymentMethodListFromResponse:filter", "paymentMethodInfo", paymentMethodInfo, null))
                    // keep only the methods the payment provider allows to add
                    .concatMap((Function<PaymentMethod, ObservableSource<PaymentMethod>>) paymentMethodInfo -> this.paymentProviderHelper.canAddPaymentMethod(activity, paymentMethodInfo.getPaymentMethodType(), clientConfigObservable)
                            .doOnEvent((canAdd, error) -> TimeoutUtils.logResult(logger, "getPaymentMethodListFromResponse", "canAddPaymentMethod", canAdd, error))
                            .filter((Predicate<Boolean>) Boolean::booleanValue)
                            .map((Function<Boolean, PaymentMethod>) canAdd -> paymentMethodInfo)
                            .toObservable())
                    .toList().onErrorReturn(error -> {
                        logger.error2("getPaymentMethodListFromResponse Filtering payment methods failed, retrieving fallback methods", error);
                        return getFallbackPaymentMethods(paymentMethodInfos);
                    });
        }
        logger.errorMessage("getPaymentMethodListFromResponse No methods available");
        return Single.just(Collections.emptyList());
    }

    /**
     * The fallback is at most one generic credit-card entry, and only when the response itself
     * offered an equal entry. Otherwise the list is empty, so an error never adds a method the
     * response did not list.
     */
    private List<PaymentMethod> getFallbackPaymentMethods(@Nullable List<PaymentMethod> availableMethods) {
        logger.errorMessage("something went wrong. getFallbackPaymentMethods()");
        PaymentMethod paymentMethod = new PaymentMethod(PaymentProfileUtils.getPaymentMethodName(PaymentMethodType.CREDIT_CARD), PaymentMethodType.CREDIT_CARD, "", "", null, false);
        return containsPaymentMethod(paymentMethod, availableMethods) ? Collections.singletonList(paymentMethod) : Collections.emptyList();
    }

    /**
     * Relies on PaymentMethod.equals, so every field of the built credit-card entry has to
     * match an entry in the list. A null or empty source always gives false.
     */
    private boolean containsPaymentMethod(@NonNull PaymentMethod target, @Nullable List<PaymentMethod> source) {
        if (!CollectionUtils.isEmpty(source)) {
            for (PaymentMethod paymentMethod : source) {
                if (target.equals(paymentMethod)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Passes the selected type string straight to the provider; no mapping or logging happens
     * here.
     */
    public Single<ClientData> fetchPaymentMethod(Activity activity, String paymentTypeSelected) {
        return this.paymentProviderHelper.getClientData(activity, paymentTypeSelected);
    }

    /**
     * ccv and isPaymentProfileDefault reach the result only on the default path; the
     * encrypted-card and payment-string paths pass null and false for them. isDefaultCard is taken
     * from cardDetails and is null when cardDetails is null.
     */
    public Single<PaymentMethodResult> fetchPaymentMethodDetails(Activity activity, PaymentMethodType paymentMethodType, CreditCard2 creditCard, String ccv, @Nullable Long paymentProfileId, @Nullable CardDetails cardDetails, boolean isPaymentProfileDefault, Single<ClientConfig> clientConfigObservable) {
        Single<PaymentMethodResult> paymentObservable;
        PaymentIdType paymentIdType = this.paymentProviderHelper.getPaymentIdType(paymentMethodType);
        // The provider decides the path for each method type. CREDIT_CARD encrypts the card. NONCE
        // and VISIBLE_DATA ask for a payment string. Any other type builds the result at once,
        // without a further provider call.
        switch (paymentIdType) {
            case CREDIT_CARD:
                paymentObservable = getEncryptedCardObservable(activity, paymentMethodType, creditCard, paymentProfileId, cardDetails, clientConfigObservable);
                break;
            case NONCE:
            case VISIBLE_DATA:
                paymentObservable = getPaymentStringObservable(activity, paymentMethodType, creditCard, paymentProfileId, paymentIdType, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), clientConfigObservable);
                break;
            default:
                paymentObservable = getPaymentMethodForInit(paymentMethodType, null, null, ccv, null, paymentProfileId, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), isPaymentProfileDefault);
                break;
        }
        return paymentObservable;
    }

    /**
     * The encrypted card is wrapped together with cardDetails in a CreditCardDetails payload,
     * while nonce, ccv and authorization id stay null. An encryption error ends the Single with
     * that error.
     */
    private Single<PaymentMethodResult> getEncryptedCardObservable(Activity activity, final PaymentMethodType paymentMethodType, CreditCard2 creditCard, @Nullable final Long paymentProfileId, @Nullable final CardDetails cardDetails, Single<ClientConfig> clientConfigObservable) {
        logger.debug2("getEncryptedCardObservable is called");
        return this.paymentProviderHelper.encryptCreditCard(activity, creditCard, clientConfigObservable)
                .doOnEvent((encryptedCardDetails, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "getEncryptedCardObservable", "encryptedCardDetails", encryptedCardDetails, error))
                .flatMap(new Function<EncryptedCard2, SingleSource<? extends PaymentMethodResult>>() {
                    @Override
                    public SingleSource<? extends PaymentMethodResult> apply(final EncryptedCard2 encryptedCard) {
                        return getPaymentMethodForInit(paymentMethodType, new CreditCardDetails(encryptedCard, cardDetails), null, null, null, paymentProfileId, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), false);
                    }
                });
    }

    /**
     * The same provider string lands in a different result field by id type: it is the nonce for
     * NONCE and the authorization id for VISIBLE_DATA, and the other field stays null. The log
     * records only whether the string is present, not its content.
     */
    private Single<PaymentMethodResult> getPaymentStringObservable(Activity activity, final PaymentMethodType paymentMethodType, CreditCard2 creditCard, @Nullable final Long paymentProfileId, final PaymentIdType paymentIdType, final Boolean isDefaultCard, Single<ClientConfig> clientConfigObservable) {
        logger.debug2("getPaymentStringObservable is called");
        return this.paymentProviderHelper.getPaymentString(activity, paymentMethodType, creditCard, clientConfigObservable)
                .doOnEvent((paymentString, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "getPaymentStringObservable", "paymentString is null ? ", paymentString != null, error))
                .flatMap(new Function<String, SingleSource<? extends PaymentMethodResult>>() {
                    @Override
                    public SingleSource<? extends PaymentMethodResult> apply(final String paymentString) {
                        return getPaymentMethodForInit(paymentMethodType, null, PaymentIdType.NONCE.equals(paymentIdType) ? paymentString : null, null, PaymentIdType.VISIBLE_DATA.equals(paymentIdType) ? paymentString : null, paymentProfileId, isDefaultCard, false);
                    }
                });
    }

    /**
     * Builds the result synchronously and wraps it in Single.just. Note that the
     * PaymentMethodResult constructor takes its arguments in a different order from this method's
     * parameters, for example isDefaultCard comes before paymentProfileId and paymentNonce.
     */
    private Single<PaymentMethodResult> getPaymentMethodForInit(PaymentMethodType paymentMethodType, CreditCardDetails cardPayload, String paymentNonce, String ccv, String authorizationId, Long paymentProfileId, Boolean isDefaultCard, boolean isPaymentProfileDefault) {
        logger.debug2("getPaymentMethodForInit is called");
        PaymentMethodResult paymentMethodResult = new PaymentMethodResult(paymentMethodType, this.paymentProviderType, cardPayload, isDefaultCard, paymentProfileId, paymentNonce, ccv, authorizationId, isPaymentProfileDefault);
        return Single.just(paymentMethodResult);
    }

    public PaymentProviderType getPaymentProviderType() {
        return this.paymentProviderType;
    }

    /**
     * Logs the provider's answer whether the payment method can be added.
     */
    static void logCanAddPaymentMethod(PaymentMethod paymentMethod, Boolean canAdd) {
        TimeoutUtils.logResult(logger, "canAddPaymentMethod", String.valueOf(paymentMethod.getPaymentMethodType()), canAdd, null);
    }

    /**
     * The provider's nonce is paired with the selected type, which may be null, and the map always
     * wraps it with Optional.of. Provider errors reach the subscriber unchanged, with no fallback
     * as in getPaymentMethodList.
     */
    public Single<Optional<PaymentMethodInfo>> requestPaymentNonce(@NonNull Activity context, @NonNull PaymentAmount paymentAmount, @Nullable final PaymentMethodType paymentMethodSelected, @NonNull Single<ClientConfig> clientConfigObservable) {
        logger.debug2("requestPaymentNonce is called");
        return this.paymentProviderHelper.requestPaymentNonce(context, paymentAmount, paymentMethodSelected, clientConfigObservable)
                .doOnEvent((nonce, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "requestPaymentNonce", "nonce is null ? ", nonce != null, error))
                .map(new Function<String, Optional<PaymentMethodInfo>>() {
                    @Override
                    public Optional<PaymentMethodInfo> apply(String nonce) {
                        return Optional.of(new PaymentMethodInfo(nonce, paymentMethodSelected));
                    }
                });
    }
}
