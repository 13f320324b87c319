/*
 * Shows alert dialogs on an activity through one shared DialogHelper, plus a few specialised
 * dialogs. Most builders return null without showing anything when the activity is finishing.
 * Otherwise they build a MessageDialog with a message, an optional title and one or two buttons,
 * log it at warn level, show it, and return it, so callers must handle a null result. The class
 * also walks a Context back to its Activity and wires up the phone-verification and
 * billing-announcement dialogs.
 */
package via.rider.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import tours.tpmr.R;

import via.rider.activities.MapActivity;
import via.rider.activities.BaseRiderActivity;
import via.rider.activities.RideCreditActivity;
import via.rider.activities.ViaPassActivity;
import via.rider.components.MessageDialog;
import via.rider.dialogs.BlurredAnnouncementDialog;
import via.rider.dialogs.PhotoOptionsDialog;
import via.rider.dialogs.SkipBillingDialog;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.error.PhoneVerificationGeneralError;
import via.rider.address.view.AnimationListener;
import via.rider.util.dialog.DialogHelper;

public class DialogUtils {

    private static final ViaLogger log = ViaLogger.create(DialogUtils.class);

    /**
     * One helper shared by every static method; MessageDialogs are shown through it, while the
     * photo-options and skip-billing dialogs show themselves.
     */
    private static final DialogHelper dialogHelper = new DialogHelper();

    public static void showDialog(Activity activity, MessageDialog dialog) {
        dialogHelper.show(activity, dialog);
    }

    /**
     * Shows the no-connection message with an OK button that triggers no further action.
     */
    public static void showAlert(@NonNull Activity parent) {
        showConnectionError(parent, null);
    }

    /**
     * Returns the shown dialog, or null if parent is finishing, with a single OK button and no
     * click listener.
     */
    public static MessageDialog showMessage(Activity parent, String message) {
        return showMessageAlert(parent, message, null);
    }

    public static MessageDialog showTitledAlert(Activity parent, String title, String message, String positiveText) {
        return showTitledMessageAlert(parent, title, message, positiveText, null);
    }

    /**
     * The dialog is not dismissible, so only the OK button closes it; l may be null.
     */
    public static MessageDialog showMessageAlert(Activity parent, String message, DialogInterface.OnClickListener l) {
        if (parent.isFinishing()) {
            return null;
        }

        // Only this builder wraps the message for right-to-left layouts, and it does so before
        // logging so the log matches what is shown.
        if(BidiUtils.isRtlEnabled(parent)){
            message = BidiUtils.wrapForRtl(message);
        }
        
        log.warn2("AlertDialog: showing alert dialog with message = " + message);

        MessageDialog alert = new MessageDialog(parent);
        alert.setMessageText(message);
        alert.setDismissible(false);
        alert.setPositiveButton(parent.getString(R.string.ok), l);

        dialogHelper.show(parent, alert);
        return alert;
    }

    public static MessageDialog showTitledMessageAlert(Activity parent, String title, String message, String positiveText,
            DialogInterface.OnClickListener l) {
        if (parent.isFinishing()) {
            return null;
        }

        log.warn2("AlertDialog: showing alert dialog with title = " + title + "; message = " + message);

        MessageDialog alert = new MessageDialog(parent);

        alert.setTitleText(title);
        alert.setMessageText(message);
        alert.setDismissible(false);
        alert.setPositiveButton(positiveText, l);
        dialogHelper.show(parent, alert);
        return alert;
    }

    public static MessageDialog showMessageWithPositive(Activity parent, String message, String positiveText,
            DialogInterface.OnClickListener l) {
        if (parent.isFinishing()) {
            return null;
        }

        log.warn2("AlertDialog: showing alert dialog with message = " + message + "; positive text = " + positiveText);

        MessageDialog alert = new MessageDialog(parent);

        alert.setMessageText(message);
        alert.setDismissible(false);
        alert.setPositiveButton(positiveText, l);

        dialogHelper.show(parent, alert);
        return alert;
    }

    /**
     * Same as the titled variant with a null title.
     */
    public static MessageDialog showTwoButtonAlert(Activity parent, String message,
            String positiveText, DialogInterface.OnClickListener positiveClickListener,
            String negativeText, DialogInterface.OnClickListener negativeClickListener, boolean isCancelable) {
        return showTitledTwoButtonAlert(parent, null, message, positiveText, positiveClickListener, negativeText, negativeClickListener, isCancelable);
    }

    public static MessageDialog showTitledTwoButtonAlert(Activity parent, String title, String message,
                                                         String positiveText, DialogInterface.OnClickListener positiveClickListener,
                                                         String negativeText, DialogInterface.OnClickListener negativeClickListener, boolean isCancelable) {
        if (parent.isFinishing()) {
            return null;
        }

        log.warn2("AlertDialog: showing alert dialog with title = " + title + "; message = " + message
                + "; positive button = " + positiveText
                + "; negative button = " + negativeText);

        MessageDialog alert = new MessageDialog(parent);
        alert.setTitleText(title);
        alert.setMessageText(message);
        // isCancelable decides whether the dialog can be dismissed without pressing a button.
        alert.setDismissible(isCancelable);
        // Null or empty button labels fall back to the ok and cancel strings.
        alert.setPositiveButton(TextUtils.isEmpty(positiveText) ? parent.getString(R.string.ok) : positiveText, positiveClickListener);
        alert.setNegativeButton(TextUtils.isEmpty(negativeText) ? parent.getString(R.string.cancel) : negativeText, negativeClickListener);

        dialogHelper.show(parent, alert);
        return alert;
    }

    public static void showConnectionError(Activity parent, DialogInterface.OnClickListener l) {
        // Returns nothing, so a finishing activity simply gets no dialog.
        if (!parent.isFinishing()) {

            log.warn2("AlertDialog: showing connection dialog");
            MessageDialog alert = new MessageDialog(parent);
            alert.setMessageText(parent.getResources().getString(R.string.no_connection_error));
            alert.setPositiveButton(parent.getString(R.string.ok), l);
            alert.setDismissible(false);

            dialogHelper.show(parent, alert);
        }
    }

    public static void showPhotoOptions(Activity parent, PhotoOptionsDialog.PhotoOptionListener l, String[] options) {
        if (!parent.isFinishing()) {
            PhotoOptionsDialog dialog;

            // A null options array is replaced by the photo_options_create resource array; the
            // dialog cannot be cancelled by the user.
            if (options == null)
                options = parent.getResources().getStringArray(R.array.photo_options_create);

            dialog = new PhotoOptionsDialog(parent, options, l);
            dialog.setCancelable(false);
            dialog.showIfAlive();
        }
    }

    /**
     * Unwraps ContextWrapper base contexts recursively until an Activity appears. A
     * ContextThemeWrapper around an activity yields that activity. A null context, or a
     * non-activity context that is not a wrapper, yields null.
     */
    public static Activity getActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity) cont;
        } else if (cont instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) cont).getBaseContext());
        }
        return null;
    }

    /**
     * Shows the error message with "contact us" and cancel buttons and is never dismissible,
     * because false is passed. isDismissable is handed to ActivityUtils.sendEmail instead. Returns
     * null when the activity is finishing.
     */
    @SuppressLint("MissingPermission")
    public static MessageDialog showPhoneVerificationError(@NonNull Activity parentActivity, @NonNull String emailBody, @NonNull PhoneVerificationGeneralError generalError, @Nullable AnimationListener mListener, @NonNull DialogInterface.OnClickListener cancelListener, boolean isDismissable) {
        if (!parentActivity.isFinishing()) {
            return DialogUtils.showTwoButtonAlert(parentActivity, generalError.getMessage(), parentActivity.getResources().getString(R.string.verify_phone_contact_us),
                    (dialog, which) -> {

                        if (mListener != null) mListener.onStart();

                        // The server-provided contact-us body is preferred; emailBody is used only
                        // when that body is missing or empty.
                        String contactUsApiPath = generalError.getContactUs() != null ? generalError.getContactUs().getBody() : null;
                        ActivityUtils.sendEmail(generalError.getContactUs(), (!TextUtils.isEmpty(contactUsApiPath) ? contactUsApiPath : emailBody), (intent) -> {
                            parentActivity.startActivity(Intent.createChooser(intent, (parentActivity).getResources().getString(R.string.contact_via)));
                            // onFinish fires only inside sendEmail's callback, after the chooser
                            // has been started, so it pairs with the onStart above only on that
                            // path.
                            if (mListener != null) mListener.onFinish();
                        }, isDismissable);
                    }, parentActivity.getResources().getString(R.string.cancel), cancelListener, false);
        }
        return null;
    }

    public static void dismissDialogs(BaseRiderActivity parentActivity) {
        // Intentionally empty.
    }

    /**
     * The source attribute follows the activity's subclass: booking, ride_credit or viapass. Any
     * other activity gets an empty config. The dialog is built even for a null announcement but
     * shown only when one is present.
     */
    public static void showSourcedDialog(BaseRiderActivity parentActivity, Announcement bba, BlurredAnnouncementDialog.AnnouncementType type,
                                         BlurredAnnouncementDialog.ButtonListener listener) {
        HashMap<String, String> config = new HashMap<>();
        if (parentActivity instanceof MapActivity) {
            config.put("source", "booking");
        } else if (parentActivity instanceof RideCreditActivity) {
            config.put("source", "ride_credit");
        }else if (parentActivity instanceof ViaPassActivity) {
            config.put("source", "viapass");
        }
        // The listener, config and activity are passed together to BillingAnnouncementListener.
        final Dialog dialog = new SkipBillingDialog(parentActivity, type, bba, new BillingAnnouncementListener(listener, config, parentActivity) );
        if(bba!=null) {
            dialog.show();
        }
    }
}
