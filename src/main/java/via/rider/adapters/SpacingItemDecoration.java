/*
 * Leaves a fixed gap, in pixels as passed to the constructor, below every RecyclerView item by
 * setting only the bottom offset and leaving the other sides untouched.
 */
package via.rider.adapters;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    public SpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect,
                               View view,
                               RecyclerView parent,
                               RecyclerView.State state) {
        outRect.bottom = spacing;
    }
}
