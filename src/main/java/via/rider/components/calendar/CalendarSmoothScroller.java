/*
 * A LinearSmoothScroller whose only change is a slower fixed speed per pixel, used for
 * month-to-month scrolling.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class CalendarSmoothScroller extends LinearSmoothScroller {

    final CalendarLayoutManager layoutManager;

    CalendarSmoothScroller(CalendarLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Returns milliseconds per pixel, scaled by screen density. At 160 dpi this is 80 / 160 =
        // 0.5 ms per pixel, so a larger numerator means a slower scroll.
        return 80f / displayMetrics.densityDpi;
    }
}
