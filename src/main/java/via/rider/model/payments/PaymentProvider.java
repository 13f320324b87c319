package via.rider.model.payments;

import android.app.Activity;

import io.reactivex.Single;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.frontend.entity.card.EncryptedCard2;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * Common contract for payment backends. Results are delivered asynchronously through Single streams,
 * usually once the client config arrives.
 */
public interface PaymentProvider
{

    /**
     * Builds the client data for the given token
     *
     * @param activity is the context
     * @param token is the client token
     * @return the {@link ClientData} for the token
     */

    Single<ClientData> getClientData(Activity activity, String token);

    /**
     * Check if can add a specific payment method given the payment method type..
     */
    Single<Boolean> canAddPaymentMethod(Activity activity, PaymentMethodType type, Single<ClientConfig> eventClientConfig);

    /**
     * Generates a payment string for the given payment method
     * @param activity is the application's context
     * @param type is one of the types of payment methods
     * @param card is the Card Item which has all Card details
     * @param eventClientConfig is the client configuration
     * @return the string which has the created payment method
     */
    Single<String> getPaymentString(final Activity activity, final PaymentMethodType type, final CreditCard2 card,
                               final Single<ClientConfig> eventClientConfig
                          );
    /**
     * Requests a nonce for an amount. Implementations may fail with a not-supported error, or
     * return null.
     */
    Single<String> requestPaymentNonce(Activity activity, PaymentAmount paymentAmount,PaymentMethodType paymentMethod3,
            Single<ClientConfig> clientConfigSingle);

    /**
     * Encrypt a Card with the client configuration..
     */
    Single<EncryptedCard2> encryptCreditCard(final Activity activity, final CreditCard2 creditCard,
                                             final Single<ClientConfig> eventClientConfig);

    /**
     * Payment Provider can provide a payment with diffrent Id types, this method will check what is needed
     * @return the PaymentIDType
     */
    PaymentIdType getPaymentIdType(PaymentMethodType paymentMethodType);


    /**
     * Enum of all types of token given for a payment Provider (CREDIT_CARD, NONCE, VISIBLE_DATA)
     */
    enum PaymentIdType
    {
        /**
         * Payment is identified by card data.
         */
        CREDIT_CARD,
        /**
         * Payment is identified by a nonce from the provider.
         */
        NONCE,
        /**
         * Payment is identified by visible card details.
         */
        VISIBLE_DATA,
        //Not needed id
        NONE;
    }
}
