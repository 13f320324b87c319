/*
 * Asks the rider to choose between two options, each shown as a tappable panel with its
 * explanation text, under a header and an optional image. The text and image come in through the
 * constructor and are bound in onCreate. Either panel reports to the listener and then closes the
 * dialog, while the close icon only closes it, with no callback.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomTextView;

public class EditRidesDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivCloseIcon;
    private LinearLayout positiveButton;
    private LinearLayout negativeButton;
    private CustomTextView messageHeader;
    private CustomTextView positiveExplanation;
    private CustomTextView negativeExplanation;
    private ImageView repeatLogo;
    private Activity hostActivity;
    private ActionListener listener;

    private String positiveText;
    private String negativeText;
    private String headerText;
    /**
     * Image shown above the options; 0 means no image and hides the image view.
     */
    private @DrawableRes
    int imageResId;

    public EditRidesDialog(@NonNull Activity activity, @NonNull ActionListener actionListener,
                           @NonNull String headerText, @NonNull String positiveText,
                           @NonNull String negativeText, @DrawableRes int imageResId) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.hostActivity = activity;
        this.listener = actionListener;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.headerText = headerText;
        this.imageResId = imageResId;
    }

    /**
     * Skips the dismiss while the host activity is finishing or the dialog is not showing, so
     * repeated calls are harmless.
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
            // The icon closes the dialog without any listener callback.
            case R.id.ivCloseIcon:
                dismissIfShowing();
                break;
            case R.id.btnNegative:
                // The listener is called before the dismiss, so it runs while the dialog is still
                // showing.
                if (listener != null) {
                    listener.onNegativeAction();
                }
                dismissIfShowing();
                break;
            case R.id.btnPositive:
                if(listener != null) {
                    listener.onPositiveAction();
                }
                dismissIfShowing();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_all_rides_layout);
        // Window.setStatusBarColor exists only from API 21, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        }
        setCanceledOnTouchOutside(false);
        // With both flags off, a back press or an outside touch leaves the dialog open; only the
        // panels and the close icon close it.
        setCancelable(false);
        setOnCancelListener(new DialogCancelForwarder(this));
        ivCloseIcon = findViewById(R.id.ivCloseIcon);
        ivCloseIcon.setOnClickListener(this);
        positiveButton = findViewById(R.id.btnPositive);
        positiveButton.setOnClickListener(this);
        negativeButton = findViewById(R.id.btnNegative);
        negativeButton.setOnClickListener(this);
        messageHeader = findViewById(R.id.tvMessageHeader);
        positiveExplanation = findViewById(R.id.tvPositiveExplanation);
        negativeExplanation = findViewById(R.id.tvNegativeExplanation);
        repeatLogo = findViewById(R.id.ivRepeatLogo);
        messageHeader.setText(headerText);
        positiveExplanation.setText(positiveText);
        negativeExplanation.setText(negativeText);

        // A zero resource id hides the view instead of loading an image.
        if (imageResId != 0) {
            repeatLogo.setImageResource(imageResId);
            repeatLogo.setVisibility(View.VISIBLE);
        } else {
            repeatLogo.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for the two option panels; the close icon triggers neither.
     */
    public interface ActionListener {
        void onPositiveAction();
        void onNegativeAction();
    }
}
