/*
 * Reads a ride proposal from a deeplink URI's query parameters: origin and destination as address
 * text and coordinates, referrer, passenger count, quoted price and ETA. Malformed or absent
 * numbers fall back to defaults rather than failing, isValid decides whether the link is usable,
 * and approved and confirmed come only from setters. All fields travel through a Parcel in one
 * fixed order.
 */
package via.rider.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.LatLng;

import via.rider.util.ViaLogger;

public class ProposalDeeplink extends CommonDeeplink {

	private static final ViaLogger logger = ViaLogger.create(ProposalDeeplink.class);
	
	private String originAddress;
	private LatLng originLatLng;
	private String destinationAddress;
	private LatLng destinationLatLng;
	private String referrer;
	private int passengersCount;
	private double etaMinutes;
	private boolean originMissing;
	private int priceInCents;
	private boolean approved = false;
	private boolean confirmed = false;

	public ProposalDeeplink(@NonNull Uri uri) {
		super(uri);
	}

	@Override
	protected void parseUri(@NonNull Uri uri) {
		if (uri != null) {
			logger.debug2("Create deeplink: " + uri.getQuery());

			originAddress = uri.getQueryParameter("origin");
			destinationAddress = uri.getQueryParameter("destination");
			originMissing = TextUtils.isEmpty(originAddress) && originLatLng == null;
			originLatLng = parseLatLngParam(uri, "origin_lat", "origin_lng");
			destinationLatLng = parseLatLngParam(uri, "destination_lat", "destination_lng");
			referrer = uri.getQueryParameter("referrer");
			// Defaults are 1 passenger, 0 cents and 0 minutes, e.g. passengers_count=abc yields 1.
			passengersCount = parseIntParam(uri, "passengers_count", 1);
			priceInCents = parseIntParam(uri, "quote_price_in_cents", 0);
			etaMinutes = parseIntParam(uri, "quote_eta_in_minutes", 0);

		}
	}

	public String getDestinationAddress() {
		return destinationAddress;
	}

	public double getEtaMinutes() {
		return etaMinutes;
	}

	public int getPassengersCount() {
		return passengersCount;
	}

    public String getOriginAddress() {
        return originAddress;
    }

    public LatLng getOriginLatLng() {
        return originLatLng;
    }

    public int getPriceInCents() {
        return priceInCents;
    }

    public String getReferrer() {
        return referrer;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public boolean isApproved() {
        return approved;
    }

	/**
	 * Valid when the origin has an address, coordinates or the missing flag, and the destination
	 * has an address or coordinates. For example, a link with only destination=Airport passes only
	 * if originMissing is true.
	 */
	public boolean isValid() {
		return
			(!TextUtils.isEmpty(originAddress) || originLatLng != null || originMissing) &&
			(!TextUtils.isEmpty(destinationAddress) || destinationLatLng != null);
	}

	/**
	 * The Parcel constructor reads these in this exact order, so adding or moving a field must
	 * change both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.originAddress);
		dest.writeValue(this.originLatLng);
		dest.writeString(this.destinationAddress);
		dest.writeValue(this.destinationLatLng);
        dest.writeString(this.referrer);
		dest.writeInt(this.passengersCount);
		dest.writeByte((byte) (this.originMissing ? 1 : 0));
		dest.writeDouble(this.etaMinutes);
		dest.writeInt(this.priceInCents);
		dest.writeByte((byte) (this.approved ? 1 : 0));
		dest.writeByte((byte) (this.confirmed ? 1 : 0));
	}

	protected ProposalDeeplink(Parcel in) {
		this.originAddress = in.readString();
		// LatLng values are read with LatLng's own class loader to match writeValue above.
		this.originLatLng = (LatLng) in.readValue(LatLng.class.getClassLoader());
		this.destinationAddress = in.readString();
		this.destinationLatLng = (LatLng) in.readValue(LatLng.class.getClassLoader());
        this.referrer = in.readString();
		this.passengersCount = in.readInt();
		this.originMissing = in.readByte() != 0;
		this.etaMinutes = in.readDouble();
		this.priceInCents = in.readInt();
		this.approved = in.readByte() != 0;
		this.confirmed = in.readByte() != 0;
	}

	public static final Parcelable.Creator<ProposalDeeplink> CREATOR = new ProposalDeeplinkCreator();

	/**
	 * A missing parameter gives parseInt a null, which throws, so absent and malformed values both
	 * return defaultValue.
	 */
	private int parseIntParam(@NonNull Uri uri, @NonNull String paramName, int defaultValue) {
		try {
			return Integer.parseInt(uri.getQueryParameter(paramName));
		} catch (Exception e) {
			return defaultValue;
		}
	}

	private double parseDoubleParam(@NonNull Uri uri, @NonNull String paramName) {
		try {
			return Double.parseDouble(uri.getQueryParameter(paramName));
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/**
	 * Both parts must parse, e.g. origin_lat=40.7 without origin_lng gives null. NaN is tested
	 * through boxed Double.equals, which treats NaN as equal to itself, unlike ==.
	 */
	private LatLng parseLatLngParam(@NonNull Uri uri, @NonNull String latParamName, @NonNull String lngParamName) {
		Double latValue = parseDoubleParam(uri, latParamName);
		Double lngValue = parseDoubleParam(uri, lngParamName);

		if (!latValue.equals(Double.NaN) && !lngValue.equals(Double.NaN)) {
			return new LatLng(latValue, lngValue);
		} else {
			return null;
		}
	}

	public LatLng getDestinationLatLng() {
		return destinationLatLng;
	}

	public void setDestinationLatLng(LatLng destinationLatLng) {
		this.destinationLatLng = destinationLatLng;
	}

	public void setOriginLatLng(LatLng originLatLng) {
        this.originLatLng = originLatLng;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }
}
