/*
 * Receives the result of an address lookup for the search activity. A found suggestion is
 * forwarded on the UI thread through AddressSuggestionRunnable. A failure shows an error message
 * dialog.
 */
package via.rider.activities;

import tours.tpmr.R;

import via.rider.model.Suggestion;
import via.rider.util.AddressLookupUtils;
import via.rider.util.DialogUtils;
import via.rider.util.UiUtils;

class AddressSuggestionsCallback implements AddressLookupUtils.AddressLookupCallback {

    /**
     * This field is package-visible so AddressSuggestionRunnable can reach the activity.
     */
    final AbstractAddressSearchActivity owner;

    AddressSuggestionsCallback(AbstractAddressSearchActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Suggestion suggestion) {
        // Handle the found suggestion on the UI thread
        UiUtils.runOnUiThread(new AddressSuggestionRunnable(this, suggestion));
    }

    @Override
    public void onFailure() {
        DialogUtils.showMessage(owner, owner.getString(R.string.address_suggestions_error));
    }
}
