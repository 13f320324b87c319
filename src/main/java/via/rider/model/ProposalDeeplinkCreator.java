/*
 * Rebuilds ProposalDeeplink objects from a Parcel through its protected Parcel constructor, and
 * allocates typed arrays.
 */
package via.rider.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ProposalDeeplinkCreator implements Parcelable.Creator<ProposalDeeplink> {
	@Override
	public ProposalDeeplink createFromParcel(Parcel source) {
		return new ProposalDeeplink(source);
	}

	@Override
	public ProposalDeeplink[] newArray(int size) {
		return new ProposalDeeplink[size];
	}
}
