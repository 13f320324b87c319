/*
 * Turns Braintree SDK events into a single NonceCallback. A created nonce becomes onNonce with a
 * null voucher title. An error becomes onFailure with the exception and no request code, and a
 * cancel becomes onFailure with only the request code. Receivers can tell the two failure kinds
 * apart by which argument is non-null. Fetched configurations and updated nonce lists are only
 * logged.
 */
package via.rider.components.voucher.braintree;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.interfaces.BraintreeCancelListener;
import com.braintreepayments.api.interfaces.BraintreeErrorListener;
import com.braintreepayments.api.interfaces.ConfigurationListener;
import com.braintreepayments.api.interfaces.PaymentMethodNonceCreatedListener;
import com.braintreepayments.api.interfaces.PaymentMethodNoncesUpdatedListener;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.braintreepayments.api.models.Configuration;

import java.util.List;

import via.rider.callbacks.NonceCallback;
import via.rider.util.ViaLogger;

public final class BraintreeListener implements NonceCallback,
        PaymentMethodNonceCreatedListener,
        ConfigurationListener,
        BraintreeCancelListener,
        PaymentMethodNoncesUpdatedListener,
        BraintreeErrorListener {

    private static final ViaLogger logger = ViaLogger.create(BraintreeListener.class);

    /**
     * Raw type, so any NonceCallback can be stored. It is null until setListener is called, and
     * until then every event is dropped after logging.
     */
    private NonceCallback listener;

    /**
     * Replaces any earlier listener. Only one receiver is served at a time.
     */
    public void setListener(@NonNull NonceCallback<? extends PaymentMethodNonce> listener) {
        this.listener = listener;
    }

    @CallSuper
    @Override
    public void onError(Exception error) {
        // getLocalizedMessage is called on the error without a null check, so error must be
        // non-null here.
        logger.errorMessage("Braintree: error listener: " + error.getLocalizedMessage());
        onFailure(error, null);
    }

    @Override
    public void onPaymentMethodNonceCreated(PaymentMethodNonce paymentMethodNonce) {
        logger.debug2("Braintree: onPaymentMethodNonceCreated()");
        onNonce(paymentMethodNonce, null);
    }

    @CallSuper
    @Override
    public void onCancel(int requestCode) {
        logger.debug2("Braintree: onCancel(), request code = " + requestCode);
        onFailure(null, requestCode);
    }

    @CallSuper
    @Override
    public void onConfigurationFetched(Configuration configuration) {
        logger.debug2("Braintree: onConfigurationFetched()");
    }

    @CallSuper
    @Override
    public void onPaymentMethodNoncesUpdated(List<PaymentMethodNonce> paymentMethodNonces) {
        logger.debug2("Braintree: onPaymentMethodNoncesUpdated()");
    }

    @Override
    public void onNonce(@NonNull PaymentMethodNonce paymentMethodNonce, @Nullable String voucherTitle) {

        if (listener != null) {
            listener.onNonce(paymentMethodNonce, voucherTitle);
        }

    }

    @Override
    public void onFailure(@Nullable Exception error, @Nullable Integer requestCode) {

        if (listener != null) {
            listener.onFailure(error, requestCode);
        }

    }
}
