/*
 * Text watcher for a CustomEditText. afterTextChanged hands the final text to the edit text's
 * announceTextChange, and the before/on-change callbacks are passed to TextWatcherHelper together
 * with this watcher.
 */
package via.rider.components;

import android.text.Editable;

class EditTextWatcher implements TextChangeWatcher {
    final CustomEditText editText;

    EditTextWatcher(CustomEditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        editText.announceTextChange(s);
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
