/*
 * Tells the paged list how to diff expense codes. Two entries are the same row when their ids
 * match, and they need no rebind when their names are equal.
 */
package via.rider.adapters;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import via.rider.repository.entities.ExpenseCodeEntity;

final class ExpenseCodeDiffCallback extends DiffUtil.ItemCallback<ExpenseCodeEntity> {

    @Override
    public boolean areItemsTheSame(@NonNull ExpenseCodeEntity oldItem,
                                   @NonNull ExpenseCodeEntity newItem) {
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean areContentsTheSame(@NonNull ExpenseCodeEntity oldItem,
                                      @NonNull ExpenseCodeEntity newItem) {
        // If the name changes but the id stays the same, the row rebinds in place instead of being
        // removed and inserted again.
        return oldItem.getExpenseCodeName().equals(newItem.getExpenseCodeName());
    }
}
