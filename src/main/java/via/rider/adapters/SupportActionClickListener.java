/*
 * Single-click listener tied to one support action and the view holder it was bound on. On click
 * it logs the holder's current adapter position and hands the action to the support list adapter's
 * listener, which is read at click time. When that listener is null it does neither.
 */
package via.rider.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.support.SupportAction;

class SupportActionClickListener extends SingleClickListener {
    final SupportListAdapter adapter;
    final RecyclerView.ViewHolder holder;
    final SupportAction action;

    SupportActionClickListener(SupportListAdapter adapter, RecyclerView.ViewHolder holder, SupportAction action) {
        this.adapter = adapter;
        this.holder = holder;
        this.action = action;
    }

    @Override
    public void onSingleClick(View view) {
        if (adapter.listener != null) {
            SupportListAdapter.logger.debug2("SupportCenter: onSupportActionClick() #" + holder.getAdapterPosition());
            adapter.listener.onSupportActionClick(action);
        }
    }
}
