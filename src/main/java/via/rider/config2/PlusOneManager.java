/*
 * Manages passenger-type options at three levels: a timestamped in-memory list, the per-city copy
 * in PlusOneTypeRepository, and the PassengersTypes API request. loadPassengers reads the
 * in-memory copy while it is under an hour old and the stored copy otherwise, and returns only
 * types with a positive count. loadPlusOneTypes delivers the stored copy and then refreshes it, or
 * fetches, saves and delivers when nothing usable is stored. The RxJava list pipelines end in
 * blockingGet, so they finish before returning.
 */
package via.rider.config2;

import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.frontend.profile.PassengerTypeOption;
import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.requests.PassengersTypes;
import via.rider.frontend.responses.PassengerCountResponse;
import via.rider.address.view.NullableCallback;
import via.rider.repository.PlusOneTypeRepository;
import via.rider.util.CollectionUtils;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class PlusOneManager
{
  private static final ViaLogger logger = ViaLogger.create(PlusOneManager.class);
  /**
   * first is the System.currentTimeMillis() value at caching time and second the copied list; null
   * means nothing is cached.
   */
  private Pair<Long, List<PassengerTypeOption>> cachedPassengers;
  private PlusOneTypeRepository repository;

  public PlusOneManager()
  {
    this.repository = new PlusOneTypeRepository(ViaRiderApplication.getInstance());
  }

  /**
   * Sums the current passenger count of all given passenger types.
   */
  public static int countPassengers(@Nullable List<PassengerTypeOption> passengers)
  {
    if (CollectionUtils.isEmpty(passengers)) {
      return 0;
    }
    // The counts are summed from a seed of 0, so counts 2, 0 and 1 give 3.
    return Observable.fromIterable(passengers)
      .map(PassengerTypeOption::getCurrentPassengersCount)
      .reduce(0, (accumulator, passengerCount) -> accumulator + passengerCount)
      .blockingGet();
  }

  public void setCachedPassengers(@Nullable List<PassengerTypeOption> passengers)
  {
    if (passengers != null) {
      // The cache holds new option objects rather than the caller's; an empty list caches a null
      // list with a fresh timestamp.
      cachedPassengers = new Pair<>(System.currentTimeMillis(), toPassengerSummaries(passengers));
    } else {
      cachedPassengers = null;
    }
  }

  private List<PassengerTypeOption> toPassengerSummaries(@Nullable List<PassengerTypeOption> passengers)
  {
    // Copies all seven fields of each option; null or empty input gives null, not an empty list.
    return !CollectionUtils.isEmpty(passengers)
      ? mapPassengers(passengers, passengerType -> new PassengerTypeOption(
          passengerType.getId(),
          passengerType.getCurrentPassengersCount(),
          passengerType.getMaxPassengersCount(),
          passengerType.getMinPassengersCount(),
          passengerType.getSubtitle(),
          passengerType.getTitle(),
          passengerType.getIcon()
        )
        ).toList()
        .blockingGet()
      : null;
  }

  /**
   * Returns the cached version of the passengers. The list may be stale depending on when it was last set.

   */
  public List<PassengerTypeOption> getCachedPassengers()
  {
    return cachedPassengers != null ? cachedPassengers.second : null;
  }

  public List<PassengerTypeOption> loadPassengers(@NonNull BaseRiderActivity activity)
  {
    // Fall back to the stored types when there is no in-memory copy or it is older than an hour.
    boolean checkForChanges = cachedPassengers == null || // no cache
      System.currentTimeMillis() - cachedPassengers.first >= TimeUnit.HOURS.toMillis(1); // time out

    // The repository read does not refresh cachedPassengers or its timestamp, so once the copy is
    // an hour old every call reads the repository again.
    List<PassengerTypeOption> origin = checkForChanges ? fetchPlusOneTypes(activity) : cachedPassengers.second;

    if (!CollectionUtils.isEmpty(origin)) {
      // Results keep only id, current and minimum counts, with max, subtitle, title and icon null,
      // and drop types whose count is 0 or less; counts 2, 0 and 1 yield two entries.
      return mapPassengers(origin, passenger -> new PassengerTypeOption(
          passenger.getId(),
          passenger.getCurrentPassengersCount(),
          null,
          passenger.getMinPassengersCount(),
          null,
          null,
          null
        )
      ).filter((Predicate<PassengerTypeOption>) passenger -> passenger.getCurrentPassengersCount() > 0)
        .toList()
        .blockingGet();
    } else {
      // With no usable list the in-memory copy is cleared, so the next call goes straight to the
      // repository.
      cachedPassengers = null;
      return null;
    }
  }

  /**
   * Delivers the stored passenger types if present and refreshes them from the API;
   * otherwise requests them from the API, stores them and delivers the response.
   *
   * @param listener The result listener.
   */
  public void loadPlusOneTypes(@NonNull BaseRiderActivity activity, @NonNull ResponseListener<PassengerCountResponse> listener,
    @NonNull ErrorListener errorListener, @NonNull NullableCallback<Boolean> callback)
  {
    // Retrieve the list of possible passenger combo's from the cache
    PassengerCountResponse passengersTypesResponse = SupplierUtils.getOrNull(() -> repository.getPlusOneTypes(activity.getCityId2()));
    if (passengersTypesResponse != null && !CollectionUtils.isEmpty(passengersTypesResponse.getPlusOneType())) {
      logger.errorMessage("ConcessionPlusOne: getPassengersTypesResponse is not empty, delivering saved one and requesting a new one");
      // The stored copy is delivered at once; the refresh that follows only saves, and with a null
      // error listener its failures are dropped.
      listener.onResponse(passengersTypesResponse);

      requestPlusOneTypes(activity, plusOneTypes -> repository.savePlusOneTypes(activity.getCityId2(), plusOneTypes), null);
    } else {
      // callback hears true only here, before the request starts; the stored-copy branch never
      // calls it.
      callback.onValue(true);
      // If we failed to load the get plus one types from the disk we will have to
      // request the whole list from the servers.
      logger.errorMessage("ConcessionPlusOne: getPassengersTypesResponse is empty, requesting a new one");
      // The response is saved before listener sees it, and failures or empty responses reach
      // errorListener.
      requestPlusOneTypes(activity, plusOneTypes -> {
          repository.savePlusOneTypes(activity.getCityId2(), plusOneTypes);
          listener.onResponse(plusOneTypes);
        }, errorListener);
    }
  }

  /**
   * Returns the stored list as is, without filtering and without touching the in-memory cache.
   */
  public List<PassengerTypeOption> fetchPlusOneTypes(@NonNull BaseRiderActivity activity)
  {
    return SupplierUtils.getOrNull(() -> repository.getPlusOneTypes(activity.getCityId2()).getPlusOneType());
  }

  private void requestPlusOneTypes(@NonNull BaseRiderActivity activity, @NonNull ResponseListener<PassengerCountResponse> listener, @Nullable ErrorListener errorListener)
  {
    logger.debug2("ConcessionPlusOne: requesting plus one types");
    new PassengersTypes(
      activity.getRider(),
      activity.getCityId2(),
      activity.getSettingsProvider(),
      response -> {
        logger.debug2("ConcessionPlusOne: response received");
        // A null response or one without types counts as a failure; listener is never called for
        // it.
        if (response == null || CollectionUtils.isEmpty(response.getPlusOneType())) {
          if (errorListener != null) {
            logger.debug2("ConcessionPlusOne: empty response received");
            errorListener.onErrorResponse(new APIError(activity.getResources().getString(R.string.error_server)));
          }
        } else {
          listener.onResponse(response);
        }
      },
      error -> {
        logger.error2("ConcessionPlusOne: onErrorResponse", error);
        if (errorListener != null) {
          errorListener.onErrorResponse(error);
        }
      }
    ).send();
  }

  private Observable<PassengerTypeOption> mapPassengers(@NonNull List<PassengerTypeOption> origin, Function<PassengerTypeOption, PassengerTypeOption> mapper)
  {
    return Observable.fromIterable(origin).map(mapper);
  }

  public void clearPlusOneCache()
  {
    // Only the repository copy is dropped; cachedPassengers stays until it is set again or cleared
    // by loadPassengers.
    repository.drop();
  }
}
