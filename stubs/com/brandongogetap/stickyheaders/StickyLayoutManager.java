// Stand-in for StickyHeaders' StickyLayoutManager (com.brandongogetap.stickyheaders, not served): a
// small working sticky header on RecyclerView's own LinearLayoutManager (vertical). Once the current
// header item (a StickyHeader in the handler's data) scrolls above the top, a copy of it, bound by
// the adapter, is drawn pinned at the top (pushed up by the next header) and gets the touches that
// fall on it.
package com.brandongogetap.stickyheaders;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brandongogetap.stickyheaders.exposed.StickyHeader;
import com.brandongogetap.stickyheaders.exposed.StickyHeaderHandler;

import java.util.List;

public class StickyLayoutManager extends LinearLayoutManager {
    private final StickyHeaderHandler handler;
    private final Pinned pinned = new Pinned();
    private RecyclerView.ViewHolder header;
    private int headerPosition = RecyclerView.NO_POSITION;
    private int headerTop;
    private boolean shown;

    public StickyLayoutManager(Context context, StickyHeaderHandler handler) {
        super(context, VERTICAL, false);
        this.handler = handler;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        view.addItemDecoration(pinned);
        view.addOnItemTouchListener(pinned);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        view.removeItemDecoration(pinned);
        view.removeOnItemTouchListener(pinned);
        super.onDetachedFromWindow(view, recycler);
    }

    /**
     * Works out the header on every draw pass from the first visible position and paints a bound
     * copy of it in an item decoration. The StickyHeaders library instead adds a real header view
     * to the RecyclerView's parent, so here the copy sits in no view tree and touches must be
     * passed to it by hand.
     */
    private void update(RecyclerView parent) {
        shown = false;
        int first = findFirstVisibleItemPosition();
        List<?> data = handler.getAdapterData();
        if (first == RecyclerView.NO_POSITION || data == null || parent.getAdapter() == null) return;
        int position = first;
        while (position >= 0 && !(data.get(position) instanceof StickyHeader)) position--;
        if (position < 0) return;
        View own = findViewByPosition(position);
        if (own != null && own.getTop() >= 0) return;
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (header == null || position != headerPosition) {
            header = adapter.createViewHolder(parent, adapter.getItemViewType(position));
            adapter.bindViewHolder(header, position);
            headerPosition = position;
        }
        View view = header.itemView;
        view.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        headerTop = 0;
        for (int i = position + 1; i < data.size(); i++) {
            if (data.get(i) instanceof StickyHeader) {
                View next = findViewByPosition(i);
                if (next != null) headerTop = Math.min(0, next.getTop() - view.getHeight());
                break;
            }
        }
        shown = true;
    }

    private final class Pinned extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
        private boolean touching;

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            update(parent);
            if (!shown) return;
            canvas.save();
            canvas.translate(0, headerTop);
            header.itemView.draw(canvas);
            canvas.restore();
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // A press counts as on the header when it lands above headerTop plus the header's
                // height; with headerTop -20 and height 50, presses with y under 30 are taken.
                touching = shown && e.getY() < headerTop + header.itemView.getHeight();
            }
            if (touching) onTouchEvent(rv, e);
            return touching;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            MotionEvent copy = MotionEvent.obtain(e);
            copy.offsetLocation(0, -headerTop);
            header.itemView.dispatchTouchEvent(copy);
            copy.recycle();
            int action = e.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) touching = false;
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallow) {
        }
    }
}
