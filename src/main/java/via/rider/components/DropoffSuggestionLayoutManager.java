/*
 * A LinearLayoutManager for the drop-off suggestions list that lets callers switch horizontal
 * scrolling on and off, and that sends every smooth scroll through the one scroller created with
 * the manager.
 */
package via.rider.components;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Custom layout manager for the drop off location suggestions list
 */

public class DropoffSuggestionLayoutManager extends LinearLayoutManager {

    private LinearSmoothScroller mSmoothScroller;
    private boolean horizontalScrollEnabled = true;

    public DropoffSuggestionLayoutManager(Context context) {
        super(context);
        mSmoothScroller = new DropoffSuggestionScroller(this, context);
    }

    public void setHorizontalScrollEnabled(boolean enabled) {
        this.horizontalScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        // Both must hold: the orientation must allow horizontal scrolling and the flag must be on,
        // so the flag can only turn scrolling off, never on.
        return super.canScrollHorizontally() && horizontalScrollEnabled;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        if(mSmoothScroller != null) {
            mSmoothScroller.setTargetPosition(position);
            startSmoothScroll(mSmoothScroller);
        }
    }
}
