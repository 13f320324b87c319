/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a SlowSmoothScroller instead of the
 * default scroller.
 */
package via.rider.util;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A linear layout manager whose smooth scrolls run at SlowSmoothScroller's speed.
 */
public class CustomSpeedLinearLayoutManager extends LinearLayoutManager {

    public CustomSpeedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is built for each call. The state argument is not used.
        SlowSmoothScroller scroller = new SlowSmoothScroller(this, recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
