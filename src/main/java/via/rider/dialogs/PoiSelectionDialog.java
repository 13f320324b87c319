/*
 * Abstract dialog for a selected point of interest. It owns the shared layout, the view lookup and
 * the close and action handling, and leaves the content to subclasses. onCreate finds every view,
 * wires the listeners and then calls bindContent, so subclasses may use all the view fields there.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;

public abstract class PoiSelectionDialog extends BaseDialog {

    protected ImageView poiTypeIcon;
    protected CustomTextView lineIdView;
    protected View separatorView;

    protected CustomTextView titleView;
    protected CustomTextView descriptionView;

    protected View dividerView;

    protected CustomTextView poiIdView;
    protected ImageView closeIcon;
    protected CustomButton actionButton;

    /**
     * May be null; clicks then still dismiss the dialog, but no callback is made.
     */
    protected PoiListener listener;

    public interface PoiListener {
        void onClose();
        void onAction();
    }

    public PoiSelectionDialog(@NonNull Activity activity, int dialogStyleResourceId) {
        super(activity, dialogStyleResourceId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_poi_selection);

        poiTypeIcon = findViewById(R.id.ivPoiType);
        lineIdView = findViewById(R.id.tvLineId);
        separatorView = findViewById(R.id.ivSeparator);

        titleView = findViewById(R.id.tvPoiDialogTitle);
        descriptionView = findViewById(R.id.tvPoiDescription);

        dividerView = findViewById(R.id.poiPopupDivider);

        poiIdView = findViewById(R.id.tvPoiId);
        closeIcon = findViewById(R.id.ivPoiPopupClose);
        actionButton = findViewById(R.id.btnPoiAction);

        bindListeners();
        bindContent();
    }

    private void bindListeners() {
        // onClose is called before the dismiss. Dismissing does not run the cancel listener, so
        // onClose is reported only once.
        closeIcon.setOnClickListener(ignored -> {
            if (listener != null) {
                listener.onClose();
            }
            dismissIfShowing();
        });

        // Here the dialog is dismissed before onAction is called.
        actionButton.setOnClickListener(ignored -> {
            dismissIfShowing();
            if (listener != null) {
                listener.onAction();
            }
        });

        // A cancel, such as a back press, is reported as a close.
        setOnCancelListener(ignored -> {
            if (listener != null) {
                listener.onClose();
            }
        });
    }

    /**
     * Runs after all view fields are set, and subclasses fill the views here.
     */
    protected abstract void bindContent();

    public void dismissIfShowing() {
        if (activity != null && !activity.isFinishing()) {
            if (isShowing()) {
                dismiss();
            }
        }
    }
}
