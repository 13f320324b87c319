package via.rider.controllers;

import android.util.Pair;

import java.util.ArrayList;

import via.rider.config.ButtonColor;

/**
 * Holds the ordered state-to-colour list for the dropoff button: pressed, then disabled, where the
 * negated enabled attribute matches a button that is not enabled, then -1 as the fallback colour.
 */
class DropoffButtonStates extends ArrayList<Pair<Integer, ButtonColor>> {

    final BookingButtonsController owner;

    DropoffButtonStates(BookingButtonsController owner) {
        this.owner = owner;

        add(new Pair<>(android.R.attr.state_pressed, ButtonColor.PRIMARY_DROPOFF_PRESSED));
        add(new Pair<>(-android.R.attr.state_enabled, ButtonColor.PRIMARY_DISABLED));
        add(new Pair<>(-1, ButtonColor.PRIMARY_DROPOFF));
    }
}
