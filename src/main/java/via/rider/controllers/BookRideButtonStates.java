/*
 * Holds the ordered state-to-colour list for the book-ride button: the pressed state first, then
 * -1 as the fallback entry for any other state.
 */
package via.rider.controllers;

import android.util.Pair;

import java.util.ArrayList;

import via.rider.config.ButtonColor;

class BookRideButtonStates extends ArrayList<Pair<Integer, ButtonColor>> {

    final BookingButtonsController owner;

    BookRideButtonStates(BookingButtonsController owner) {
        this.owner = owner;

        add(new Pair<>(android.R.attr.state_pressed, ButtonColor.BOOK_RIDE_PRESSED));
        add(new Pair<>(-1, ButtonColor.BOOK_RIDE_BUTTON));
    }
}
