/*
 * Static methods mirroring TextWatcher's three callbacks, each taking a TextChangeWatcher first;
 * their bodies are empty, so calls to them change nothing.
 */
package via.rider.components;

import android.text.Editable;

public final class TextWatcherHelper {
    public static void afterTextChanged(TextChangeWatcher textChangeWatcher, Editable editable) {
    }

    public static void beforeTextChanged(TextChangeWatcher textChangeWatcher, CharSequence charSequence, int start, int count, int after) {
    }

    public static void onTextChanged(TextChangeWatcher textChangeWatcher, CharSequence charSequence, int start, int before, int count) {
    }
}
