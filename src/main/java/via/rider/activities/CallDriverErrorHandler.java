/*
 * Error listener for the masked phone request sent by MapRequestCallback. Any API error, whatever
 * its type, shows the same call-driver-impossible message on the outer callback's activity.
 */
package via.rider.activities;

import android.app.Activity;

import tours.tpmr.R;

import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;
import via.rider.util.DialogUtils;

class CallDriverErrorHandler implements ErrorListener {

    final MapRequestCallback outer;

    CallDriverErrorHandler(MapRequestCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onErrorResponse(APIError error) {
        Activity activity = outer.activity;
        DialogUtils.showMessage(activity, activity.getString(R.string.call_driver_impossible));
    }
}
