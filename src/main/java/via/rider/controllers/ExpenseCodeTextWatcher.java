/*
 * Reacts to edits of the expense code field. Each change reruns the recent-code query with the
 * typed text and observes its results again. After each edit the done button's state is updated.
 */
package via.rider.controllers;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;
import via.rider.repository.ViaRiderDatabaseManager;

class ExpenseCodeTextWatcher implements TextChangeWatcher {
    final ExpenseCodePresenter presenter;

    ExpenseCodeTextWatcher(ExpenseCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void afterTextChanged(Editable s) {
        presenter.getView().updateDoneButtonState();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        final String expenseCode = s.toString();
        //Refresh query on each input character
        presenter.viewModel.refresh(presenter.activity, ViaRiderDatabaseManager.getInstance().getDatabase().getExpenseCodeDao(), expenseCode);
        presenter.observeRecentCodes();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHelper.beforeTextChanged(this, s, start, count, after);
    }
}
