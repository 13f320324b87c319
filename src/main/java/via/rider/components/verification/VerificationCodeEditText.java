/*
 * Holds one code character in an edit field that blocks text selection and the cut/copy/paste
 * action menu, and keeps the cursor pinned to the end of the text. setCodeLength can cap the input
 * length with a single length filter.
 */
package via.rider.components.verification;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import via.rider.components.CustomEditText;

public class VerificationCodeEditText extends CustomEditText {

    public VerificationCodeEditText(Context context) {
        this(context, null);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupEditText(context);
    }

    private void setupEditText(Context context) {
        // Selection and long press are turned off, so a touch cannot start a selection.
        setTextIsSelectable(false);
        setLongClickable(false);
        // Returning false from onCreateActionMode cancels the selection action mode, so no
        // cut/copy/paste menu appears.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });
    }

    @Override
    public void onSelectionChanged(int selectionStart, int selectionEnd) {
        Editable text = getText();

        // A cursor or selection anywhere other than the end is moved there. For example, a tap
        // placing the cursor at 0 in "5" becomes (1, 1). setSelection calls back into this method,
        // which then takes the else branch.
        if (text != null && (selectionStart != text.length() || selectionEnd != text.length())) {
            setSelection(text.length(), text.length());
        } else {
            super.onSelectionChanged(selectionStart, selectionEnd);
        }
    }

    public void setCodeLength(int codeLength) {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(codeLength);
        // setFilters replaces any existing filters with this single length filter.
        setFilters(FilterArray);
    }

}
