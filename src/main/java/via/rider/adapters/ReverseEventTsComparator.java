/*
 * Orders payment events by descending timestamp, returning the second minus the first timestamp
 * converted to int with any fraction dropped.
 */
package via.rider.adapters;

import java.util.Comparator;

import via.rider.frontend.entity.history.PaymentEvent;

class ReverseEventTsComparator implements Comparator<PaymentEvent> {

  ReverseEventTsComparator(HistoryAdapter favorites1) {
      this.favorites = favorites1;
  }

  final HistoryAdapter favorites;

  @Override
  public int compare(PaymentEvent o1, PaymentEvent o2) {
    return Double.valueOf(o2.getEventTs() - o1.getEventTs()).intValue();
  }
}
