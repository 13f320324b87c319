/*
 * Saves the latest pickup and dropoff address search results and their search terms in the app
 * database, and reads them back. Writes run as fire-and-forget Rx jobs on the computation
 * scheduler. List reads run on a new thread and are delivered on the Android main thread through
 * OnAddressFetched, while search-term reads query the DAO directly on the caller's thread. Every
 * entity is tagged with a SavedPlaceType so pickup and dropoff entries stay apart, and
 * AddressEntity converts to and from android Address.
 */
package via.rider.repository;

import android.location.Address;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.List;

import via.rider.model.SavedPlaceType;
import via.rider.repository.dao.AddressDao;
import via.rider.repository.entities.AddressEntity;
import via.rider.repository.entities.AutoCompleteSearchTermEntity;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class SearchedAddressRepository {

    private AddressDao mAddressDao;

    /**
     * The DAO is looked up once here from the ViaRiderDatabaseManager singleton and reused by
     * every method.
     */
    public SearchedAddressRepository() {
        mAddressDao = ViaRiderDatabaseManager.getInstance().getDatabase().getAddressDao();
    }

    /**
     * convert a list of AddressEntity to list of Address to be serialized
     *
     * @param addressEntity list of AddressEntity
     * @return list of Address
     */
    private ArrayList<Address> addressListFromSerializable(List<AddressEntity> addressEntity) {
        // The input list must be non-null because it is iterated directly; entity order is kept in
        // the result.
        ArrayList<Address> addresses = new ArrayList<>();
        for (AddressEntity entity : addressEntity) {
            addresses.add(entity.toAddress());
        }
        return addresses;
    }

    /**
     * convert a list of locations to a serializable one to be saved in DB
     *
     * @param addressList
     * @param savedPlaceType
     * @return list of locations
     */
    private List<AddressEntity> addressListToSerializable(List<Address> addressList, SavedPlaceType savedPlaceType) {
        // Every address gets the same savedPlaceType tag, which later separates the pickup rows
        // from the dropoff rows.
        List<AddressEntity> locations = new ArrayList<>();

        for (Address address : addressList) {
            locations.add(new AddressEntity(address, savedPlaceType));
        }

        return locations;
    }

    /**
     * Returns before the deletes run; saved addresses and saved search terms of every type are
     * removed.
     */
    public void clear() {
        Maybe.create(emitter -> {
            mAddressDao.deleteAll();
            mAddressDao.deleteAllSearchTerms();
        }).subscribeOn(Schedulers.computation()).subscribe();
    }

    public void getDropoffAddress(OnAddressFetched dropoffFetch) {
        // The callback runs on the main thread with the converted list, or with null on any error,
        // so callers must handle a null list.
        mAddressDao.getDropoffList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(result -> {
            dropoffFetch.onFetched(addressListFromSerializable(result));
        }, throwable -> dropoffFetch.onFetched(null));
    }

    public String getDropoffSearchTerm() {
        // Queries the DAO twice on the calling thread, once to test and once to read, and returns
        // null when no dropoff term is saved.
        return mAddressDao.getDropoffSavedSearchTerm() != null ? mAddressDao.getDropoffSavedSearchTerm().getSearchTerm() : null;
    }

    public void getPickupAddress(OnAddressFetched pickupFetch) {
        mAddressDao.getPickupList().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(result -> {
            pickupFetch.onFetched(addressListFromSerializable(result));
        }, throwable -> pickupFetch.onFetched(null));
    }

    @Nullable
    public String getPickupSearchTerm() {
        return mAddressDao.getPickupSavedSearchTerm() != null ? mAddressDao.getPickupSavedSearchTerm().getSearchTerm() : null;
    }

    // Pass null as addresses if you want to delete all address for pickup or dropoff
    public void updateDropoffAddress(String searchTerm, List<Address> addresses) {
        // Existing dropoff rows and the dropoff term are deleted first, so new data replaces old
        // data rather than merging with it. Null addresses leave the list empty, and an empty or
        // null term is not stored; the term is tagged with the ordinal of DROPOFF.
        Maybe.create(emitter -> {
            mAddressDao.deleteAllDopoffList();
            mAddressDao.deleteDropoffSearchTerm();
            if (addresses != null) {
                mAddressDao.insertAll(addressListToSerializable(addresses, SavedPlaceType.DROPOFF));
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                mAddressDao.saveAndReplaceSearchTerm(new AutoCompleteSearchTermEntity(searchTerm, SavedPlaceType.DROPOFF.ordinal()));
            }
        }).subscribeOn(Schedulers.computation()).subscribe();
    }

    // Pass null as addresses if you want to delete all address for pickup or dropoff
    public void updatePickupAddress(String searchTerm, List<Address> addresses) {
        // Works like updateDropoffAddress for pickup: updatePickupAddress("cafe", null) empties
        // the pickup list and stores only the term cafe.
        Maybe.create(emitter -> {
            mAddressDao.deleteAllPickupList();
            mAddressDao.deletePickupSearchTerm();
            if (addresses != null) {
                mAddressDao.insertAll(addressListToSerializable(addresses, SavedPlaceType.PICKUP));
            }
            if (!TextUtils.isEmpty(searchTerm)) {
                mAddressDao.saveAndReplaceSearchTerm(new AutoCompleteSearchTermEntity(searchTerm, SavedPlaceType.PICKUP.ordinal()));
            }
        }).subscribeOn(Schedulers.computation()).subscribe();
    }

    /**
     * onFetched receives null when the address query fails, as distinct from an empty list when
     * nothing is saved.
     */
    public interface OnAddressFetched {
        void onFetched(List<Address> addressList);
    }
}
