/*
 * Formats a phone number as the user types, into the shape "(123) 456-7890". It inserts "(", ") "
 * and "-" at fixed positions and handles backspace over the inserted separators by cutting the
 * text back. It caps the field at that full length.
 */
package via.rider.util;

import android.widget.EditText;

public class PhoneNumberTextWatcher extends EditTextWatcher {
    public PhoneNumberTextWatcher(EditText editText) {
        super(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
        //backspace on the space after ')'
        if (start == 5 && count == 1 && after == 0) {
            // Deleting the space in "(123) " leaves the first three characters "(12", with the
            // cursor at 3.
            CharSequence s = sequence.subSequence(0, 3);
            setText(s.toString());
            setSelection(3);
        }

        //backspace on '-'
        if (start == 9 && count == 1 && after == 0) {
            // Deleting the '-' in "(123) 456-" leaves "(123) 45", with the cursor at 8.
            CharSequence s = sequence.subSequence(0, 8);
            setText(s.toString());
            setSelection(8);
        }
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        //insert first digit
        if (start == 0 && count == 1 && before == 0) {
            // Typing "1" into an empty field gives "(1", with the cursor after the digit.
            setText("(" + sequence);
            setSelection(2);
        }

        //insert ')'
        if (start == 3 && count == 1 && before == 0) {
            // The third digit lands at index 3: "(123" becomes "(123) ", and the cursor moves to
            // its end at 6.
            setText(sequence + ") ");
            setSelection(6);
        }

        //insert '-'
        if (start == 8 && count == 1 && before == 0) {
            // "(123) 456" becomes "(123) 456-", and the cursor moves to 10.
            setText(sequence + "-");
            setSelection(10);
        }

        // 14 is the length of a full "(123) 456-7890".
        setMaxLength(14);
    }
}
