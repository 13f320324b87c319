/*
 * Smooth scroller for the drop-off suggestion list that scrolls slower than the default and gets
 * the direction toward a target position from DropoffSuggestionLayoutManager.
 */
package via.rider.components;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

class DropoffSuggestionScroller extends LinearSmoothScroller {
    final DropoffSuggestionLayoutManager manager;

    DropoffSuggestionScroller(DropoffSuggestionLayoutManager lm, Context context) {
        super(context);
        this.manager = lm;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // The result is milliseconds per pixel: at 480 dpi this gives 0.25, so a 1000 px scroll
        // takes 250 ms.
        return 120.0F / (float) displayMetrics.densityDpi;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        return this.manager.computeScrollVectorForPosition(targetPosition);
    }
}
