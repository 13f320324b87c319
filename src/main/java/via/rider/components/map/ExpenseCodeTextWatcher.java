package via.rider.components.map;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

//A text watcher for the expense code field.
class ExpenseCodeTextWatcher implements TextChangeWatcher {
    /**
     * Any edit to the field updates the Done button state.
     */
    final ExpenseCodeMandatoryView owner;

    ExpenseCodeTextWatcher(ExpenseCodeMandatoryView owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The before and on change callbacks are handed to the helper; only afterTextChanged acts
        // here.
        TextWatcherHelper.beforeTextChanged(this, charSequence, i, i1, i2);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        TextWatcherHelper.onTextChanged(this, charSequence, i, i1, i2);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        owner.updateDoneButtonState();
    }
}
