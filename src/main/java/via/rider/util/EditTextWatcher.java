/*
 * A base TextWatcher for a watcher that rewrites its own EditText. It has empty before and after
 * hooks, so subclasses override only the hooks they need. Its helpers read the text, set the text,
 * move the cursor and cap the length.
 */
package via.rider.util;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * A text watcher that formats its own field. Text it sets does not reach the watcher again.
 */
public abstract class EditTextWatcher implements TextWatcher {
    private final EditText editText;

    public EditTextWatcher(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Formatting happens as the text changes; subclasses that need the old text override this.
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is final by now; nothing is left to format.
    }

    protected Editable getText() {
        return editText.getText();
    }

    protected void setText(String text) {
        // Detaching the watcher while the text is set stops the new text from calling this watcher
        // again and looping. The watcher is reattached afterwards.
        editText.removeTextChangedListener(this);
        editText.setText(text);
        editText.addTextChangedListener(this);
    }

    protected void setSelection(int position) {
        // Clamped to the text length, so a position past the end puts the cursor at the end.
        editText.setSelection(Math.min(position, editText.length()));
    }

    protected void setMaxLength(int maxLength) {
        // Replaces every filter already on the field with this single length filter.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }
}
