/*
 * Sits between the Braintree SDK and another NonceCallback when device data must accompany a
 * nonce. On a nonce it asks the provider to collect device data on the same fragment, and only
 * then calls the wrapped callback. Failures pass straight through.
 */
package via.rider.model.payments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.BraintreeFragment;
import com.braintreepayments.api.models.PaymentMethodNonce;

import via.rider.callbacks.NonceCallback;

/**
 * Wrapper class to implement the flow for BraintreeSDK listener set
 */
class DeviceDataNonceListener implements NonceCallback<PaymentMethodNonce>
{

    final BraintreePaymentProvider provider;
    final BraintreeFragment fragment;
    final NonceCallback listener;

    DeviceDataNonceListener(BraintreePaymentProvider provider, BraintreeFragment fragment, NonceCallback listener)
    {
        this.provider = provider;
        this.fragment = fragment;
        this.listener = listener;
    }

    /**
     * The wrapped listener receives the collectedDeviceData produced by the collector,
     * not the deviceData argument given here.
     */
    @Override
    public void onNonce(@NonNull PaymentMethodNonce nonce, String deviceData)
    {
        provider.log.debug2("setNonceListener, nonceCreated collecting device data");
        // Nothing reaches the wrapped listener until the collector answers, so its emitter stays
        // pending during collection.
        provider.collectDeviceData(fragment, collectedDeviceData -> listener.onNonce(nonce, collectedDeviceData));
    }

    @Override
    public void onFailure(@Nullable Exception error, @Nullable Integer resourceID)
    {
        provider.log.error2("setNonceListener, nonce failed", error);
        // No device data is collected on failure.
        listener.onFailure(error, resourceID);
    }

}
