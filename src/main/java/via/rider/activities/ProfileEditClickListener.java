/*
 * Opens the edit account screen when a profile row is clicked. It passes the rider profile and an
 * edit type chosen from the clicked view's id, then starts the screen for a result with a slide
 * transition.
 */
package via.rider.activities;

import android.content.Intent;
import android.view.View;

import tours.tpmr.R;

class ProfileEditClickListener implements View.OnClickListener {
    final ProfileActivity activity;

    ProfileEditClickListener(ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, EditAccountInfoActivity.class);
        intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_RIDER_PROFILE", activity.riderProfile);
        // The name, phone and email rows map to the matching EditType; any other view id adds no
        // edit type extra, so the intent carries only the profile.
        switch (v.getId()) {
            case R.id.llName:
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE", EditAccountInfoActivity.EditType.NAME);
                break;

            case R.id.llPhoneNumber:
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE", EditAccountInfoActivity.EditType.PHONE);
                break;

            case R.id.llEmail:
                intent.putExtra("via.rider.activities.EditAccountActivity.EXTRA_EDIT_TYPE", EditAccountInfoActivity.EditType.EMAIL);
                break;

            default:
                break;
        }

        activity.startActivityForResultWithSlide(intent,
                25);
    }
}
