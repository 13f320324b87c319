/*
 * Keeps the promo-code done button in line with the input field. The button is enabled when the
 * field holds text or when the activity was started with a promo-code extra. Its accessibility
 * description changes with that state, and the other two TextWatcher callbacks pass their
 * arguments on to TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;
import android.text.TextUtils;

import tours.tpmr.R;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class PromoCodeTextWatcher implements TextChangeWatcher {
    final PromoCodeActivity activity;

    PromoCodeTextWatcher(PromoCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // An empty field still leaves the button enabled when hasPromoCodeExtra is true.
        boolean enabled = !TextUtils.isEmpty(editable) || this.activity.hasPromoCodeExtra();
        activity.doneButton.setEnabled(enabled);
        // The content description changes together with the enabled state, so TalkBack reads the
        // same state the button shows.
        activity.doneButton.setContentDescription(enabled ? R.string.talkback_promo_code_btn_enabled : R.string.talkback_promo_code_btn_disabled);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Hands the callback arguments to TextWatcherHelper unchanged.
        TextWatcherHelper.onTextChanged(this,s,start,count,after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHelper.beforeTextChanged(this,s,start,before,count);
    }
}
