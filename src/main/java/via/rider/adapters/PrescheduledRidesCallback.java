/*
 * Keeps the adapter's SortedList ordered by opening timestamp and relays each list change to the
 * adapter's RecyclerView notifications. Two rides are the same item when both id and series id
 * match, and have the same contents when their opening times also compare equal, so a ride whose
 * time changed produces a change event and is rebound. The adapter wraps this callback in a
 * SortedList.BatchedCallback, so these notifications arrive merged.
 */
package via.rider.adapters;

import androidx.recyclerview.widget.SortedList;

import via.rider.frontend.prescheduled.PrescheduledRide;

/**
 * Custom SortedList callback class for the {@link PrescheduledRidesAdapter}.
 * Notify observers when items are changed/inserted/moved/removed on the list.
 */
class PrescheduledRidesCallback extends SortedList.Callback<PrescheduledRide> {

    final PrescheduledRidesAdapter adapter;

    PrescheduledRidesCallback(PrescheduledRidesAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean areContentsTheSame(PrescheduledRide oldItem, PrescheduledRide newItem) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: areContentsTheSame(" + oldItem + ", " + newItem + ")");
        // an edited ride keeps its ids and shows its new time
        return (oldItem.getId().equals(newItem.getId()) &&
                oldItem.getSeriesId().equals(newItem.getSeriesId()) && compare(oldItem, newItem) == 0);
    }

    @Override
    public boolean areItemsTheSame(PrescheduledRide item1, PrescheduledRide item2) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: areItemsTheSame(" + item1 + ", " + item2 + ")");
        return (item1.getId().equals(item2.getId()) &&
                item1.getSeriesId().equals(item2.getSeriesId()));
    }

    @Override
    public int compare(PrescheduledRide o1, PrescheduledRide o2) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: compare(" + o1 + ", " + o2 + ")");
        // Negative when o1 opens earlier; rides opening in the same second compare as 0, and
        // SortedList then tells them apart with areItemsTheSame.
        return o1.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs().compareTo(o2.getPrescheduledRecurringSeriesRideDetails().getOpeningTimeSlotsTs());
    }

    @Override
    public void onChanged(int position, int count) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: onChanged(" + position + ", " + count + ")");
        // Positions are within the visible list, which is what the adapter's getItemCount reports.
        adapter.notifyItemRangeChanged(position, count);
    }

    @Override
    public void onInserted(int position, int count) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: onInserted(" + position + ", " + count + ")");
        adapter.notifyItemRangeInserted(position, count);
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: onInserted(" + fromPosition + ", " + toPosition + ")");
        adapter.notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        PrescheduledRidesAdapter.logger.debug2("PrescheduledRides: onRemoved(" + position + ", " + count + ")");
        adapter.notifyItemRangeRemoved(position, count);
    }
}
