/*
 * Opens the support center screen on a single tap when the device has network connectivity, and
 * otherwise shows an alert instead of launching it.
 */
package via.rider.controllers;

import android.content.Intent;
import android.view.View;

import via.rider.activities.SupportCenterActivity;
import via.rider.components.SingleClickListener;
import via.rider.util.DialogUtils;
import via.rider.util.NetworkUtils;

class SupportCenterClickListener2 extends SingleClickListener {

	final AcceptedProposalController controller;

	SupportCenterClickListener2(AcceptedProposalController controller) {
		this.controller = controller;
	}

	@Override
	public void onSingleClick(View v) {

		// Connectivity is checked at each tap, so the same button can open the screen or show the
		// alert on successive taps.
		if (NetworkUtils.isNetworkConnected(controller.activity)) {
			Intent intent = SupportCenterActivity.createIntent(controller.activity);
			controller.getContext2().startActivity(intent);
		} else {
			DialogUtils.showAlert(controller.activity);
		}
	}
}
