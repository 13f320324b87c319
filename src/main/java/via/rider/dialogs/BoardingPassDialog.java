/*
 * Shows a boarding pass for a ride in a transparent dialog that does not dim the screen. Its
 * expandable middle section slides open when the dialog appears and slides shut again when close
 * is called. bindRide stores the ride and van and writes their fields into the views. onCreate
 * calls bindRide again with the stored values, so data bound before the views exist still reaches
 * them. onShow measures the window and animates the expandable view open, close runs the same
 * animation in reverse, and trackImpression reports an analytics event with a caller-supplied
 * auto-show flag.
 */
package via.rider.dialogs;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mparticle.MParticle;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.AutofitTextView;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.components.SizeAdjustingTextView;
import via.rider.frontend.entity.ride.BoardingPass;
import via.rider.frontend.vehicle.Van;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;

public class BoardingPassDialog extends BaseDialog implements View.OnClickListener, DialogInterface.OnShowListener {
    /**
     * Tag for logging.
     */
    private static final ViaLogger LOG = ViaLogger.create(BoardingPassDialog.class);

    /**
     * animateView drives its layout height: from 0 up to expandedHeight in onShow, and from
     * expandedHeight back to 0 in close.
     */
    View expandableView;

    /**
     * Kept together with van so that onCreate can re-apply data that was bound before the content
     * view was inflated.
     */
    BoardingPass ride;

    Van van;

    private View closeButton;

    private View separator;

    private View driverInfoContainer;

    private View cancelButton;

    private AutofitTextView vanIdText;
    private SizeAdjustingTextView pickupIdText;
    private AutofitTextView timeText;
    private CircleImageView vanPhoto;
    private SizeAdjustingTextView plateNumberText;
    private CustomTextView viaCleText;
    private SizeAdjustingTextView vanIdentifierText;
    private AutofitTextView instructionsText;

    /**
     * Only showWithAutoShow changes this. A plain show() call keeps whatever value the previous
     * showWithAutoShow call stored.
     */
    private boolean autoShow = false;
    /**
     * Each animateView call replaces this with a new animator.
     */
    ValueAnimator animator;
    /**
     * Computed in onShow and used by close as the start height of the collapse animation.
     */
    private int expandedHeight;

    public BoardingPassDialog(@NonNull Activity activity) {
        super(activity, R.style.BoardingPassDialogTheme);
    }

    /**
     * The null check lets bindRide run before onCreate, while the views are still unassigned. The
     * text is then applied when onCreate re-binds the stored van.
     */
    private void setVanId(@NonNull String vanId) {
        LOG.debug2("BoardingPass: set van id = " + vanId);
        if (vanIdText != null) {
            vanIdText.setText(vanId);
        }
    }

    /**
     * An empty or null identifier hides the view with GONE, so it takes no space in the layout.
     * Otherwise the view is shown again, which also undoes an earlier hide when the same view is
     * re-bound.
     */
    private void setVanIdentifier(@Nullable String vanIdentifier) {
        if (vanIdentifierText != null) {
            if (!TextUtils.isEmpty(vanIdentifier)) {
                vanIdentifierText.setText(vanIdentifier);
                vanIdentifierText.setVisibility(View.VISIBLE);
            } else {
                vanIdentifierText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same show-or-collapse rule as the van identifier: an empty or null plate number removes the
     * view from the layout.
     */
    private void setPlateNumber(@Nullable String plateNumber) {
        if (plateNumberText != null) {
            if (!TextUtils.isEmpty(plateNumber)) {
                plateNumberText.setText(plateNumber);
                plateNumberText.setVisibility(View.VISIBLE);
            } else {
                plateNumberText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An empty or null value hides the view; a non-empty one sets the text and makes the view
     * visible again.
     */
    private void setViaCle(@Nullable String cle) {
        if (viaCleText != null) {
            if (!TextUtils.isEmpty(cle)) {
                viaCleText.setText(cle);
                viaCleText.setVisibility(View.VISIBLE);
            } else {
                viaCleText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the close button is handled. It goes through close, so the dialog collapses with an
        // animation rather than disappearing at once.
        switch (view.getId()) {
            case R.id.rlBoardingCloseBtn: {
                LOG.debug2("BoardingPass: click on 'close'");
                close();
                break;
            }
        }
    }

    /**
     * Set up the dialog views
     *
     * @param savedInstanceState current dialog state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_boarding_pass);

        expandableView = findViewById(R.id.llBoardingPassExpandableView);
        closeButton = findViewById(R.id.rlBoardingCloseBtn);
        closeButton.setOnClickListener(this);

        separator = findViewById(R.id.separator);
        vanIdText = findViewById(R.id.tvBoardingPassVanId);
        pickupIdText = findViewById(R.id.tvBoardingPassPickupId);
        vanPhoto = findViewById(R.id.ivBoardingPassVanPhoto);
        plateNumberText = findViewById(R.id.tvBoardingPassVanPlateNumber);
        viaCleText = findViewById(R.id.tvBoardingPassViaCle);
        vanIdentifierText = findViewById(R.id.tvBoardingPassVanIdentifier);
        instructionsText = findViewById(R.id.tvInstructions);
        timeText = findViewById(R.id.tvTime);

        // The size is given as COMPLEX_UNIT_PX because getDimensionPixelSize already returns
        // pixels. The default unit would treat the number as sp and scale it a second time. The
        // minimum text size is set to the same value.
        plateNumberText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelSize(R.dimen.medium_small_text_size));
        plateNumberText.setMinTextSize(getContext()
                .getResources().getDimensionPixelSize(R.dimen.medium_small_text_size));

        vanIdentifierText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));
        vanIdentifierText.setMinTextSize(getContext()
                .getResources().getDimensionPixelSize(R.dimen.extra_small_text_size));

        // Applies any ride and van passed to bindRide before creation. If none were passed, both
        // are null and no view is touched.
        bindRide(ride, van);

        // Without dimming and with a transparent window background, only the layout's own content
        // covers the activity.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        driverInfoContainer = findViewById(R.id.llDriverInfoContainer);
        cancelButton = findViewById(R.id.btnCancelRide);

        // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural height.
        // onShow reads these measured heights to size the expanded area.
        driverInfoContainer.measure(0, 0);
        cancelButton.measure(0, 0);

        setOnShowListener(this);
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The expandable area gets the window height minus the driver info and the cancel button.
        // For example, a 1200 px decor view with a 300 px container and a 150 px button gives 750.
        expandedHeight = getWindow().getDecorView().getHeight() - driverInfoContainer.getMeasuredHeight() - cancelButton.getMeasuredHeight();
        // Starts from height 0, so the section grows open while the dialog appears.
        animateView(expandableView, 0, expandedHeight, new ShowAnimationListener(this));
    }

    private void loadVanPhoto(@Nullable String photoUrl) {
        if (!TextUtils.isEmpty(photoUrl) && vanPhoto != null) {
            // The request uses the application instance as the Glide context rather than the
            // dialog's activity. DiskCacheStrategy.RESULT caches the transformed image, and
            // dontAnimate skips Glide's fade-in. An empty URL leaves the current image in place.
            DrawableRequestBuilder request = Glide.with(ViaRiderApplication.getInstance()).load(photoUrl);
            request.diskCacheStrategy(DiskCacheStrategy.RESULT);
            request.centerCrop();
            request.dontAnimate();
            request.into(vanPhoto);
        }
    }

    private void setInstructions(@NonNull String instructions) {
        LOG.debug2("BoardingPass: set instructions = " + instructions);
        if (instructionsText != null) {
            instructionsText.setText(instructions);
        }
    }

    /**
     * Set the Boarding pass ride pickup ID number
     *
     * @param pickupId the pickup ID
     */
    private void setPickupId(@NonNull String pickupId) {
        LOG.debug2("BoardingPass: set pickup id = " + pickupId);
        if (pickupIdText != null) {
            pickupIdText.setText(pickupId);
        }
    }

    /**
     * Show the Pickup time or remove it from the view if there is no value
     *
     * @param timeStr the time to show
     */
    private void setTime(@Nullable String timeStr) {
        LOG.debug2("BoardingPass: set time = " + timeStr);
        // separator is touched only inside this guard. It and timeText are both assigned in
        // onCreate, so a call before creation changes neither.
        if (timeText != null) {
            if (!TextUtils.isEmpty(timeStr)) {
                timeText.setText(timeStr);
                timeText.setVisibility(View.VISIBLE);
                separator.setVisibility(View.VISIBLE);
            } else {
                timeText.setVisibility(View.GONE);
                separator.setVisibility(View.GONE);
            }
        }
    }

    public void close() {
        // The collapse runs only while the activity is alive and the dialog is showing; in every
        // other case nothing happens. The animation starts at expandedHeight and hands its end to
        // a HideAnimationListener.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            animateView(expandableView, expandedHeight, 0, new HideAnimationListener(this));
        }
    }

    /**
     * @return true if the dialog was last shown with auto show
     */
    public boolean isAutoShow() {
        return autoShow;
    }

    /**
     * Set the value for {@link BoardingPassDialog#autoShow} and show the dialog
     *
     * @param show boolean value for autoshow
     */
    public void showWithAutoShow(boolean show) {
        // The flag is stored before show() so that isAutoShow reports how this latest show was
        // requested.
        autoShow = show;
        show();
    }

    /**
     * Fill the views with data from the supplied ride and van
     *
     * @param ride the ride data
     * @param van  the van data
     */
    public void bindRide(BoardingPass ride, Van van) {
        // A null ride or van leaves the matching views as they were. The method can be called
        // before or after onCreate.
        this.ride = ride;
        this.van = van;

        if (ride != null) {
            setPickupId(ride.getBoardingCode());
            setInstructions(ride.getBoardingPassInstructions());
            setTime(ride.getTimeStr());
        }

        if (van != null) {
            setVanId(van.getVanModel());
            setPlateNumber(van.getPlateNumberStr());
            setViaCle(van.getVanDescriptionSecond());
            setVanIdentifier(van.getVanIdentifier());
            loadVanPhoto(van.getPhotoUrl());
        }
    }

    private void animateView(@NonNull View view, int startValue, int endValue, @NonNull AnimatorListenerAdapter listener) {
        LOG.debug2("ExpandableView: animateView");
        // Each update sets the view's layout height and requests a layout pass. The interpolator
        // is linear over 300 ms, so a 0 to 750 animation is at 375 px after 150 ms.
        animator = ValueAnimator.ofInt(startValue, endValue);
        animator.setInterpolator(new LinearInterpolator());

        animator.addUpdateListener(valueAnimator -> {
            int val = (Integer) valueAnimator.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.height = val;
            view.requestLayout();
        });

        animator.addListener(listener);

        animator.setDuration(300);
        animator.start();
    }

    public void trackImpression(boolean isAutoShow) {
        // The flag comes from the caller and is separate from the autoShow field; nothing in this
        // class calls this method.
        AnalyticsLogger.logEvent("boarding_pass_impression", MParticle.EventType.Other, new AnalyticsParams(this, isAutoShow));
    }

    @Override
    protected boolean isFullWidth() {
        return false;
    }

}
