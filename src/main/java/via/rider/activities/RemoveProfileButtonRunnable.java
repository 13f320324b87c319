package via.rider.activities;

import android.view.View;

import tours.tpmr.R;

class RemoveProfileButtonRunnable implements Runnable {

    final ProfileButtonVisibilityListener owner;

    RemoveProfileButtonRunnable(ProfileButtonVisibilityListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
        // We need to show / hide fake button to imitate visibility of remove profile button
        owner.activity.findViewById(R.id.btnRemoveProfileFake).setVisibility(View.VISIBLE);
        owner.activity.findViewById(R.id.btnRemoveProfile).setVisibility(View.INVISIBLE);
    }
}
