package via.rider.util.address;

import android.location.Address;

public class AddressFormatter {

	/**
	 * Removes a trailing zip code plus region suffix, then one trailing comma. For example, "1
	 * Main St, Chicago 60601, Illinois, US" becomes "1 Main St, Chicago".
	 */
	public static String removeRegionSuffixes(final String googleMapsAddress) {
		final String newGoogleAddress = googleMapsAddress
				.replaceAll(" (([0-9]{5,7})*, United States)", "") // 13299, United States
				.replaceAll(" (([0-9]{5,7})*, New York, US)", "")
				.replaceAll(" (([0-9]{5,7})*, Illinois, US)", "")
				;

		// if last char after a prefix removed is ',' so remove it
		if (newGoogleAddress.trim().endsWith(",")) {
			return newGoogleAddress.substring(0, newGoogleAddress.lastIndexOf(","));
		} else {
			return newGoogleAddress;
		}
	}

	public static String getStreetName(final Address address) {
		return address.getThoroughfare();
	}

	public static String formatFullAddress(final Address address) {
		// concat full address to string
		String tempAddress = address.getAddressLine(0);

		// The inclusive <= reaches the line at getMaxAddressLineIndex, so the last address line is
		// appended.
		for (int i = 1; i <= address.getMaxAddressLineIndex(); i++) {
			tempAddress += ", " + address.getAddressLine(i);
		}

		if (address.getCountryName() != null && !address.getCountryName().isEmpty()) {
			tempAddress += ", " + address.getCountryName();
		}

		return tempAddress;
	}
}
