/*
 * Caches one PassengerCountResponse per quote, keyed by the quote id as a decimal string. For
 * example, quote 42 is stored under "42". Entries accumulate per quote, and saving the same id
 * again replaces the earlier response.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import via.rider.frontend.responses.PassengerCountResponse;

public class PlusOneTypeRepository extends BaseRepository {
    private static final String PLUS_ONE_REPO_PREFS = "via.rider.repository.PlusOneTypeRepository.PLUS_ONE_REPO_PREFS";

    public PlusOneTypeRepository(Context context) {
        super(context, PLUS_ONE_REPO_PREFS);
    }

    public void savePlusOneTypes(
            @NonNull Long quoteId,
            @NonNull PassengerCountResponse passengerCountResponse
    ) {
        saveObject(String.valueOf(quoteId), passengerCountResponse);
    }

    @Nullable
    public PassengerCountResponse getPlusOneTypes(@NonNull Long quoteId) {
        return getObject(String.valueOf(quoteId), PassengerCountResponse.class);
    }
}
