/*
 * Analytics parameter map filled once in its constructor from the in-ride presenter's state. Later
 * changes to the presenter are not reflected in it.
 */
package via.rider.controllers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.ride.TippingOption;

class TippingAnalyticsMap extends HashMap<String, String> {
    final InRidePresenter presenter;

    TippingAnalyticsMap(InRidePresenter presenter) {
        super();
        this.presenter = presenter;
        // The status is always the ordinal of BOARDED, written as a string.
        put("ride_status", String.valueOf(RideStatus.BOARDED.ordinal()));
        put("expanded", presenter.getView().isExpanded() ? "True" : "False");
        put("ride_id", String.valueOf(presenter.rideId));
        put("ride_phase", "inride_screen");
        if (presenter.tippingOptions != null && presenter.tippingOptions.getTippingObjects() != null) {
            put("default_tip_index", String.valueOf(presenter.tippingOptions.getChosenIndex()));
            if (!presenter.tippingOptions.getTippingObjects().isEmpty()) {
                List<String> displayedValues = new ArrayList<>();
                for (TippingOption tipElement : presenter.tippingOptions.getTippingObjects()) {
                    displayedValues.add(tipElement.getTitle());
                }
                // String.valueOf on the list gives bracketed, comma-separated titles; for example,
                // titles 10% and 15% become [10%, 15%]. This key needs a non-empty tipping list,
                // while default_tip_index only needs the list to be non-null.
                put("displayed_options", String.valueOf(displayedValues));
            }
        }
    }
}
