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
            // A new view is added only when the container has no child at that index; existing
            // views are reused.
            if (scroller.optionsContainer.getChildCount() <= index) {
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, scroller.getResources().getDimensionPixelSize(R.dimen.tipping_option_size));

                layoutParams.weight = 1;

                RelativeLayout optionItem = new TippingOptionItemView(scroller.getContext());

                optionItem.setLayoutParams(layoutParams);
                scroller.optionsContainer.addView(optionItem);
            }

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
            // Checks the scroller's child count, not the count of the options container it removes
            // from.
            if (index < scroller.getChildCount()) {
                scroller.optionsContainer.removeViewAt(index);
            }
        }
    }
}
