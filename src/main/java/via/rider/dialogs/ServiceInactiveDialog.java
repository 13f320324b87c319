/*
 * Shows a header and a body message about a service that is not active, with a got-it button and a
 * close icon, and reports to an action callback when the dialog goes away. The callback is reached
 * from the two buttons and from the cancel and dismiss listeners set in onCreate, which read the
 * package-visible field. Null texts leave the layout's own strings in place.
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
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.activities.MapActivity;
import via.rider.components.CustomButton;
import via.rider.components.CustomTextView;

/**
 * Dialog that displays information about a service that is not active.
 */
public class ServiceInactiveDialog extends BaseDialog implements View.OnClickListener {

    private CustomButton gotItButton;
    private ImageView closeView;
    private CustomTextView headerView;
    private CustomTextView bodyView;
    private Activity activity;

    private String headerText;
    private String bodyText;

    /**
     * Package-visible so the cancel and dismiss listeners can reach it. If it is null, nothing is
     * notified.
     */
    MapActivity.ActionCallback callback;

    public ServiceInactiveDialog(Activity activity, MapActivity.ActionCallback callback, @Nullable String headerText, @Nullable String bodyText) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.activity = activity;
        this.callback = callback;
        this.headerText = headerText;
        this.bodyText = bodyText;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {
        // The spoken text includes the header and body only when they are non-empty, each followed
        // by a divider, and then the two button labels. With header H and no body, it reads: H,
        // divider, got it, divider, second label, divider.
        if(event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED){
            String talkBack = "";
            String devider = activity.getResources().getString(R.string.talkback_divider);

            if (!TextUtils.isEmpty(headerText)) {
                talkBack += headerText;
                talkBack += devider;
            }
            if (!TextUtils.isEmpty(bodyText)) {
                talkBack += bodyText;
                talkBack += devider;
            }

            talkBack += activity.getResources().getString(R.string.got_it);
            talkBack += devider;

            talkBack += activity.getResources().getString(R.string.call_driver_positive);
            talkBack += devider;

            event.getText().add(talkBack);

            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onClick(View view) {
        // Both controls share one path: dismiss, then call the callback if one is set.
        switch (view.getId()){
            case R.id.btnGotIt:
            case R.id.ivInactiveClose:
                dismiss();
                if(callback != null){
                    callback.onAction();
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.airport_service_inactive_dialog);
        // A touch outside the dialog cancels it, which reaches the cancel listener.
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new InactiveDialogCancelListener(this));
        setOnDismissListener(new InactiveDialogDismissListener(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity,R.color.colorPrimary));
        }

        closeView = (ImageView) findViewById(R.id.ivInactiveClose);
        closeView.setOnClickListener(this);

        gotItButton = (CustomButton) findViewById(R.id.btnGotIt);
        gotItButton.setOnClickListener(this);

        // Each layout text is replaced by the string given for it.
        headerView = (CustomTextView) findViewById(R.id.txtServiceInactiveHeader);
        bodyView = (CustomTextView) findViewById(R.id.txtServiceInactiveBody);
        // Only null keeps the layout text. An empty string still replaces it, while the spoken
        // text skips empty values.
        if (headerText != null) {
            headerView.setText(headerText);
        }
        if (bodyText != null) {
            bodyView.setText(bodyText);
        }

    }

    @Override
    public void show() {
        super.show();
    }

}
