/*
 * Orders inbox messages newest first by comparing the second message's delivery timestamp against
 * the first's, reversing natural date order for the adapter's sort.
 */
package via.rider.adapters;

import com.leanplum.LeanplumInboxMessage;

import java.util.Comparator;

class InboxMessageComparator implements Comparator<LeanplumInboxMessage> {

    final InboxAdapter adapter;

    InboxMessageComparator(InboxAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(LeanplumInboxMessage m1, LeanplumInboxMessage m2) {
        return m2.getDeliveryTimestamp().compareTo(m1.getDeliveryTimestamp());
    }
}
