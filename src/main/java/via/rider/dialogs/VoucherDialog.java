/*
 * Shows a voucher announcement with a title, a body, and promo and billing buttons, and reports
 * which button was pressed to a DetailsListener. onCreate hides empty texts and labels each button
 * from the announcement button whose action matches it. Pressing a button dismisses the dialog and
 * sends OPEN_PROMO or OPEN_BILLING to the listener. A cancel by back or outside tap triggers no
 * listener call.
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

public class VoucherDialog extends BaseDialog implements View.OnClickListener {

    private static final ViaLogger LOG = ViaLogger.create(VoucherDialog.class);

    private DetailsListener listener;
    private Announcement voucher;

    private CustomTextView titleText;
    private CustomTextView bodyText;
    private CustomButton promoButton;
    private CustomButton billingButton;

    public VoucherDialog(@NonNull Activity activity, @Nullable Announcement voucher, @NonNull DetailsListener listener) {
        super(activity, R.style.CustomDialogTheme);
        this.listener = listener;
        this.voucher = voucher;
    }

    /**
     * An empty or null text collapses the view with GONE; otherwise the view shows the text.
     */
    private void setTextOrHide(@NonNull CustomTextView textView, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }
    }

    public void dismissIfShowing() {
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnPromo : {
                LOG.debug2("EmailVerification: welcome dialog: DISMISS");
                // Promo dismisses before notifying the listener, while billing notifies first and
                // then dismisses.
                dismissIfShowing();

                if (listener != null){
                    listener.onDetails(AnnouncementAction.OPEN_PROMO);
                }
                break;
            }

            case R.id.btnBilling : {
                LOG.debug2("EmailVerification: welcome dialog: ACTION");
                if (listener != null) {
                    listener.onDetails(AnnouncementAction.OPEN_BILLING);
                }
                dismissIfShowing();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_voucher);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        titleText = findViewById(R.id.tvTitle);
        bodyText = findViewById(R.id.tvMessage);

        promoButton = findViewById(R.id.btnPromo);
        billingButton = findViewById(R.id.btnBilling);

        promoButton.setOnClickListener(this);
        billingButton.setOnClickListener(this);

        // With a null voucher, title, body and both buttons keep their layout content.
        if (voucher != null) {
            setTextOrHide(titleText, voucher.getTitle());
            setTextOrHide(bodyText, voucher.getBody());

            if (voucher.getButtons() != null) {
                // When two entries carry the same action, the later one sets the label. Entries
                // with any other action are ignored, and a button with no matching entry keeps its
                // layout text.
                for (AnnouncementButton button : voucher.getButtons()) {
                    if (AnnouncementAction.OPEN_PROMO.equals(button.getAction())) {
                        setButtonTextOrHide(promoButton, button.getLabel());
                    } else if (AnnouncementAction.OPEN_BILLING.equals(button.getAction())) {
                        setButtonTextOrHide(billingButton, button.getLabel());
                    }
                }
            }
        }
    }

    /**
     * An empty label hides the button, so that action cannot be chosen.
     */
    private void setButtonTextOrHide(@NonNull CustomButton button, @Nullable String text) {
        if (!TextUtils.isEmpty(text)) {
            button.setText(text);
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
    }
}
