/*
 * A card that prompts the rider to resend an email verification message. Each constructor inflates
 * the same layout and looks up the resend button, the "sent" indicator and the notification text.
 * Callers attach a click handler to the button. They then call updateResendVisibility, which reads
 * the cached account and decides whether the card shows and which of the button or the indicator
 * is visible.
 */
package via.rider.components.calendar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.ScaledRoundRectOutlineProvider;
import via.rider.frontend.address.model.VerificationState;
import via.rider.frontend.responses.PurchaseOptionsResponse;

public class EmailVerificationResendView extends RelativeLayout {

    public EmailVerificationResendView(Context context) {
        super(context);
        initViews();
    }

    public EmailVerificationResendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmailVerificationResendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public EmailVerificationResendView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    private View resendButton;
    private View resendSentView;
    private CustomTextView resendNotificationText;

    /**
     * Runs from every constructor, so the three child references are set before any public method
     * can be called.
     */
    private void initViews() {
        // attachToRoot is true, so the layout's children become direct children of this
        // RelativeLayout and findViewById below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.resend_email_component, this, true);
        setOutlineProvider(new ScaledRoundRectOutlineProvider(
                0,
                100,
                90,
                getResources().getDimensionPixelOffset(R.dimen.email_verification_resend_view_shadow_offset_y))
        );

        resendNotificationText = findViewById(R.id.tvResendNotification);
        resendButton = findViewById(R.id.btnResendEmail);
        resendSentView = findViewById(R.id.llEmailResent);
    }

    public void setResendButtonClickListener(OnClickListener resendOnClickListener) {
        resendButton.setOnClickListener(resendOnClickListener);
    }

    /**
     * Hides the whole card when no account is cached or it has no email verification state. It
     * also hides the card for any state other than NOT_VERIFIED.
     */
    public void updateResendVisibility(boolean emailSent) {
        PurchaseOptionsResponse response = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (response == null || response.getRiderAccount().getEmailVerificationState() == null) {
            setVisibility(GONE);
        } else {
            // An empty resend title from the server leaves the layout's existing text in place.
            if (!TextUtils.isEmpty(response.getRiderAccount().getEmailVerificationState().getResendTitle())) {
                resendNotificationText.setText(response.getRiderAccount().getEmailVerificationState().getResendTitle());
            }
            if (!VerificationState.NOT_VERIFIED.equals(response.getRiderAccount().getEmailVerificationState().getState())) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // INVISIBLE rather than GONE keeps both views' space reserved, so swapping the
                // button for the indicator does not shift the layout.
                resendSentView.setVisibility(emailSent ? VISIBLE : INVISIBLE);
                resendButton.setVisibility(emailSent ? INVISIBLE : VISIBLE);
            }
        }
    }
}
