/*
 * Logout call: wraps the session, user id and client info into a BaseRequest body and sends it to
 * the API's logOut endpoint, which answers with an EmptyResponse. Sending, callbacks and error
 * reporting come from NetworkRequest.
 */
package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.BaseRequest;
import via.rider.frontend.responses.EmptyResponse;

/**
 * Holds the request to logout from server
 */
public class LogOutRequest extends NetworkRequest<EmptyResponse, BaseRequest> {

    public LogOutRequest(AccountSession accountSession, Long userId, ClientRequest clientInfo,
            ResponseListener<EmptyResponse> onResponseListener, ErrorListener onErrorListener) {

        super(new BaseRequest(accountSession, userId, clientInfo), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<EmptyResponse> getCall() {
        // A new Call is built on every send, because NetworkRequest calls getCall once per send or
        // retry.
        return ApiManager.getInstance().getViaAPI().logOut(getRequestBody());
    }
}
