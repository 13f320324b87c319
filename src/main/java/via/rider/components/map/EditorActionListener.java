/*
 * Hides the soft keyboard when an address input's action key is pressed, and always returns true
 * so no default action, such as moving focus, runs.
 */
package via.rider.components.map;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * The keyboard's action key on an address input only closes the keyboard; the search goes on
 * with the suggestions shown.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
    private final PickupDropoffAddressView view;

    EditorActionListener(PickupDropoffAddressView view) {
        this.view = view;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
        // A hardware Enter comes as IME_NULL with a key event, once for the press and once for the
        // release; only the press goes on to hide the keyboard, and the release is just consumed.
        if (actionId == EditorInfo.IME_NULL && event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
            return true;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getSystemService can return null; the action is still consumed then, and the keyboard
        // stays open.
        if (imm != null) {
            imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
        }
        return true;
    }
}
