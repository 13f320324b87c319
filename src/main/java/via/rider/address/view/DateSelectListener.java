/*
 * Receives a chosen Date together with its source View and a flag.
 */
package via.rider.address.view;

import android.view.View;

import java.util.Date;

public interface DateSelectListener {
    void onDateSelected(View view, Date date, boolean flag);
}
