/*
 * Inserts a hyphen into a phone number as it is typed. Numbers not starting with "0" get "-" after
 * the second digit, with a 10-character limit; numbers starting with "0" get it after the third
 * digit, with an 11-character limit.
 */
package via.rider.util;

import android.widget.EditText;

public class PhoneTextWatcher extends EditTextWatcher {
    public PhoneTextWatcher(EditText input) {
        super(input);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        if (!getText().toString().startsWith("0")) {
            // Acts only on a single inserted character at that index, so deleting or pasting text
            // does not add a hyphen.
            if (start == 1 && count == 1 && before == 0) {
                setText(s + "-");
                setSelection(3);
                setMaxLength(10);
            }
        } else if (start == 2 && count == 1 && before == 0) {
            setText(s + "-");
            setSelection(4);
            setMaxLength(11);
        }
    }
}
