/*
 * Cancel listener that RecurrenceOptionsDialog registers on itself; cancelling the dialog routes
 * to its dismissIfShowing, which dismisses only while the activity is alive.
 */
package via.rider.dialogs;

import android.content.DialogInterface;

class RecurrenceCancelListener implements DialogInterface.OnCancelListener {

    final RecurrenceOptionsDialog dialog;

    RecurrenceCancelListener(RecurrenceOptionsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        dialog.dismissIfShowing();
    }
}
