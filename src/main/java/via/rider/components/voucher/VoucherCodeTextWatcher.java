/*
 * Forwards each edit of the voucher code field to the owning VoucherInputView's codeChangeListener
 * as a String. The before and after hooks are delegated to TextWatcherHelper.
 */
package via.rider.components.voucher;

import android.text.Editable;

import via.rider.components.TextWatcherHelper;
import via.rider.components.TextChangeWatcher;

class VoucherCodeTextWatcher implements TextChangeWatcher {
    final VoucherInputView voucherInput;

    VoucherCodeTextWatcher(VoucherInputView voucherInput) {
        this.voucherInput = voucherInput;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The listener is read on each change, so a listener set later still gets later edits.
        // When it is null, edits are ignored.
        if(voucherInput.codeChangeListener != null){
            voucherInput.codeChangeListener.onValue(s.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        TextWatcherHelper.afterTextChanged(this, s);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHelper.beforeTextChanged(this, s, start, count, after);
    }
}
