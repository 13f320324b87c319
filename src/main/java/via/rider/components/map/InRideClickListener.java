/*
 * Click handler for the in-ride view that toggles the expanded state of the owner's bottom sheet
 * view. It reacts through SingleClickListener's onSingleClick.
 */
package via.rider.components.map;

import android.view.View;

import via.rider.components.SingleClickListener;

class InRideClickListener extends SingleClickListener {
    final InRideView owner;

    InRideClickListener(InRideView owner) {
        this.owner = owner;
    }

    @Override
    public void onSingleClick(View view) {
        owner.bottomSheetView.toggleExpanded();
    }
}
