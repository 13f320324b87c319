/*
 * Shows a welcome message with a Got it button. Pressing the button dismisses the dialog and calls
 * the optional DismissListener. A cancel with the back key does the same through
 * WelcomeCancelListener, which reads the package-private listener field. Taps outside the dialog
 * do not cancel it, and the message is wrapped for right-to-left display at construction when RTL
 * is enabled.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.components.MessageDialog;
import via.rider.util.BidiUtils;
import via.rider.util.ViaLogger;

/**
 * User can press "Got it" button or cancel the dialog with back to close it.
 * Also "DismissListener" can be implemented to handle dismiss callback.
 */
public class WelcomeMessageDialog extends MessageDialog implements View.OnClickListener {

    @SuppressWarnings("unused")
    private static final ViaLogger LOG = ViaLogger.create(WelcomeMessageDialog.class);

    private CustomTextView messageText2;
    private CustomButton gotItButton;
    private String message;
    /**
     * Package-private so that WelcomeCancelListener can notify it after a cancel.
     */
    DismissListener listener;

    /**
     * Create the welcome dialog.
     *
     * @param message   the welcome message
     * @param listener can be null
     */
    public WelcomeMessageDialog(@NonNull Activity activity, @NonNull String message,
                                @Nullable DismissListener listener) {
        super(activity);
        this.message = message;
        this.listener = listener;

        // Wrapped once here, so onCreate shows the already wrapped text.
        if (BidiUtils.isRtlEnabled(activity)) {
            this.message = BidiUtils.wrapForRtl(this.message);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnWelcomeGotIt) {
            dismiss();
            if (listener != null) {
                listener.onDismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(true);
        setOnCancelListener(new WelcomeCancelListener(this));

        setContentView(R.layout.welcome_message_dialog);

        // Window.setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }

        // The message is set after setContentView, since the view lookup needs the inflated
        // layout.
        messageText2 = findViewById(R.id.tvWelcomeMessage);
        messageText2.setText(message);

        gotItButton = findViewById(R.id.btnWelcomeGotIt);
        gotItButton.setOnClickListener(this);
    }

    /**
     * dialog dismiss callback
     */
    public interface DismissListener {
        void onDismiss();
    }

}
