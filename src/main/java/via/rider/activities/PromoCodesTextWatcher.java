/*
 * Watches the promo-codes input so that the done button is enabled only while the field holds
 * text, and the error view is hidden on every edit.
 */
package via.rider.activities;

import android.text.Editable;
import android.view.View;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class PromoCodesTextWatcher implements TextChangeWatcher {
    final PromoCodesActivity activity;

    PromoCodesTextWatcher(PromoCodesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A single character is enough to enable the button, and clearing the field disables it
        // again.
        boolean enabled = editable.length() > 0;
        activity.doneButton.setEnabled(enabled);
        // The error is hidden after every edit, even when the field becomes empty.
        activity.errorView.setVisibility(View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHelper.onTextChanged(this,s,start,count,after);

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHelper.beforeTextChanged(this,s,start,before,count);
    }
}
