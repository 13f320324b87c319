/*
 * Handles the masked-phone lookup for calling the driver, starting the call with the owner's event
 * host or showing a cannot-call message.
 */
package via.rider.activities;

import android.text.TextUtils;

import tours.tpmr.R;

import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.MaskedPhoneResponse;
import via.rider.util.DialogUtils;

class MaskedPhoneCallback implements ResponseListener<MaskedPhoneResponse> {

    final MapRequestCallback owner;

    MaskedPhoneCallback(MapRequestCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(MaskedPhoneResponse response) {
        // A null response and an empty number both take the message path.
        if (response != null && !TextUtils.isEmpty(response.getMaskedPhone())) {
            MapActivity.startMaskedPhoneCall(owner.activity, response.getMaskedPhone(), owner.event.host());
        } else {
            DialogUtils.showMessage(owner.activity, owner.activity.getString(R.string.call_driver_impossible));
        }
    }
}
