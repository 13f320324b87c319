package via.rider.components;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher whose callbacks default to TextWatcherHelper's, so implementers override only the ones they need.
 */
public interface TextChangeWatcher extends TextWatcher {
    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {
        TextWatcherHelper.beforeTextChanged(this, s, start, count, after);
    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {
        TextWatcherHelper.onTextChanged(this, s, start, before, count);
    }

    @Override
    default void afterTextChanged(Editable s) {
        TextWatcherHelper.afterTextChanged(this, s);
    }
}
