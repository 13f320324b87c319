/*
 * Braintree result listener: onNonce receives a non-null nonce of the declared subtype plus
 * nullable device data; onFailure receives a nullable exception and status.
 */
package via.rider.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braintreepayments.api.models.PaymentMethodNonce;

public interface NonceCallback<NonceType extends PaymentMethodNonce>
{
  void onNonce(@NonNull NonceType paymentMethodNonce, @Nullable String deviceData);

  void onFailure(@Nullable Exception ex, @Nullable Integer status);
}
