/*
 * Waiting card with a rounded top that cycles images and messages while it is visible. Making it
 * visible starts a two-second RxJava interval on the main thread, and each tick runs a fade-out
 * then fade-in of the image and description. SpinnerFadeListener is attached to the fade-out half.
 * Hiding the view, or detaching it from the window, disposes the timer and resets both indexes. A
 * detach while the timer ran is remembered, so attaching again restarts the cycle if the view is
 * still visible.
 */
package via.rider.components.map;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.components.CustomTextView;
import via.rider.components.RoundedOutlineProvider;

/**
 * Custom view for the offer spinner
 */

public class ProposalSpinnerView extends ConstraintLayout {

    /**
     * Five image frames with the first one repeated last. They are replaced by four custom
     * drawables (again with the first repeated) when all four exist in the app package.
     */
    private List<Integer> imageIds;
    /**
     * Loaded from a string array resource. advanceFrame reads indexes 0 to 4, so the array needs
     * at least five entries.
     */
    private List<String> messages;

    private ImageView spinnerImage;
    private CustomTextView titleView;
    private CustomTextView descriptionView;
    /**
     * Advanced together in advanceFrame and set back to 0 whenever the timer stops or restarts.
     */
    private int messageIndex = 0;
    private int imageIndex = 0;
    private int defaultImageRes;
    /**
     * The interval subscription. When it is null or disposed, setVisibility(VISIBLE) starts a new
     * one.
     */
    private Disposable timerSubscription;
    /**
     * Set on detach when the timer was running, and used up by the next attach.
     */
    private boolean restartTimerOnAttach = false;

    /**
     * creates the view
     *
     * @param context - app context
     */
    public ProposalSpinnerView(Context context) {
        super(context);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context - app context
     * @param attrs   - view attributes
     */
    public ProposalSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * creates the view
     *
     * @param context      - app context
     * @param attrs        - view attributes
     * @param defStyleAttr - style res
     */
    public ProposalSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Fades the image and description from MAX_FRACTION to MIN_FRACTION and back, one half after
     * the other. The duration set on the outer set reaches every child, so each half lasts 150 ms.
     * A new AnimatorSet is built on every tick.
     */
    private void animateAlpha() {
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet alphaMinAnimator = new AnimatorSet();
        AnimatorSet alphaMaxAnimator = new AnimatorSet();
        alphaMinAnimator.playTogether(
                ObjectAnimator.ofFloat(spinnerImage, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                ObjectAnimator.ofFloat(descriptionView, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION));

        // Receives the fade-out half's events, so its end callback fires while both views are at
        // MIN_FRACTION, before the fade-in starts.
        alphaMinAnimator.addListener(new SpinnerFadeListener(this));

        alphaMaxAnimator.playTogether(
                ObjectAnimator.ofFloat(spinnerImage, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION),
                ObjectAnimator.ofFloat(descriptionView, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION));

        animatorSet.playSequentially(alphaMinAnimator, alphaMaxAnimator);
        animatorSet.setDuration(150);
        animatorSet.start();
    }

    /**
     * Init views. get all the references to the inflated graphical components.
     */

    private void initViews() {
        inflate(getContext(), R.layout.proposal_spinner_view, this);
        setOutlineProvider(new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.TOP));
        setClipToOutline(true);
        spinnerImage = findViewById(R.id.ivToChange);
        titleView = findViewById(R.id.tvTitle);
        descriptionView = findViewById(R.id.tvDescription);
        messages = Arrays.asList(getResources().getStringArray(R.array.contacting_driver_messages));
        imageIds = Arrays.asList(R.drawable.ic_proposal_spinner_1, R.drawable.ic_proposal_spinner_2, R.drawable.ic_proposal_spinner_3, R.drawable.ic_proposal_spinner_4, R.drawable.ic_proposal_spinner_1);
        defaultImageRes = R.drawable.ic_proposal_spinner_1;
        // getIdentifier returns 0 for a drawable name it cannot find, so the custom set is used
        // only when all four lookups succeed.
        int customResIdOne = getResources().getIdentifier("ic_proposal_spinner_custom_1", "drawable", ViaRiderApplication.getInstance().getPackageName());
        int customResIdTwo = getResources().getIdentifier("ic_proposal_spinner_custom_2", "drawable", ViaRiderApplication.getInstance().getPackageName());
        int customResIdThree = getResources().getIdentifier("ic_proposal_spinner_custom_3", "drawable", ViaRiderApplication.getInstance().getPackageName());
        int customResIdFour = getResources().getIdentifier("ic_proposal_spinner_custom_4", "drawable", ViaRiderApplication.getInstance().getPackageName());

        if (customResIdOne > 0 && customResIdTwo > 0 && customResIdThree > 0 && customResIdFour > 0) {
            imageIds =
                    new ArrayList<>(Arrays.asList(customResIdOne, customResIdTwo, customResIdThree, customResIdFour, customResIdOne));
            defaultImageRes = customResIdOne;
        }

    }

    /**
     * Disposes a running timer and zeroes both indexes; the image and texts on screen stay as they
     * are.
     */
    public void reset() {
        imageIndex = 0;
        messageIndex = 0;
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
            timerSubscription = null;
        }
    }

    /**
     * Wraps an index of 4 back to 0. Because frame 4 reuses the first image, the wrap shows that
     * image twice in a row. The new message is also announced for accessibility.
     */
    public void advanceFrame() {
        // both indexes cycle through five frames
        imageIndex = (imageIndex + 1) < 5 ? imageIndex + 1 : 0;
        messageIndex = (messageIndex + 1) < 5 ? messageIndex + 1 : 0;
        spinnerImage.setImageResource(imageIds.get(imageIndex));
        String descriptionText = messages.get(messageIndex);
        descriptionView.setText(descriptionText);
        announceForAccessibility(descriptionText);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            // Only a VISIBLE call with no live timer resets the image, texts and indexes and
            // starts a timer, so repeated VISIBLE calls do not restart a running cycle.
            if (timerSubscription == null || timerSubscription.isDisposed()) {
                spinnerImage.setImageResource(defaultImageRes);
                titleView.setText(R.string.dropoff_contacting_permanent_message);
                descriptionView.setText(R.string.dropoff_contacting_message_one);
                messageIndex = 0;
                imageIndex = 0;
                // The first tick comes 2 s after subscribing, and later ticks every 2 s.
                timerSubscription = Observable.interval(2, TimeUnit.SECONDS, AndroidSchedulers.mainThread()).doOnNext(tick -> {
                    animateAlpha();
                }).subscribe();
            }
        } else {
            // Any visibility other than VISIBLE stops the cycle.
            reset();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when the timer was running at detach and the view is still visible; the
        // flag is cleared either way.
        if (restartTimerOnAttach && getVisibility() == View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        restartTimerOnAttach = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Must be read before reset(), which disposes the timer.
        restartTimerOnAttach = timerSubscription != null && !timerSubscription.isDisposed();
        reset();
        super.onDetachedFromWindow();
    }
}
