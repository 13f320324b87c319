/*
 * Sends a click to the HistoryAdapter's dataSource as onHistory with the stored payment event. The
 * field is read at click time, and the click is ignored while it is null.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.frontend.entity.history.PaymentEvent;

class ItemClickListener implements View.OnClickListener {

  final HistoryAdapter favorites;

  final PaymentEvent paymentEvent;

  ItemClickListener(HistoryAdapter favorites1, PaymentEvent paymentEvent1) {
      this.favorites = favorites1;
      this.paymentEvent = paymentEvent1;
  }

  @Override
  public void onClick(View yourComponent) {
    if (favorites.dataSource != null) {
      favorites.dataSource.onHistory(paymentEvent);
    }
  }
}
