/*
 * A map bubble that shows how many passengers ride and offers remove and add buttons. After
 * initViews binds the children, a touch on the bubble's background is split into halves and passed
 * to the matching icon's performClick, so the click listeners that callers set do the real change.
 * Callers then report the new count through setPassengersCountText, which stores it and writes
 * both count texts; setStZoneCountVisible picks which text shows. Button visibility decides
 * whether a half-tap acts, and the two animate methods change it inside a short shared transition.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.transition.AutoTransition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.components.CustomTextView;
import via.rider.util.FadeUtils;
import via.rider.util.ViaLogger;

public class PassengersBubble extends BaseMapLayout {

    private ImageView addPassengerIcon;
    private ImageView removePassengerIcon;
    private LinearLayout mainBg;
    private FrameLayout animationContainer;
    protected CustomTextView pickupPassengersCountText;
    private CustomTextView stZonePassengersCountText;
    private static final ViaLogger logger = ViaLogger.create(PassengersBubble.class);
    /**
     * Starts at 1 and changes only through setPassengersCountText; getPassengersCount returns this
     * stored value, not anything read back from the texts.
     */
    int passengersCount = 1;

    public PassengersBubble(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        this.mainBg = findViewById(R.id.passengersBubbleMainBg);
        this.pickupPassengersCountText = findViewById(R.id.tvPickupPassengersCount);
        this.stZonePassengersCountText = findViewById(R.id.tvStZonePassengersCount);
        this.addPassengerIcon = findViewById(R.id.ivAddPassenger);
        this.removePassengerIcon = findViewById(R.id.ivRemovePassenger);
        this.animationContainer = findViewById(R.id.flPassengersBubbleAnimationContainer);
        // A touch on the left half removes a passenger, on the right half adds one
        mainBg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                Rect right = new Rect();
                // The rectangle is the visible part of the whole bubble, in its own coordinates; a
                // touch outside it does nothing.
                getLocalVisibleRect(right);

                if (right.contains(x, y)) {

                    // The split is at the midpoint of the visible width: for left 0 and right 200
                    // the middle is 100, so x = 99 counts as left and x = 100 as right.
                    boolean isLeft = x < right.left + ((right.right - right.left) / 2);

                    // A hidden button (at a passenger limit, or on a disabled bubble) takes no
                    // tap. performClick does nothing on screen until a listener is set through
                    // the setters below.
                    if (isLeft) {
                        if (removePassengerIcon.getVisibility() == View.VISIBLE) {
                            removePassengerIcon.performClick();
                        }
                    } else if (addPassengerIcon.getVisibility() == View.VISIBLE) {
                        addPassengerIcon.performClick();
                    }
                }
            }
            return false;
        });
        // Both delegates get this bubble, so accessibility actions on either icon can reach the
        // bubble's state.
        ViewCompat.setAccessibilityDelegate(this.addPassengerIcon,new AddPassengerAccessibilityDelegate(this));
        ViewCompat.setAccessibilityDelegate(this.removePassengerIcon,new RemovePassengerAccessibilityDelegate(this));
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bubble_passengers;
    }

    public PassengersBubble(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PassengersBubble(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PassengersBubble(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Alpha is restored to MAX_FRACTION when showing, because animateButtonsVisibility may have
     * left a hidden button at MIN_FRACTION; without it, a button made visible could stay
     * transparent.
     */
    public void setRemovePassengerButtonVisibility(int visibility) {
        removePassengerIcon.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            removePassengerIcon.setAlpha(AppDefaults.MAX_FRACTION.floatValue());
        }
    }

    /**
     * Uses the same alpha reset as the remove button, since a hidden add button may also be left
     * at MIN_FRACTION.
     */
    public void setAddPassengerButtonVisibility(int visibility) {
        addPassengerIcon.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            addPassengerIcon.setAlpha(AppDefaults.MAX_FRACTION.floatValue());
        } else {
            // Hiding the add button also hides the animation container.
            hideAnimationContainer();
        }
    }

    public String getSTPassengersCountText() {
        return stZonePassengersCountText.getText().toString();
    }

    /**
     * Showing fades in over 700 ms, while any other value is applied at once with no animation.
     */
    public void setPassengersBubbleAnimatedVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            FadeUtils.fadeInWithDuration(this, 700L);
        } else {
            setVisibility(visibility);
        }
    }

    public void setAddPassengerIcon(@DrawableRes int drawableResourceId) {
        addPassengerIcon.setImageResource(drawableResourceId);
    }

    public void setRemovePassengerIcon(@DrawableRes int drawableResourceId) {
        removePassengerIcon.setImageResource(drawableResourceId);
    }

    /**
     * For 3 the text uses the multiple-passengers string with 3 filled in; 1, 0 or a negative
     * count all give the one-passenger string. Both texts are rewritten, and the second embeds the
     * first, so either one shown by setStZoneCountVisible carries the same count.
     */
    public void setPassengersCountText(int passengersCount) {
        this.passengersCount = passengersCount;
        String rideText;
        if (passengersCount > 1) {
            rideText = getResources().
                    getString(R.string.history_details_multiple_passengers, passengersCount);
        } else {
            rideText = getResources().getString(R.string.history_details_one_passenger);
        }
        pickupPassengersCountText.setText(rideText);
        stZonePassengersCountText.setText(getResources().getString(R.string.bubble_st_zone, rideText));
    }

    public void setStZoneCountVisible(boolean stZoneVisible) {
        // Exactly one of the two count texts is visible at a time; the other is GONE.
        stZonePassengersCountText.setVisibility(stZoneVisible ? VISIBLE : GONE);
        pickupPassengersCountText.setVisibility(stZoneVisible ? GONE : VISIBLE);
    }

    public int getPassengersCount() {
        return passengersCount;
    }

    public int getAddPassengerIconVisibility() {
        return addPassengerIcon.getVisibility();
    }

    public int getRemovePassengerIconVisibility() {
        return removePassengerIcon.getVisibility();
    }

    public void setAddPassengersClicklListener(@NonNull OnClickListener onClickListener) {
        addPassengerIcon.setOnClickListener(onClickListener);
    }

    public void setRemovePassengersClicklListener(@NonNull OnClickListener onClickListener) {
        removePassengerIcon.setOnClickListener(onClickListener);
    }

    /**
     * Changes only the pickup text; the stored count and the second text keep their old values.
     */
    public void setText(String text) {
        pickupPassengersCountText.setText(text);
    }

    public void showPassengerButtons(boolean creditCardsVisible) {
        TransitionSet set = new AutoTransition();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.setDuration(150);
        // The transition must begin before the visibility changes below so that they animate
        // together over 150 ms instead of jumping.
        TransitionManager.beginDelayedTransition(PassengersBubble.this, set);
        removePassengerIcon.setVisibility(View.VISIBLE);
        removePassengerIcon.setAlpha(AppDefaults.MAX_FRACTION.floatValue());
        addPassengerIcon.setVisibility(View.VISIBLE);
        addPassengerIcon.setAlpha(AppDefaults.MAX_FRACTION.floatValue());
    }

    /**
     * With shouldActivate true, the add button appears at full alpha and the remove button is
     * hidden at MIN_FRACTION; with false the roles swap and the animation container is hidden too.
     */
    public void animateButtonsVisibility(boolean shouldActivate, boolean creditCardsVisible) {
        TransitionSet set = new AutoTransition();
        set.setOrdering(TransitionSet.ORDERING_TOGETHER);
        set.setDuration(150);
        TransitionManager.beginDelayedTransition(PassengersBubble.this, set);
        removePassengerIcon.setVisibility(shouldActivate ? View.GONE : View.VISIBLE);
        removePassengerIcon.setAlpha((shouldActivate ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION).floatValue());
        addPassengerIcon.setVisibility(shouldActivate ? View.VISIBLE : View.GONE);
        addPassengerIcon.setAlpha((shouldActivate ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION).floatValue());
        if (!shouldActivate) {
            hideAnimationContainer();
        }
    }

    public void hideAnimationContainer() {
        animationContainer.setVisibility(View.GONE);
    }

    public void showAnimationContainer() {
        animationContainer.setVisibility(View.VISIBLE);
    }
}
