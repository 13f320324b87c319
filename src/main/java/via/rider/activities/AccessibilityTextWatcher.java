/*
 * Reads a password field aloud, one character at a time, on the first text change after the field
 * goes from masked to shown. It does this by comparing the field's transformation method with the
 * one saved on the activity after each change.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class AccessibilityTextWatcher implements TextChangeWatcher {
    final SignUpActivity activity;
    AccessibilityTextWatcher(SignUpActivity activity2) {
        activity = activity2;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Announces only when the field has no transformation method now but the saved one was
        // set; for example, split("") turns "ab" into "a" and then "b", and each is announced on
        // its own.
        if (activity.passwordField != null && activity.passwordField.getTransformationMethod() == null && activity.passwordTransformation != null) {
            for (String word : activity.getText(activity.passwordField).split("")) {
                activity.passwordField.announceForAccessibility(word);
            }
        }
        // Saved after every change, so the next change sees the current state and the announcement
        // does not repeat while the field stays shown.
        activity.passwordTransformation = activity.passwordField.getTransformationMethod();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHelper.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHelper.onTextChanged(this, s, start, before, count);
    }
}
