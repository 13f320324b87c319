package via.rider.frontend.requests;

import androidx.annotation.NonNull;

import retrofit2.Call;

import via.rider.frontend.ApiManager;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.body.PurchaseRequest;
import via.rider.frontend.responses.AccountMessageNewResponse;

/**
 * Holds the request to make purchase
 */
public class MakePurchaseRequest extends NetworkRequest<AccountMessageNewResponse, PurchaseRequest> {

    /**
     * Constructor to create the request to buy the item
     *
     * @param accountSession          the account session
     * @param userId                  the user id
     * @param userAmount              the user amount
     * @param itemToBuy               the purchase flag
     * @param clientRequest           the client request
     * @param paymentMethod           the payment method
     * @param onResponseListener      the response listener
     * @param onErrorListener         the error listener
     */
    public MakePurchaseRequest(AccountSession accountSession, Long userId, Integer userAmount, Boolean itemToBuy,
                               ClientRequest clientRequest, PaymentMethodInfo paymentMethod,
                               ResponseListener<AccountMessageNewResponse> onResponseListener,
                               ErrorListener onErrorListener) {

        // Argument order matches the PurchaseRequest body constructor; changing it here would
        // misplace user amount and flag.
        super(new PurchaseRequest(accountSession, userId, userAmount, itemToBuy,
                                  clientRequest, paymentMethod), onResponseListener, onErrorListener);
    }

    @NonNull
    @Override
    protected Call<AccountMessageNewResponse> getCall() {
        // No retry policy is set here; retries apply only if a caller sets one.
        return ApiManager.getInstance().getViaAPI().makePurchase(getRequestBody());
    }
}
