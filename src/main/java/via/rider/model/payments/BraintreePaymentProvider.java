/*
 * Implements PaymentProvider on the Braintree SDK. Most operations wait for the ClientConfig
 * Single and then use its client token or client encryption key. Cards are encrypted locally,
 * while PayPal and Google Pay nonces come from a BraintreeFragment whose listener chain pushes the
 * result into a Single emitter: BraintreeListener, then optionally DeviceDataNonceListener, then
 * NonceEmitterListener. In getPaymentString and requestPaymentNonce, an unhandled payment method
 * comes back as a Single error of PaymentMethodNotSupportedException, not as a thrown exception.
 * The log field is shared with the listener classes, which write through provider.log.
 */
package via.rider.model.payments;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.braintreegateway.encryption.Braintree;
import com.braintreegateway.encryption.BraintreeEncryptionException;
import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.DataCollector;
import com.braintreepayments.api.GooglePayment;
import com.braintreepayments.api.PayPal;
import com.braintreepayments.api.interfaces.BraintreeResponseListener;
import com.braintreepayments.api.exceptions.InvalidArgumentException;
import com.braintreepayments.api.models.GooglePaymentRequest;
import com.braintreepayments.api.models.PayPalRequest;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.android.gms.wallet.TransactionInfo;
import com.google.android.gms.wallet.WalletConstants;

import io.reactivex.Single;

import java.util.concurrent.TimeUnit;

import via.rider.callbacks.NonceCallback;
import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.components.voucher.braintree.BraintreeListener;
import via.rider.frontend.entity.card.EncryptedCard2;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.util.CurrencyUtil;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.TimeoutUtils;
import via.rider.util.ViaLogger;
import io.reactivex.SingleEmitter;

public class BraintreePaymentProvider implements PaymentProvider
{

    /**
     * Time limit in milliseconds for the Google Pay readiness check. It is passed to
     * TimeoutUtils.timeoutWithFallback together with a fallback value of false.
     */
    private static final Long timeoutMillis = 5000L;

    /**
     * Package-private and non-static so that DeviceDataNonceListener and NonceEmitterListener can
     * log through their provider reference.
     */
    ViaLogger log = ViaLogger.create(BraintreePaymentProvider.class);

    // region Methods

    // region PaymentProvider implementation

    @Override
    public Single<ClientData> getClientData(Activity activity, String clientToken)
    {
        // No network work is done here: the token is wrapped with a null second field and emitted
        // at once, and activity is not used.
        ClientData clientData = new ClientData(clientToken, null);
        return Single.just(clientData);
    }

    @Override
    public Single<Boolean> canAddPaymentMethod(Activity activity, PaymentMethodType type,
                                                        Single<ClientConfig> eventClientConfig)
    {
        log.debug2("canAddPaymentMethod start");

        // Credit cards can always be added. The Google Pay answer is deferred to the SDK check.
        // Any type not listed below falls to the default branch and gives false.
        switch (type)
        {
            case CREDIT_CARD:
                log.debug2("canAddPaymentMethod, type is CREDIT_CARD, return true");
                return Single.just(true);

            case GOOGLE_PAY:
                log.debug2("canAddPaymentMethod, type is GOOGLE_PAY, checking with Braintree");
                return isGooglePayAvailable(activity, eventClientConfig);

            case PAYPAL:
            case CASH:
            case OPAL_PAY:
            case VOUCHER:
                // These methods can be held only once: adding is allowed only while the profile
                // has none of this type. For example, a profile that already holds a voucher gets
                // false for VOUCHER.
                log.debug2(String.format("canAddPaymentMethod, type is %1$s, return %2$s", type, !PaymentProfileUtils.hasPaymentMethod(type)));
                return Single.just(!PaymentProfileUtils.hasPaymentMethod(type));

            default:
                log.debug2(String.format("canAddPaymentMethod, type is %s, return false", type));
                return Single.just(false);
        }
    }

    @Override
    public Single<String> getPaymentString(Activity activity, PaymentMethodType type,
                                     CreditCard2 card,
                                     Single<ClientConfig> eventClientConfig
            )
    {
        log.debug2("getPaymentStringForPaymentMethod start");

        // Only PAYPAL produces a payment string. Every other type, including CREDIT_CARD, yields
        // an error Single rather than throwing, so subscribers must handle onError.
        switch (type)
        {
            case PAYPAL:
                log.debug2("getPaymentStringForPaymentMethod, payment method is paypal, getting nonce");
                // The nonce request waits for the client config because the BraintreeFragment is
                // built from its client token.
                return eventClientConfig.flatMap(clientConfig -> getPaypalNonce(activity, clientConfig.getClientToken()));

            case CREDIT_CARD:
            case CASH:

            case OPAL_PAY:
            case VOUCHER:
            case GOOGLE_PAY:
            default:
                log.debug2(String.format("getPaymentStringForPaymentMethod, payment method is %s, return an error", type));
                return Single.error(new PaymentMethodNotSupportedException());
        }
    }

    @Override
    public Single<String> requestPaymentNonce(Activity activity, PaymentAmount paymentAmount, PaymentMethodType paymentMethod3,
                                        Single<ClientConfig> clientConfigSingle)
    {
        log.debug2("requestPaymentNonce start");

        // Only GOOGLE_PAY is handled. Because equals is called on the constant, a null type falls
        // to the error branch instead of throwing.
        if (PaymentMethodType.GOOGLE_PAY.equals(paymentMethod3))
        {
            log.debug2("requestPaymentNonce, payment type is GOOGLE_PAY");
            return clientConfigSingle.flatMap(clientConfig -> verifyAndRequestGooglePayNonce(activity, clientConfig.getClientToken(), paymentAmount));
        }
        else
        {
            log.debug2("requestPaymentNonce, payment type is NOT GOOGLE_PAY, return an error");
            return Single.error(new PaymentMethodNotSupportedException());
        }
    }

    @Override
    public Single<EncryptedCard2> encryptCreditCard(Activity activity, CreditCard2 creditCard,
                                                   Single<ClientConfig> eventClientConfig)
    {
        log.debug2("getEncryptedCreditCard start");
        return eventClientConfig
                .flatMap(clientConfig ->
                {
                    // A new encryptor is built from the client encryption key each time the config
                    // Single emits.
                    Braintree encryptor = new Braintree(clientConfig.getClientEncryptionKey());
                    log.debug2("getEncryptedCreditCard encrypting card with Braintree");

                    try
                    {
                        // The four card fields are encrypted separately and passed in this order:
                        // number digits, CVV, expiration month, expiration year.
                        EncryptedCard2 encryptedCard = new EncryptedCard2(
                                encryptor.encrypt(creditCard.getNumber().getDigits()),
                                encryptor.encrypt(creditCard.getCvv().toString()),
                                encryptor.encrypt(creditCard.getExpiration().getMonth()),
                                encryptor.encrypt(creditCard.getExpiration().getYear()));

                        return Single.just(encryptedCard);
                    }
                    catch (BraintreeEncryptionException e)
                    {
                        // An encryption failure becomes an error Single instead of escaping the
                        // flatMap.
                        log.error2("getEncryptedCreditCard failed", e);
                        return Single.error(e);
                    }
                });
    }

    @Override
    public PaymentIdType getPaymentIdType(PaymentMethodType paymentMethodType)
    {
        // CREDIT_CARD maps to CREDIT_CARD and PAYPAL maps to NONCE. Cash, Opal Pay, voucher,
        // Google Pay and any other type map to NONE.
        switch (paymentMethodType)
        {
            case CREDIT_CARD:
                return PaymentIdType.CREDIT_CARD;

            case PAYPAL:
                return PaymentIdType.NONCE;

            case CASH:
            case OPAL_PAY:
            case VOUCHER:
            case GOOGLE_PAY:
            default:
                return PaymentIdType.NONE;
        }
    }

    // endregion PaymentProvider implementation

    // region Private methods

    private Single<String> getPaypalNonce(Activity activity, String clientToken)
    {
        // Runs on each subscription. It builds the request, attaches the listener chain, then
        // starts the billing agreement flow, and the emitter is completed later by the listener.
        return Single.create(emitter ->
        {
            PayPalRequest paypalRequest = new PayPalRequest();
            // The request asks for no shipping address and uses an empty billing agreement
            // description.
            paypalRequest.shippingAddressRequired(false);
            paypalRequest.billingAgreementDescription("");
            try
            {
                BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(activity, clientToken);
                // The listener chain is attached before requestBillingAgreement starts, so it is
                // in place when the SDK reports a nonce or a failure. Passing true for
                // collectDeviceData delays the nonce until device data has been collected.
                setNonceListenerToNonceEmitter(braintreeFragment, true, emitter);

                log.debug2("getPaypalNonce, request billing agreement with Braintree");

                PayPal.requestBillingAgreement(braintreeFragment, paypalRequest);
            }
            catch (InvalidArgumentException error)
            {
                // If newInstance rejects the activity or token with InvalidArgumentException, the
                // error goes to the emitter so subscribers see it.
                log.error2("getPaypalNonce failes", error);
                emitter.onError(error);
            }
        });
    }

    private Single<Boolean> isGooglePayAvailable(Activity activity, Single<ClientConfig> eventClientConfig)
    {
        // Google Pay can be added only once, so an existing Google Pay method short-circuits to
        // false without contacting the SDK.
        if(!PaymentProfileUtils.hasPaymentMethod(PaymentMethodType.GOOGLE_PAY))
        {
            log.debug2("isGooglePayAvailable, google pay is NOT already added, checking");
            // Otherwise the check waits for the config, builds a fragment from its token and asks
            // GooglePayment.isReadyToPay. The resulting Single is wrapped with timeoutMillis and a
            // fallback of false, and doOnEvent logs whichever result or error ends it.
            return eventClientConfig
                    .flatMap(clientConfig ->
                            TimeoutUtils.timeoutWithFallback(Single.create
                                    (
                                            emitter ->
                                                    GooglePayment.isReadyToPay(BraintreeFragment.newInstance(activity, clientConfig.getClientToken()), isReady ->
                                                    {
                                                        log.debug2("isGooglePayAvailable isReadyToPayWithGoogle() = " + isReady + " , IS_DEBUG = " + false);
                                                        emitter.onSuccess(isReady);
                                                    })
                                    )
                                    , false, timeoutMillis, TimeUnit.MILLISECONDS)
                                    .doOnEvent((result, error) -> TimeoutUtils.logResult(log, "isGooglePayAvailable", "isGooglePayAvailable", result, error))
                    );
        }
        else
        {
            log.debug2("isGooglePayAvailable, google pay is already added, return false");
            return Single.just(false);
        }
    }

    // region GooglePayVerification

    /**
     * Verify and Request GooglePay nonce
     */
    private Single<String> verifyAndRequestGooglePayNonce(Activity activity, String clientToken, PaymentAmount paymentAmount)
    {
        log.debug2("verifyByUserAndRequestGooglePayNonce start");
        // The fragment and listener are created per subscription. If newInstance throws,
        // Single.create routes the exception to the subscriber as an error.
        return Single.create(emitter ->
        {
            BraintreeFragment braintreeFragment = BraintreeFragment.newInstance(activity, clientToken);
            // Device data is not collected for Google Pay, so the nonce goes straight to
            // NonceEmitterListener.
            setNonceListenerToNonceEmitter(braintreeFragment, false, emitter);

            log.debug2("verifyByUserAndRequestGooglePayNonce, request payment with Braintree");
            // The request is sent only after the listener is attached, so the user's Google Pay
            // result reaches the emitter.
            GooglePayment.requestPayment(braintreeFragment, getGooglePaymentRequest(paymentAmount));
        });
    }

    /**
     * Prepares the google pay call arguments
     */
    private GooglePaymentRequest getGooglePaymentRequest(PaymentAmount paymentAmount)
    {
        log.debug2("getGooglePaymentRequest preparePaymentRequest(); "
                + "price = " + paymentAmount.getPrice() + " currency = " + paymentAmount.getCurrency() + " is price final "
                + paymentAmount.isPriceFinal());

        // The currency code comes from CurrencyUtil.currencyCodeFor, and the total is the string
        // produced by CurrencyUtil.formatPrice.
        TransactionInfo.Builder transactionInfo = TransactionInfo.newBuilder()
                .setTotalPriceStatus(
                        // the total is reported as not currently known while the price is not final
                        paymentAmount.isPriceFinal() ? WalletConstants.TOTAL_PRICE_STATUS_FINAL : WalletConstants.TOTAL_PRICE_STATUS_NOT_CURRENTLY_KNOWN)
                .setCurrencyCode(CurrencyUtil.currencyCodeFor(paymentAmount.getCurrency()))
                .setTotalPrice(CurrencyUtil.formatPrice(paymentAmount.getPrice()));

        GooglePaymentRequest googlePaymentRequest = new GooglePaymentRequest();
        // Whether prepaid cards are accepted comes from the amount's Google payment option.
        googlePaymentRequest.allowPrepaidCards(paymentAmount.getGooglePaymentOption());
        googlePaymentRequest.transactionInfo(transactionInfo.build());

        return googlePaymentRequest;
    }

    // endregion GooglePayVerification

    private <NonceType extends PaymentMethodNonce> void setNonceListener2(BraintreeFragment fragment,
                                                                          @NonNull NonceCallback<NonceType> nonceCallback,
                                                                          boolean collectDeviceData)
    {
        log.debug2("setNonceListener: setNonceListener(), collectDeviceData = " + collectDeviceData);

        // A new BraintreeListener is added on each call. Both callers create a fresh fragment per
        // request, so each fragment gets one listener.
        BraintreeListener braintreeListener = new BraintreeListener();
        fragment.addListener(braintreeListener);

        // When device data is collected, DeviceDataNonceListener sits between the SDK and the
        // callback and forwards the nonce only after collection. Otherwise the callback receives
        // the SDK's result directly.
        if (collectDeviceData)
        {
            log.debug2("setNonceListener collectDeviceData is true");
            braintreeListener.setListener(new DeviceDataNonceListener(this, fragment, nonceCallback));
        }
        else
        {
            log.debug2("setNonceListener collectDeviceData is false");
            braintreeListener.setListener(nonceCallback);
        }
    }

    /**
     * Package-private so that DeviceDataNonceListener can run collection on the same fragment that
     * produced the nonce.
     */
    void collectDeviceData(BraintreeFragment fragment, @NonNull BraintreeResponseListener<String> callback)
    {
        DataCollector.collectDeviceData(fragment, callback);
    }

    private void setNonceListenerToNonceEmitter(BraintreeFragment fragment, boolean collectDeviceData, SingleEmitter<String> emitter)
    {
        log.debug2("setNonceListenerToNonceEmitter start");
        // Ends the listener chain at NonceEmitterListener, which turns the nonce into the Single's
        // string value or a NonceCreationException.
        setNonceListener2(fragment, new NonceEmitterListener(this, emitter), collectDeviceData);
    }

    // endregion Private methods

    // endregion Methods

}
