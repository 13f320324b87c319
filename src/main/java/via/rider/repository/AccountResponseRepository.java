/*
 * Keeps one PurchaseOptionsResponse as JSON under a single key, and each save replaces the one
 * before.
 */
package via.rider.repository;

import android.content.Context;

import via.rider.frontend.responses.PurchaseOptionsResponse;

public class AccountResponseRepository extends BaseRepository {

    private static final String ACCOUNT_RESPONSE_PREFS = "via.rider.repository.ACCOUNT_RESPONSE_PREFS";

    private static final String ACCOUNT_RESPONSE = "via.rider.repository.ACCOUNT_RESPONSE";


    public AccountResponseRepository(Context context) {
        super(context, ACCOUNT_RESPONSE_PREFS);
    }

    /**
     * Returns null when nothing has been saved yet.
     */
    public PurchaseOptionsResponse getAccountResponse() {
        return getObject(ACCOUNT_RESPONSE, PurchaseOptionsResponse.class);
    }

    public void save(PurchaseOptionsResponse accountResponse) {
        saveObject(ACCOUNT_RESPONSE, accountResponse);
    }

}
