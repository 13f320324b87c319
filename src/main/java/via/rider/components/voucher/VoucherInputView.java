/*
 * A vertical form with a voucher code field, a scissors icon and a link for buying vouchers. Edits
 * reach codeChangeListener through VoucherCodeTextWatcher. Link clicks go through
 * VoucherLinkClickListener, which reads the purchase link from paymentMethodInfo when clicked.
 * bindPaymentMethodInfo stores that payment method and uses it to decide whether the link is shown
 * and which hint the code field uses.
 */
package via.rider.components.voucher;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.address.view.NullableCallback;
import via.rider.components.CustomEditText;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.payment.PaymentMethod;

public class VoucherInputView extends LinearLayout {

    private CustomEditText codeEditText;
    private ImageView scissorsIcon;
    private CustomTextView voucherLinkView;

    /**
     * Package-private so that VoucherCodeTextWatcher can read it on each edit.
     */
    @Nullable
    NullableCallback<String> codeChangeListener;

    /**
     * Package-private because VoucherLinkClickListener reads it when the link is clicked. It is
     * null until a payment method is bound.
     */
    PaymentMethod paymentMethodInfo;

    public PaymentMethod getPaymentMethodInfo() {
        return paymentMethodInfo;
    }

    public String getVoucherCode(){
        return codeEditText.getText().toString();
    }

    public void setCodeChangeListener(@Nullable NullableCallback<String> codeChangeListener) {
        this.codeChangeListener = codeChangeListener;
    }

    public void setOnEditorActionListener(@Nullable TextView.OnEditorActionListener onEditorActionListener) {
        this.codeEditText.setOnEditorActionListener(onEditorActionListener);
    }

    /**
     * Setting the text triggers the text watcher, so codeChangeListener also gets this value.
     */
    public void setVoucherCode(String text){
        this.codeEditText.setText(text);
    }

    /**
     * Each call installs a new listener in place of the previous one. A null callback leaves the
     * link clickable, but clicks then do nothing.
     */
    public void setVoucherLinkClickListener(@Nullable NullableCallback<String> linkClickListener){
        voucherLinkView.setOnClickListener(new VoucherLinkClickListener(this, linkClickListener));
    }

    public VoucherInputView(Context context) {
        this(context, null);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoucherInputView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VoucherInputView(Context context,
                            AttributeSet attrs,
                            int defStyleAttr,
                            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initViews();
    }

    /**
     * The width is set to MATCH_PARENT and the height to WRAP_CONTENT, whatever attributes were
     * passed in. The watcher is added once, here, so there is only one for the life of the view.
     */
    private void initViews(){
        inflate(getContext(), R.layout.voucher_input_code_layout, this);
        setOrientation(LinearLayout.VERTICAL);

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        codeEditText = findViewById(R.id.etVoucherInput);
        scissorsIcon = findViewById(R.id.ivVoucherScissors);
        voucherLinkView = findViewById(R.id.tvGoToVoucherPurchase);

        codeEditText.addTextChangedListener(new VoucherCodeTextWatcher(this));
    }

    public void focusCodeInput() {
        codeEditText.requestFocus();
    }

    /** Shows the voucher form with its code field focused. */
    public void activate() {
        setVisibility(VISIBLE);
        focusCodeInput();
    }

    public VoucherInputView bindPaymentMethodInfo(@Nullable PaymentMethod paymentMethod) {

        paymentMethodInfo = paymentMethod;

        // The link appears only when a payment method is bound and both its link and its link text
        // are non-empty. Otherwise it is hidden, so it takes no space.
        boolean showVoucherLink =
                paymentMethod != null &&
                        !TextUtils.isEmpty(paymentMethod.getPurchaseLink()) &&
                        !TextUtils.isEmpty(paymentMethod.getPurchaseLinkText());

        if(showVoucherLink) {
            voucherLinkView.setText(paymentMethod.getPurchaseLinkText());
            voucherLinkView.setVisibility(VISIBLE);
        } else {
            voucherLinkView.setVisibility(GONE);
        }

        // The promo_code_hint string is used when no payment method is bound or its placeholder is
        // empty.
        boolean shouldUseDefaultHint = paymentMethod == null || TextUtils.isEmpty(paymentMethod.getPromoCodeFieldPlaceholder());
        codeEditText.setHint(shouldUseDefaultHint ? getContext().getString(R.string.promo_code_hint) : paymentMethod.getPromoCodeFieldPlaceholder());

        return this;
    }
}
