/*
 * Gives DirectionalChooser the gravity for the profile screen: vertical centering for
 * left-to-right layouts, and end alignment plus vertical centering for right-to-left layouts.
 */
package via.rider.activities;

import android.view.Gravity;

import via.rider.util.DirectionalChooser;

class ProfileGravityOptions implements DirectionalChooser.DirectionalChoice<Integer> {
    final ProfileActivity activity;

    ProfileGravityOptions(ProfileActivity activity) {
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
