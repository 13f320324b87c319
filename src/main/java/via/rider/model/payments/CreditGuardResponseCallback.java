package via.rider.model.payments;

import androidx.annotation.NonNull;

import f.c.v;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapts the Retrofit callback to an emitter. Network failures are emitted as errors and any HTTP
 * response as success, with its body from response.a().
 */
class CreditGuardResponseCallback implements Callback<String>
{

    final CreditGuardPaymentProvider provider;
    final v emitter;

    CreditGuardResponseCallback(CreditGuardPaymentProvider provider, v emitter)
    {
        this.provider = provider;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(@NonNull Call<String> call, @NonNull Throwable t)
    {
        emitter.a(t);
    }

    @Override
    public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response)
    {
        emitter.onSuccess(response.a());
    }

}
