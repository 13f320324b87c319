/*
 * Collects title/value price lines in an in-memory list and shows each as a row of
 * price_break_down_view. All addItem overloads funnel into one method. That method drops rows with
 * an empty title or value, and also rows whose amount reads as zero unless the caller asks to keep
 * them, then refreshes. Bold rows use black text, the small size and the bold typeface; other rows
 * use the breakdown colors, the smaller size and the regular typeface. Rows appear in the order
 * addItem is called.
 */
package via.rider.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.util.ViaLogger;

public class PriceBreakdownAdapter extends RecyclerView.Adapter<PriceBreakdownAdapter.ViewHolder> {

    private static final ViaLogger logger = ViaLogger.create(PriceBreakdownAdapter.class);

    private Context context;
    /**
     * Starts empty and is never reassigned, so getItemCount can read it without a null check.
     */
    private List<PriceBreakdownItem> items = new ArrayList<>();

    public PriceBreakdownAdapter(Context context) {
        this.context = context;
    }

    public void addItem(String title, String value, boolean showZeroPrice) {
        addItem(title, value, showZeroPrice, null, false);
    }

    public void addItem(String title, String value, boolean showZeroPrice, boolean isTitleBold) {
        addItem(title, value, showZeroPrice, null, isTitleBold);
    }

    public void addItem(String title, String value, boolean showZeroPrice, Drawable
            rightCompoundIcon) {
        addItem(title, value, showZeroPrice, rightCompoundIcon, false);
    }

    /**
     * The other overloads supply no icon and/or a non-bold title.
     */
    public void addItem(String title, String value, boolean showZeroPrice, Drawable
            rightCompoundIcon, boolean isTitleBold) {
        // A row survives unless it is a zero amount and showZeroPrice is false. For example,
        // "$0.00" with showZeroPrice false is dropped, and with true it is kept.
        boolean showItem = isZeroPrice(value) && !showZeroPrice ? false : true;
        logger.debug2("Message = " + title + "; basePrice = " + value + "; showView = " + showItem);

        // Empty titles or values are dropped even when showItem is true.
        if (showItem && !TextUtils.isEmpty(title) && !TextUtils.isEmpty(value)) {
            items.add(new PriceBreakdownItem(title, value, rightCompoundIcon, isTitleBold));
        }
        // The refresh runs even when nothing was added.
        notifyDataSetChanged();
    }

    // The first character is the currency symbol and is skipped
    private boolean isZeroPrice(String value) {
        // "$0.00" gives "0.00" and counts as zero, while "$0" or "$0.0" does not, so only the
        // exact two-decimal form is treated as zero.
        return !TextUtils.isEmpty(value) && value.substring(1).equals("0.00");
    }

    /**
     * No refresh is issued here, so on-screen rows change only at the next notify, such as the
     * next addItem.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public PriceBreakdownAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.price_break_down_view, parent, false);

        return new PriceBreakdownAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Entries come only from addItem, which always adds a new object, so the item is non-null
        // in practice.
        PriceBreakdownItem item = items.get(position);
        if (item != null) {

            holder.title.setText(item.title);
            holder.value.setText(item.value);

            // The optional icon sits at the end side of the title, the right in left-to-right
            // layouts; null clears any icon from an earlier bind.
            holder.title.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, item
                    .rightCompoundIcon, null);
            holder.title
                    .setTextColor(ContextCompat.getColor(context, item.bold ? R.color.black : R
                            .color.breakdown_description_color));
            holder.value
                    .setTextColor(ContextCompat.getColor(context, item.bold ? R.color.black : R
                            .color.breakdown_text_color));

            // getDimensionPixelSize already returns pixels, so COMPLEX_UNIT_PX applies the size
            // without scaling it a second time.
            holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(item.bold ? R.dimen.small_text_size : R.dimen
                            .smaller_text_size));
            holder.value.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources()
                    .getDimensionPixelSize(item.bold ? R.dimen.small_text_size : R.dimen
                            .smaller_text_size));

            // The typeface is created from assets on every bind, using the asset path held in the
            // bold or regular typeface string.
            Typeface typeface = Typeface.createFromAsset(context.getAssets(), ViaRiderApplication
                    .getInstance().getString(item.bold ? R.string.typeface_bold : R.string
                            .typeface_regular));

            holder.title.setTypeface(typeface);
            holder.value.setTypeface(typeface);
        }
    }

    /**
     * Immutable in practice: fields are set once in the constructor and only read in
     * onBindViewHolder.
     */
    private static class PriceBreakdownItem {
        String title;
        String value;
        Drawable rightCompoundIcon;
        boolean bold;

        public PriceBreakdownItem(String title, String value, Drawable rightCompoundIcon, boolean
                bold) {
            this.title = title;
            this.value = value;
            this.rightCompoundIcon = rightCompoundIcon;
            this.bold = bold;
        }
    }

    /**
     * Holds the title and value views of one price_break_down_view row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CustomTextView title;
        CustomTextView value;

        ViewHolder(View view) {
            super(view);
            title = (CustomTextView) view.findViewById(R.id.tvPriceBreakdownTitle);
            value = (CustomTextView) view.findViewById(R.id.tvPriceBreakdownValue);
        }
    }
}
