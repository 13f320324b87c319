/*
 * Fetches extended subscription details from a body the caller prepares, returning a
 * PromotionCardResponse through getExtendedSubscriptionDetails.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.ExtendedSubscriptionRequest;
import via.rider.frontend.responses.PromotionCardResponse;

public class ExtendedSubscriptionDetails extends NetworkRequest<PromotionCardResponse,ExtendedSubscriptionRequest> {

    public ExtendedSubscriptionDetails(ExtendedSubscriptionRequest extendedSubscriptionRequest,
                                       ResponseListener<PromotionCardResponse> responseListener,
                                       ErrorListener errorListener){
        // The body is not built here, so the caller must set every field beforehand.
        super(extendedSubscriptionRequest, responseListener, errorListener);
    }

    @NonNull
    @Override
    protected Call<PromotionCardResponse> getCall() {
        // Builds the Retrofit Call from the stored body without sending it.
        return ApiManager.getInstance().getViaAPI().getExtendedSubscriptionDetails(getRequestBody());
    }
}
