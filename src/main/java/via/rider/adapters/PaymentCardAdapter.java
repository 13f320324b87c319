/*
 * Lists a rider's payment methods as rows, followed by an optional add-card row and an optional
 * voucher-redeem row. getItemViewType picks each row's layout by comparing the position with the
 * card count and the feature-toggle card limit. getItemCount uses the same limit, so both agree on
 * how many trailing rows exist. Binding a payment row sets its text, logo, checkbox and buttons
 * from the selected id, the selectable flag and whether a profile flow was given. Every row action
 * goes through this adapter's own RideActionListener methods, which forward it to the
 * constructor's callback when that callback is not null.
 */
package via.rider.adapters;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tours.tpmr.R;

import via.rider.address.view.RideActionListener;
import via.rider.components.CheckableImageView;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.repository.FeatureToggleRepository;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.RippleUtils;
import via.rider.util.StateDrawableFactory;

public class PaymentCardAdapter extends RecyclerView.Adapter<PaymentCardAdapter.PaymentViewHolder> implements RideActionListener {

    protected Context context;
    /**
     * In selectable mode the checkbox column is shown and a tap on an unchecked row is reported.
     * It is on by default.
     */
    protected boolean selectable = true;
    /**
     * A null flow puts the adapter in read-only mode; see isReadOnly.
     */
    protected PaymentProfileUtils.ProfileFlow profileFlow;

    private List<PaymentMethodDetails> cards;
    private RideActionListener callback;
    /**
     * Id of the payment method drawn as checked when the adapter is not read-only.
     */
    protected long selectedId;
    /**
     * Computed once from the constructor's list. When true, it adds one trailing voucher row to
     * the count.
     */
    private boolean hasVoucher;
    private FeatureToggleRepository featureToggles;

    public PaymentCardAdapter(Context context, PaymentProfileUtils.ProfileFlow profileFlow, List<PaymentMethodDetails> cards, long selectedId, RideActionListener callback) {
        this.context = context;
        this.profileFlow = profileFlow;
        this.cards = cards;
        this.callback = callback;
        this.selectedId = selectedId;
        featureToggles = new FeatureToggleRepository(context);

        // Stops at the first voucher that supports redeeming. Vouchers that cannot be redeemed do
        // not add the row.
        for (PaymentMethodDetails pmd : cards) {
            if (PaymentMethodType.VOUCHER.equals(pmd.getPaymentMethod()) && pmd.isSupportsRedeem()) {
                hasVoucher = true;
                break;
            }
        }
    }

    /**
     * The ordinals of these constants are used as RecyclerView view-type ints. Their order must
     * therefore stay consistent with getItemViewType and onCreateViewHolder.
     */
    public enum CardViewType {
        CC_DETAILS_VIEW,
        CC_ADD_VIEW,
        ADD_VOUCHER_VIEW
    }

    /**
     * A common base type, so one adapter can hold all three row kinds. It holds no views itself.
     */
    public static class PaymentViewHolder extends RecyclerView.ViewHolder {

        public PaymentViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class AddCardViewHolder extends PaymentViewHolder {

        public AddCardViewHolder(View view) {
            super(view);
            // Non-recyclable holders are kept out of RecyclerView's shared pool, so they are not
            // reused for another position.
            setIsRecyclable(false);
        }
    }

    public static class VoucherViewHolder extends PaymentViewHolder {
        private CustomTextView title;
        private View redeemVoucherView;

        public VoucherViewHolder(View view) {
            super(view);
            setIsRecyclable(false);
            title = view.findViewById(R.id.tvTitle);
            redeemVoucherView = view.findViewById(R.id.redeem_voucher);
        }
    }

    public static class CardViewHolder extends PaymentViewHolder {
        final CustomTextView creditCardInfo;
        final CustomTextView ccName;
        final View cardDotsView;
        final View dotsLayout;
        final View deleteButton;
        final View deleteDivider;
        final LinearLayout checkboxContainer;
        final ImageView creditCardLogo;
        final ImageView rightArrow;
        final View cardInfoWrapper;
        final CustomTextView profileCcName;
        final CheckableImageView firstCardCheckbox;
        final RelativeLayout cardOneClickable;

        public CardViewHolder(View view) {
            super(view);
            setIsRecyclable(false);
            creditCardInfo = view.findViewById(R.id.credit_card_info);
            creditCardLogo = view.findViewById(R.id.credit_card_logo);
            checkboxContainer = view.findViewById(R.id.first_checkbox_click_container);
            firstCardCheckbox = view.findViewById(R.id.first_card_checkbox);
            deleteButton = view.findViewById(R.id.btn_delete);
            deleteDivider = view.findViewById(R.id.div_delete);
            cardOneClickable = view.findViewById(R.id.card_one_clickable);
            rightArrow = view.findViewById(R.id.credit_card_right_arrow);
            cardInfoWrapper = view.findViewById(R.id.card_info_wrapper);
            cardDotsView = view.findViewById(R.id.card_dots_view);
            ccName = view.findViewById(R.id.tvCCName);
            dotsLayout = view.findViewById(R.id.llDots);
            profileCcName = view.findViewById(R.id.tvProfileCCName);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a slot rather than a particular payment
        // method.
        return position;
    }


    @Override
    public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        // Any view type other than the add-card and voucher ordinals gets the payment-method row
        // layout.
        if (viewType == CardViewType.CC_ADD_VIEW.ordinal()) {
            View addCardView = layoutInflater.inflate(R.layout.add_card_list_item, parent, false);
            return new AddCardViewHolder(addCardView);
        } else if (viewType == CardViewType.ADD_VOUCHER_VIEW.ordinal()) {
            View redeemVoucherView = layoutInflater.inflate(R.layout.redeem_voucher_item, parent, false);
            return new VoucherViewHolder(redeemVoucherView);
        } else {
            View card = layoutInflater.inflate(R.layout.edit_card_list_element, parent, false);
            return new CardViewHolder(card);
        }
    }

    /**
     * A null list counts as empty, so the count and view-type logic still work.
     */
    protected int getCardCount() {
        return cards == null ? 0 : cards.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PaymentViewHolder cardHolder, int cardPosition) {
        // The add-card and voucher rows disable their root view and clear its click listener, so
        // only the inner control reacts to taps.
        if (getItemViewType(cardPosition) == CardViewType.CC_ADD_VIEW.ordinal()) {
            bindAddCardHint(cardHolder.itemView);
            cardHolder.itemView.findViewById(R.id.add_card_button).
                    setOnClickListener(v -> onPrimaryAction());
            cardHolder.itemView.setEnabled(false);
            cardHolder.itemView.setOnClickListener(null);
        } else if (getItemViewType(cardPosition) == CardViewType.ADD_VOUCHER_VIEW.ordinal()) {
            VoucherViewHolder voucherHolder = (VoucherViewHolder) cardHolder;
            voucherHolder.title.setText(context.getString(R.string.edit_cards_redeem_voucher, PaymentProfileUtils.getPaymentMethodName(PaymentMethodType.VOUCHER)));
            // Tapping the redeem control forwards onDismiss to the callback.
            voucherHolder.redeemVoucherView.setOnClickListener(v -> onDismiss());
            cardHolder.itemView.setEnabled(false);
            cardHolder.itemView.setOnClickListener(null);
        } else {
            final PaymentMethodDetails pmd = getItem(cardPosition);
            final CardViewHolder cardHolder2 = (CardViewHolder) cardHolder;
            // The delete button forwards this row's method through onItemSelected.
            cardHolder2.deleteButton.setOnClickListener(v -> onItemSelected(pmd));

            // Card details only exist for credit cards
            CardDetails cardDetails = PaymentMethodType.CREDIT_CARD.equals(pmd.getPaymentMethod()) ?
                    pmd.getViewableCardDetails() : null;
            // A corporate-only credit card hides the masked number and the dots and shows the name
            // view instead. Every other method shows the number views.
            cardHolder2.creditCardInfo.setVisibility(cardDetails == null || !cardDetails.isCorporateOnly() ? View.VISIBLE : View.GONE);
            cardHolder2.cardDotsView.setVisibility(cardDetails == null || !cardDetails.isCorporateOnly() ? View.VISIBLE : View.GONE);
            cardHolder2.ccName.setVisibility(cardDetails != null && cardDetails.isCorporateOnly() ? View.VISIBLE : View.GONE);

            switch (pmd.getPaymentMethod()) {
                case CREDIT_CARD:
                    // A credit card with no viewable details keeps whatever the layout already
                    // shows.
                    if (cardDetails != null) {
                        // If the card type is known, the dots are replaced by the type's name
                        // string. If the type is unknown, the dots are shown and the name is
                        // hidden.
                        if (cardDetails.getCreditCardType() != null) {
                            cardHolder2.profileCcName.setText(context.getString(cardDetails.getCreditCardType().getCardNameId()));
                            cardHolder2.dotsLayout.setVisibility(View.GONE);
                            cardHolder2.profileCcName.setVisibility(View.VISIBLE);
                        } else {
                            cardHolder2.dotsLayout.setVisibility(View.VISIBLE);
                            cardHolder2.profileCcName.setVisibility(View.GONE);
                        }
                        // Empty last digits or an empty name leave the earlier text in place
                        // instead of blanking it.
                        if (!TextUtils.isEmpty(cardDetails.getLastFourDigits())) {
                            cardHolder2.creditCardInfo.setText(cardDetails.getLastFourDigits());
                        }
                        if (!TextUtils.isEmpty(cardDetails.getCCName())) {
                            cardHolder2.ccName.setText(cardDetails.getCCName());
                        }
                    }
                    break;
                default:
                    // Non-card methods show their display name in the profile name field. For
                    // PayPal, a non-empty email replaces that name.
                    cardHolder2.profileCcName.setText(PaymentProfileUtils.getPaymentMethodDisplayName(pmd));
                    cardHolder2.profileCcName.setVisibility(View.VISIBLE);
                    cardHolder2.dotsLayout.setVisibility(View.GONE);
                    if (pmd.getPaymentMethod() == PaymentMethodType.PAYPAL) {
                        String email = pmd.getEmail();
                        if (!TextUtils.isEmpty(email)) {
                            cardHolder2.profileCcName.setText(email);
                        }
                    }
            }
            loadCardLogo(cardHolder2.creditCardLogo, pmd);
            cardHolder2.rightArrow.setOnClickListener(v -> onItemChanged(pmd));

            // A ripple background marks the row as tappable. Example: selectable with 1 card gives
            // a transparent background; 2 cards, or a non-selectable adapter, gives the ripple.
            if (!selectable || getCardCount() > 1) {
                cardHolder2.cardInfoWrapper.setBackgroundResource(RippleUtils.getSelectableBackgroundRes(cardHolder2.itemView.getContext()));
            } else {
                cardHolder2.cardInfoWrapper.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
            }
            // Outside read-only mode, the checked row is the one whose id equals selectedId. In
            // read-only mode it is the default method, and every row looks selected when the
            // adapter is not selectable.
            if (!isReadOnly()) {
                if (pmd.getId().equals(selectedId)) {
                    cardHolder2.firstCardCheckbox.setChecked(true);
                    cardHolder2.cardOneClickable.setSelected(true);
                } else {
                    cardHolder2.firstCardCheckbox.setChecked(false);
                    cardHolder2.cardOneClickable.setSelected(false);
                }
            } else {
                cardHolder2.cardOneClickable.setSelected(pmd.isDefault() || !selectable);
                cardHolder2.firstCardCheckbox.setChecked(pmd.isDefault());
            }

            boolean isCorporateOnly = cardDetails != null && cardDetails.isCorporateOnly();
            // True for business-profile flows in selectable mode, for corporate-only cards and for
            // non-card methods. When it is true, the last step hides the row's arrow.
            boolean isRightArrowVisible = (PaymentProfileUtils.canAddBusinessProfile() && selectable) || isCorporateOnly || isNonCardPayment(pmd);
            cardHolder2.checkboxContainer.setVisibility(selectable ? View.VISIBLE : View.GONE);
            // The checkbox area and the row share this handler. Only a tap on a row that is
            // currently unchecked, in selectable mode, is forwarded through onItemRemoved; tapping
            // the checked row does nothing.
            View.OnClickListener blueCheckboxListener = v -> {
                if (selectable && !cardHolder2.firstCardCheckbox.isChecked()) {
                    onItemRemoved(pmd);
                }
            };
            cardHolder2.checkboxContainer.setOnClickListener(blueCheckboxListener);
            cardHolder2.cardOneClickable.setOnClickListener(blueCheckboxListener);
            // Non-selectable rows also stop these areas from taking clicks.
            cardHolder2.checkboxContainer.setClickable(selectable);
            cardHolder2.cardOneClickable.setClickable(selectable);

            // The delete button and its divider appear only in read-only mode.
            cardHolder2.deleteButton.setVisibility(isReadOnly() ? View.VISIBLE : View.GONE);
            cardHolder2.deleteDivider.setVisibility(isReadOnly() ? View.VISIBLE : View.GONE);
            cardHolder2.rightArrow.setVisibility(isRightArrowVisible ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The method types listed here count as non-card, and each one hides the row's arrow.
     */
    private boolean isNonCardPayment(PaymentMethodDetails pmd) {
        return PaymentMethodType.PAYPAL.equals(pmd.getPaymentMethod()) ||
                PaymentMethodType.OPAL_PAY.equals(pmd.getPaymentMethod()) ||
                PaymentMethodType.VOUCHER.equals(pmd.getPaymentMethod()) ||
                PaymentMethodType.CASH.equals(pmd.getPaymentMethod()) ||
                PaymentMethodType.APPLE_PAY.equals(pmd.getPaymentMethod());
    }

    /**
     * If any credit card in the list has the commuter benefit, the commuter logo is hidden and the
     * text switches to the business-card hint. Otherwise the logo and the commuter hint are shown.
     */
    protected void bindAddCardHint(View addCardHolder) {
        boolean isCommuterCardAdded = false;
        for (PaymentMethodDetails card : getCards()) {
            if (PaymentMethodType.CREDIT_CARD.equals(card.getPaymentMethod())
                    && card.getViewableCardDetails() != null
                    && card.getViewableCardDetails().isCommuterBenefit()) {
                isCommuterCardAdded = true;
                break;
            }
        }
        addCardHolder.findViewById(R.id.commuter_benefit_logo).setVisibility(isCommuterCardAdded ? View.GONE : View.VISIBLE);
        ((CustomTextView) addCardHolder.findViewById(R.id.tvAddCardHelpInfo)).setText(isCommuterCardAdded ? R.string.edit_cards_you_can_add_business_card : R.string.edit_cards_you_can_add_cb_card);
    }

    /**
     * Read-only means no profile flow was supplied.
     */
    protected boolean isReadOnly() {
        return profileFlow == null;
    }

    public PaymentMethodDetails getItem(int position) {
        // The position is an index into cards. onBindViewHolder sends the trailing add-card and
        // voucher positions down other branches, so they never reach this call.
        return cards == null ? null : cards.get(position);
    }

    protected List<PaymentMethodDetails> getCards() {
        return cards;
    }

    @Override
    public int getItemCount() {
        // At or below the limit, one add-card slot is counted, but cards plus that slot never
        // exceed the limit. Example with limit 3 and a voucher: 2 cards give min(3,3)+1 = 4 rows;
        // 3 cards give min(4,3)+1 = 4 rows; 5 cards give 5+1 = 6 rows.
        if (featureToggles.getMaxNumOfCC() >= getCardCount()){
            return Math.min(getCardCount() + 1, featureToggles.getMaxNumOfCC()) + (hasVoucher ? 1 : 0);
        } else {
            return getCardCount() + (hasVoucher ? 1 : 0);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The add-card row sits right after the cards, but only while the count is below the
        // limit. Otherwise that position, or the next one, becomes the voucher row. Example with
        // limit 3, 2 cards and a voucher: positions 0–1 are cards, 2 is add-card, 3 is voucher.
        // With 3 cards, position 3 is the voucher.
        if (getCardCount() < featureToggles.getMaxNumOfCC() &&
                (position == getCardCount())) {
            return CardViewType.CC_ADD_VIEW.ordinal();
        } else if (position == getCardCount() || position == getCardCount() + 1) {
            return CardViewType.ADD_VOUCHER_VIEW.ordinal();
        } else {
            return CardViewType.CC_DETAILS_VIEW.ordinal();
        }
    }

    /**
     * Row listeners and subclasses route their actions through these overrides. Each one forwards
     * only when a callback was given.
     */
    @Override
    public void onItemRemoved(PaymentMethodDetails pmd) {
        if (callback != null) {
            callback.onItemRemoved(pmd);
        }
    }

    @Override
    public void onItemChanged(PaymentMethodDetails pmd) {
        if (callback != null) {
            callback.onItemChanged(pmd);
        }
    }
    @Override
    public void onDismiss() {
        if (callback != null) {
            callback.onDismiss();
        }
    }

    private void loadCardLogo(ImageView cardLogo, PaymentMethodDetails pmd){
        // A null drawable leaves the logo that the layout already has.
        StateListDrawable image =
                StateDrawableFactory.createCardIcon(context, PaymentProfileUtils.getPaymentType(pmd));
        if(image != null)
            cardLogo.setImageDrawable(image);
    }

    @Override
    public void onItemSelected(PaymentMethodDetails pms) {
        if (callback != null) {
            callback.onItemSelected(pms);
        }
    }

    @Override
    public void onPrimaryAction() {
        if (callback != null) {
            callback.onPrimaryAction();
        }
    }

    /**
     * Does not refresh any rows; the new value applies at the next bind.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        // Rebinds every row so the checkmark moves to the new id.
        notifyDataSetChanged();
    }
}
