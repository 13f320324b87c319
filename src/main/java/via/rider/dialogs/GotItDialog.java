/*
 * Shows a message with a header, a title and a subtitle, plus a single acknowledgement. The close
 * icon, the got-it button and a cancel through DismissCancelListener all go through hideAndNotify.
 * That method hides the progress bar and calls the listener but does not dismiss; closing the
 * window is a separate call to dismissIfShowing.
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
import via.rider.frontend.entity.message.GotItModel;

public class GotItDialog extends BaseDialog implements View.OnClickListener {

    private CustomTextView headerView;
    private CustomTextView titleView;
    private CustomTextView subtitleView;
    private ImageView closeIcon;
    private CustomButton gotItButton;
    private ProgressBar progressBar;
    private Activity hostActivity;
    private GotItListener listener;
    private GotItModel model;

    public interface GotItListener {
        public void onDismissed();
    }

    public GotItDialog(Activity activity, GotItModel model, GotItListener listener) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.hostActivity = activity;
        this.listener = listener;
        this.model = model;
    }

    /**
     * Does nothing without a listener, and the progress bar then stays as it is. It reads
     * progressBar, which is set only in onCreate, so it must not run before the dialog is created.
     */
    final void hideAndNotify() {
        if (listener != null) {
            progressBar.setVisibility(View.GONE);
            listener.onDismissed();
        }
    }

    /**
     * Dismisses only while the host activity is set, is not finishing and the dialog is showing.
     */
    public void dismissIfShowing() {
        if (hostActivity != null && !hostActivity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views fall through to the same handling.
            case R.id.ivCloseIcon:
            case R.id.btnGotIt:
                hideAndNotify();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viapass_dialog_layout);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(hostActivity, R.color.colorPrimary));
        }
        setCanceledOnTouchOutside(false);
        // The dialog is not cancelable, so a back press or an outside touch does not reach the
        // cancel listener set below.
        setCancelable(false);
        setOnCancelListener(new DismissCancelListener(this));

        headerView = findViewById(R.id.tvMessageHeader);
        titleView = findViewById(R.id.tvMessageTitle);
        subtitleView = findViewById(R.id.tvMessageSubtitle);

        // Each text is set only when it is non-empty; otherwise the view keeps its layout text. A
        // null model leaves all three views untouched.
        if (model != null) {
            if (!TextUtils.isEmpty(model.getHeader())) {
                headerView.setText(model.getHeader());
            }
            if (!TextUtils.isEmpty(model.getTitle())) {
                titleView.setText(model.getTitle());
            }
            if (!TextUtils.isEmpty(model.getSubtitle())) {
                subtitleView.setText(model.getSubtitle());
            }
        }

        // setLetterSpacing needs API 21, so older devices show the subtitle with default spacing.
        if (Build.VERSION.SDK_INT >= 21) {
            subtitleView.setLetterSpacing(0.05f);
        }

        progressBar = findViewById(R.id.progress_in_dialog);
        closeIcon = findViewById(R.id.ivCloseIcon);
        closeIcon.setOnClickListener(this);
        gotItButton = findViewById(R.id.btnGotIt);
        gotItButton.setOnClickListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
