/*
 * Asks for the next history page of 30 events from the given cursor when the activity's loading
 * flag says more may exist. Otherwise it only clears the adapter's loading-more indicator.
 */
package via.rider.activities;

import via.rider.adapters.HistoryAdapter;

class HistoryLoadMoreListener implements HistoryAdapter.LoadMoreListener {

    private final HistoryActivity activity;

    HistoryLoadMoreListener(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(double loadCursor) {
        HistoryActivity.log.debug2("load more");
        // The loading flag is set by HistoryPaymentEventsCallback after a full page arrives.
        if (activity.loading) {
            activity.loadHistory(loadCursor, 30);
        } else {
            activity.adapter.setLoadingMore(false);
        }
    }
}
