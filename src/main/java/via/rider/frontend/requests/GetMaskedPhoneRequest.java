package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.MaskedPhoneResponse;

/**
 * Holds the request to get the masked phone
 */
public class GetMaskedPhoneRequest extends NetworkRequest<MaskedPhoneResponse, BaseRequest> {

    /**
     * Constructor to create the request
     *
     * @param session            the account session
     * @param userId             the user id
     * @param clientInfo         the client request
     * @param onResponseListener the response handler
     * @param onErrorListener    the error handler on failure
     */
    public GetMaskedPhoneRequest(AccountSession session, Long userId, ClientRequest clientInfo,
                                 ResponseListener<MaskedPhoneResponse> onResponseListener,
                                 ErrorListener onErrorListener) {
        // Same BaseRequest body as logout; only the API method differs.
        super(new BaseRequest(session, userId, clientInfo), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<MaskedPhoneResponse> getCall() {
        return ApiManager.getInstance().getViaAPI().getMaskedPhone(getRequestBody());
    }
}
