/*
 * Orders groups of payment events by the timestamp of each group's first event, with larger
 * timestamps first; a null or empty group compares equal to any other group.
 */
package via.rider.adapters;

import java.util.Comparator;
import java.util.List;

import via.rider.frontend.entity.history.PaymentEvent;

class EventGroupComparator implements Comparator<List<PaymentEvent>> {

  EventGroupComparator(HistoryAdapter favorites1) {
      this.favorites = favorites1;
  }

  final HistoryAdapter favorites;

  @Override
  public int compare(List<PaymentEvent> o1, List<PaymentEvent> o2) {
    if (o1 == null || o1.isEmpty() || o2 == null || o2.isEmpty()) {
      return 0;
    }
    return Double.valueOf(o2.get(0).getEventTs() - o1.get(0).getEventTs()).intValue();
  }
}
