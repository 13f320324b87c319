// Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager, not served): a small working
// flow layout on RecyclerView's own LayoutManager. Items go left to right in rows that wrap at the
// width; with STRATEGY_CENTER_DENSE each row is centred (the last one too only withLastRow); the
// rows scroll vertically when scrolling is enabled. It lays out every item: meant for short lists.
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int STRATEGY_CENTER_DENSE = 6;

    private boolean scrollingEnabled;
    private int rowStrategy;
    private boolean withLastRow;
    private int scrollY;
    private int contentHeight;

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        int available = getWidth() - getPaddingRight() - left;
        int y = getPaddingTop();
        List<View> row = new ArrayList<>();
        int rowWidth = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = width(view);
            if (!row.isEmpty() && rowWidth + w > available) {
                layoutRow(row, left + offset(available - rowWidth, false), y);
                y += rowHeight;
                row.clear();
                rowWidth = 0;
                rowHeight = 0;
            }
            row.add(view);
            rowWidth += w;
            rowHeight = Math.max(rowHeight, height(view));
        }
        layoutRow(row, left + offset(available - rowWidth, true), y);
        contentHeight = y + rowHeight + getPaddingBottom();
        scrollY = Math.max(0, Math.min(scrollY, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollY);
    }

    private int offset(int free, boolean lastRow) {
        // Any strategy other than STRATEGY_CENTER_DENSE leaves rows flush left here; the library's
        // other strategies, such as filling the row, are not applied.
        boolean centred = rowStrategy == STRATEGY_CENTER_DENSE && (!lastRow || withLastRow);
        return centred ? Math.max(0, free / 2) : 0;
    }

    private void layoutRow(List<View> row, int x, int y) {
        for (View view : row) {
            int w = width(view);
            layoutDecoratedWithMargins(view, x, y, x + w, y + height(view));
            x += w;
        }
    }

    private int width(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
    }

    private int height(View view) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
        return getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int target = Math.max(0, Math.min(scrollY + dy, contentHeight - getHeight()));
        int moved = target - scrollY;
        offsetChildrenVertical(-moved);
        scrollY = target;
        return moved;
    }

    public static class Builder {
        private final ChipsLayoutManager manager = new ChipsLayoutManager();

        public Builder setOrientation(int orientation) {
            // Only horizontal rows are accepted; the library can also lay chips out in vertical
            // columns.
            if (orientation != HORIZONTAL) {
                throw new IllegalArgumentException("Only HORIZONTAL rows are supported");
            }
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            manager.scrollingEnabled = enabled;
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            manager.rowStrategy = strategy;
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            manager.withLastRow = withLastRow;
            return this;
        }

        public ChipsLayoutManager build() {
            return manager;
        }
    }
}
