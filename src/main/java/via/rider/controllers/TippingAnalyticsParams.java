/*
 * Analytics parameters for a tip option tap, filled in the constructor from the ride ID, the
 * chosen index, the message's text and the drawer state.
 */
package via.rider.controllers;

import android.os.Message;

import java.util.HashMap;

import via.rider.frontend.entity.ride.RideStatus;

class TippingAnalyticsParams extends HashMap<String, String> {
    final TippingMessageHandler handler;
    final Integer chosenIndex;
    final Message message;

    TippingAnalyticsParams(TippingMessageHandler handler, Integer chosenIndex, Message msg) {
        super();
        this.handler = handler;
        this.chosenIndex = chosenIndex;
        this.message = msg;
        put("ride_id", String.valueOf(handler.presenter.rideId));
        // A null index, as when only a custom amount was sent, is written as the string null.
        put("selected_index", String.valueOf(chosenIndex));
        put("value", msg.getData().getString("text", ""));
        put("ride_status", String.valueOf(RideStatus.BOARDED.ordinal()));
        put("drawer_state", handler.presenter.getView().isDrawerOpened() ? "opened" : "closed");
    }
}
