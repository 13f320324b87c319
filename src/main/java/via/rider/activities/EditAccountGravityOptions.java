/*
 * Gives DirectionalChooser the gravity for the edit account screen: vertical centering for
 * left-to-right layouts, and end alignment plus vertical centering for right-to-left layouts.
 */
package via.rider.activities;

import android.view.Gravity;

import via.rider.util.DirectionalChooser;

class EditAccountGravityOptions implements DirectionalChooser.DirectionalChoice<Integer> {
    final EditAccountInfoActivity activity;

    EditAccountGravityOptions(EditAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public Integer ltrValue() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public Integer rtlValue() {
        return Gravity.END | Gravity.CENTER_VERTICAL;
    }
}
