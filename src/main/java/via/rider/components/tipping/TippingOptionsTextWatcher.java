/*
 * Watches the custom tip field. After each edit it has the scroller parse the text into cents, and
 * shows the OK button only when the result is a positive amount; a null, zero or negative result
 * hides it. The before-change and on-change calls are passed to TextWatcherHelper.
 */
package via.rider.components.tipping;

import android.text.Editable;
import android.view.View;

import via.rider.components.TextWatcherHelper;
import via.rider.components.TextChangeWatcher;

class TippingOptionsTextWatcher implements TextChangeWatcher {

    final TippingOptionsScroller scroller;

    TippingOptionsTextWatcher(TippingOptionsScroller scroller) {
        this.scroller = scroller;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        Integer tipAmount = scroller.parseAmountCents(editable.toString());

        scroller.customTipOkButton.setVisibility(tipAmount != null && tipAmount > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TextWatcherHelper.beforeTextChanged(this, charSequence, i, i1, i2);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TextWatcherHelper.onTextChanged(this, charSequence, i, i1, i2);
    }
}
