/*
 * Keeps an in-memory map from coordinates to favorite points of interest, filled from repository
 * data observed for the activity's lifecycle. Each non-null emission rebuilds the map and hands a
 * fresh list to the registered callback; the getters read whatever the last emission left, and act
 * as empty before the first one.
 */
package via.rider.controllers;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import via.rider.address.view.NullableCallback;
import via.rider.repository.PoiRepository;
import via.rider.repository.entities.PoiEntity;

public class FavoritePoiCache {

	@Nullable
	private Map<LatLng, PoiEntity> favoritePois;
	@Nullable
	private NullableCallback<List<PoiEntity>> callback;

	public FavoritePoiCache(Activity activity) {

		// The activity must also be a LifecycleOwner or the cast throws; observation follows that
		// lifecycle.
		new PoiRepository().getFavoritePoiListAsync().observe(
				((LifecycleOwner) activity),
				data -> {
					if (data != null) {

						// A fresh map per emission drops entries no longer returned, and POIs
						// sharing one LatLng keep only the last.
						favoritePois = new HashMap<>();

						for (PoiEntity poiEntity : data) {
							favoritePois.put(poiEntity.getLatLng(), poiEntity);
						}

						if (callback != null) {
							callback.onValue(new ArrayList<>(favoritePois.values()));
						}
					}
				});
	}

	@NonNull
	public List<PoiEntity> getPoiList() {
		return favoritePois == null ? new ArrayList<>() : new ArrayList<>(favoritePois.values());
	}

	public boolean isManuallySelectedPoi(LatLng location) {
		return favoritePois != null && favoritePois.containsKey(location) && favoritePois.get(location).isManuallySelected();
	}

	public void setCallback(NullableCallback<List<PoiEntity>> callback) {
		this.callback = callback;
	}
}
