/*
 * Rebuilds AccountInfoParcel objects from a Parcel through its Parcel constructor, and allocates
 * typed arrays of the requested size.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AccountInfoParcelCreator implements Parcelable.Creator<AccountInfoParcel> {
	@Override
	public AccountInfoParcel createFromParcel(Parcel source) {
		return new AccountInfoParcel(source);
	}

	@Override
	public AccountInfoParcel[] newArray(int size) {
		return new AccountInfoParcel[size];
	}
}
