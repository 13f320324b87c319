/*
 * Smooth scroller for RecyclerView that scrolls at a fixed, slower speed and asks a
 * CustomSpeedLinearLayoutManager for the scroll direction.
 */
package via.rider.util;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * A smoothScroller with a custom scrolling speed
 */
class SlowSmoothScroller extends LinearSmoothScroller {

    final CustomSpeedLinearLayoutManager manager;

    SlowSmoothScroller(CustomSpeedLinearLayoutManager manager, final Context context) {
        super(context);
        this.manager = manager;
    }

    @Override
    protected float calculateSpeedPerPixel(final DisplayMetrics displayMetrics) {
        // Milliseconds per pixel is 100 divided by the screen dpi, so one inch takes 100 ms at any
        // density; at 400 dpi, 1000 pixels take 250 ms.
        return (float) 100 / (float) displayMetrics.densityDpi;
    }

    @Override
    public PointF computeScrollVectorForPosition(final int targetPosition) {
        return manager.computeScrollVectorForPosition(targetPosition);
    }
}
