/*
 * Builds the analytics parameters of a book-ride event from the chosen time slot.
 */
package via.rider.activities;

import java.util.HashMap;

import via.rider.components.timepicker.TimeSlot;

class BookRideEventParams extends HashMap<String, String> {
    final MapActivity activity;
    final TimeSlot timeSlot;

    BookRideEventParams(MapActivity activity2, TimeSlot timeSlot2) {
        activity = activity2;
        timeSlot = timeSlot2;
        put("origin", "book_ride");
        // Milliseconds are cut down to whole seconds by integer division, e.g. 90500 gives "90".
        put("selected_time", String.valueOf(timeSlot.getSelectedDate().getTime() / 1000));
        put("repeat_method", timeSlot.getCategory().getValue());
    }
}
