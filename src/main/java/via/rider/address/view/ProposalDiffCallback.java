/*
 * Compares two StatusHolder lists for RecyclerView DiffUtil: rows match by the proposal id inside
 * their status, contents match by the enabled flag, and the change payload carries only the new
 * enabled value. Both lists are kept as given and read by position.
 */
package via.rider.address.view;

import android.os.Bundle;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

import via.rider.model.StatusHolder;

public class ProposalDiffCallback extends DiffUtil.Callback {
    private List<StatusHolder> oldItems;
    private List<StatusHolder> newItems;

    public ProposalDiffCallback(List<StatusHolder> oldItems, List<StatusHolder> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }

    /**
     * A null list is reported as empty, so DiffUtil asks no positions of it.
     */
    public int getOldListSize() {
        return this.oldItems != null ? this.oldItems.size() : 0;
    }

    public int getNewListSize() {
        return this.newItems != null ? this.newItems.size() : 0;
    }

    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        StatusHolder oldItem = this.oldItems.get(oldItemPosition);
        StatusHolder newItem = this.newItems.get(newItemPosition);
        // Passes only when both statuses are null or both are set; old status null with new status
        // set gives false, and two null statuses count as the same item.
        if ((oldItem.getStatus() != null || newItem.getStatus() == null) && (oldItem.getStatus() == null || newItem.getStatus() != null)) {
            return oldItem.getStatus() != null && newItem.getStatus() != null ? oldItem.getStatus().getProposal().getProposalId().equals(newItem.getStatus().getProposal().getProposalId()) : true;
        } else {
            return false;
        }
    }

    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StatusHolder oldItem = this.oldItems.get(oldItemPosition);
        StatusHolder newItem = this.newItems.get(newItemPosition);
        // Contents match when status presence agrees and isEnabled is equal, so flipping enabled
        // alone marks the row changed.
        return (oldItem.getStatus() != null || newItem.getStatus() == null) && (oldItem.getStatus() == null || newItem.getStatus() != null) ? (oldItem == null || newItem == null) || oldItem.isEnabled() == newItem.isEnabled() : false;
    }

    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        StatusHolder oldItem = this.oldItems.get(oldItemPosition);
        StatusHolder newItem = this.newItems.get(newItemPosition);
        Bundle bundle = new Bundle();
        if (newItem.isEnabled() != oldItem.isEnabled()) {
            bundle.putBoolean("key_selected", newItem.isEnabled());
        }

        // An empty Bundle becomes null, meaning no partial payload; otherwise key_selected holds
        // the new enabled state.
        return bundle.size() == 0 ? null : bundle;
    }


}
