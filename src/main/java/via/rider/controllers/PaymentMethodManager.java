package via.rider.controllers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import f.c.c.g_2;
import f.c.c.i_2;
import f.c.o;
import f.c.r;
import f.c.u;
import f.c.y;

import java.util.Collections;
import java.util.List;

import via.rider.components.payment.creditcard.CreditCard;
import via.rider.frontend.entity.card.CardPayload;
import via.rider.frontend.entity.card.EncryptedCard;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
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

/**
 * Picks a payment provider from the server's response and routes card encryption, nonce and
 * client-data requests through it.
 */
public class PaymentMethodManager {
    private static final ViaLogger logger = ViaLogger.create(PaymentMethodManager.class);
    private PaymentProvider paymentProviderHelper;
    private PaymentProviderType paymentProviderType;

    /**
     * Must run before any other call here, because the provider helper stays null until then and
     * every fetch method dereferences it.
     */
    public void applyPaymentConfig(PaymentMethodsResponse paymentMethodsResponse) {
        this.paymentProviderType = paymentMethodsResponse.getPaymentProviderType();
        this.paymentProviderHelper = PaymentProviderFactory.createProvider(this.paymentProviderType);
    }

    /**
     * Emits the server's methods that have a type and that the provider agrees can be added, in
     * their original order. An empty or null list emits an empty list without asking the provider.
     */
    public u<List<PaymentMethodDetails>> getPaymentMethodList(Activity activity, PaymentMethodsResponse listResponse, u<ClientConfig> clientConfigObservable) {
        logger.debug("getPaymentMethodListFromResponse availablePaymentMethodsResponse = " + listResponse);
        List<PaymentMethodDetails> paymentMethodInfos = listResponse.getAvailablePaymentMethodsDetails();
        if (!CollectionUtils.isEmpty(paymentMethodInfos)) {
            // A method whose provider check returns false is dropped rather than failing the whole
            // list. Any error from a check replaces the entire result with the fallback list.
            return o.a(paymentMethodInfos)
                    .a((i_2<PaymentMethodDetails>) paymentMethodInfo -> paymentMethodInfo.getPaymentMethodType() != null)
                    .b(paymentMethodInfo -> TimeoutUtils.logResult(logger, "getPaymentMethodListFromResponse:filter", "paymentMethodInfo", paymentMethodInfo, null))
                    // keep only the methods the payment provider allows to add
                    .a((g_2<PaymentMethodDetails, r<PaymentMethodDetails>>) paymentMethodInfo -> this.paymentProviderHelper.canAddPaymentMethod(activity, paymentMethodInfo.getPaymentMethodType(), clientConfigObservable)
                            .a((canAdd, error) -> TimeoutUtils.logResult(logger, "getPaymentMethodListFromResponse", "canAddPaymentMethod", canAdd, error))
                            .a((i_2<Boolean>) Boolean::booleanValue)
                            .b((g_2<Boolean, PaymentMethodDetails>) canAdd -> paymentMethodInfo)
                            .c())
                    .k().e(error -> {
                        logger.error("getPaymentMethodListFromResponse Filtering payment methods failed, retrieving fallback methods", error);
                        return getFallbackPaymentMethods(paymentMethodInfos);
                    });
        }
        logger.errorMessage("getPaymentMethodListFromResponse No methods available");
        return u.a(Collections.emptyList());
    }

    /**
     * The fallback is a single credit-card entry, offered only when an equal entry is already in
     * the server's list. Otherwise the fallback is empty, so a failure never adds a method the
     * server did not list.
     */
    private List<PaymentMethodDetails> getFallbackPaymentMethods(@Nullable List<PaymentMethodDetails> availableMethods) {
        logger.errorMessage("something went wrong. getFallbackPaymentMethods()");
        PaymentMethodDetails paymentMethod = new PaymentMethodDetails(PaymentMethodType.CREDIT_CARD, PaymentProfileUtils.getPaymentMethodLabel(PaymentMethodType.CREDIT_CARD), "", "", false, null, false);
        return containsPaymentMethod(paymentMethod, availableMethods) ? Collections.singletonList(paymentMethod) : Collections.emptyList();
    }

    /**
     * Relies on PaymentMethodDetails.equals, so every field of the built credit-card entry has to
     * match an entry in the list. A null or empty source always gives false.
     */
    private boolean containsPaymentMethod(@NonNull PaymentMethodDetails target, @Nullable List<PaymentMethodDetails> source) {
        if (!CollectionUtils.isEmpty(source)) {
            for (PaymentMethodDetails paymentMethod : source) {
                if (target.equals(paymentMethod)) {
                    return true;
                }
            }
        }
        return false;
    }

    public u<ClientData> fetchPaymentMethod(Activity activity, String paymentTypeSelected) {
        return this.paymentProviderHelper.getClientData(activity, paymentTypeSelected);
    }

    /**
     * Picks how the payment is identified from the provider's id type for this method. Card types
     * are encrypted, nonce and visible-data types get a provider string, and any other type is
     * sent with just the ccv and the profile fields.
     */
    public u<PaymentMethodResult> fetchPaymentMethodDetails(Activity activity, PaymentMethodType paymentMethodType, CreditCard creditCard, String ccv, @Nullable Long paymentProfileId, @Nullable CardDetails cardDetails, boolean isPaymentProfileDefault, u<ClientConfig> clientConfigObservable) {
        u<PaymentMethodResult> paymentObservable;
        PaymentIdType paymentIdType = this.paymentProviderHelper.getPaymentIdType(paymentMethodType);
        switch (paymentIdType) {
            case CREDIT_CARD:
                paymentObservable = getEncryptedCardObservable(activity, paymentMethodType, creditCard, paymentProfileId, cardDetails, clientConfigObservable);
                break;
            case NONCE:
            case VISIBLE_DATA:
                // Both NONCE and VISIBLE_DATA go through the same string request, and the id type
                // is passed along so the result puts the string in the right slot.
                paymentObservable = getPaymentStringObservable(activity, paymentMethodType, creditCard, paymentProfileId, paymentIdType, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), clientConfigObservable);
                break;
            default:
                // Only this path carries the ccv and the caller's isPaymentProfileDefault. The
                // other paths always pass false for it.
                paymentObservable = getPaymentMethodForInit(paymentMethodType, null, null, ccv, null, paymentProfileId, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), isPaymentProfileDefault);
                break;
        }
        return paymentObservable;
    }

    /**
     * Fails if encryption fails. The card details travel with the encrypted card and also supply
     * the default-card flag, which is null when no details are given.
     */
    private u<PaymentMethodResult> getEncryptedCardObservable(Activity activity, final PaymentMethodType paymentMethodType, CreditCard creditCard, @Nullable final Long paymentProfileId, @Nullable final CardDetails cardDetails, u<ClientConfig> clientConfigObservable) {
        logger.debug("getEncryptedCardObservable is called");
        return this.paymentProviderHelper.encryptCreditCard(activity, creditCard, clientConfigObservable)
                .a((encryptedCardDetails, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "getEncryptedCardObservable", "encryptedCardDetails", encryptedCardDetails, error))
                .a(new g_2<EncryptedCard, y<? extends PaymentMethodResult>>() {
                    @Override
                    public y<? extends PaymentMethodResult> apply(final EncryptedCard encryptedCard) {
                        return getPaymentMethodForInit(paymentMethodType, new CardPayload(encryptedCard, cardDetails), null, null, null, paymentProfileId, cardDetails == null ? null : Boolean.valueOf(cardDetails.isDefault()), false);
                    }
                });
    }

    private u<PaymentMethodResult> getPaymentStringObservable(Activity activity, final PaymentMethodType paymentMethodType, CreditCard creditCard, @Nullable final Long paymentProfileId, final PaymentIdType paymentIdType, final Boolean isDefaultCard, u<ClientConfig> clientConfigObservable) {
        logger.debug("getPaymentStringObservable is called");
        return this.paymentProviderHelper.getPaymentString(activity, paymentMethodType, creditCard, clientConfigObservable)
                .a((paymentString, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "getPaymentStringObservable", "paymentString is null ? ", paymentString != null, error))
                .a(new g_2<String, y<? extends PaymentMethodResult>>() {
                    @Override
                    public y<? extends PaymentMethodResult> apply(final String paymentString) {
                        // Exactly one slot gets the string: the nonce for NONCE, the authorization
                        // id for VISIBLE_DATA.
                        return getPaymentMethodForInit(paymentMethodType, null, PaymentIdType.NONCE.equals(paymentIdType) ? paymentString : null, null, PaymentIdType.VISIBLE_DATA.equals(paymentIdType) ? paymentString : null, paymentProfileId, isDefaultCard, false);
                    }
                });
    }

    /**
     * Wraps the fields in an already completed single. The provider type comes from the last
     * applyPaymentConfig call.
     */
    private u<PaymentMethodResult> getPaymentMethodForInit(PaymentMethodType paymentMethodType, CardPayload cardPayload, String paymentNonce, String ccv, String authorizationId, Long paymentProfileId, Boolean isDefaultCard, boolean isPaymentProfileDefault) {
        logger.debug("getPaymentMethodForInit is called");
        PaymentMethodResult paymentMethodResult = new PaymentMethodResult(paymentMethodType, this.paymentProviderType, cardPayload, isDefaultCard, paymentProfileId, paymentNonce, ccv, authorizationId, isPaymentProfileDefault);
        return u.a(paymentMethodResult);
    }

    public PaymentProviderType getPaymentProviderType() {
        return this.paymentProviderType;
    }

    /**
     * Always wraps the nonce in a present Optional that is paired with the selected method, which
     * may be null.
     */
    public u<Optional<PaymentMethodInfo>> requestPaymentNonce(@NonNull Activity context, @NonNull PaymentAmount paymentAmount, @Nullable final PaymentMethodType paymentMethodSelected, @NonNull u<ClientConfig> clientConfigObservable) {
        logger.debug("requestPaymentNonce is called");
        return this.paymentProviderHelper.requestPaymentNonce(context, paymentAmount, paymentMethodSelected, clientConfigObservable)
                .a((nonce, error) -> TimeoutUtils.logResult(PaymentMethodManager.logger, "requestPaymentNonce", "nonce is null ? ", nonce != null, error))
                .c(new g_2<String, Optional<PaymentMethodInfo>>() {
                    @Override
                    public Optional<PaymentMethodInfo> apply(String nonce) {
                        return Optional.of(new PaymentMethodInfo(nonce, paymentMethodSelected));
                    }
                });
    }
}
