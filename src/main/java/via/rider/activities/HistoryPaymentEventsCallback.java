/*
 * Handles a page of payment events for the history screen. It creates the adapter on the first
 * page and appends later pages, updates the empty state, and decides whether another page can be
 * loaded. It shares the loading flag and the adapter's load cursor with HistoryLoadMoreListener,
 * which uses them to request the next 30 events.
 */
package via.rider.activities;

import via.rider.adapters.HistoryAdapter;
import via.rider.frontend.listener.ResponseListener;
import via.rider.frontend.responses.PaymentEventsResponse;

class HistoryPaymentEventsCallback implements ResponseListener<PaymentEventsResponse> {

    private final HistoryActivity activity;

    HistoryPaymentEventsCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(PaymentEventsResponse response) {
        // The screen counts as empty only when this page has no events and nothing is listed yet,
        // so an empty later page keeps earlier events visible.
        boolean emptyState = (response.getPaymentEvents() == null || response.getPaymentEvents().isEmpty())
                && (activity.recyclerView.getAdapter() == null || activity.recyclerView.getAdapter().getItemCount() == 0);

        activity.updateEmptyState(emptyState);

        if (activity.recyclerView.getAdapter() == null) {
            activity.adapter = new HistoryAdapter(response.getPaymentEvents(), activity);
            activity.recyclerView.setAdapter(activity.adapter);
        } else {
            activity.adapter.addEvents(response.getPaymentEvents());
        }

        // A full page means more events may be available
        if (response.getPaymentEvents() != null && !response.getPaymentEvents().isEmpty() && response.getPaymentEvents().size() >= 30) {
            // A page of 30 or more events marks that more may exist and moves the cursor to the
            // last event's timestamp. For example, exactly 30 events keeps paging, while 12 events
            // stops it.
            activity.loading = true;
            activity.attachObserver();
            activity.adapter.setLoadCursor(response.getLastEventTs());
        } else {
            activity.loading = false;
        }

        activity.setProgressVisible(false);
        activity.adapter.setLoadingMore(false);
    }
}
