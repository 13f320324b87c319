/*
 * Shows a confirm/cancel dialog built from up to four optional strings and reports the rider's
 * choice to a ProfileDialogListener. The constructor only stores the strings; onCreate later
 * inflates the layout, binds the views and fills them. Every click path calls notifyResult first
 * and dismissIfActive second. For TalkBack, a window-state change is announced as one string built
 * from the same four texts.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.util.ViaLogger;

public class AddProfileDialog extends BaseDialog implements View.OnClickListener {
    protected static final ViaLogger log = ViaLogger.create(AddProfileDialog.class);
    private CustomTextView titleView, messageView;
    protected Activity activity;
    private ImageView closeIcon;
    /**
     * Any of these may be null or empty; onCreate and the accessibility text both skip empty ones.
     */
    private String title, message, negativeText, positiveText;
    /**
     * May be null, in which case choices are simply not reported.
     */
    private ProfileDialogListener listener;
    private CustomButton negativeButton, positiveButton;

    public AddProfileDialog(final Activity activity, String title, String message, String negativeText, String positiveText, ProfileDialogListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.activity = activity;
        this.listener = listener;
        this.title = title;
        this.message = message;
        this.negativeText = negativeText;
        this.positiveText = positiveText;
    }

    /**
     * Dismisses only when the activity is set, is not finishing, and the dialog is showing;
     * otherwise it does nothing, so repeated calls are harmless.
     */
    public void dismissIfActive() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // Only window-state changes get the custom text; every other event type keeps the default
        // handling.
        if (event.getEventType() != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            return super.dispatchPopulateAccessibilityEvent(event);
        }
        String fullText = "";
        String comma = activity.getResources().getString(R.string.talkback_divider);
        if (!TextUtils.isEmpty(title)) {
            fullText = fullText + title;
        }
        if (!TextUtils.isEmpty(message)) {
            fullText = fullText + message;
        }
        // The divider is appended after each group even when that text is empty: title T, message
        // M, no negative text, positive Y and divider D give TMDDYD.
        fullText = fullText + comma;
        if (!TextUtils.isEmpty(negativeText)) {
            fullText = fullText + negativeText;
        }
        fullText = fullText + comma;
        if (!TextUtils.isEmpty(positiveText)) {
            fullText = fullText + positiveText;
        }
        fullText = fullText + comma;
        // Returns true without calling super, so the announcement is exactly this assembled
        // string.
        event.getText().add(fullText);
        return true;
    }

    @Override
    public void onClick(View v) {
        // The listener is notified before dismissal, so it still runs when dismissIfActive skips
        // closing.
        switch (v.getId()) {
            case R.id.btnNegative:
                notifyResult(false);
                dismissIfActive();
                break;
            case R.id.btnPositive:
                notifyResult(true);
                dismissIfActive();
                break;
            // The close icon reports the same result as the negative button.
            case R.id.ivDeleteProfileClose:
                notifyResult(false);
                dismissIfActive();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_profile_dialog);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        setOnCancelListener(new FalseCancelListener(this));
        titleView = (CustomTextView) findViewById(R.id.tvTitle);
        messageView = (CustomTextView) findViewById(R.id.tvMessage);
        closeIcon = (ImageView) findViewById(R.id.ivDeleteProfileClose);
        negativeButton = (CustomButton) findViewById(R.id.btnNegative);
        positiveButton = (CustomButton) findViewById(R.id.btnPositive);
        closeIcon.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        positiveButton.setOnClickListener(this);

        // An empty title or message leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        }
        // An empty button text hides that button with GONE, so it takes no space; with both texts
        // empty, the close icon is the only clickable way out.
        if (!TextUtils.isEmpty(negativeText)) {
            negativeButton.setText(negativeText);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the listener is null; true calls onConfirm and false calls onDismiss.
     */
    final void notifyResult(boolean confirm) {
        if (listener != null) {
            if (confirm) {
                listener.onConfirm();
            } else {
                listener.onDismiss();
            }
        }
    }

    /**
     * onDismiss covers both the negative button and the close icon.
     */
    public interface ProfileDialogListener {
        void onDismiss();

        void onConfirm();
    }
}
