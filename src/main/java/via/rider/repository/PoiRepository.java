/*
 * Wraps the points-of-interest DAO, giving synchronous lists, LiveData lists and background
 * writes. A server response is mapped to PoiEntity objects on the computation scheduler, then
 * handed on the main thread to savePoiEntityList, which runs updatePoiList on the io scheduler.
 * updatePoiList rewrites the table only when the new list differs from the stored one. The DAO is
 * taken from the shared database manager when the repository is built, so that database must
 * already be available.
 */
package via.rider.repository;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import via.rider.frontend.entity.poi.PoiType;
import via.rider.frontend.entity.poi.PointOfInterest;
import via.rider.frontend.responses.PointsOfInterestResponse;
import via.rider.repository.dao.PoiDao;
import via.rider.repository.entities.PoiEntity;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;
import io.reactivex.schedulers.Schedulers;

public class PoiRepository {
    private static final ViaLogger LOGGER = ViaLogger.create(PoiRepository.class);
    private PoiDao mPoiDao;

    public PoiRepository() {
        mPoiDao = ViaRiderDatabaseManager.getInstance().getDatabase().getPoiDao();
    }

    /**
     * No scheduler is set, so the delete runs on the thread that calls this method, and the
     * emitter is never completed.
     */
    public void removeAll() {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> mPoiDao.deleteAll()).subscribe();
    }

    /**
     * Plain reads like this run the query on the caller's thread; the Async and LiveData variants
     * are for observers.
     */
    public List<PoiEntity> getFavoritePoiList() {
        return mPoiDao.getPoiList();
    }

    public List<PoiEntity> getMapPoiList() {
        return mPoiDao.getMapPoiList();
    }

    public LiveData<List<PoiEntity>> getFavoritePoiListAsync() {
        return mPoiDao.getFavoritePoiListAsync();
    }

    public LiveData<List<PoiEntity>> getMapPoiListAsync() {
        return mPoiDao.getMapPoiListAsync();
    }

    public void removePoi(@NonNull PoiEntity poi) {
        Observable.create((ObservableOnSubscribe<Object>) emitter -> mPoiDao.delete(poi)).subscribe();
    }

    public LiveData<List<PoiEntity>> getPoiList() {
        return mPoiDao.getPoiListAsync();
    }

    public List<PoiType> getAvailablePoiTypes() {
        return Arrays.asList(PoiType.values());
    }

    /**
     * A null response is ignored. An exception while mapping, such as a point with no location,
     * ends the stream and reaches the logging handler, so nothing from that response is saved.
     */
    @SuppressLint("CheckResult")
    public void onGetPoiResponse(PointsOfInterestResponse response) {
        if(response != null) {
            Observable.fromIterable(response.getPointOfInterests())
                    .map(this::convertServerPoiToPoiEntity)
                    .toList()
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::savePoiEntityList,
                            throwable -> LOGGER.error2("onGetPoiResponse failed to convert server poi to poi entity", throwable)
                    );
        }
    }

    /**
     * Favorite and on-map fall back to false when the display configuration yields no value; the
     * other getters are read directly.
     */
    private PoiEntity convertServerPoiToPoiEntity(PointOfInterest pointOfInterest) {
        return new PoiEntity(
                pointOfInterest.getTitle(),
                pointOfInterest.getLocation().getLat(),
                pointOfInterest.getLocation().getLng(),
                pointOfInterest.getDescription(),
                pointOfInterest.getShortDescription(),
                pointOfInterest.getDetailedIdentifier(),
                pointOfInterest.getId(),
                PoiType.safeParseInt(pointOfInterest.getPoiType()),
                SupplierUtils.toOptional(() -> pointOfInterest.getPoiDisplayConfiguration().isFavorite()).orElse(false),
                SupplierUtils.toOptional(() -> pointOfInterest.getPoiDisplayConfiguration().isOnMap()).orElse(false),
                pointOfInterest.isManuallySelected()
        );
    }

    @SuppressLint("CheckResult")
    private void savePoiEntityList(List<PoiEntity> poiEntityList) {
        updatePoiList(poiEntityList).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                (Consumer<Boolean>) saved -> LOGGER.info2("savePoiEntityList was successful"),
                (Consumer<Throwable>) throwable -> LOGGER.error2("savePoiEntityList failed to insert poi entity data", throwable)
        );
    }

    /**
     * Deferred: the comparison and writes happen only when the Observable is subscribed, on the
     * subscriber's scheduler. Equality uses List.equals, so order and PoiEntity.equals matter:
     * stored [A,B] with new [A,B] emits false and writes nothing, while new [B,A] emits true and
     * replaces every row with deleteAll then insertAll.
     */
    public Observable<Boolean> updatePoiList(@NonNull List<PoiEntity> poiList) {
        return Observable.fromCallable((Callable<Boolean>) () -> {
            boolean modified = false;
            List<PoiEntity> currentPoiList = mPoiDao.getPoiList();

            if (!currentPoiList.equals(poiList)) {
                modified = true;
                mPoiDao.deleteAll();
                mPoiDao.insertAll(poiList);
            }
            return modified;
        });
    }
}
