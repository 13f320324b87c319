/*
 * Handles a failed history request. It shows the empty state only when no events are listed yet
 * and sets the no-connection message. It then stops both progress indicators and shows an error
 * dialog for the API error.
 */
package via.rider.activities;

import tours.tpmr.R;

import via.rider.frontend.error.APIError;
import via.rider.frontend.listener.ErrorListener;

class HistoryErrorCallback implements ErrorListener {

    private final HistoryActivity activity;

    HistoryErrorCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError error) {
        activity.updateEmptyState(activity.recyclerView.getAdapter() == null || activity.recyclerView.getAdapter().getItemCount() == 0);
        activity.errorText.setText(R.string.history_no_internet_error);
        activity.setProgressVisible(false);
        // The adapter may still be null if no page has loaded.
        if (activity.adapter != null) {
            activity.adapter.setLoadingMore(false);
        }
        try {
            throw error;
        } catch (APIError e) {
            activity.showErrorDialog(e, null);
        }
    }
}
