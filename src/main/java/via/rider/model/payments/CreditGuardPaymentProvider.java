/*
 * Implements PaymentProvider for Credit Guard by sending the card data to the gateway in an XML
 * doDeal request. getPaymentString waits for the ClientConfig and takes the API URL, payment
 * session, terminal number, currency name and provider locale from it. It then builds the request
 * and enqueues it through the app's API client. CreditGuardResponseCallback completes the Single
 * from the HTTP outcome. Only credit cards map to the VISIBLE_DATA payment ID type.
 */
package via.rider.model.payments;

import android.app.Activity;

import io.reactivex.Single;

import java.io.IOException;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.frontend.ApiManager;
import via.rider.frontend.entity.card.EncryptedCard2;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;
import via.rider.util.XmlBuilder;

public class CreditGuardPaymentProvider implements PaymentProvider {

    // region Class Properties
    private static final ViaLogger log = ViaLogger.create(CreditGuardPaymentProvider.class);

    // endregion

    // region Methods

    @Override
    public Single<ClientData> getClientData(Activity activity, String clientToken) {
        // The token is wrapped with a null second field and emitted at once; activity is unused.
        ClientData clientData = new ClientData(clientToken, null);
        return Single.just(clientData);
    }

    @Override
    public Single<Boolean> canAddPaymentMethod(Activity activity, PaymentMethodType type,
                                          Single<ClientConfig> eventClientConfig) {
        log.debug2("canAddPaymentMethod start");

        // Credit cards can always be added. Cash, Opal Pay and voucher can be added only while the
        // profile has none of that type, so an existing cash method gives false for CASH. PayPal,
        // Google Pay and any other type give false.
        switch (type) {
            case CREDIT_CARD:
                log.debug2(String.format("canAddPaymentMethod payment type is %s, so returning true", type));
                return Single.just(true);

            case CASH:
            case OPAL_PAY:
            case VOUCHER:
                log.debug2(String.format("canAddPaymentMethod, type is %1$s, return %2$s", type, !PaymentProfileUtils.hasPaymentMethod(type)));
                return Single.just(!PaymentProfileUtils.hasPaymentMethod(type));

            default:
                log.debug2(String.format("canAddPaymentMethod - default - payment type is %s, so returning false", type));
                return Single.just(false);
        }
    }

    @Override
    public Single<String> getPaymentString(Activity activity, PaymentMethodType type,
                                      CreditCard2 card,
                                      Single<ClientConfig> eventClientConfig
    ) {

        // The type argument is not checked, so any type goes through the doDeal request. The
        // payment session is passed as the request token and the terminal number as secretKey.
        return eventClientConfig
                .flatMap(clientConfig -> sendCreditGuardPayment(
                        clientConfig.getApiUrl(),
                        clientConfig.getPaymentSession(),
                        clientConfig.getTerminalNumber(),
                        clientConfig.getCurrencyName(),
                        clientConfig.getProviderLocale(),
                        card
                ));
    }

    @Override
    public Single<String> requestPaymentNonce(Activity activity, PaymentAmount paymentAmount, PaymentMethodType paymentMethod3,
                                         Single<ClientConfig> clientConfigSingle) {
        log.errorMessage("requestPaymentNonce was called unexpectedly!!  not supported by Credit Guard!!");
        return null;
    }

    @Override
    public Single<EncryptedCard2> encryptCreditCard(Activity activity, CreditCard2 creditCard,
                                               Single<ClientConfig> eventClientConfig) {
        log.errorMessage("getEncryptedCreditCard was called unexpectedly!! not supported by Credit Guard!!");
        return null;
    }

    @Override
    public PaymentIdType getPaymentIdType(PaymentMethodType paymentMethodType) {
        log.debug2("getPaymentIdType paymentMethodType is CREDIT_CARD = " + PaymentMethodType.CREDIT_CARD.equals(paymentMethodType));
        // A null type gives NONE, since equals is called on the constant.
        return PaymentMethodType.CREDIT_CARD.equals(paymentMethodType) ? PaymentIdType.VISIBLE_DATA : PaymentIdType.NONE;
    }

    // endregion

    // region Private methods

    private Single<String> sendCreditGuardPayment(String apiUrl, String token, String secretKey, String currencyName, String language,
                                             CreditCard2 card) {
        // The request is built and enqueued only when the Single is subscribed. An IOException
        // from buildDealRequest is thrown inside the create lambda and reaches the subscriber as
        // an error.
        return Single.create(emitter ->
        {

            // enqueue runs the call asynchronously, so this lambda returns before the emitter
            // completes.
            ApiManager.getInstance().getViaAPI()
                    .requestCreditGuardPayment(apiUrl, token,
                            buildDealRequest(card, secretKey, currencyName, language))
                    .enqueue(new CreditGuardResponseCallback(this, emitter));
        });
    }

    private String buildDealRequest(CreditCard2 card, String secretKey, String currencyName, String language) throws IOException {
        // Tags are opened and closed in matching pairs; the braces only mirror the nesting
        // ashrait, request, doDeal. endTag calls must stay in reverse order of their startTag
        // calls.
        XmlBuilder xmlBuilder = new XmlBuilder("");

        xmlBuilder.startTag("ashrait");
        {
            xmlBuilder.startTag("request");
            {
                xmlBuilder.writeTag("command", "doDeal");
                xmlBuilder.writeTag("version", "2000");
                xmlBuilder.writeTag("language", language);
                xmlBuilder.writeTag("mayBeDuplicate", 0);

                xmlBuilder.startTag("doDeal");
                {
                    // The secretKey argument, filled from the config's terminal number, is written
                    // into terminalNumber.
                    xmlBuilder.writeTag("terminalNumber", secretKey);
                    xmlBuilder.writeTag("cardNo", card.getNumber().getDigits());
                    xmlBuilder.writeTag("last4D", card.getNumber().getLastFourDigits());
                    // Slashes are stripped from the expiration text, so a toString of 12/25
                    // becomes 1225.
                    xmlBuilder.writeTag("cardExpiration", card.getExpiration().toString().replace("/", ""));
                    xmlBuilder.writeTag("cvv", card.getCvv().toString());
                    xmlBuilder.writeTag("transactionType", "Debit");
                    xmlBuilder.writeTag("creditType", "RegularCredit");
                    xmlBuilder.writeTag("currency", currencyName);
                    xmlBuilder.writeTag("transactionCode", "Phone");
                    xmlBuilder.writeTag("validation", "AutoCommHold");
                    xmlBuilder.writeTag("total", "100");
                }
                xmlBuilder.endTag("doDeal");
            }
            xmlBuilder.endTag("request");
        }
        xmlBuilder.endTag("ashrait");

        // Returns the serialized document text.
        return xmlBuilder.toString();
    }

    // endregion

}
