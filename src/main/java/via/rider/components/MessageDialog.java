package via.rider.components;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import tours.tpmr.R;

import via.rider.dialogs.BaseDialog;
import via.rider.util.ViaLogger;

/**
 * Floating dialog with an optional title, message and up to two buttons, built with chained
 * setters that must be called before the dialog is first shown, since the views are bound in
 * onCreate.
 */
public class MessageDialog extends BaseDialog implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.create(MessageDialog.class);

    /**
     * positive button's callback
     */
    private DialogInterface.OnClickListener positiveListener = null;

    /**
     * negative button's callback
     */
    private DialogInterface.OnClickListener negativeListener = null;

    /**
     * positive button's text
     */
    private String positiveText = null;

    /**
     * negative button's text
     */
    private String negativeText = null;

    /**
     * dialog's title
     */
    private String titleText = null;

    /**
     * dialog's message
     */
    private String messageText = null;

    /**
     * determines whether dialog is cancelable or not
     */
    private boolean cancelable = false;
    /**
     * These are called once on the next dismiss and then cleared, so a listener has to be added
     * again for each showing.
     */
    private ArrayList<OnDismissListener> dismissListeners = new ArrayList<>();

    private CustomTextView titleView;
    private CustomTextView messageView;
    private CustomButton positiveButton;
    private CustomButton negativeButton;
    private View buttonsDelimiter;
    private boolean selectableMessage;
    private Activity activity;

    public MessageDialog(@NonNull Activity activity) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
    }

    /**
     * Set dialog data and listeners
     */
    private void bindContent() {
        // An empty or null title or message hides its view rather than leaving an empty gap.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleText);
            titleView.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(messageText)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(messageText);
            messageView.setVisibility(View.VISIBLE);
            messageView.setTextIsSelectable(selectableMessage);
        }

        negativeButton.setOnClickListener(this);
        // Without negative text the button and its delimiter are both hidden, leaving the positive
        // button alone.
        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            buttonsDelimiter.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            buttonsDelimiter.setVisibility(View.VISIBLE);
        }

        positiveButton.setOnClickListener(this);
        // Without positive text the positive button stays visible with its text from the layout.
        if (!TextUtils.isEmpty(positiveText)) {
            positiveButton.setText(positiveText);
        }
    }

    /**
     * Handles clicks on the dialog's buttons.
     *
     * @param view the clicked button
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
                // The dialog is dismissed before the callback runs, so the callback may open
                // another dialog. If the activity is finishing it stays open but the callback
                // still runs.
                dismissIfShowing();
                if (negativeListener != null) {
                    negativeListener.onClick(MessageDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
                break;
            case R.id.btnPositive:
                dismissIfShowing();
                if (positiveListener != null) {
                    positiveListener.onClick(MessageDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
                break;
        }
    }

    /**
     * Sets the dialog's dismissible state.
     *
     * @param cancelable if true, the dialog will be dismissible otherwise it won't
     * @return this instance
     */
    public @NonNull
    MessageDialog setDismissible(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /**
     * Sets the text for the positive button and a callback to call when it is pressed.
     *
     * @param text     the text for the positive button
     * @param listener a callback that will be invoked when the positive button is pressed
     * @return this instance
     */
    public @NonNull
    MessageDialog setPositiveButton(@NonNull String text,
                                    @Nullable OnClickListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    /**
     * Shows the dialog only if the activity isn't finishing.
     *
     * @return this instance
     */
    public MessageDialog showIfActive() {
        // Showing over a finishing activity is skipped; this method does nothing else to guard
        // against a destroyed window.
        if (!activity.isFinishing()) {
            show();
        }
        return this;
    }

    /**
     * Dismisses the dialog.
     * This method will be invoked automatically when a button inside the dialog is clicked.
     */
    @Override
    public void dismiss() {
        // Listeners run after the window is dismissed and the list is emptied afterwards, so a
        // repeated dismiss does not call them twice.
        super.dismiss();
        for (OnDismissListener listener : dismissListeners) {
            listener.onDismiss(MessageDialog.this);
        }
        dismissListeners.clear();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // Window announcements read title, message, negative and positive text in that order, each
        // followed by the divider. For example, a title "A" and positive "OK" give "A" + divider +
        // "OK" + divider.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String eventText = "";
            String divider = activity.getResources().getString(R.string.talkback_divider);

            if (!TextUtils.isEmpty(titleText)) {
                eventText += titleText;
                eventText += divider;
            }

            if (!TextUtils.isEmpty(messageText)) {
                eventText += messageText;
                eventText += divider;
            }

            if (!TextUtils.isEmpty(negativeText)) {
                eventText += negativeText;
                eventText += divider;
            }

            if (!TextUtils.isEmpty(positiveText)) {
                eventText += positiveText;
                eventText += divider;
            }

            event.getText().add(eventText);

            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Touching outside never cancels the dialog; back cancels only if setDismissible(true) was
        // called before it was shown.
        setCanceledOnTouchOutside(false);
        setCancelable(cancelable);

        setContentView(R.layout.custom_dialog);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }

        titleView = findViewById(R.id.tvDialogTitle);
        messageView = findViewById(R.id.tvDialogMessage);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton = findViewById(R.id.btnNegative);
        buttonsDelimiter = findViewById(R.id.dialogButtonsDelimiter);

        // Binding has to follow the view lookups above, since it writes to those views.
        bindContent();
    }

    /**
     * Sets the text for the negative button and a callback to call when it is pressed.
     *
     * @param text     the text for the negative button
     * @param listener a callback that will be invoked when the negative button is pressed
     * @return this instance
     */
    public @NonNull
    MessageDialog setNegativeButton(@NonNull String text,
                                    @Nullable OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    /**
     * Sets the dialog's title.
     *
     * @param title the dialog's title
     * @return this instance
     */
    public @NonNull
    MessageDialog setTitleText(@Nullable String title) {
        titleText = title;
        return this;
    }

    /**
     * Sets the dialog's message.
     *
     * @param message the dialog's message
     * @return this instance
     */
    public @NonNull
    MessageDialog setMessageText(@NonNull String message) {
        messageText = message;
        return this;
    }

    public void dismissIfShowing() {
        // Skips dismissal when there is no activity, it is finishing, or the dialog is not on
        // screen.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    public void addOnDismissListener(@NonNull OnDismissListener listener) {
        dismissListeners.add(listener);
    }
}
