/*
 * Full-screen announcement dialogs that sit over a blurred snapshot of the activity share this
 * base. onCreate inflates the subclass layout from getLayoutResId and binds the shared view ids.
 * It then fills those views from the Announcement through populateViews, and only then blurs the
 * screen behind. Each AnnouncementType fixes which two AnnouncementAction values map to the
 * positive and negative buttons, and which illustration shows. Clicks reach the ButtonListener
 * before the dialog closes, and every touch resets the kiosk idle timer.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import tours.tpmr.R;

import via.rider.components.CustomTextView;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementAction;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.util.BlurUtils;
import via.rider.util.FontUtils;
import via.rider.util.ImageHelper;
import via.rider.util.KioskSessionManager;
import via.rider.util.ViaLogger;

public abstract class BlurredAnnouncementDialog extends Dialog implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.create(BlurredAnnouncementDialog.class);

    /**
     * Host activity, used for the screen capture, colors, fonts and the finishing check in
     * dismissIfActive.
     */
    protected Activity activity;
    protected ImageView illustration;
    protected CustomTextView title;
    protected CustomTextView message;
    protected CustomTextView negativeButton;
    protected CustomTextView positiveButton;
    /**
     * May be null; onClick checks it and still dismisses either way.
     */
    protected ButtonListener listener;

    /**
     * Must be non-null when the announcement carries buttons, since button matching reads its
     * actions; only the illustration branch checks it for null.
     */
    protected AnnouncementType type;

    /**
     * Null leaves title, message and both buttons exactly as the layout inflates them.
     */
    private Announcement announcement;
    /**
     * Bound in onCreate and filled by blurBackground, so the blur can only run after the views are
     * bound.
     */
    private ImageView blurredScreen;

    public BlurredAnnouncementDialog(@NonNull Activity context, AnnouncementType type,
                                     Announcement announcement, ButtonListener listener) {
        super(context, R.style.MapBlurredAnnouncementDialogTheme);
        this.activity = context;
        this.listener = listener;
        this.announcement = announcement;
        this.type = type;
    }

    /**
     * Snapshots the activity's content view and shrinks it to a quarter in each dimension, so the
     * blur runs on one sixteenth of the pixels. It blurs the result with radius 10 and tints it
     * with the announcement background color before showing it behind the card. A null capture
     * leaves the backdrop empty.
     */
    private void blurBackground() {
        Bitmap originalBitmap = ImageHelper.captureView(activity.findViewById(android.R.id.content));
        if (originalBitmap != null) {
            // The int cast truncates, e.g. a 1081x1921 capture becomes 270x480.
            int scaledWidth = (int) (originalBitmap.getWidth() / 4f);
            int scaledHeight = (int) (originalBitmap.getHeight() / 4f);

            Bitmap blurredBitmap = BlurUtils.blurBitmap(getContext(), Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true), 10);
            // drawColor blends over the whole blurred bitmap, so the alpha of the announcement
            // background color decides how much blur shows through.
            Canvas canvas = new Canvas(blurredBitmap);
            canvas.drawColor(ContextCompat.getColor(getContext(), R.color.colorDefaultAnnouncementBackground));
            blurredScreen.setImageBitmap(blurredBitmap);

            // Only the full-size capture is recycled, once the scaled copy has been made from it.
            originalBitmap.recycle();
        }
    }

    /**
     * Dismiss the dialog if necessary.
     */
    public void dismissIfActive() {
        // Skips dismiss when the activity is finishing or the dialog is not showing, so repeated
        // calls or calls during teardown do nothing.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Both accessors delegate to type. Their values are the actions a button must carry to be
     * placed on the negative or positive view.
     */
    public AnnouncementAction getSecondaryAction() {
        return type.getSecondaryAction();
    }

    public AnnouncementAction getPrimaryAction() {
        return type.getPrimaryAction();
    }

    /**
     * Every touch on the dialog pings the kiosk idle timer before normal dispatch, so an open
     * announcement keeps the session active.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {
        KioskSessionManager.getInstance().pingIdle();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Requires the views bound in onCreate. Title and message hide when empty. Each announcement
     * button is matched against the type's primary action, then its secondary action. A later
     * button with the same action overwrites an earlier label, and buttons with any other action
     * are ignored. A null or empty button list leaves both buttons and the divider in their layout
     * state.
     */
    protected void populateViews() {
        if (announcement != null) {
            if (!TextUtils.isEmpty(announcement.getTitle())) {
                title.setText(announcement.getTitle());
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(announcement.getBody())) {
                message.setText(announcement.getBody());
                message.setVisibility(View.VISIBLE);
            } else {
                message.setVisibility(View.GONE);
            }

            if (announcement.getButtons() != null && !announcement.getButtons().isEmpty()) {
                boolean hasPrimary = false;
                boolean hasSecondary = false;

                for (AnnouncementButton announcementButton : announcement.getButtons()) {
                    AnnouncementAction action = announcementButton.getAction();
                    // Primary is tested first, so an action matching both slots would only ever
                    // fill the positive button.
                    if (action != null && action.equals(getPrimaryAction())) {
                        positiveButton.setText(announcementButton.getLabel());
                        hasPrimary = true;
                    } else if (action != null && action.equals(getSecondaryAction())) {
                        negativeButton.setText(announcementButton.getLabel());
                        hasSecondary = true;
                    }
                }

                // For example, PASSENGERS_ESTIMATE with buttons ESTIMATE_YES and DISMISS shows
                // only the positive button and hides the divider. DISMISS is not its secondary
                // action ESTIMATE_DISMISS.
                negativeButton.setVisibility(hasSecondary ? View.VISIBLE : View.GONE);
                positiveButton.setVisibility(hasPrimary ? View.VISIBLE : View.GONE);
                findViewById(R.id.divider).setVisibility((hasSecondary && hasPrimary) ? View.VISIBLE : View.GONE);

                // A lone negative button takes the primary background with white medium text.
                // Otherwise it gets the white background with primary-colored light text, which
                // also resets it if populateViews runs again.
                if (!hasPrimary && hasSecondary) { // if only secondary - negative
                    negativeButton.setBackgroundResource(R.drawable.selectable_primary_bg);
                    negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.white));
                    negativeButton.setTypeface(FontUtils.loadTypeface(activity, activity.getResources().getString(R.string.typeface_medium)));
                } else {
                    negativeButton.setBackgroundResource(R.drawable.selectable_white_bg);
                    negativeButton.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                    negativeButton.setTypeface(FontUtils.loadTypeface(activity, activity.getResources().getString(R.string.typeface_light)));
                }
            }
        }

        // An icon id of -1 marks types without an illustration, such as BOARD_RIDE and
        // PASSENGERS_UPDATE_POSSIBLE.
        if (type != null && type.getIconResId() != -1) {
            illustration.setImageResource(type.getIconResId());
            illustration.setVisibility(View.VISIBLE);
        } else {
            illustration.setVisibility(View.GONE);
        }

        // Assumes the illustration's parent is a ConstraintLayout inside a CardView, and the casts
        // throw otherwise. Setting the same layout params again makes each container request a
        // fresh layout after the visibility changes above.
        ConstraintLayout contentRoot = (ConstraintLayout) illustration.getParent();
        contentRoot.setLayoutParams(contentRoot.getLayoutParams());
        CardView cardView = (CardView) contentRoot.getParent();
        cardView.setLayoutParams(cardView.getLayoutParams());

        title.requestLayout();
        message.requestLayout();
        illustration.requestLayout();
    }

    /**
     * The listener runs before dismiss, so it sees the dialog still showing. Clicks from any other
     * view id do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative:
                if (listener != null) {
                    listener.onSecondaryAction();
                }
                dismiss();
                break;
            case R.id.btnPositive:
                if (listener != null) {
                    listener.onPrimaryAction();
                }
                dismiss();

                break;
        }
    }

    /**
     * Back press and outside touch are both disabled, so only the two buttons close the dialog.
     * populateViews runs before blurBackground, and both depend on the views bound here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(getLayoutResId());

        illustration = findViewById(R.id.ivIllustration);
        title = findViewById(R.id.tvTitle);
        message = findViewById(R.id.tvMessage);
        positiveButton = findViewById(R.id.btnPositive);
        negativeButton = findViewById(R.id.btnNegative);
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);

        blurredScreen = findViewById(R.id.ivBlurredScreen);

        populateViews();
        blurBackground();
    }

    /**
     * The layout must contain ivIllustration, tvTitle, tvMessage, btnPositive, btnNegative,
     * ivBlurredScreen and divider, with the illustration inside a ConstraintLayout inside a
     * CardView.
     */
    public abstract int getLayoutResId();

    /**
     * Each constant holds an illustration drawable or -1 for none, the action for the positive
     * button, and the action for the negative button.
     */
    public enum AnnouncementType {
        PASSENGERS_ESTIMATE(R.drawable.ic_illustration_passengers_estimate, AnnouncementAction.ESTIMATE_YES, AnnouncementAction.ESTIMATE_DISMISS),
        PASSENGERS_UPDATE_IMPOSSIBLE(R.drawable.ic_illustration_passengers_fail, AnnouncementAction.UPDATE_IMPOSSIBLE_REBOOK, AnnouncementAction.UPDATE_IMPOSSIBLE_DISMISS),
        PASSENGERS_UPDATE_POSSIBLE(-1, AnnouncementAction.UPDATE_POSSIBLE, AnnouncementAction.DISMISS),
        SKIP_BILLING_PROPOSAL(R.drawable.ic_illustration_skip_billing_proposal, AnnouncementAction.OPEN_BILLING, AnnouncementAction.DISMISS),
        SKIP_BILLING_PURCHASE(R.drawable.ic_illustration_skip_billing_purchase, AnnouncementAction.OPEN_BILLING, AnnouncementAction.DISMISS),
        QR_CODE_PERMISSION(R.drawable.ic_permissions_pop_illustrations, AnnouncementAction.OPEN_CAMERA_PERMISSION, AnnouncementAction.DISMISS),
        BOARD_RIDE(-1, AnnouncementAction.BOARD_RIDE, AnnouncementAction.DISMISS),;

        private AnnouncementAction primaryAction;
        private AnnouncementAction secondaryAction;
        private int iconResId;

        AnnouncementType(int iconResId, AnnouncementAction primaryAction, AnnouncementAction secondaryAction) {
            this.iconResId = iconResId;
            this.primaryAction = primaryAction;
            this.secondaryAction = secondaryAction;
        }

        public int getIconResId() {
            return iconResId;
        }

        public AnnouncementAction getSecondaryAction() {
            return secondaryAction;
        }

        public AnnouncementAction getPrimaryAction() {
            return primaryAction;
        }
    }

    /**
     * Both callbacks fire before the dialog dismisses itself.
     */
    public interface ButtonListener {
        void onPrimaryAction();

        void onSecondaryAction();
    }
}
