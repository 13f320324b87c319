/*
 * Delete-profile dialog callback that, once the user confirms, has the edit-profile activity show
 * its autorefill dialog.
 */
package via.rider.activities;

import via.rider.dialogs.DeleteProfileDialog;

class EditProfileListener implements DeleteProfileDialog.Callback {
    final EditProfileActivity activity;

    EditProfileListener(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.showAutorefillDialog2();
    }
}
