/*
 * Binds a list of trip selections into profile payment rows of a RecyclerView. Each selection
 * pairs a persona category with an optional payment option. onBindViewHolder first decides from
 * global payment-profile and billing state whether rows are enabled. It then fills the persona
 * name and icon, then shows card, PayPal, cash or other payment details by the option's method, or
 * a "none" placeholder when there is no option. Enabled rows forward taps to the
 * OnPaymentClickListener; disabled rows get disabled colors and icon, no arrow and no click
 * handler.
 */
package via.rider.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.config2.AppConfig;
import via.rider.model.TripSelection;
import via.rider.util.PaymentProfileUtils;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.ViewHolder> {

    protected Context context;

    private OnPaymentClickListener listener;
    private List<TripSelection> items;
    /**
     * When false, the category email row is hidden for every item.
     */
    private boolean showEmail;

    public PaymentMethodAdapter(Context context, List<TripSelection> items, boolean showEmail,
                                OnPaymentClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.showEmail = showEmail;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // getItem returns null when no list is set; the row is then left as inflated.
        final TripSelection item = getItem(position);
        if (item == null) {
            return;
        }

        // The flag does not depend on the item. It comes from a personal default payment method, a
        // corporate business persona, or billing being switched off, so rows bound in the same
        // pass differ only if that state changes in between.
        boolean enabled = PaymentProfileUtils.hasPersonalDefaultPaymentMethod() ||
                PaymentProfileUtils.hasCorporateBusinessPersona() || !AppConfig.BillingConfig
                .isBillingEnabled();

        // getTripCategory() is dereferenced here without a check, so every item must carry a
        // category; payment details show for any item with an option or for the personal persona.
        boolean showPayment = item.getTripOption() != null || PersonaType.PERSONAL.equals(item
                .getTripCategory().getPersonaType());

        holder.itemView.setEnabled(enabled);
        holder.arrow.setVisibility(enabled ? View.VISIBLE : View.GONE);

        holder.header.setTextColor(ContextCompat.getColor(context, enabled ? R.color
                .profile_main_color : R.color.profile_text_color_disabled));
        holder.subheader.setTextColor(ContextCompat.getColor(context, enabled ? R.color
                .billing_description_color : R.color.profile_text_color_disabled));

        holder.name.setText(context.getString(item.getTripCategory().getPersonaType()
                .getTextId()));

        PaymentProfileUtils.tagProfileNameView(holder.name);
        holder.logo.setImageResource(enabled ? item.getTripCategory().getPersonaType()
                .getPrimaryStatesIconId() : item.getTripCategory().getPersonaType()
                .getDisabledIconId());

        // The additional-info block shows only when the item has neither a payment option nor a
        // persona id, while the name shows whenever a persona id exists.
        holder.additionalInfo.setVisibility(item.getTripOption() == null && item.getTripCategory
                ().getPersonaId() == null ? View.VISIBLE : View.GONE);

        holder.paymentInfo.setVisibility(showPayment ? View.VISIBLE : View.GONE);
        holder.name.setVisibility(item.getTripCategory().getPersonaId() != null ? View.VISIBLE :
                View.GONE);

        if (item.getTripOption() != null) {
            PaymentMethodType paymentMethod = item.getTripOption().getPaymentMethod();

            // Card details are read only for credit-card options; for any other method cardDetails
            // stays null, which keeps cardInfo and cardDots visible and ccName hidden below.
            CardDetails cardDetails = PaymentMethodType.CREDIT_CARD.equals(paymentMethod) ? item
                    .getTripOption().getViewableCardDetails() : null;

            holder.cardIcon.setImageResource(PaymentProfileUtils.getPaymentMethodIconRes(item
                    .getTripOption(), true, false));
            // All three visibilities hinge on one test. A corporate-only card hides cardInfo and
            // cardDots and shows ccName; any other case, including null card details, does the
            // reverse.
            holder.cardInfo.setVisibility(cardDetails == null || !cardDetails.isCorporateOnly() ?
                    View.VISIBLE : View.GONE);
            holder.cardDots.setVisibility(cardDetails == null || !cardDetails.isCorporateOnly() ?
                    View.VISIBLE : View.GONE);
            holder.ccName.setVisibility(cardDetails == null || !cardDetails.isCorporateOnly() ?
                    View.GONE : View.VISIBLE);

            // Each branch sets ccTypeName and the dots view; CREDIT_CARD keeps the icon chosen
            // above, while PAYPAL and CASH replace it.
            switch (paymentMethod) {
                case CREDIT_CARD:
                    // With a known card type, its name replaces the dot mask; with no type, the
                    // dots show and the type label is hidden. Null cardDetails leaves these views
                    // unchanged.
                    if (cardDetails != null) {
                        if (cardDetails.getCreditCardType() != null) {
                            holder.dots.setVisibility(View.GONE);
                            holder.ccTypeName.setVisibility(View.VISIBLE);
                            holder.ccTypeName.setText(context.getString(cardDetails
                                    .getCreditCardType().getCardNameId()));
                        } else {
                            holder.dots.setVisibility(View.VISIBLE);
                            holder.ccTypeName.setVisibility(View.GONE);
                        }

                        // Empty strings are skipped, so the views keep their existing text.
                        if (!TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                            holder.cardInfo.setText(cardDetails.getLastFourDigits());
                        }

                        if (!TextUtils.isEmpty(cardDetails.getCCName())) {
                            holder.ccName.setText(cardDetails.getCCName());
                        }
                    }
                    break;
                case PAYPAL:
                    holder.cardIcon.setImageResource(PaymentProfileUtils.getPaymentMethodIconRes
                            (item.getTripOption(), true, true));
                    holder.ccTypeName.setText(PaymentProfileUtils.getPaymentMethodDisplayName
                            (item.getTripOption()));
                    holder.ccTypeName.setVisibility(View.VISIBLE);
                    holder.dots.setVisibility(View.GONE);

                    // A non-empty email overwrites the display name set just above; otherwise the
                    // display name stays.
                    String email = item.getTripOption().getEmail();

                    if (!TextUtils.isEmpty(email)) {
                        holder.ccTypeName.setText(email);
                    }
                    break;
                case CASH:
                    holder.cardIcon.setImageResource(R.drawable.ic_cash_btn_logo_grey);
                    holder.ccTypeName.setText(PaymentProfileUtils.getPaymentMethodDisplayName
                            (item.getTripOption()));
                    holder.ccTypeName.setVisibility(View.VISIBLE);
                    holder.dots.setVisibility(View.GONE);
                    break;
                default:
                    holder.ccTypeName.setText(PaymentProfileUtils.getPaymentMethodDisplayName
                            (item.getTripOption()));
                    holder.ccTypeName.setVisibility(View.VISIBLE);
                    holder.dots.setVisibility(View.GONE);
                    break;
            }
        } else {
            // Without a payment option, the row gets the no-card icon and "none" in ccName, but
            // ccName's visibility is not touched here.
            holder.cardIcon.setImageResource(R.drawable.ic_no_card_small);
            holder.ccName.setText(R.string.none);
        }

        // Disabled rows get a null click listener, so taps do nothing. The lambda captures this
        // row's item, and a missing adapter listener is tolerated.
        holder.itemView.setOnClickListener(enabled ? v -> {
            if (listener != null) {
                listener.onPaymentClick(item);
            }
        } : null);


        // The email row needs both the adapter-wide showEmail flag and a non-empty category email.
        if (showEmail && !TextUtils.isEmpty(item.getTripCategory().getEmail())) {
            holder.email.setText(item.getTripCategory().getEmail());
            holder.email.setVisibility(View.VISIBLE);
        } else {
            holder.email.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter holds the caller's list by reference, so this empties that same list object
     * before redrawing.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public TripSelection getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Ids are positions, so an id follows the slot, not the item, if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.profile_payment_item, parent, false);

        return new ViewHolder(view);
    }

    /**
     * Stores the new list reference without copying; passing null makes the adapter report zero
     * rows.
     */
    public void setItems(List<TripSelection> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnPaymentClickListener {
        void onPaymentClick(TripSelection tripSelection);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public View additionalInfo;
        public View cardDots;
        public View paymentInfo;
        public ImageView logo;
        public CustomTextView name;
        public ImageView cardIcon;
        public CustomTextView cardInfo;
        public CustomTextView ccName;
        public CustomTextView email;
        public CustomTextView ccTypeName;
        public View dots;
        public View content;
        public View arrow;
        public CustomTextView header;
        public CustomTextView subheader;

        public ViewHolder(View view) {
            super(view);

            // Holders are kept out of RecyclerView's recycle pool, so a holder is not handed to
            // another item after it scrolls off.
            setIsRecyclable(false);

            additionalInfo = view.findViewById(R.id.llProfileAditionalInfo);
            paymentInfo = view.findViewById(R.id.rlProfilePaymentInfo);

            logo = (ImageView) view.findViewById(R.id.ivProfileLogo);
            name = (CustomTextView) view.findViewById(R.id.tvProfileName);
            cardIcon = (ImageView) view.findViewById(R.id.ivProfileCC);
            cardInfo = (CustomTextView) view.findViewById(R.id.tvProfileCCInfo);
            email = (CustomTextView) view.findViewById(R.id.tvEmail);
            cardDots = view.findViewById(R.id.card_dots_view);
            ccName = (CustomTextView) view.findViewById(R.id.tvCCName);
            ccTypeName = (CustomTextView) view.findViewById(R.id.tvProfileCCName);

            dots = view.findViewById(R.id.llDots);
            content = view.findViewById(R.id.content);
            arrow = view.findViewById(R.id.ivProfileArrow);

            header = (CustomTextView) view.findViewById(R.id.tvHeader);
            subheader = (CustomTextView) view.findViewById(R.id.tvSubheader);
        }
    }
}
