/*
 * Shows a MessageDialog only while its activity is neither finishing nor destroyed; otherwise the
 * dialog is silently dropped.
 */
package via.rider.util.dialog;

import android.app.Activity;

import via.rider.components.MessageDialog;

/**
 * Shows dialogs over live screens only, so no dialog is attached to a finishing or destroyed one.
 */
public class DialogHelper {

    public void show(Activity activity, MessageDialog dialog) {
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }
}
