/*
 * Single-method callback that receives one PaymentEvent for the caller to handle.
 */
package via.rider.address.view;

import via.rider.frontend.entity.history.PaymentEvent;

public interface HistoryListener {
    void onHistory(PaymentEvent event);
}
