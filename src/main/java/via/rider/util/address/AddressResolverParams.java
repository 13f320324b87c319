/*
 * Bundles a coordinate, a SavedPlaceType, a polygon-selection flag and a ModelListener callback
 * into one object. The constructor sets all four, getters read them back, and toString prints all
 * four fields.
 */
package via.rider.util.address;

import com.google.android.gms.maps.model.LatLng;

import via.rider.address.view.ModelListener;
import via.rider.model.SavedPlaceType;

public class AddressResolverParams {
	private final LatLng mLatLng;
	private final SavedPlaceType mAddressType;
	private final ModelListener mCallback;
	/**
	 * The only constructor always overwrites this default, and there is no setter, so the flag
	 * stays fixed after construction.
	 */
	private boolean mIsPolygonSelection = false;

	/**
	 * No argument is checked for null; each is stored as given.
	 */
	public AddressResolverParams(LatLng latLng, SavedPlaceType addressType, boolean isPolygonSelection, ModelListener callback) {
		this.mLatLng = latLng;
		this.mAddressType = addressType;
		this.mCallback = callback;
		mIsPolygonSelection = isPolygonSelection;
	}

	public SavedPlaceType getAddressType() {
		return mAddressType;
	}

	public ModelListener getCallback() {
		return mCallback;
	}

	public LatLng getLatLng() {
		return mLatLng;
	}

	public boolean isPolygonSelection() {
		return mIsPolygonSelection;
	}

	@Override
	public String toString() {
		// The callback appears through its own toString.
		return "AddressResolverParams{" +
				"mLatLng=" + mLatLng +
				", mAddressType=" + mAddressType +
				", mCallback=" + mCallback +
				", mIsPolygonSelection=" + mIsPolygonSelection +
				'}';
	}
}
