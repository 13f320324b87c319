/*
 * Turns loaded tipping data into a delayed selection message. The subheader is updated at once,
 * and when an index or custom amount is present, a code 4 message is queued on the presenter's
 * tipping handler.
 */
package via.rider.controllers;

import android.os.Bundle;
import android.os.Message;

import androidx.annotation.Nullable;

import via.rider.address.view.DataListener;
import via.rider.eventbus.event.LocationEvent;
import via.rider.frontend.entity.ride.TippingOption;

class TippingOptionsListener implements DataListener {
    final InRidePresenter presenter;

    TippingOptionsListener(InRidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onLoaded(@Nullable Integer chosenIndex, @Nullable Integer customCentsAmount, @Nullable TippingOption tippingOption) {
        // Clearing all pending callbacks and messages first means only the last of several quick
        // loads is delivered. If a second load arrives 200 ms after the first, the first message
        // is cancelled and only the second fires, 500 ms after it arrived.
        presenter.tippingHandler.removeCallbacksAndMessages(null);

        String note = tippingOption == null ? "" : tippingOption.getSubtext();
        presenter.getView().setTippingSubHeader(note);
        if ((chosenIndex != null) || (customCentsAmount != null)) {
            presenter.tippingHandler.removeCallbacksAndMessages(null);

            Bundle data = new Bundle();
            // Only values that are present are put in the bundle, so TippingMessageHandler sees a
            // missing key rather than a placeholder.
            if (chosenIndex != null) {
                data.putInt("chosen_index", chosenIndex);
            }

            if (customCentsAmount != null) {
                data.putInt("custom_cents_amount", customCentsAmount);
            }

            data.putString("text", tippingOption.getTitle());

            Message msg = Message.obtain();
            msg.what = 4;
            msg.setData(data);

            presenter.tippingHandler.sendMessageDelayed(msg, 500L);
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // Posts LocationEvent(true) on every change, whether isLoading is true or false.
        presenter.postEvent(new LocationEvent(true));
    }
}
