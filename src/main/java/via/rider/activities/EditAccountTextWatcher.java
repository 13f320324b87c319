/*
 * After every text edit on the edit account screen, decides whether the action button should be
 * enabled, then asks the activity to refresh its field state. The button is enabled only when a
 * field tied to the current edit type differs from the stored rider profile and all required
 * fields are non-blank.
 */
package via.rider.activities;

import android.text.Editable;

import via.rider.components.TextChangeWatcher;
import via.rider.util.PaymentProfileUtils;

class EditAccountTextWatcher implements TextChangeWatcher {
    final EditAccountInfoActivity activity;

    EditAccountTextWatcher(EditAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.riderProfile != null) {
            // Because && binds tighter than ||, each "changed" test counts only for its own edit
            // type, and email counts only when there are no addable personas, in which case the
            // email field must also be non-blank. Example: edit type NAME, stored first name Ann,
            // field Anna, all other fields filled, so the result is true.
            boolean isEnable = (!activity.riderProfile.getName().getFirstName().equals(activity.firstNameField.getText().toString())
                    && activity.editType == EditAccountInfoActivity.EditType.NAME
                    || !activity.riderProfile.getName().getLastName().equals(activity.lastNameField.getText().toString())
                    && activity.editType == EditAccountInfoActivity.EditType.NAME
                    || !activity.riderProfile.getContact().getPhone().equals(activity.cellPhoneField.getText().toString())
                    && activity.editType == EditAccountInfoActivity.EditType.PHONE
                    || !activity.riderProfile.getContact().getPhoneDetails().getCountryPhoneCode().equals(activity.countryPhoneCode.getText().toString())
                    && activity.editType == EditAccountInfoActivity.EditType.PHONE
                    || !PaymentProfileUtils.hasAddablePersonas() && !activity.riderProfile.getContact().getEmail().equals(activity.emailField.getText().toString())
                    && activity.editType == EditAccountInfoActivity.EditType.EMAIL)
                    && activity.firstNameField.getText().toString().trim().length() > 0
                    && activity.lastNameField.getText().toString().trim().length() > 0
                    && activity.cellPhoneField.getText().toString().trim().length() > 0
                    && (PaymentProfileUtils.hasAddablePersonas()
                    || !PaymentProfileUtils.hasAddablePersonas() && activity.emailField.getText().toString().trim().length() > 0);

            activity.actionButton.setEnabled(isEnable);
        }
        // This runs even when no profile is loaded, so the field state is refreshed on every edit.
        activity.updateFieldState();
    }

}
