/*
 * Ends the Braintree nonce callback chain by completing a Single: a nonce becomes its string value
 * and a failure becomes a NonceCreationException error.
 */
package via.rider.model.payments;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.models.PaymentMethodNonce;

import io.reactivex.SingleEmitter;

import via.rider.callbacks.NonceCallback;

class NonceEmitterListener implements NonceCallback<PaymentMethodNonce>
{

    final BraintreePaymentProvider provider;
    final SingleEmitter emitter;

    NonceEmitterListener(BraintreePaymentProvider provider, SingleEmitter emitter)
    {
        this.provider = provider;
        this.emitter = emitter;
    }

    @Override
    public void onNonce(@NonNull PaymentMethodNonce nonce, @Nullable String deviceData)
    {
        provider.log.debug2("setNonceListenerToNonceEmitter, nonceCreated");
        // Only the value returned by nonce.getNonce() is emitted; deviceData is ignored here.
        emitter.onSuccess(nonce.getNonce());
    }

    @Override
    public void onFailure(@Nullable Exception error, @Nullable Integer resourceID)
    {
        provider.log.error2("setNonceListenerToNonceEmitter, nonce failed", error);
        // The exception and the resource ID are wrapped together so subscribers receive both;
        // either may be null, as the annotations allow.
        emitter.onError(new NonceCreationException(error, resourceID));
    }

}
