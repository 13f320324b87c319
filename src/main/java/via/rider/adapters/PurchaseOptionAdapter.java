/*
 * Binds credit purchase options into cards. Each bind fills the price, currency and texts, sizes
 * the price and the background image by measuring views, and styles every part by one shared
 * enabled flag. A click on a card goes to PurchaseOptionListener with that card's option, but only
 * while the enabled flag keeps the card clickable. setEnabled changes the flag for all cards at
 * once and rebinds them.
 */
package via.rider.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;

public class PurchaseOptionAdapter extends RecyclerView.Adapter<PurchaseOptionAdapter.PurchaseOptionViewHolder> {
    /**
     * Pixel size read once, in the constructor, from application resources; the background image
     * is never smaller than this.
     */
    private final int minimumCardHeight;
    /**
     * Zero means the price field is never widened.
     */
    private int priceMaxWidth;
    protected Activity activity;
    private boolean enabled;
    private PurchaseOptionListener listener;
    private List<CreditPurchaseOption> options;

    public static class PurchaseOptionViewHolder extends RecyclerView.ViewHolder {
        public CustomTextView balance;
        public CustomTextView body;
        public CardView card;
        public ImageView background;
        public CustomTextView currency;
        public CustomTextView explanation;
        public CustomTextView info;
        public View leftLine;
        public View priceContainer;
        private CustomTextView price;
        
        public PurchaseOptionViewHolder(View itemView) {
            super(itemView);
            // The holder is kept out of the recycle pool, so layout sizes set during one bind are
            // never carried over to another position.
            setIsRecyclable(false);
            this.price = (CustomTextView) itemView.findViewById(R.id.tvPrice);
            this.explanation = (CustomTextView) itemView.findViewById(R.id.purchase_options_text);
            this.body = (CustomTextView) itemView.findViewById(R.id.subheader_text);
            this.card = (CardView) itemView.findViewById(R.id.purchase_options_card_view);
            this.background = (ImageView) itemView.findViewById(R.id.ivRideCreditBackground);
            this.priceContainer = itemView.findViewById(R.id.llPrice);
            this.currency = (CustomTextView) itemView.findViewById(R.id.tvDollar);
            this.info = (CustomTextView) itemView.findViewById(R.id.tvProfilesInfo);
            this.balance = (CustomTextView) itemView.findViewById(R.id.ride_credit_balance);
            this.leftLine = itemView.findViewById(R.id.leftLine);
        }
    }
    
    public interface PurchaseOptionListener {
        void onOptionClick(CreditPurchaseOption creditPurchaseOption);
    }
    
    public PurchaseOptionAdapter(Activity activity, List<CreditPurchaseOption> opts, PurchaseOptionListener listener, int priceMaxWidth, boolean enabled) {
        this.priceMaxWidth = 0;
        this.enabled = true;
        this.activity = activity;
        this.options = opts;
        this.priceMaxWidth = priceMaxWidth;
        this.minimumCardHeight = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.ride_credit_bg_image_height);
        this.listener = listener;
        this.enabled = enabled;
    }
    
    @Override
    public void onBindViewHolder(@NonNull final PurchaseOptionViewHolder holder, int position) {
        // getItem is null only when there is no options list; an out-of-range position on an
        // existing list throws instead.
        final CreditPurchaseOption opt = getItem(position);
        if (opt != null) {
            String explainText;
            String bodyText;
            // When the granted amount is null the price field keeps whatever text it already has.
            if (!(opt == null || opt.getAmountGrantedInCents() == null)) {
                holder.price.setText(String.valueOf(amountInDollars(opt)));
            }
            String opExplain = opt.getOptionExplanation();
            // The new explanation text is used when it is non-empty; otherwise the older field is
            // used, even if that one is empty or null.
            if (TextUtils.isEmpty(opt.getOptionExplanationNew())) {
                explainText = opExplain;
            } else {
                explainText = opt.getOptionExplanationNew();
            }
            holder.explanation.setText(explainText);
            if (TextUtils.isEmpty(opt.getOptionBodyNew())) {
                bodyText = opt.getOptionBody();
            } else {
                bodyText = opt.getOptionBodyNew();
            }
            holder.body.setText(bodyText);
            // The listener is read at click time, so a null listener makes the click do nothing.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PurchaseOptionAdapter.this.listener != null) {
                        PurchaseOptionAdapter.this.listener.onOptionClick(opt);
                    }
                }
            });
            // A 0 measure spec is UNSPECIFIED, so the container measures to its natural size and
            // the price's measured width becomes available.
            holder.priceContainer.measure(0, 0);
            // The price is only widened. With priceMaxWidth 120 and a measured width of 80, the
            // width becomes 120; with a measured width of 150, or with priceMaxWidth 0, it is left
            // alone.
            if (!(this.priceMaxWidth == 0 || this.priceMaxWidth <= holder.price.getMeasuredWidth())) {
                holder.price.getLayoutParams().width = this.priceMaxWidth;
            }
            holder.body.measure(0, 0);
            // The whole card is measured to find its natural height before the background is
            // sized.
            holder.itemView.measure(0, 0);
            int par0 = holder.itemView.getMeasuredHeight();
            // The larger of the measured height and the minimum is used. For example, a measured
            // 180 against a minimum of 200 gives 200.
            holder.background.getLayoutParams().height = par0 > this.minimumCardHeight ? par0 : this.minimumCardHeight;
            ViewGroup.LayoutParams layoutParams = holder.background.getLayoutParams();
            // This is the same params object as above, and the width gets the same value, so the
            // background comes out square.
            layoutParams.width = par0 > this.minimumCardHeight ? par0 : this.minimumCardHeight;
            holder.currency.setText(opt.getCurrency());
            // The info line is always hidden here.
            holder.info.setVisibility(View.GONE);
            // Price and currency take the primary color when enabled; all texts share one disabled
            // color otherwise.
            holder.price.setTextColor(this.enabled ? ContextCompat.getColor(this.activity, R.color.colorPrimary) : ContextCompat.getColor(this.activity, R.color.purchase_text_color_disabled));
            holder.currency.setTextColor(this.enabled ? ContextCompat.getColor(this.activity, R.color.colorPrimary) : ContextCompat.getColor(this.activity, R.color.purchase_text_color_disabled));
            holder.explanation.setTextColor(this.enabled ? ContextCompat.getColor(this.activity, R.color.viapass_header_color) : ContextCompat.getColor(this.activity, R.color.purchase_text_color_disabled));
            holder.body.setTextColor(this.enabled ? ContextCompat.getColor(this.activity, R.color.viapass_subheader_color) : ContextCompat.getColor(this.activity, R.color.purchase_text_color_disabled));
            // The background image is tinted through a color filter rather than given a new
            // drawable.
            holder.background.setColorFilter(ContextCompat.getColor(this.activity, this.enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));
            holder.info.setTextColor(ContextCompat.getColor(this.activity, R.color.profileInfoColorDimmed));
            holder.leftLine.setBackgroundColor(ContextCompat.getColor(this.activity, this.enabled ? R.color.colorPrimary : R.color.purchase_card_color_disabled));
            // These calls must come after setOnClickListener, which turns clickable on; while
            // disabled the card then takes no clicks or focus even though the listener stays
            // attached.
            holder.card.setEnabled(this.enabled);
            holder.card.setClickable(this.enabled);
            holder.card.setFocusable(this.enabled);
        }
    }
    
    public CreditPurchaseOption getItem(int position) {
        return this.options == null ? null : this.options.get(position);
    }
    
    @Override
    public int getItemCount() {
        return this.options == null ? 0 : this.options.size();
    }
    
    @NonNull
    @Override
    public PurchaseOptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PurchaseOptionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_option_card, parent, false));
    }
    
    private int amountInDollars(CreditPurchaseOption option) {
        // Integer division drops the cents: 1999 becomes 19 and 50 becomes 0.
        return option.getAmountGrantedInCents().intValue() / 100;
    }
    
    /**
     * Every card reads the flag during bind, so a full rebind is needed for the change to show.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyDataSetChanged();
    }
}
