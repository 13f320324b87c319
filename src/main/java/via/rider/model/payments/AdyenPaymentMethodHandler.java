/*
 * Turns a rider's credit card into an Adyen payment payload and answers which payment types this
 * provider supports, all as RxJava Singles that do nothing until subscribed. getPaymentString is
 * the main path: the client config's payment session becomes a PaymentReference, and the reference
 * gives a PaymentHandler. The handler's session supplies a public key, so the card is encrypted on
 * the device and matched to the session's "card" method before the payment is initiated. The
 * payment result's payload becomes the emitted string. getClientData runs a separate setup flow
 * that a setup handler resolves for a region.
 */
package via.rider.model.payments;

import android.app.Activity;

import com.adyen.checkout.core.PaymentController;
import com.adyen.checkout.core.PaymentHandler;
import com.adyen.checkout.core.PaymentReference;
import com.adyen.checkout.core.card.Card;
import com.adyen.checkout.core.card.EncryptedCard;
import com.adyen.checkout.core.card.internal.CardEncryptorImpl;
import com.adyen.checkout.core.model.CardDetails;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentMethodDetails;

import io.reactivex.Single;

import java.util.Date;
import java.util.List;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.frontend.entity.card.EncryptedCard2;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.TimeoutUtils;
import via.rider.util.ViaLogger;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public class AdyenPaymentMethodHandler implements PaymentProvider {

    static final ViaLogger logger = ViaLogger.create(AdyenPaymentMethodHandler.class);

    private Single<PaymentReference> fetchPaymentReference(Activity activity, ClientConfig clientConfig) {
        // The Single ends only when AdyenPaymentStartHandler, which receives the emitter, signals
        // it, so a handler that never calls back leaves the subscriber waiting.
        return Single.create((SingleOnSubscribe<PaymentReference>) emitter -> {
            logger.debug2("getPaymentReference start");
            PaymentController.handlePaymentSessionResponse(activity,
                    clientConfig.getPaymentSession(),
                    new AdyenPaymentStartHandler(this, emitter));
        });
    }

    private Single<String> getPayloadFromReference(Activity activity, PaymentMethodType paymentMethodType, CreditCard2 creditCard, PaymentReference paymentReference) {
        // Three callbacks are registered against the activity and only one of them ends the
        // Single. A session triggers encryption and initiatePayment, a result emits its payload,
        // and a handler error fails the Single. RxJava's emitter delivers only the first terminal
        // signal.
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            logger.debug2("getPayloadFromPaymentReference start");
            PaymentHandler paymentHandler = paymentReference.getPaymentHandler(activity);
            paymentHandler.getPaymentSessionObservable().observe(activity, paymentSession -> {
                // Encryption, expiry parsing and findPaymentMethod all throw inside this block, so
                // any of them fails the Single before initiatePayment is reached.
                try {
                    logger.debug2("getPayloadFromPaymentReference encrypting card");
                    PaymentMethodDetails paymentMethodDetails = buildCardDetails(encryptCard(paymentSession.getPublicKey(), creditCard));
                    paymentHandler.initiatePayment(findPaymentMethod(paymentSession.getPaymentMethods(), paymentMethodType), paymentMethodDetails);
                    logger.debug2("getPayloadFromPaymentReference card encrypted, initiating payment");
                } catch (Exception e) {
                    logger.error2("getPayloadFromPaymentReference, failed encrypting card", e);
                    emitter.onError(e);
                }
            });

            paymentHandler.getPaymentResultObservable().observe(activity, paymentResult -> {
                logger.debug2("getPayloadFromPaymentReference payment is successful");
                emitter.onSuccess(paymentResult.getPayload());
            });

            paymentHandler.setErrorHandler(activity, e -> {
                logger.error2("getPayloadFromPaymentReference payment was failed", e);
                emitter.onError(e);
            });
        });
    }



    @Override
    public Single<Boolean> canAddPaymentMethod(Activity activity, PaymentMethodType paymentMethodType, Single<ClientConfig> clientConfigObservable) {
        logger.debug2("canAddPaymentMethod start");
        // CASH, OPAL_PAY and VOUCHER may each be added only while the profile lacks that type.
        // CREDIT_CARD is always allowed and every other type is refused.
        switch (paymentMethodType) {
            case CASH:
            case OPAL_PAY:
            case VOUCHER:
                logger.debug2(String.format("canAddPaymentMethod, type is %1$s, return %2$s", paymentMethodType, !PaymentProfileUtils.hasPaymentMethod(paymentMethodType)));
                return Single.just(!PaymentProfileUtils.hasPaymentMethod(paymentMethodType));
            case CREDIT_CARD:
                logger.debug2(String.format("canAddPaymentMethod payment type is %s, so returning true", paymentMethodType));
                return Single.just(true);
            default:
                logger.debug2(String.format("canAddPaymentMethod - default - payment type is %s, so returning false", paymentMethodType));
                return Single.just(false);
        }
    }

    private String getPaymentMethodTypeName(PaymentMethodType paymentMethodType) {
        // Every type, including unlisted ones, maps to "card", so findPaymentMethod always looks
        // for the card method.
        switch (paymentMethodType) {
            case VOUCHER:
            case OPAL_PAY:
            case CASH:
            case CREDIT_CARD:
            default:
                return "card";
        }
    }


    @Override
    public Single<ClientData> getClientData(Activity activity,
                                       String regionId) {
        return Single.create((SingleOnSubscribe<ClientData>) emitter -> {
            logger.debug2("getPaymentClientData start");
            PaymentController.startPayment(activity, new AdyenPaymentSetupHandler(this, emitter, regionId));
        });
    }

    @Override
    public Single<String> getPaymentString(Activity activity, PaymentMethodType paymentMethodType, CreditCard2 creditCard, Single<ClientConfig> clientConfigObservable) {
        String TAG_PAYMENT_STRING = "getPaymentStringForPaymentMethod";
        logger.debug2("getPaymentStringForPaymentMethod start");

        // Types other than CREDIT_CARD fail at once, without subscribing to the config Single.
        if (!paymentMethodType.equals(PaymentMethodType.CREDIT_CARD)) {
            logger.debug2("getPaymentStringForPaymentMethod, not a credit card, throwing exception");
            return Single.error(new PaymentMethodNotSupportedException());
        }

        // Each doOnEvent only logs its stage's value or error and passes the event on unchanged,
        // so a failure in the config, reference or payload stage reaches the subscriber as that
        // stage's error.
        return clientConfigObservable
                .flatMap((Function<ClientConfig, SingleSource<PaymentReference>>) clientConfig -> fetchPaymentReference(activity, clientConfig))
                .doOnEvent((paymentReference, throwable) -> TimeoutUtils.logResult(logger, TAG_PAYMENT_STRING, "paymentReference is not null", paymentReference != null, throwable))
                .flatMap((Function<PaymentReference, SingleSource<String>>) paymentReference -> getPayloadFromReference(activity, paymentMethodType, creditCard, paymentReference))
                .doOnEvent((payload, throwable) -> TimeoutUtils.logResult(logger, TAG_PAYMENT_STRING, "payload is not null", payload != null, throwable));
    }

    @Override
    public Single<EncryptedCard2> encryptCreditCard(Activity activity, CreditCard2 creditCard, Single<ClientConfig> clientConfigObservable) {

        logger.errorMessage("getEncryptedCreditCard was called unexpectedly!! not supported by Adyen!!");
        return null;
    }

    @Override
    public PaymentProvider.PaymentIdType getPaymentIdType(PaymentMethodType paymentMethodType) {
        logger.debug2("getPaymentIdType paymentMethodType is CREDIT_CARD = " + PaymentMethodType.CREDIT_CARD.equals(paymentMethodType));
        // A null type gives NONE, because equals is called on the constant rather than on the
        // argument.
        return PaymentMethodType.CREDIT_CARD.equals(paymentMethodType) ? PaymentIdType.NONCE : PaymentIdType.NONE;
    }

    @Override
    public Single<String> requestPaymentNonce(Activity activity, PaymentAmount paymentAmount, PaymentMethodType paymentMethod, Single<ClientConfig> clientConfigObservable) {

        logger.errorMessage("requestPaymentNonce was called unexpectedly!!  not supported by Adyen!!");
        return null;

    }

    /**
     * Matches on the group type when a method has one and returns that group; a method without a
     * group is matched on its own type and returned itself.
     */
    private PaymentMethod findPaymentMethod(List<PaymentMethod> paymentMethodList, PaymentMethodType paymentMethodType) throws PaymentMethodNotSupportedException {
        logger.debug2("getPaymentMethod start");
        // The first method in list order whose group type, or own type when there is no group,
        // equals "card" wins. An empty list or no match throws.
        for (PaymentMethod method : paymentMethodList) {
            String type = method.getGroup() != null ? method.getGroup().getType() : method.getType();
            if (type.equals(getPaymentMethodTypeName(paymentMethodType))) {
                return method.getGroup() != null ? method.getGroup() : method;
            }
        }
        logger.debug2("getPaymentMethod was unsuccessful");
        throw new PaymentMethodNotSupportedException();
    }

    private PaymentMethodDetails buildCardDetails(EncryptedCard encryptedCard) {
        return new CardDetails.Builder()
                .setEncryptedCardNumber(encryptedCard.getEncryptedNumber())
                .setEncryptedSecurityCode(encryptedCard.getEncryptedSecurityCode())
                .setEncryptedExpiryMonth(encryptedCard.getEncryptedExpiryMonth())
                .setEncryptedExpiryYear(encryptedCard.getEncryptedExpiryYear())
                .build();
    }

    /**
     * call() runs the encryption on the calling thread, and the current date is passed with the
     * key. Its exceptions go back to the caller's catch block.
     */
    private EncryptedCard encryptCard(String publicKey, CreditCard2 creditCard) throws Exception {
        CardEncryptorImpl cardEncryptor = new CardEncryptorImpl();
        Card card = convertToAdyenCard(creditCard);
        return (EncryptedCard) cardEncryptor.encryptFields(card, new Date(), publicKey).call();
    }

    private Card convertToAdyenCard(CreditCard2 viaCreditCard) {
        logger.debug2("convertViaCreditCardToAdyenCard, expiry date is " + viaCreditCard.getExpiryDate());
        CardExpiry expiryDate = new CardExpiry(viaCreditCard.getExpiryDate());

        return new Card.Builder()
                .setNumber(viaCreditCard.getCardNumber().getValue())
                .setExpiryDate(expiryDate.month, expiryDate.year)
                .setSecurityCode(viaCreditCard.getSecurityCode().toString())
                .build();
    }

    /**
     * Expiry fields are text. For example, month "07" and year "25" parse to month 7 and year
     * 2025. Text that is not numeric throws NumberFormatException.
     */
    private class CardExpiry {
        int month;
        int year;

        CardExpiry(via.rider.creditcard.ExpiryDate expiryDate) {
            month = Integer.parseInt(expiryDate.getMonth());
            // the stored year has two digits
            year = Integer.parseInt(expiryDate.getYear()) + 2000;
        }
    }


}
