/*
 * Shows a paged list of expense codes as rows of their names and reports which code the user taps.
 * Pages come from the Paging library, which diffs them with the shared item callback. Each bound
 * row gets a click handler that passes its entity to the listener registered at the time of the
 * click.
 */
package via.rider.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.paging.PagedListAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.repository.entities.ExpenseCodeEntity;
import via.rider.util.ViaLogger;

public class ExpenseCodeAdapter extends PagedListAdapter<ExpenseCodeEntity,
        ExpenseCodeAdapter.ExpenseCodeViewHolder> {
    public static final ViaLogger logger = ViaLogger.create(ExpenseCodeAdapter.class);

    /**
     * A single stateless callback shared by every instance. Rows are matched by id and rebind only
     * when the name changes.
     */
    private static DiffUtil.ItemCallback<ExpenseCodeEntity> diffCallback = new ExpenseCodeDiffCallback();

    public static class ExpenseCodeViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView codeText;

        public ExpenseCodeViewHolder(View itemView) {
            super(itemView);
            // A non-recyclable holder is kept out of RecyclerView's shared pool, so it is not
            // reused for another position.
            setIsRecyclable(false);
            codeText = itemView.findViewById(R.id.tvExpenseCode);
        }
    }

    public interface OnExpenseCodeClickListener {
        void onExpenseCodeSelected(ExpenseCodeEntity expenseCodeEntity);
    }

    private OnExpenseCodeClickListener listener;


    public ExpenseCodeAdapter() {
        super(diffCallback);
    }

    public void setOnExpenseCodeClickListener(OnExpenseCodeClickListener selectListener) {
        this.listener = selectListener;
    }

    @Override
    public void onBindViewHolder(ExpenseCodeAdapter.ExpenseCodeViewHolder holder, int position) {
        // When placeholders are enabled, the paged list returns null for rows that have not loaded
        // yet. Such rows keep the layout's text.
        final ExpenseCodeEntity expenseCodeEntity = getItem(position);

        if (expenseCodeEntity != null) {
            holder.codeText.setText(expenseCodeEntity.getExpenseCodeName());
        }

        // The handler is attached even when the entity is null, so the listener may receive null.
        // The listener field is read when the click happens, so a listener set after binding still
        // gets the event.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onExpenseCodeSelected(expenseCodeEntity);
            }
        });
    }

    @NonNull
    @Override
    public ExpenseCodeAdapter.ExpenseCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View codeView = inflater.inflate(R.layout.expense_code_item, parent, false);
        return new ExpenseCodeViewHolder(codeView);
    }
}
