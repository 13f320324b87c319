/*
 * Row of five star images showing a rating from 0 to 5: the first N stars use the selected
 * drawable and the rest are reset. initViews inflates the stars and gives them a shared click
 * listener. setRate and setRideSupplier both redraw through applyRating, and setRate also notifies
 * the listener when the rating changes. animateRating instead builds an alpha animation for the
 * unselected stars; its direction follows the reversed flag, which also decides whether reset
 * stars are hidden. The rideType field picks between the standard and shared taxi drawable pairs
 * on every redraw.
 */
package via.rider.components;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.Styleables;
import via.rider.frontend.entity.ride.RideSupplier;

/**
 * This custom view shows a rating of 0 to 5 stars
 */
public class CustomRatingBar extends LinearLayout {
    // stars views
    private ImageView starOne;
    private ImageView starTwo;
    private ImageView starThree;
    private ImageView starFour;
    private ImageView starFive;

    // current rating [0,5]
    private int rating = 0;
    // 1 selects the shared taxi star drawables
    int rideType = 0;
    /**
     * When true, reset stars are GONE and star alpha runs from ALPHA_START to ALPHA_END. When
     * false, reset stars stay visible and the alpha runs the other way.
     */
    boolean reversed = false;

    // rating change listener
    private OnRatingChangeListener listener;

    /**
     * constructor
     *
     * @param context input context
     */
    public CustomRatingBar(Context context) {
        super(context);
        initViews(null);
    }

    /**
     * constructor
     *
     * @param context input context
     * @param attrs   attribute set
     */
    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    /**
     * constructor
     *
     * @param context      input context
     * @param attrs        attribute set
     * @param defStyleAttr default style attribute
     */
    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Get the current rating
     *
     * @return current rating
     */

    public int getRating() {
        return rating;
    }

    /**
     * Set the rating change listener
     *
     * @param listener rating change listener.
     */
    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Set the new rating
     *
     * @param newRating new rating
     */
    public void setRate(int newRating) {
        // An equal rating is ignored, so the listener fires only on a real change and receives the
        // value just stored by applyRating.
        if (this.rating != newRating) {
            applyRating(newRating);
            if (listener != null) {
                this.listener.onRatingChanged(this.rating);
            }
        }
    }

    /**
     * Only SHARED_TAXI maps to type 1. Redrawing the current rating swaps the drawables without
     * changing the rating or notifying the listener.
     */
    public void setRideSupplier(RideSupplier rideSupplier) {
        if (rideSupplier == RideSupplier.SHARED_TAXI) {
            rideType = 1;
        } else {
            rideType = 0;
        }
        applyRating(getRating());
    }

    /**
     * Gives the first newRating stars the selected drawable and resets the rest, so 3 fills stars
     * one to three and resets four and five. A value outside 0 to 5 is stored but changes no
     * image.
     */
    private void applyRating(int newRating) {
        final int selectedRes = getSelectedStarDrawable(rideType);
        this.rating = newRating;
        switch (newRating) {
            case 0:
                resetStar(starOne);
                resetStar(starTwo);
                resetStar(starThree);
                resetStar(starFour);
                resetStar(starFive);
                break;
            case 1:
                setStarImage(starOne, selectedRes);
                resetStar(starTwo);
                resetStar(starThree);
                resetStar(starFour);
                resetStar(starFive);
                break;
            case 2:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                resetStar(starThree);
                resetStar(starFour);
                resetStar(starFive);
                break;
            case 3:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                resetStar(starFour);
                resetStar(starFive);
                break;
            case 4:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                setStarImage(starFour, selectedRes);
                resetStar(starFive);
                break;
            case 5:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                setStarImage(starFour, selectedRes);
                setStarImage(starFive, selectedRes);
        }
    }

    /**
     * Stores the flag before building because createStarAnimator and resetStar read it; the
     * AnimatorSet is returned unstarted for the caller to run.
     */
    public AnimatorSet animateRating(boolean reversed) {
        this.reversed = reversed;
        return createRatingAnimation(rating);
    }

    private AnimatorSet createRatingAnimation(int newRating) {
        final int selectedRes = getSelectedStarDrawable(rideType);
        this.rating = newRating;
        AnimatorSet animation = new AnimatorSet();
        // The 500 ms is applied to each star animator in the set, and they all play together.
        animation.setDuration(500);
        // Stars up to the rating get the selected image at once and only the stars above it are
        // animated: rating 2 animates stars three to five, and rating 5 yields an empty set.
        switch (newRating) {
            case 0:
                animation.playTogether(
                        createStarAnimator(starOne),
                        createStarAnimator(starTwo),
                        createStarAnimator(starThree),
                        createStarAnimator(starFour),
                        createStarAnimator(starFive)
                );
                break;
            case 1:
                setStarImage(starOne, selectedRes);
                animation.playTogether(
                        createStarAnimator(starTwo),
                        createStarAnimator(starThree),
                        createStarAnimator(starFour),
                        createStarAnimator(starFive)
                );
                break;
            case 2:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                animation.playTogether(
                        createStarAnimator(starThree),
                        createStarAnimator(starFour),
                        createStarAnimator(starFive)
                );
                break;
            case 3:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                animation.playTogether(
                        createStarAnimator(starFour),
                        createStarAnimator(starFive)
                );
                break;
            case 4:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                setStarImage(starFour, selectedRes);
                animation.playTogether(
                        createStarAnimator(starFive)
                );
                break;
            case 5:
                setStarImage(starOne, selectedRes);
                setStarImage(starTwo, selectedRes);
                setStarImage(starThree, selectedRes);
                setStarImage(starFour, selectedRes);
                setStarImage(starFive, selectedRes);
                break;
        }
        return animation;
    }

    /**
     * Attribute indices are 2 for ride type, 0 for reversed and 1 for the initial rating. The
     * rating read here is only stored; the images follow it once applyRating or an animation runs.
     */
    private void initViews(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, Styleables.CustomRatingBar);
            rideType = a.getInteger(2, 0);
            reversed = a.getBoolean(0, false);
            rating = a.getInteger(1, 0);

            a.recycle();
        }

        inflate(getContext(), R.layout.custom_rating_bar, this);

        starOne = findViewById(R.id.ivRateOne);
        starTwo = findViewById(R.id.ivRateTwo);
        starThree = findViewById(R.id.ivRateThree);
        starFour = findViewById(R.id.ivRateFour);
        starFive = findViewById(R.id.ivRateFive);

        // starClickListener is already set at this point, because field initializers run before
        // the constructor body that calls initViews.
        starOne.setOnClickListener(starClickListener);
        starTwo.setOnClickListener(starClickListener);
        starThree.setOnClickListener(starClickListener);
        starFour.setOnClickListener(starClickListener);
        starFive.setOnClickListener(starClickListener);
    }

    private void setStarImage(ImageView starView, @DrawableRes int resId) {
        starView.setImageResource(resId);
        // Selected stars are always made visible, which undoes a GONE left by resetStar in
        // reversed mode.
        starView.setVisibility(VISIBLE);
    }

    // star click listener
    private OnClickListener starClickListener = new RatingClickListener(this);

    private ObjectAnimator createStarAnimator(ImageView starView) {
        // Each animator gets its own RatingAnimationListener bound to its star, and the from/to
        // alpha pair swaps with reversed.
        ObjectAnimator starAnimator = ObjectAnimator.ofFloat(starView, "alpha", reversed ? AppDefaults.ALPHA_START : AppDefaults.ALPHA_END, reversed ? AppDefaults.ALPHA_END : AppDefaults.ALPHA_START);
        starAnimator.addListener(new RatingAnimationListener(this, starView));
        return starAnimator;
    }

    private void resetStar(ImageView starView) {
        starView.setImageResource(getUnselectedStarDrawable(rideType));
        starView.setVisibility(reversed ? GONE : VISIBLE);
    }

    /**
     * Interface for rating bar callback listener
     */
    public interface OnRatingChangeListener {
        /**
         * The method will be called when rating bar changed rating
         *
         * @param rating new rating.
         */
        void onRatingChanged(int rating);
    }

    /**
     * Protected so a subclass can supply other drawables; any ride type other than 1 gets the
     * standard drawable.
     */
    @DrawableRes
    protected int getUnselectedStarDrawable(int rideType) {
        if (rideType != 1) {
            return R.drawable.ic_feedback_star_unselected;
        }
        return R.drawable.ic_feedback_star_unselected_st;
    }

    @DrawableRes
    protected int getSelectedStarDrawable(int rideType) {
        if (rideType != 1) {
            return R.drawable.ic_feedback_star_selected;
        }
        return R.drawable.ic_feedback_star_selected_st;
    }
}
