/*
 * Bridges Adyen's start-payment callbacks onto an RxJava SingleEmitter. A successful
 * initialization emits the payment reference taken from StartPaymentParameters, and a
 * CheckoutException goes to the emitter as an error. Logging goes through
 * AdyenPaymentMethodHandler's static logger.
 */
package via.rider.model.payments;

import androidx.annotation.NonNull;

import com.adyen.checkout.core.CheckoutException;
import com.adyen.checkout.core.StartPaymentParameters;
import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

import io.reactivex.SingleEmitter;

class AdyenPaymentStartHandler implements StartPaymentParametersHandler
{

    final AdyenPaymentMethodHandler provider;
    final SingleEmitter emitter;

    AdyenPaymentStartHandler(AdyenPaymentMethodHandler provider, SingleEmitter emitter)
    {
        this.provider = provider;
        this.emitter = emitter;
    }

    @Override
    public void onError(@NonNull CheckoutException exception)
    {
        AdyenPaymentMethodHandler.logger.error2("getPaymentReference, payment reference NOT is generated", exception);
        // Forwarded unchanged, so subscribers see the original CheckoutException.
        emitter.onError(exception);
    }

    @Override
    public void onPaymentInitialized(@NonNull StartPaymentParameters detailsStartParameters)
    {
        AdyenPaymentMethodHandler.logger.debug2("getPaymentReference, payment reference is generated");
        // Only the payment reference is emitted; the other start parameters are dropped.
        emitter.onSuccess(detailsStartParameters.getPaymentReference());
    }

}
