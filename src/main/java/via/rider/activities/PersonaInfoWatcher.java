/*
 * Enables the edit-persona action button only while the email field holds non-blank text that
 * differs from the activity's stored email. The check runs after every text change, and the other
 * two watcher callbacks are handed to TextWatcherHelper.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class PersonaInfoWatcher implements TextChangeWatcher {
    final EditPersonaInfoActivity activity;
    PersonaInfoWatcher(EditPersonaInfoActivity activity) {
        this.activity = activity;
    }
    @Override
    public void afterTextChanged(Editable editable) {
        // Blankness is tested on the trimmed text, but the comparison with the stored email uses
        // the untrimmed text, so an added trailing space counts as a change.
        final boolean enabled = activity.emailInput.getText().toString().trim().length()>0
                && !activity.emailInput.getText().toString().equals(activity.email);
        activity.actionButton.setEnabled(enabled);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TextWatcherHelper.onTextChanged(this, charSequence, i, i1, i2);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TextWatcherHelper.beforeTextChanged(this, charSequence, i, i1, i2);
    }
}
