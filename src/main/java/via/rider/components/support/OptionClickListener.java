/*
 * Click handler for one option row that passes the row's SupportAction to the callback given to
 * setOptions. It does nothing when that callback is null. As a SingleClickListener it reacts
 * through onSingleClick rather than onClick.
 */
package via.rider.components.support;

import android.view.View;

import via.rider.components.SingleClickListener;
import via.rider.frontend.entity.support.SupportAction;
import via.rider.address.view.NullableCallback;

class OptionClickListener extends SingleClickListener {

    final HistoryDetailsSupportBottomSheet sheet;
    final NullableCallback callback;
    final SupportAction option;

    OptionClickListener(HistoryDetailsSupportBottomSheet sheet, NullableCallback callback, SupportAction option) {
        this.sheet = sheet;
        this.callback = callback;
        this.option = option;
    }

    @Override
    public void onSingleClick(View v) {
        if (callback != null) {
            callback.onValue(option);
        }
    }
}
