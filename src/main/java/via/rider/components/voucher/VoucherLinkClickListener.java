/*
 * Handles voucher purchase link clicks through SingleClickListener. It passes the bound payment
 * method's purchase link to the callback, or an empty string when no payment method is bound. With
 * a null callback, clicks do nothing.
 */
package via.rider.components.voucher;

import android.view.View;

import via.rider.address.view.NullableCallback;
import via.rider.components.SingleClickListener;

class VoucherLinkClickListener extends SingleClickListener {
    final VoucherInputView voucherView;
    final NullableCallback linkListener;

    VoucherLinkClickListener(VoucherInputView voucherView, NullableCallback linkListener){
        this.voucherView = voucherView;
        this.linkListener = linkListener;
    }

    @Override
    public void onSingleClick(View view) {
        if (linkListener != null) {
            linkListener.onValue(voucherView.paymentMethodInfo != null ? voucherView.paymentMethodInfo.getPurchaseLink() : "");
        }
    }
}
