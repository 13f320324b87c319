/*
 * Single-click listener holding one SupportAction from the action package. On click it passes that
 * action to the SupportActionAdapter's listener through onValue, reading the listener at click
 * time, and does nothing when the listener is null.
 */
package via.rider.adapters;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.support.action.SupportAction;

class SupportOptionClickListener extends SingleClickListener {
    final SupportActionAdapter adapter;
    final SupportAction option;

    SupportOptionClickListener(SupportActionAdapter adapter, SupportAction option) {
        this.adapter = adapter;
        this.option = option;
    }

    @Override
    public void onSingleClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onValue(option);
        }
    }
}
