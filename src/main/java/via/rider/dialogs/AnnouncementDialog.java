/*
 * Shows a non-cancelable announcement with a title, a body and up to two action buttons, then
 * reports which action the rider chose. onCreate binds the announcement's text and maps each
 * button entry to a view by its action: DISMISS goes to the first button and
 * OPEN_SUBSCRIPTION_FORM to the second. A click closes the dialog first and then passes the
 * matching action to the listener.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.address.view.DetailsListener;
import via.rider.util.ViaLogger;

public class AnnouncementDialog extends BaseDialog implements View.OnClickListener {

    private static final ViaLogger logger = ViaLogger.create(AnnouncementDialog.class);

    private Announcement announcement;
    private DetailsListener listener;

    private CustomTextView titleView;
    private CustomTextView bodyView;
    private CustomButton firstButton;
    private CustomButton secondButton;

    public AnnouncementDialog(@NonNull Activity activity, @Nullable Announcement announcement,
                              @NonNull DetailsListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.listener = listener;
        this.announcement = announcement;
    }

    /**
     * Shows the text when it is non-empty; null or empty text hides the view with GONE, so it
     * takes no layout space.
     */
    private void bindText(@NonNull CustomTextView textView, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same rule as bindText for buttons: a label shows the button, and a null or empty
     * label removes it from the layout.
     */
    private void bindButton(@NonNull CustomButton button, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses only while the host activity is set, is not finishing and the dialog is showing,
     * so calling it twice or after the activity ends does nothing.
     */
    public void dismissIfShowing() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // The action sent depends on which view was clicked, not on the announcement data, so the
        // first button always reports DISMISS and the second always reports
        // OPEN_SUBSCRIPTION_FORM.
        switch(v.getId()) {
            case R.id.btnFirstAction:
                logger.debug2("AnnouncementButtonAction.DISMISS");
                dismissIfShowing();
                if (listener != null) {
                    listener.onDetails(AnnouncementAction.DISMISS);
                }

                break;
            case R.id.btnSecondAction:
                logger.debug2("AnnouncementButtonAction.OPEN_SUBSCRIPTION_FORM");
                dismissIfShowing();
                if (listener != null) {
                    listener.onDetails(AnnouncementAction.OPEN_SUBSCRIPTION_FORM);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_subscription_announcement);
        // Neither a back press nor an outside touch closes the dialog; only the two buttons do.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        titleView = findViewById(R.id.tvTitle);
        bodyView = findViewById(R.id.tvMessage);
        firstButton = findViewById(R.id.btnFirstAction);
        secondButton = findViewById(R.id.btnSecondAction);

        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);

        // With a null announcement nothing is bound, and the views keep whatever the layout sets.
        if (announcement != null) {
            bindText(titleView, announcement.getTitle());
            bindText(bodyView, announcement.getBody());

            if (announcement.getButtons() != null) {
                // Buttons with any other action are ignored, and if two entries share an action,
                // the later label wins. A button with no matching entry keeps its layout
                // visibility.
                for(AnnouncementButton buttonData: announcement.getButtons()) {
                    if (AnnouncementAction.DISMISS.equals(buttonData.getAction())) {
                        bindButton(firstButton, buttonData.getLabel());
                    } else if (AnnouncementAction.OPEN_SUBSCRIPTION_FORM.equals(buttonData.getAction())) {
                        bindButton(secondButton, buttonData.getLabel());
                    }
                }
            }
        }
    }
}
