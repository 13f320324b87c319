package via.rider.components;

import android.text.TextWatcher;

/**
 * TextWatcher with no added methods.
 */
public interface TextChangeWatcher extends TextWatcher {
}
