/*
 * Keyboard listener on the profile-edit screen, active only for a non-personal persona when the
 * rider has more than one persona. A shown keyboard reveals the real remove-profile button and
 * hides the fake one; a hidden keyboard schedules the reverse after a 100 ms delay.
 */
package via.rider.activities;

import android.view.View;

import tours.tpmr.R;

import via.rider.frontend.entity.persona.PersonaType;
import via.rider.util.KeyboardUtil;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.UiUtils;

class ProfileButtonVisibilityListener implements KeyboardUtil.KeyboardVisibilityCallback {

    final EditProfileActivity activity;

    ProfileButtonVisibilityListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChanged(boolean isKeyboardShown, int keyboardHeight) {
        if (activity.persona.getPersonaType() != PersonaType.PERSONAL && PaymentProfileUtils.hasMultiplePersonas()) {
            if (isKeyboardShown) {
                activity.findViewById(R.id.btnRemoveProfileFake).setVisibility(View.GONE);
                activity.findViewById(R.id.btnRemoveProfile).setVisibility(View.VISIBLE);
            } else {
                // The runnable makes the real button INVISIBLE rather than GONE, so it keeps its
                // layout space while the fake one shows.
                UiUtils.postDelayed2(new RemoveProfileButtonRunnable(this), 100L);
            }
        }
    }
}
