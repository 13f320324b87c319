/*
 * Shows an information dialog filled from an Announcement and reports acknowledgement to a
 * TaxiInfoListener. onCreate binds the views, shows only the non-empty title, subtitle and body,
 * and takes the button label from the announcement. The button and the close icon both call
 * dismissWithCallback, which hides the progress bar and calls onGotIt but does not close the
 * dialog. Closing is left to the listener or to dismissIfActive.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementButton;

public class TaxiInfoDialog extends BaseDialog implements View.OnClickListener {
    private CustomTextView titleView, subtitleView, bodyView;
    private CustomButton gotItButton;
    private ProgressBar progressBar;
    private TaxiInfoListener listener;
    private Activity activity;
    private ImageView closeIcon;
    private Announcement info;

    public TaxiInfoDialog(final Activity activity, Announcement info, TaxiInfoListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.listener = listener;
        this.info = info;
    }

    /**
     * Does nothing when the listener is null, so in that case the progress bar is not hidden
     * either. It needs onCreate to have run, because progressBar is bound there.
     */
    final void dismissWithCallback() {
        if (listener != null) {
            progressBar.setVisibility(View.GONE);
            listener.onGotIt();
        }
    }

    /**
     * Closes only when the activity is set, is not finishing, and the dialog is showing.
     */
    public void dismissIfActive() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both controls share one outcome; clicks with any other id are ignored.
        if (i == R.id.btnGotIt || i == R.id.ivCloseIcon) {
            dismissWithCallback();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shared_taxi_info_dialog_layout);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        // With cancelling disabled, back presses and outside touches cannot close the dialog, so
        // it closes only through an explicit dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnCancelListener(new CancelHandler(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_in_dialog);
        titleView = (CustomTextView) findViewById(R.id.tvTitle);
        subtitleView = (CustomTextView) findViewById(R.id.tvSubtitle);
        bodyView = (CustomTextView) findViewById(R.id.tvBody);
        closeIcon = (ImageView) findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);
        gotItButton = (CustomButton) findViewById(R.id.btnGotIt);
        gotItButton.setOnClickListener(this);

        // A null announcement leaves every view as the layout defines it.
        if (info != null) {
            if (!TextUtils.isEmpty(info.getTitle())) {
                titleView.setText(info.getTitle());
                titleView.setVisibility(View.VISIBLE);
            } else {
                titleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getSubtitle())) {
                subtitleView.setText(info.getSubtitle());
                subtitleView.setVisibility(View.VISIBLE);
            } else {
                subtitleView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(info.getBody())) {
                bodyView.setText(info.getBody());
                bodyView.setVisibility(View.VISIBLE);
            } else {
                bodyView.setVisibility(View.GONE);
            }

            // Uses the first button with a non-empty label and stops there; labels "", "OK",
            // "Close" give OK. If no label qualifies, the layout's text stays.
            if (info.getButtons() != null && !info.getButtons().isEmpty()) {
                for (AnnouncementButton button : info.getButtons()) {
                    if (!TextUtils.isEmpty(button.getLabel())) {
                        String buttonText = button.getLabel();
                        gotItButton.setText(buttonText);
                        break;
                    }
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public interface TaxiInfoListener {
        void onGotIt();
    }
}
