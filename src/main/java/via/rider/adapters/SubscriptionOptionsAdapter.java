/*
 * RecyclerView adapter that shows purchasable subscription options as cards with price, currency,
 * explanation, body, tax label, an optional header image and a tint taken from the option's color.
 * The constructor copies the options into its own list, and updateItems later replaces that list
 * in place after diffing it through SubscriptionOptionDiffCallback. onCreateViewHolder measures
 * each freshly inflated card and stores its height, which onBindViewHolder uses to size the tinted
 * background square. Card clicks go to OptionClickListener with the option and its position, and
 * the first card can also show a profiles or voucher notice based on the active persona.
 */
package via.rider.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.BaseRiderActivity;
import via.rider.components.CustomTextView;
import via.rider.address.view.SubscriptionOptionDiffCallback;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;
import via.rider.util.ImageLoader;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.StringUtils;
import via.rider.util.ViaLogger;

public class SubscriptionOptionsAdapter extends RecyclerView.Adapter<SubscriptionOptionsAdapter.SubscriptionOptionViewHolder> {

    private static final ViaLogger logger = ViaLogger.create(SubscriptionOptionsAdapter.class);

    private List<SubscriptionPurchaseOption> items;
    private OptionClickListener listener;
    private BaseRiderActivity host;
    protected LayoutInflater inflater;
    /**
     * Minimum width in pixels for the price view; 0 means no minimum. A change passed to
     * updateItems rebinds every row.
     */
    private int optionWidth = 0;
    private final int cardBackgroundHeight = ViaRiderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.ride_credit_bg_image_height);
    /**
     * Height of the latest card measured in onCreateViewHolder. It stays 0 until the first holder
     * exists, and background sizing takes the larger of it and cardBackgroundHeight.
     */
    private int itemHeight = 0;

    public SubscriptionOptionsAdapter(BaseRiderActivity host, Collection<SubscriptionPurchaseOption> items, OptionClickListener listener, int optionWidth) {
        // The options are copied into a new list, so later changes to the caller's collection do
        // not reach the adapter.
        this.items = new ArrayList<>();
        this.host = host;
        this.items.addAll(items);
        this.optionWidth = optionWidth;
        this.listener = listener;
        this.inflater = (LayoutInflater) host.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public void onBindViewHolder(final SubscriptionOptionViewHolder holder, final int position) {

        final SubscriptionPurchaseOption item = this.getItem(position);

        if (item == null) {
            return;
        }
        boolean hasHeaderImage = !TextUtils.isEmpty(item.getHeaderImageUrl());
        //show header image top of the item
        String brandImageUrl = item.getHeaderImageUrl();
        if (hasHeaderImage) {
            loadHeaderImage(brandImageUrl, holder.brandImage);
        } else {
            holder.brandImage.setVisibility(View.GONE);
        }
        // With a header image the explanation gets one line, and without one it gets two.
        holder.explanationView.setMaxLines(hasHeaderImage ? 1 : 2);
        // Price, explanation and body are only set when present. Otherwise the text the view
        // already holds stays.
        if (item.getAmountToPayInCents() != null) {
            holder.priceView.setText(StringUtils.formatCents(item.getAmountToPayInCents()));
        }

        String explanation = item.getOptionExplanation();

        // The new body text wins whenever it is non-empty, and the old body is the fallback.
        String bodyView = TextUtils.isEmpty(item.getOptionBodyNew()) ? item.getOptionBody() : item.getOptionBodyNew();

        if (!TextUtils.isEmpty(explanation)) {
            holder.explanationView.setText(explanation);
        }

        if (!TextUtils.isEmpty(bodyView)) {
            holder.bodyView.setText(bodyView);
        }


        // The lambda captures the item and the bind-time position, and it checks listener only
        // when clicked.
        holder.cardView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onOptionSelected(item, position);
            }
        });

        // The tax label shows only when the price does not include tax.
        holder.taxLabel.setVisibility(item.getIncludesTax() ? View.GONE : View.VISIBLE);


        // Measuring unconstrained gives the price's natural width, so optionWidth can only widen
        // the price view. Example: optionWidth 120 with a measured 90 sets width 120, while a
        // measured 140 keeps the layout's width.
        holder.priceContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        if (optionWidth != 0 && optionWidth > holder.priceView.getMeasuredWidth()) {
            holder.priceView.getLayoutParams().width = optionWidth;
        }

        holder.bodyView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The background is a square whose side is the larger of itemHeight and
        // cardBackgroundHeight. Example: a 300px card and a 240px background give 300x300.
        holder.backgroundView.getLayoutParams().height = itemHeight > cardBackgroundHeight ? itemHeight : cardBackgroundHeight;
        holder.backgroundView.getLayoutParams().width = itemHeight > cardBackgroundHeight ? itemHeight : cardBackgroundHeight;

        holder.dollarView.setText(item.getCurrency());


        // The profiles notice starts visible only on the first card and only when
        // PaymentProfileUtils reports addable personas. The voucher branch below can also make it
        // visible on the first card.
        holder.profilesInfoView.setVisibility(PaymentProfileUtils.hasAddablePersonas() && position == 0 ? View.VISIBLE : View.GONE);

        // White is the fallback when the color is null or fails to parse, since both throw into
        // the catch. White is then swapped for colorPrimary, so an explicit white also ends up
        // primary. Example: "FF0000" gets a leading '#' and parses as red.
        int purchaseOptionColor = Color.WHITE;
        try {
            String optionColorString = item.getColor();
            if (!optionColorString.startsWith("#")) {
                optionColorString = "#" + optionColorString;
            }
            purchaseOptionColor = Color.parseColor(optionColorString);
        } catch (Exception e) {
            logger.warn2(String.format("Can't parse %1$s as a color", item.getColor()));
        }

        if (purchaseOptionColor == Color.WHITE) {
            purchaseOptionColor = ContextCompat.getColor(host, R.color.colorPrimary);
        }

        holder.priceView.setTextColor(purchaseOptionColor);
        holder.dollarView.setTextColor(purchaseOptionColor);
        holder.leftLine.setBackgroundColor(purchaseOptionColor);

        //color the background
        holder.backgroundView.setColorFilter(purchaseOptionColor);
        // The option color at 0.2 alpha gives the background a light wash of that color.
        holder.backgroundView.setAlpha(0.2f);

        holder.profilesInfoView.setTextColor(ContextCompat.getColor(host, R.color.profileInfoColorDimmed));
        String displayCurrency = ViaRiderApplication.getInstance().getCacheStore().getViaPassMenuName();
        // This default notice text, built around the cached pass menu name, is overwritten when
        // the voucher case below applies.
        holder.profilesInfoView.setText(ViaRiderApplication.getInstance().getString(R.string.profile_via_pass_info, displayCurrency));

        //show voucher related label if needed
        // An account without personas has no active persona, and so no persona's payment method.
        Persona activePersona = PaymentProfileUtils.getActivePersona2();
        PaymentMethodDetails defaultPaymentMethod = activePersona == null ? null : PaymentProfileUtils.getPaymentMethodById(activePersona.getDefaultPaymentMethodId());

        // The voucher warning needs the first card, a voucher as the persona's default payment
        // method, and a personal active persona. defaultPaymentMethod being non-null means
        // getActivePersona2 returned a persona above, and this repeat call relies on it returning
        // one again.
        if (defaultPaymentMethod != null && PaymentMethodType.VOUCHER.equals(defaultPaymentMethod.getPaymentMethod()) &&
                PersonaType.PERSONAL.equals(PaymentProfileUtils.getActivePersona2().getPersonaType()) && position == 0) {
            holder.profilesInfoView.setText(this.host.getString(R.string.voucher_warning, displayCurrency, PaymentProfileUtils.getPaymentMethodDisplayName(defaultPaymentMethod)));
            holder.profilesInfoView.setVisibility(View.VISIBLE);
        }

    }

    public SubscriptionPurchaseOption getItem(int position) {
        return (this.items == null) ? null : this.items.get(position);
    }

    @Override
    public int getItemCount() {
        return (this.items == null) ? 0 : this.items.size();
    }

    @Override
    public long getItemId(int position) {
        return this.items.get(position).getId();
    }

    @Override
    public SubscriptionOptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.subscription_option_card, parent, false);

        // Measuring unconstrained gives the card's natural height. Every new holder overwrites
        // itemHeight, so binding uses the latest inflated card's height.
        v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        itemHeight = v.getMeasuredHeight();
        logger.debug2("itemHeight = " + itemHeight + ", bg_height = " + cardBackgroundHeight);

        return new SubscriptionOptionViewHolder(v);
    }

    private void loadHeaderImage(@Nullable String imageUrl, final ImageView imageView) {
        // Once the host is finishing, nothing is loaded and the image view keeps its current
        // visibility.
        if (host == null || host.isFinishing()) {
            return;
        }
        // The view is shown before loading, and HeaderImageCallback hides it again on error.
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.load(imageUrl, imageView, new HeaderImageCallback(this, imageView));
    }

    public void updateItems(List<SubscriptionPurchaseOption> newItems, int newWidth) {
        // The diff is computed before items is cleared, because the diff callback is given this
        // same list object.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new SubscriptionOptionDiffCallback(items, newItems));
        items.clear();
        items.addAll(newItems);
        // A width change rebinds every row so the new price width applies. Otherwise only the
        // diffed inserts, removals, moves and changes are dispatched.
        if (optionWidth != newWidth) {
            logger.debug2("notifyDataSetChanged");
            optionWidth = newWidth;
            notifyDataSetChanged();
        } else {
            logger.debug2("dispatchUpdatesTo");
            diffResult.dispatchUpdatesTo(this);
        }
    }

    public interface OptionClickListener {
        void onOptionSelected(SubscriptionPurchaseOption item, int position);
    }

    public static class SubscriptionOptionViewHolder extends RecyclerView.ViewHolder {
        private CustomTextView priceView;
        public CustomTextView explanationView;
        public CustomTextView bodyView;
        public CardView cardView;
        public CustomTextView taxLabel;
        public View priceContainer;
        public CustomTextView dollarView;
        public CustomTextView profilesInfoView;
        public ImageView backgroundView;
        public View leftLine;
        public ImageView brandImage;

        public SubscriptionOptionViewHolder(View itemView) {
            super(itemView);
            // Not recyclable, so RecyclerView does not reuse this holder for other positions.
            setIsRecyclable(false);
            priceView = (CustomTextView) itemView.findViewById(R.id.tvPrice);
            explanationView = (CustomTextView) itemView.findViewById(R.id.tvSubscriptionOptionExplanation);
            bodyView = (CustomTextView) itemView.findViewById(R.id.tvSubscriptionOptionBody);
            cardView = (CardView) itemView.findViewById(R.id.purchase_options_card_view);
            backgroundView = (ImageView) itemView.findViewById(R.id.ivSubscriptionBackground);
            taxLabel = (CustomTextView) itemView.findViewById(R.id.tvTaxIncluded);
            priceContainer = itemView.findViewById(R.id.llPrice);
            dollarView = (CustomTextView) itemView.findViewById(R.id.tvDollar);
            profilesInfoView = (CustomTextView) itemView.findViewById(R.id.tvProfilesInfo);
            leftLine = (View) itemView.findViewById(R.id.leftLine);
            brandImage = (ImageView) itemView.findViewById(R.id.ivBrand);
        }
    }
}
