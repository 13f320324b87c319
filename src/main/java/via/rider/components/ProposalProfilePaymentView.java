/*
 * Shows a ride proposal's paying profile beside its payment method, with labels, card logos and
 * progress indicators that callers switch on and off through the setters. initViews binds every
 * child from the layout returned by getLayoutResourceId and must have run before any setter, since
 * each one dereferences those fields. The payment section's LinearLayout weight doubles as the
 * scheduler-button state, with weight 0 meaning visible. The card icons sit at the parent's end
 * only while both the profile and the scheduler button are hidden; setProfileVisible and
 * setSchedulerButtonVisible each recompute that, reading the other's state back from the views.
 */
package via.rider.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.map.BaseMapLayout;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.ViaLogger;

public class ProposalProfilePaymentView extends BaseMapLayout {
    private static final ViaLogger LOG = ViaLogger.create(ProposalProfilePaymentView.class);

    private LinearLayout profileLayout;
    private CustomTextView profileNameView;
    private ImageView profileIcon;
    private ImageView profileProgress;

    private RelativeLayout paymentMethodLayout;
    private LinearLayout cardIconsHolder;
    private CustomTextView paymentMethodNameView;
    private CustomTextView paymentMethodInfoView;
    private ImageView primaryPaymentLogo;
    private ImageView secondaryPaymentLogo;
    private ImageView paymentMethodsProgress;

    private CustomTextView payingWithLabel;
    private CustomTextView paidByLabel;

    private View divider;

    public ProposalProfilePaymentView(Context context) {
        super(context);
    }

    public ProposalProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProposalProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProposalProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Google Pay gets its own title; any other method, or null, gets the generic one.
     */
    public void setPayingWithLabel(final boolean visible, @Nullable PaymentMethodType paymentMethod) {
        payingWithLabel.setText(paymentMethod != null && PaymentMethodType.GOOGLE_PAY.equals(paymentMethod) ? R.string.proposal_paying_with_gpay_title : R.string.proposal_paying_with_title);
        payingWithLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }


    /**
     * Reads back the weight written by setSchedulerButtonVisible; the cast requires the payment
     * section's parent to be a LinearLayout.
     */
    private boolean isSchedulerButtonVisible() {
        return ((LinearLayout.LayoutParams)paymentMethodLayout.getLayoutParams()).weight == 0;
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.proposal_payment_component;
    }

    @Override
    protected void initViews() {
        super.initViews();

        profileLayout = findViewById(R.id.llProposalProfile);
        profileNameView = findViewById(R.id.tvProposalProfileName);
        profileIcon = findViewById(R.id.ivProposalProfileIcon);
        profileProgress = findViewById(R.id.ivProposalProfileProgress);

        paymentMethodLayout = findViewById(R.id.rlProposalPaymentMethod);
        cardIconsHolder = findViewById(R.id.rlProposalPaymentCardIconsHolder);
        paymentMethodNameView = findViewById(R.id.tvProposalPaymentMethodName);
        paymentMethodInfoView = findViewById(R.id.tvProposalPaymentMethodInfo);
        primaryPaymentLogo = findViewById(R.id.ivProposalPaymentMethodLogo);
        secondaryPaymentLogo = findViewById(R.id.ivProposalAdditionalPaymentMethodLogo);
        paymentMethodsProgress = findViewById(R.id.ivProposalPaymentMethodsProgress);

        payingWithLabel = findViewById(R.id.tvProposalPayingWithLabel);
        paidByLabel = findViewById(R.id.tvProposalPaidByLabel);

        divider = findViewById(R.id.divider);
        // Divider stays hidden
        divider.setVisibility(GONE);
    }


    /**
     * Toggles only the payment-methods progress indicator; the card logos have their own setters.
     */
    public void setCreditCardsVisible(boolean visible) {
        paymentMethodsProgress.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    public void setProfileVisible(boolean visible) {
        profileLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        // With the profile shown, the payment content is pushed to the end edge; without it, the
        // content starts at the start edge.
        paymentMethodLayout.setGravity(visible ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.START | Gravity.CENTER_VERTICAL);
        // Example: hiding the profile while the weight is 1, so no scheduler button, aligns the
        // icons to the end; with weight 0 they follow the paying-with label.
        setCardIconsShouldAlignRight(!visible && !isSchedulerButtonVisible());
    }

    public void setProfileProgressVisible(boolean visible) {
        profileProgress.setVisibility(visible? View.VISIBLE : View.GONE);
    }

    /**
     * The paid-by label replaces the whole payment section, so exactly one of the two is visible
     * after this call.
     */
    public void setPaidByVisible(boolean visible) {
        paymentMethodLayout.setVisibility(visible ? View.GONE : View.VISIBLE);
        paidByLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each branch removes the opposite rule so ALIGN_PARENT_END and END_OF are never combined, and
     * reassigning the params makes the change take effect; the cast requires a RelativeLayout
     * parent.
     */
    public void setCardIconsShouldAlignRight(boolean shouldAlignRight) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardIconsHolder.getLayoutParams();
        if (shouldAlignRight) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.removeRule(RelativeLayout.END_OF);
        } else {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            layoutParams.addRule(RelativeLayout.END_OF, R.id.tvProposalPayingWithLabel);
        }
        cardIconsHolder.setLayoutParams(layoutParams);
    }

    public void setPaymentMethodClickListener(OnClickListener listener) {
        paymentMethodLayout.setOnClickListener(listener);
    }

    public void setPaymentMethodInfo(@Nullable String paymentMethodInfo) {
        paymentMethodInfoView.setText(paymentMethodInfo);
    }

    public void setPaymentMethodInfoVisible(boolean visible) {
        paymentMethodInfoView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPaymentMethodName(@Nullable String paymentMethodName) {
        paymentMethodNameView.setText(paymentMethodName);
    }

    public void setPaymentMethodNameVisible(boolean visible) {
        paymentMethodNameView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPrimaryPaymentLogoVisible(boolean visible) {
        primaryPaymentLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setPrimaryPaymentMethodLogo(@DrawableRes int drawableId) {
        primaryPaymentLogo.setImageResource(drawableId);
    }

    public void setProfileClickListener(OnClickListener listener) {
        profileLayout.setOnClickListener(listener);
    }

    public void setProfileIcon(@DrawableRes int drawableId) {
        profileIcon.setImageResource(drawableId);
    }

    public void setProfileName(@Nullable String profileName) {
        profileNameView.setText(profileName);
        PaymentProfileUtils.tagProfileNameView(profileNameView);
    }

    /**
     * Weight 0 sizes the section to its content and records that the scheduler button is visible;
     * weight 1 gives it the row's spare space.
     */
    public void setSchedulerButtonVisible(boolean visible) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) paymentMethodLayout.getLayoutParams();
        layoutParams.weight = visible ? 0f : 1f;
        paymentMethodLayout.setLayoutParams(layoutParams);

        // Reads the profile state from its view, so calling this before setProfileVisible uses
        // whatever visibility the profile layout already had.
        setCardIconsShouldAlignRight(!visible && profileLayout.getVisibility() != VISIBLE);
    }

    public void setSecondaryPaymentLogoVisible(boolean visible) {
        secondaryPaymentLogo.setVisibility(visible ? View.VISIBLE:View.GONE);
    }

    public void setSecondaryPaymentMethodLogo(@DrawableRes int drawableId) {
        secondaryPaymentLogo.setImageResource(drawableId);
    }
}
