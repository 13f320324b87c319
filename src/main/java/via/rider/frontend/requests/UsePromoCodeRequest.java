/*
 * Submits a promo code to usePromoCode. The reply is typed as WavCodeResponse and goes to the
 * response listener.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;
import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.PromoCodeRequest;
import via.rider.frontend.responses.WavCodeResponse;

public class UsePromoCodeRequest extends NetworkRequest<WavCodeResponse, PromoCodeRequest> {

    /**
     * The code string is passed as is, between email and request, with no trimming or checks here.
     */
    public UsePromoCodeRequest(
            AccountSession accountSession, Long email, String promoCode, ClientRequest request,
            ResponseListener<WavCodeResponse> responseListener, ErrorListener errorListener) {
        super(new PromoCodeRequest(accountSession, email, promoCode, request), responseListener, errorListener);
    }

    /**
     * A new Call each time over the same body.
     */
    @NonNull
    @Override
    protected Call<WavCodeResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().usePromoCode(getRequestBody());
    }
}
