/*
 * Profile payment component built from the payment_component layout. It shows either a corporate
 * card name or a personal card name and card info. initViews looks up the text views and
 * containers after the superclass setup. The setters below write straight to those fields, so
 * initViews must have run before they are called. setCreditCardsVisible adds a width change for
 * the content container on top of the inherited behaviour.
 */
package via.rider.activities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.AbstractProfilePaymentView;
import via.rider.components.CustomTextView;

public class ProfilePaymentView extends AbstractProfilePaymentView {

    private CustomTextView creditCardInfoView;
    private CustomTextView corporateCCNameView;
    private View paymentContentView;
    private CustomTextView creditCardNameView;
    private LinearLayout ccEditIconView;

    public ProfilePaymentView(Context context) {
        super(context);
    }

    public ProfilePaymentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProfilePaymentView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Corporate mode shows only the corporate name; otherwise card info is shown and the personal
     * name follows showPersonal. For example, isCorporate false and showPersonal true gives
     * corporate name GONE, personal name VISIBLE and info VISIBLE.
     */
    public void updateCardVisibility(final boolean isCorporate, final boolean showPersonal) {
        corporateCCNameView.setVisibility(isCorporate ? VISIBLE : GONE);
        creditCardNameView.setVisibility(!isCorporate && showPersonal ? VISIBLE : GONE);
        creditCardInfoView.setVisibility(isCorporate ? GONE : VISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.payment_component;
    }

    @Override
    protected void initViews() {
        super.initViews();

        creditCardInfoView = (CustomTextView) findViewById(R.id.tvProfileCCInfo);
        corporateCCNameView = (CustomTextView) findViewById(R.id.tvCCName);
        paymentContentView = findViewById(R.id.flPaymentContent);
        creditCardNameView = (CustomTextView) findViewById(R.id.tvProfileCCName);
        ccEditIconView = (LinearLayout) findViewById(R.id.llEditCCIcon);
    }

    @Override
    public void setCreditCardsVisible(final boolean visible) {
        super.setCreditCardsVisible(visible);
        if (visible) {
            // Visible cards stretch the content container to the parent's width, and hidden cards
            // shrink it to its content. Only the width of the existing layout params is changed.
            paymentContentView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            paymentContentView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }

    public void setCreditCardNameVisibility(final boolean visible) {
        creditCardNameView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCorporateCCName(@Nullable final String text) {
        corporateCCNameView.setText(text);
    }

    public void setCreditCardIconVisibility(final int visibility) {
        // creditCardIcon comes from AbstractProfilePaymentView; the argument is a View visibility
        // constant such as VISIBLE or GONE.
        creditCardIcon.setVisibility(visibility);
    }

    public void setCreditCardInfo(@Nullable final String text) {
        creditCardInfoView.setText(text);
    }

    public void setCreditCardName(@Nullable final String text) {
        creditCardNameView.setText(text);
    }

}
