/*
 * Handles the delayed tip-selection messages that TippingOptionsListener sends with code 4. It
 * reads the chosen index and custom cents amount from the bundle, applies the selection on the
 * presenter and logs an analytics tap event.
 */
package via.rider.controllers;

import android.os.Handler;
import android.os.Message;

import com.mparticle.MParticle;

import via.rider.util.AnalyticsLogger;

class TippingMessageHandler implements Handler.Callback {
    final InRidePresenter presenter;

    TippingMessageHandler(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 4 && msg.getData() != null) {
            Integer chosenIndex = null;
            Integer customCentsAmount = null;

            if (msg.getData().containsKey("chosen_index")) {
                // Integer.MIN_VALUE marks a value that getInt could not return. An index or amount
                // counts only when its key exists and the value differs from MIN_VALUE.
                chosenIndex = msg.getData().getInt("chosen_index", Integer.MIN_VALUE);
            }

            if (msg.getData().containsKey("custom_cents_amount")) {
                customCentsAmount = msg.getData().getInt("custom_cents_amount", Integer.MIN_VALUE);
            }

            if (((chosenIndex != null) && (chosenIndex != Integer.MIN_VALUE)) ||
                    ((customCentsAmount != null) && (customCentsAmount != Integer.MIN_VALUE))) {
                // skipPreselect is set before selectTip is called; either argument may still be
                // null.
                presenter.skipPreselect = true;
                presenter.selectTip(chosenIndex, customCentsAmount);
                AnalyticsLogger.logEvent("tipping_view_option_tap", MParticle.EventType.Other, new TippingAnalyticsParams(this, chosenIndex, msg));
            }
        }
        // Every message is reported as handled, including messages with other codes.
        return true;
    }
}
