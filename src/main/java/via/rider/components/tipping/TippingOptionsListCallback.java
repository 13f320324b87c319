package via.rider.components.tipping;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.SortedList;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.TippingOption;

/**
 * Keeps the scroller's option views in step with the SortedList contents.
 */
class TippingOptionsListCallback extends SortedList.Callback<TippingOption> {

    final TippingOptionsScroller scroller;

    TippingOptionsListCallback(TippingOptionsScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public boolean areContentsTheSame(TippingOption oldItem, TippingOption newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    public boolean areItemsTheSame(TippingOption item1, TippingOption item2) {
        return item1.equals(item2);
    }

    @Override
    public int compare(TippingOption o1, TippingOption o2) {
        // Every item compares equal, so the SortedList sets no order of its own among options.
        return 0;
    }

    @Override
    public void onChanged(int position, int count) {
        TippingOptionsScroller.LOG.debug2("Tipping: onChanged(pos: " + position + ", count: " + count + ")");

        for (int index = position; index < position + count; index++) {
            scroller.updateOptionView(index);
        }
    }

    @Override
    public void onInserted(int position, int count) {
        TippingOptionsScroller.LOG.debug2("Tipping: onInserted(pos: " + position + ", count: " + count + ")");

        for (int index = position; index < position + count; index++) {
            // A new view is added at the inserted index for every inserted option; views of
            // following options shift along with their items.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, scroller.getResources().getDimensionPixelSize(R.dimen.tipping_option_size));

            layoutParams.weight = 1;

            RelativeLayout optionItem = new TippingOptionItemView(scroller.getContext());

            optionItem.setLayoutParams(layoutParams);
            scroller.optionsContainer.addView(optionItem, Math.min(index, scroller.optionsContainer.getChildCount()));
        }
        // The new views and the views after them are bound to their shifted positions.
        for (int index = position; index < scroller.optionsContainer.getChildCount(); index++) {
            scroller.updateOptionView(index);
        }
    }

    @Override
    public void onMoved(int fromPosition, int toPosition) {
        TippingOptionsScroller.LOG.debug2("Tipping: onInserted(from: " + fromPosition + ", to: " + toPosition + ")");

        scroller.updateOptionView(fromPosition);
        scroller.updateOptionView(toPosition);
    }

    @Override
    public void onRemoved(int position, int count) {
        TippingOptionsScroller.LOG.debug2("Tipping: onRemoved(pos: " + position + ", count: " + count + ")");

        for (int index = position; index < position + count; index++) {
            // Removes the view at the start position once per removed option, as later views
            // shift down after each removal.
            if (position < scroller.optionsContainer.getChildCount()) {
                scroller.optionsContainer.removeViewAt(position);
            }
        }
        // The views after the removed ones, and the one before them that may now be last, are
        // bound to their positions again.
        for (int index = Math.max(0, position - 1); index < scroller.optionsContainer.getChildCount(); index++) {
            scroller.updateOptionView(index);
        }
    }
}
