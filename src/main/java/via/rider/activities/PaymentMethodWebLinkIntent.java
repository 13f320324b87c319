/*
 * Intent that opens the given web-view activity on a voucher purchase link. It puts the URL and a
 * screen title into extras; the title comes from the voucher input's payment method info.
 */
package via.rider.activities;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import tours.tpmr.R;

import via.rider.components.voucher.VoucherInputView;

class PaymentMethodWebLinkIntent extends Intent {
    final EditPaymentMethodsActivity activity;
    final String url;
    final VoucherInputView voucherInput;


    PaymentMethodWebLinkIntent(EditPaymentMethodsActivity activity,
            Context packageContext, Class<?> cls, String url, VoucherInputView voucherInput) {
        super(packageContext, cls);
        this.activity = activity;
        this.url = url;
        this.voucherInput = voucherInput;
        // The URL is stored unchanged; the only caller shown starts this intent only for a
        // non-empty link.
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_URL_TO_LOAD", this.url);
        // Title falls back to the app name when no purchase link text is set
        putExtra("via.rider.activities.BaseWebViewActivity.EXTRA_ACTIVITY_TITLE",
                voucherInput.getPaymentMethodInfo() != null &&
                        !TextUtils.isEmpty(voucherInput.getPaymentMethodInfo().getPurchaseLinkText()) ?
                voucherInput.getPaymentMethodInfo().getPurchaseLinkText() : activity.getString(R.string.app_name));
    }
}
