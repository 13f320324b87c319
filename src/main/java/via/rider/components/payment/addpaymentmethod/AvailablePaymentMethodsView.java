/*
 * Lays out a container of method rows above a save button that starts disabled. setPaymentMethods
 * rebuilds the rows and puts a hidden CreditCardFormView or VoucherInputView right after the row
 * of its method. A tap on a row goes through select, which records selectedMethod, marks the row,
 * shows only that row's form and calls the listener. The host checks isInputValid and enables the
 * button through setSaveButtonEnabled. A tap on the button calls onSaveBilling on the activity
 * found behind the context.
 */
package via.rider.components.payment.addpaymentmethod;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.components.payment.creditcard.CreditCardFormView;
import via.rider.components.voucher.VoucherInputView;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentMethodType;

/**
 * The payment methods that can be added, one row each; picking a row tells the listener and, for
 * a card or a voucher, opens its form under the row. The save button under the list calls the
 * hosting activity's onSaveBilling(View).
 */
public class AvailablePaymentMethodsView extends LinearLayout {
    /**
     * Holds the rows and their forms in order; the save button sits outside this container, so
     * clearing it leaves the button in place.
     */
    private final LinearLayout methodsContainer;
    private final Button saveButton;
    /**
     * Only the row views, used to move the selected state between them; the forms are not in this
     * list.
     */
    private final List<TextView> rows = new ArrayList<>();
    /**
     * Set by setPaymentMethods, and null when no method of that type is listed.
     */
    @Nullable
    private CreditCardFormView creditCardView;
    @Nullable
    private VoucherInputView voucherView;
    /**
     * Null until a row is tapped, and null again after every call of setPaymentMethods.
     */
    @Nullable
    private PaymentMethod selectedMethod;

    public AvailablePaymentMethodsView(Context context) {
        this(context, null);
    }

    public AvailablePaymentMethodsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        methodsContainer = new LinearLayout(context);
        methodsContainer.setOrientation(VERTICAL);
        addView(methodsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        saveButton = new Button(context);
        saveButton.setText(R.string.submit);
        // Nothing in this class enables the button except setSaveButtonEnabled.
        saveButton.setEnabled(false);
        saveButton.setOnClickListener(this::callOnSaveBilling);
        addView(saveButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The activity's onSaveBilling(View), found as android:onClick finds its method. */
    private void callOnSaveBilling(View button) {
        Context context = getContext();
        // A view's context may be a wrapper, such as a themed one, so getBaseContext is followed
        // down until an Activity is found. If the chain ends without one, getMethod finds nothing
        // and the exception below is thrown.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        try {
            // getMethod finds only a public method, declared or inherited, whose single parameter
            // type is View.
            Method method = context.getClass().getMethod("onSaveBilling", View.class);
            method.invoke(context, button);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible method, or one that throws, becomes an
            // IllegalStateException with the cause kept, so the failed tap is not silently
            // ignored.
            throw new IllegalStateException("The activity has no onSaveBilling(View)", e);
        }
    }

    /** Shows a row for each method; the forms are made for the card and voucher methods. */
    public void setPaymentMethods(@NonNull List<PaymentMethod> methods, @NonNull PaymentMethodSelectionListener listener) {
        // Every earlier row, form and selection is dropped, so a second call shows only the new
        // list.
        methodsContainer.removeAllViews();
        rows.clear();
        creditCardView = null;
        voucherView = null;
        selectedMethod = null;
        int padding = getResources().getDimensionPixelSize(R.dimen.margin_left_ab_style);
        for (PaymentMethod method : methods) {
            CustomTextView row = new CustomTextView(getContext());
            PaymentMethodType type = method.getPaymentMethodType();
            // The method's own name is shown when it has one; otherwise the string of its type is
            // shown.
            row.setText(method.getName() != null ? method.getName() : getContext().getString(type.getPaymentMethodName()));
            // The type's dark logo is set on the start edge, so it comes before the text in either
            // layout direction.
            row.setCompoundDrawablesRelativeWithIntrinsicBounds(type.getPaymentMethodDarkLogo(), 0, 0, 0);
            row.setCompoundDrawablePadding(padding);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            methodsContainer.addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            rows.add(row);
            // Only CREDIT_CARD and VOUCHER get a form. For other types form stays null, so
            // selecting them hides any open form.
            View form = null;
            if (type == PaymentMethodType.CREDIT_CARD) {
                creditCardView = new CreditCardFormView(getContext());
                form = creditCardView;
            } else if (type == PaymentMethodType.VOUCHER) {
                voucherView = new VoucherInputView(getContext());
                voucherView.bindPaymentMethodInfo(method);
                form = voucherView;
            }
            if (form != null) {
                // Added hidden, right after its row, so it opens under that row when selected.
                form.setVisibility(GONE);
                methodsContainer.addView(form, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // Copied into a final variable for the lambda, so each row keeps its own method, row
            // and form.
            final View methodForm = form;
            row.setOnClickListener(v -> select(method, row, methodForm, listener));
        }
    }

    private void select(PaymentMethod method, TextView row, @Nullable View form, PaymentMethodSelectionListener listener) {
        selectedMethod = method;
        for (TextView other : rows) {
            // Only the tapped row is selected and the others are cleared, so at most one row shows
            // as picked.
            other.setSelected(other == row);
        }
        if (creditCardView != null) {
            // Compared by identity with the tapped row's form: the card row shows the card form
            // and hides the voucher form, and a row without a form hides both.
            creditCardView.setVisibility(form == creditCardView ? VISIBLE : GONE);
        }
        if (voucherView != null) {
            voucherView.setVisibility(form == voucherView ? VISIBLE : GONE);
        }
        // isValid is passed as true on every selection; the host checks the form through
        // isInputValid.
        listener.onPaymentMethodSelected(method, true);
    }

    @Nullable
    public CreditCardFormView getCreditCardView() {
        return creditCardView;
    }

    @Nullable
    public VoucherInputView getVoucherView() {
        return voucherView;
    }

    /** Whether the form of the chosen method holds what saving needs. */
    public boolean isInputValid() {
        // With nothing picked yet, the input is not valid.
        if (selectedMethod == null) {
            return false;
        }
        switch (selectedMethod.getPaymentMethodType()) {
            case CREDIT_CARD:
                // Builds a CreditCard from the current field text and uses its isValid.
                return creditCardView != null && creditCardView.getCreditCard().isValid();
            case VOUCHER:
                // The code must hold something besides whitespace: "  " trims to empty and gives
                // false, while " AB1 " gives true.
                return voucherView != null && voucherView.getVoucherCode() != null && !voucherView.getVoucherCode().trim().isEmpty();
            default:
                // Other types need no form input.
                return true;
        }
    }

    public void setSaveButtonEnabled(boolean enabled) {
        saveButton.setEnabled(enabled);
    }

    public boolean isSaveButtonEnabled() {
        return saveButton.isEnabled();
    }

    public void setSaveButtonClickable(boolean clickable) {
        // Changes only clickability; the enabled state that isSaveButtonEnabled reports stays as
        // it is.
        saveButton.setClickable(clickable);
    }

    public void setSaveButtonContentDescription(@StringRes int description) {
        saveButton.setContentDescription(getContext().getString(description));
    }

    public void setSaveButtonContentDescription(String description) {
        saveButton.setContentDescription(description);
    }
}
