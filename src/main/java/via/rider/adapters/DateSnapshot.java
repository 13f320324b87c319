/*
 * Copies the adapter's sorted dates, in order, into a plain list that later updates to the adapter
 * do not change.
 */
package via.rider.adapters;

import java.util.ArrayList;
import java.util.Date;

class DateSnapshot extends ArrayList<Date> {
    final CalendarMonthAdapter owner;

    DateSnapshot(CalendarMonthAdapter owner) {
        super();
        this.owner = owner;
        for (int i = 0; i < owner.dates.size(); i++) {
            add(owner.dates.get(i));
        }
    }
}
