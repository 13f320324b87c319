/*
 * Re-filters the country search screen's list from the field's full text after every edit. The two
 * earlier text callbacks are passed to TextWatcherHelper with this watcher as the first argument.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.components.TextWatcherHelper;

class CountrySearchTextWatcher implements TextChangeWatcher {

    final CountrySearchActivity activity;

    CountrySearchTextWatcher(CountrySearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Filtering happens after the edit so it sees the whole text; typing "Fr" filters with
        // "Fr", not with the changed range alone.
        activity.filterCountries(editable.toString());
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
