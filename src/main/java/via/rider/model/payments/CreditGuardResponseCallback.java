package via.rider.model.payments;

import androidx.annotation.NonNull;

import io.reactivex.SingleEmitter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts the Retrofit callback to an emitter. Network failures are emitted as errors and any HTTP
 * response as success, with its body from response.body().
 */
class CreditGuardResponseCallback implements Callback<String>
{

    final CreditGuardPaymentProvider provider;
    final SingleEmitter emitter;

    CreditGuardResponseCallback(CreditGuardPaymentProvider provider, SingleEmitter emitter)
    {
        this.provider = provider;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
    {
        emitter.onError(t);
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
    {
        emitter.onSuccess(response.body());
    }

}
