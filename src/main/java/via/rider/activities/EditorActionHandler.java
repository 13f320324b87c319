/*
 * Handles editor actions from the PromoCodesActivity field: a key event with code 66 or action id
 * 6 is consumed by returning true, and anything else returns false so default handling runs.
 */
package via.rider.activities;

import android.view.KeyEvent;
import android.widget.TextView;

class EditorActionHandler implements TextView.OnEditorActionListener {
    final PromoCodesActivity activity;

    EditorActionHandler(PromoCodesActivity promoCodesActivity) {
        this.activity = promoCodesActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((event == null || event.getKeyCode() != 66) && actionId != 6) {
            return false;
        }
        // Submits only when the Done button exists and is enabled; submitPromoCode disables it
        // while an attempt is pending.
        if (!(this.activity.doneButton == null || !this.activity.doneButton.isEnabled())) {
            this.activity.submitPromoCode();
        }
        return true;
    }
}
