/*
 * A horizontal LinearLayoutManager for the calendar's month pages. Its only change is that
 * programmatic smooth scrolls go through CalendarSmoothScroller, which slows the animation. The
 * RecyclerView calls smoothScrollToPosition on it when the month buttons are pressed.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class CalendarLayoutManager extends LinearLayoutManager {

    private final float scrollSpeed = 80f; // the more the slower

    public CalendarLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Builds a fresh scroller on each call so every animation starts with this position as its
     * target.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        CalendarSmoothScroller smoothScroller = new CalendarSmoothScroller(this, recyclerView.getContext());
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    public CalendarLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
