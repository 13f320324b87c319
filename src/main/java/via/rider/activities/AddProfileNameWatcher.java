/*
 * Text watcher for the add-profile screen that enables the next button only while the email field
 * holds non-blank text.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class AddProfileNameWatcher implements TextChangeWatcher {
    final AddProfileActivity activity;
    AddProfileNameWatcher(AddProfileActivity activity){this.activity=activity;}
    @Override
    public void afterTextChanged(Editable s) {
        // trim() makes whitespace-only input count as empty; the button may be null, which is
        // checked first.
        boolean changed = activity.emailField.getText().toString().trim().length() > 0;
        if (activity.nextButton != null) {
            activity.nextButton.setEnabled(changed);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The other two callbacks delegate to TextWatcherHelper.
        TextWatcherHelper.beforeTextChanged(this,s,start,count,after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHelper.onTextChanged(this,s,start,before,count);
    }
}
