/*
 * An input field that reads every edit as a whole number of cents and shows it as a decimal
 * amount, with the cursor held at the end. Each constructor registers the field as its own text
 * watcher. On a change it strips "$", "," and ".", parses the digits, divides by 100 and writes
 * the formatted value back.
 */
package via.rider.components.tipping;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import via.rider.components.CustomEditText;
import via.rider.util.StringUtils;

public class CustomTipEditText extends CustomEditText implements TextWatcher {

    /**
     * The last text this watcher wrote itself; a change that leaves exactly this text is skipped.
     */
    private String lastText2 = "";

    public CustomTipEditText(Context context) {
        super(context);
        registerWatcher();
    }

    public CustomTipEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerWatcher();
    }

    public CustomTipEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerWatcher();
    }

    private void registerWatcher() {
        addTextChangedListener(this);
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        CharSequence text = getText();

        if (text != null) {
            // A caret or range that does not sit at the end is collapsed to the end, and super is
            // skipped for that call.
            if (selStart != text.length() || selEnd != text.length()) {
                setSelection(text.length(), text.length());
                return;
            }
        }

        super.onSelectionChanged(selStart, selEnd);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s) || s.toString().equals(lastText2)) {
            return;
        }

        // Detached while rewriting, so the setText calls below do not re-enter this method.
        removeTextChangedListener(this);

        // Example: "1.20" with a typed "5" becomes "1.205", strips to "1205" and parses as 1205,
        // so the field shows formatDecimal(12.05).
        double d = Double.parseDouble(s.toString().replaceAll("[$,.]", ""));

        // A zero amount such as "0.00" empties the field; the empty text then returns early on the
        // next change.
        if (d <= 0) {
            setText("");
        } else {
            String text = StringUtils.formatDecimal(d / 100);
            lastText2 = text;
            setText(text);
            setSelection(text.length());
        }

        addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // do nothing
    }
}
