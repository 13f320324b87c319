/*
 * Shows a card at the top of the map for an accepted ride, with a title, a pickup address, a
 * passenger icon and a panel for editing the passenger count. viewState records which of three
 * looks is current: DEFAULT, PASSENGERS (the count editor, entered through transitionToState) or
 * NO_SHOW (white text on a colorPrimary background with an optional call-driver button).
 * passengerCount is kept between 1 and maxPassengers, and refreshPassengerViews redraws the icons,
 * text and button tints after every change. The no-show look is applied either at once by
 * setNoShowState or through the unstarted animators that the get...Animator methods return for the
 * caller to combine and start.
 */
package via.rider.components.map;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.components.CircleImageView;
import via.rider.components.CustomTextView;
import via.rider.util.ViaLogger;

/**
 * Accepted proposal custom view.
 * <p>
 * Provides state transitions between DEFAULT view and PASSENGERS view
 * and updates the passengers count and icon shown in the default view.
 */

public class AcceptedProposalTopView extends CardView {
    public enum ViewState {
        DEFAULT, PASSENGERS, NO_SHOW
    }

    private static final ViaLogger logger = ViaLogger.create(AcceptedProposalTopView.class);

    private View actionButton;
    CustomTextView titleText;

    CustomTextView noShowTitle;

    private CustomTextView pickupAddressText;
    private View verticalDivider;

    private View changePassengersButton;

    private ImageView passengersIcon;
    CircleImageView callDriverButton;

    private ConstraintLayout defaultState;

    private ImageView decreaseButton;
    private ImageView increaseButton;
    private CustomTextView passengersCountText;
    private ImageView passengersChangeIcon;

    private ConstraintLayout passengersState;
    private Fade fadeTransition;

    private TransitionSet enterTransition;
    private TransitionSet stateTransition;

    /**
     * passengerCount is the value being edited. defaultPassengerCount is the value resetToDefault
     * restores, so edits made in the PASSENGERS panel are dropped when the card resets.
     */
    int defaultPassengerCount;
    int passengerCount;
    /**
     * Upper bound for the plus button. It stays 0 until updatePassengers runs, so before then
     * passengerCount < maxPassengers is false and every increase is ignored.
     */
    private int maxPassengers;

    /**
     * When false, updatePassengers leaves the shown count and icons as they are.
     * setDefaultPassengerCount ignores this flag.
     */
    private boolean canUpdatePassengersIcon = true;
    /**
     * Decides whether the change-passengers button is shown and how the icon is anchored. It also
     * decides whether showDefaultState tints the passenger icon colorPrimary or main_dark_color.
     */
    boolean passengerChangeEnabled;


    /**
     * Starts as DEFAULT. initViews applies it, and updatePassengers, isIdleState and isInState
     * read it.
     */
    ViewState viewState = ViewState.DEFAULT;

    via.rider.frontend.entity.ride.RideSupplier serviceType;

    public AcceptedProposalTopView(Context context) {
        super(context);
        initViews();
    }

    public AcceptedProposalTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public AcceptedProposalTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the layout into this card and binds the children before wiring them. setListeners
     * and initTransitions must run before transitionToState, because it adds targets to
     * enterTransition and fadeTransition, which would still be null otherwise.
     */
    private void initViews() {
        inflate(getContext(), R.layout.accepted_proposal_top_view, this);

        actionButton = findViewById(R.id.btnAction);
        titleText = findViewById(R.id.tvTopViewTitle);
        noShowTitle = findViewById(R.id.tvNoShowViewTitle);
        pickupAddressText = findViewById(R.id.tvPickupAddress);
        verticalDivider = findViewById(R.id.verticalDivider);
        callDriverButton = findViewById(R.id.ivCallDriverNoShow);
        passengersIcon = findViewById(R.id.ivPassengers);
        changePassengersButton = findViewById(R.id.btnGoToChangePassengers);
        defaultState = findViewById(R.id.defaultState);

        decreaseButton = findViewById(R.id.btnDecrease);
        increaseButton = findViewById(R.id.btnIncrease);
        passengersCountText = findViewById(R.id.tvPassengersCount);
        passengersChangeIcon = findViewById(R.id.ivPassengersChange);
        passengersState = findViewById(R.id.passengersState);

        setListeners();
        initTransitions();
        transitionToState(viewState);
    }

    private void setListeners() {
        // Returning true consumes every touch that reaches the card itself, so the touch is not
        // passed on to views behind it. Child buttons still receive their own clicks first.
        setOnTouchListener((v, event) -> true);
        // Keeps the count at least 1, so a click at 1 does nothing. beginDelayedTransition runs
        // before the change so that the new text and icon are animated by the default transition.
        decreaseButton.setOnClickListener(v -> {
            if (passengerCount > 1) {
                TransitionManager.beginDelayedTransition(this);
                passengerCount--;
                refreshPassengerViews();
            }
        });

        increaseButton.setOnClickListener(v -> {
            // Bounded by maxPassengers. For example, with a maximum of 4, a count of 4 ignores the
            // click.
            if (passengerCount < maxPassengers) {
                TransitionManager.beginDelayedTransition(this);
                passengerCount++;
                refreshPassengerViews();
            }
        });

        actionButton.setOnClickListener(new ProposalTopClickListener(this));
    }

    /**
     * Builds the transitions used by transitionToState. enterTransition slides up from the bottom
     * while fading in, 150 ms each. stateTransition runs the 150 ms fade-out first and then the
     * enter set, about 300 ms in total. No targets are set here; transitionToState adds them.
     */
    private void initTransitions() {
        enterTransition = new TransitionSet();
        stateTransition = new TransitionSet();

        Transition slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(150);
        Transition fadeIn = new Fade(Fade.IN);
        fadeIn.setDuration(150);
        enterTransition.addTransition(slide)
                .addTransition(fadeIn)
                .setOrdering(TransitionSet.ORDERING_TOGETHER);

        fadeTransition = new Fade(Fade.OUT);
        fadeTransition.setDuration(150);
        stateTransition.addTransition(fadeTransition)
                .addTransition(enterTransition)
                .setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
    }

    /**
     * Drops any unsaved edit by restoring defaultPassengerCount, redraws, then shows the default
     * panel.
     */
    public void resetToDefault() {
        passengerCount = defaultPassengerCount;
        refreshPassengerViews();
        transitionToState(ViewState.DEFAULT);
    }

    /**
     * Redraws everything that depends on passengerCount. Example: a count of 3 with maxPassengers
     * 3 gives the walking-man-3 icons and the multiple-passengers string formatted with 3. The
     * minus button is colorPrimary, while the plus button is disabled and tinted
     * passenger_btn_disabled_color.
     */
    private void refreshPassengerViews() {
        passengersIcon.setImageResource(getPassengerIconRes(serviceType, passengerCount));
        passengersChangeIcon.setImageResource(getPassengerIconRes(serviceType, passengerCount));

        passengersCountText.setText(passengerCount > 1 ?
                getResources().getString(R.string.history_details_multiple_passengers, passengerCount) :
                getResources().getString(R.string.history_details_one_passenger));


        // Tints and enabled flags test exact equality with the bounds, so a button only reads as
        // disabled when the count sits on 1 or on maxPassengers.
        ImageViewCompat.setImageTintList(decreaseButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                passengerCount == 1 ? R.color.passenger_btn_disabled_color : R.color.colorPrimary)));

        ImageViewCompat.setImageTintList(increaseButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                passengerCount == maxPassengers ? R.color.passenger_btn_disabled_color : R.color.colorPrimary)));

        increaseButton.setEnabled(passengerCount != maxPassengers);
        decreaseButton.setEnabled(passengerCount != 1);
    }

    /**
     * Counts 1 to 4 get their own drawable. Any other value, including 0, negatives and 5 or more,
     * falls to the many-passengers drawable.
     */
    @DrawableRes
    private int getPassengerIconRes(@NonNull via.rider.frontend.entity.ride.RideSupplier serviceType, int passengerCount) {
        switch (passengerCount) {
            case 1:
                return R.drawable.ic_pu_walking_man_1;
            case 2:
                return R.drawable.ic_pu_walking_man_2;
            case 3:
                return R.drawable.ic_pu_walking_man_3;
            case 4:
                return R.drawable.ic_pu_walking_man_4;
            default:
                return R.drawable.ic_pu_walking_man_many;
        }
    }

    /**
     * Moves between the default panel and the passengers panel using stateTransition: the outgoing
     * panel fades out, then the incoming one slides and fades in. Visibility is first set to the
     * start state, then beginDelayedTransition records it, then the end state is set, and the
     * framework animates the difference. Setting the end state before that call would give no
     * animation. Any state other than PASSENGERS, NO_SHOW included, takes the branch that brings
     * the default panel back.
     */
    protected void transitionToState(ViewState state) {
        viewState = state;
        if (ViewState.PASSENGERS.equals(state)) {
            passengersState.setVisibility(View.GONE);
            defaultState.setVisibility(View.VISIBLE);

            // The entering panel gets the slide and fade-in; the leaving one gets the fade-out.
            enterTransition.addTarget(passengersState);
            fadeTransition.addTarget(defaultState);

            TransitionManager.beginDelayedTransition(this, stateTransition);

            passengersState.setVisibility(View.VISIBLE);
            // The default panel ends INVISIBLE rather than GONE, so it keeps its space in the
            // layout while hidden.
            defaultState.setVisibility(View.INVISIBLE);

        } else {
            passengersState.setVisibility(View.VISIBLE);
            defaultState.setVisibility(View.INVISIBLE);

            enterTransition.addTarget(defaultState);
            fadeTransition.addTarget(passengersState);

            TransitionManager.beginDelayedTransition(this, stateTransition);

            passengersState.setVisibility(View.GONE);
            defaultState.setVisibility(View.VISIBLE);
        }
    }

    public void disablePassengerChange() {
        passengerChangeEnabled = false;
    }

    /**
     * Takes a new count from outside. maxPassengers and serviceType always update, while
     * passengerChangeEnabled changes only when updateClickable is non-null, so null keeps the old
     * setting. The count is replaced only in DEFAULT and while canUpdatePassengersIcon is true.
     * For example, in PASSENGERS with a count of 3, a call with 2 leaves 3 in passengerCount and
     * on screen.
     */
    public void updatePassengers(int passengerCount, int airportMaxPassengerCount, via.rider.frontend.entity.ride.RideSupplier serviceType, Boolean updateClickable) {
        maxPassengers = airportMaxPassengerCount;
        this.serviceType = serviceType;
        if (updateClickable != null) {
            passengerChangeEnabled = updateClickable;
        }
        boolean isDefaultState = ViewState.DEFAULT.equals(viewState);
        if (isDefaultState && canUpdatePassengersIcon) {
            this.defaultPassengerCount = passengerCount;
            this.passengerCount = passengerCount;
            refreshPassengerViews();
        }

        logger.debug2("PassengerCountChangeUpdate, isDefaultState = " + isDefaultState + ", canUpdate = " + canUpdatePassengersIcon);
    }

    public void setCanUpdatePassengersIcon(boolean canUpdatePassengersIcon) {
        this.canUpdatePassengersIcon = canUpdatePassengersIcon;
    }

    /**
     * Unlike updatePassengers, this sets both counts whatever the state or
     * canUpdatePassengersIcon, and then returns to the default panel.
     */
    public void setDefaultPassengerCount(int passengerCount) {
        this.defaultPassengerCount = passengerCount;
        this.passengerCount = passengerCount;
        refreshPassengerViews();
        transitionToState(ViewState.DEFAULT);
    }

    /**
     * True in DEFAULT and NO_SHOW. Only PASSENGERS, where the count is being edited, is not idle.
     */
    public boolean isIdleState() {
        return ViewState.DEFAULT.equals(viewState) || ViewState.NO_SHOW.equals(viewState);
    }

    /**
     * Applies the finished no-show look at once, without animation. It uses the same end colors
     * the divider, description and background animators reach, places the call-driver button at
     * half of margin_left_ab_style, and shows the no-show title in place of the normal title. The
     * half is integer division, so a 33 px margin gives 16.
     */
    public void setNoShowState(boolean isCallDriverVisible) {
        viewState = ViewState.NO_SHOW;
        updateIconVisibility(isCallDriverVisible);
        callDriverButton.setX(getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) / 2);
        logger.debug2("CHECK_NO_SHOW, x_driver_2 = " + callDriverButton.getX());
        verticalDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        ImageViewCompat.setImageTintList(passengersIcon, ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
        defaultState.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        pickupAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));

        callDriverButton.setVisibility(isCallDriverVisible ? View.VISIBLE : View.INVISIBLE);
        noShowTitle.setAlpha(AppDefaults.MAX_FRACTION);
        noShowTitle.setVisibility(View.VISIBLE);
        titleText.setAlpha(AppDefaults.MIN_FRACTION);
        titleText.setVisibility(View.GONE);
    }

    /**
     * An INVISIBLE or GONE button both count as not visible.
     */
    public boolean isCallDriverVisible() {
        return callDriverButton.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns an unstarted set for the title swap into no-show; the caller starts it. The
     * call-driver button first gets its visibility and MIN_FRACTION alpha, so it stays faded until
     * its alpha is set back, as setCallDriverVisibility does. With the button shown, the passenger
     * icon and change button fade out along with the title. Without it, the icon stays and its
     * tint moves from main_dark_color to white instead.
     */
    public AnimatorSet getVisibilityAnimator(boolean isCallDriverVisible) {
        logger.debug2("CHECK_NO_SHOW, x_driver_1 = " + callDriverButton.getX());
        callDriverButton.setVisibility(isCallDriverVisible ? View.VISIBLE : View.INVISIBLE);
        callDriverButton.setAlpha(AppDefaults.MIN_FRACTION);
        logger.debug2("CHECK_NO_SHOW, getVisibilityAnimator");
        AnimatorSet visibilityAnimator = new AnimatorSet();
        if (isCallDriverVisible) {
            visibilityAnimator.playTogether(ObjectAnimator.ofFloat(passengersIcon, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                    ObjectAnimator.ofFloat(changePassengersButton, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                    ObjectAnimator.ofFloat(titleText, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                    ObjectAnimator.ofFloat(noShowTitle, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION));
        } else {
            int colorFrom = getResources().getColor(R.color.main_dark_color);
            int colorTo = getResources().getColor(R.color.white);
            ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
            colorAnimator.addUpdateListener(animator -> ImageViewCompat.setImageTintList(passengersIcon, ColorStateList.valueOf((int) animator.getAnimatedValue())));
            visibilityAnimator.playTogether(colorAnimator,
                    ObjectAnimator.ofFloat(titleText, "alpha", AppDefaults.MAX_FRACTION, AppDefaults.MIN_FRACTION),
                    ObjectAnimator.ofFloat(noShowTitle, "alpha", AppDefaults.MIN_FRACTION, AppDefaults.MAX_FRACTION));
        }

        visibilityAnimator.addListener(new ProposalTopSwapListener(this));
        return visibilityAnimator;
    }

    /**
     * Moves the divider from its default-state color to white, matching setNoShowState. Like the
     * other color animators, it interpolates in ARGB space through ArgbEvaluator and is returned
     * with no duration set and not started.
     */
    public ValueAnimator getDividerColorAnimator() {
        int colorFrom = getResources().getColor(R.color.wait_ride_bottom_separator);
        int colorTo = getResources().getColor(R.color.white);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimator.addUpdateListener(animator -> verticalDivider.setBackgroundColor((int) animator.getAnimatedValue()));
        return colorAnimator;
    }

    /**
     * Moves the pickup address text from the color showDefaultState uses to white.
     */
    public ValueAnimator getDescriptionColorAnimator() {
        int colorFrom = getResources().getColor(R.color.wait_ride_pu_address_text_color);
        int colorTo = getResources().getColor(R.color.white);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimator.addUpdateListener(animator -> pickupAddressText.setTextColor((int) animator.getAnimatedValue()));
        return colorAnimator;
    }

    /**
     * Slides the call-driver button in from the left. It starts shifted left by its own measured
     * width and ends at half of margin_left_ab_style. Example: a width of 120 px and a margin of
     * 32 px give -120 to 16. The view must already be measured; with a measured width of 0 the
     * slide starts at 0.
     */
    public ValueAnimator getCallDriverTranslationAnimator() {
        float fromX = -callDriverButton.getMeasuredWidth();
        float toX = getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style) / 2;
        logger.debug2("CHECK_NO_SHOW, x_driver_start = " + callDriverButton.getX() + ", from = " + fromX + ", to = " + toX);

        ValueAnimator objectAnimator = ObjectAnimator.ofFloat(callDriverButton, "translationX", fromX, toX);
        objectAnimator.addListener(new CallDriverAnimatorListener(this, toX));

        return objectAnimator;
    }

    /**
     * Moves the card background from white to colorPrimary, the background setNoShowState sets
     * directly.
     */
    public ValueAnimator getBackgroundColorAnimator() {
        int colorFrom = getResources().getColor(R.color.white);
        int colorTo = getResources().getColor(R.color.colorPrimary);
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimator.addUpdateListener(animator -> defaultState.setBackgroundColor((int) animator.getAnimatedValue()));
        return colorAnimator;
    }

    /**
     * Both titles get the same text, so switching between the normal and no-show titles needs no
     * further update.
     */
    public void setTitle(String title) {
        titleText.setText(title);
        noShowTitle.setText(title);
    }

    public void setPickupAddress(@NonNull String address) {
        pickupAddressText.setText(address);
    }

    public void setCallDriverClickListener(@Nullable View.OnClickListener callDriverClickListener) {
        callDriverButton.setOnClickListener(callDriverClickListener);
    }

    /**
     * Shows or hides the call-driver button with the default transition. It resets the button's
     * alpha to MAX_FRACTION, undoing the faded start that getVisibilityAnimator sets.
     */
    final void setCallDriverVisibility(boolean callDriverVisibility) {
        TransitionManager.beginDelayedTransition(this);
        callDriverButton.setVisibility(callDriverVisibility ? View.VISIBLE : View.INVISIBLE);
        callDriverButton.setAlpha(AppDefaults.MAX_FRACTION);
        updateIconVisibility(callDriverVisibility);
    }

    /**
     * Used by setNoShowState and setCallDriverVisibility. The passenger icon gives way to the
     * call-driver button, the change button is always hidden, and both alphas return to
     * MAX_FRACTION after any fade. With the change button gone, the icon is re-anchored from the
     * button's top to the parent's bottom; -1 is ConstraintLayout's UNSET value.
     */
    private void updateIconVisibility(boolean isCallDriverVisible) {
        passengersIcon.setVisibility(isCallDriverVisible ? View.INVISIBLE : View.VISIBLE);
        changePassengersButton.setVisibility(View.INVISIBLE);
        passengersIcon.setAlpha(AppDefaults.MAX_FRACTION);
        changePassengersButton.setAlpha(AppDefaults.MAX_FRACTION);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) passengersIcon.getLayoutParams();
        layoutParams.bottomToTop = -1;
        layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        passengersIcon.setLayoutParams(layoutParams);
    }

    /**
     * Undoes the no-show look without animation. It restores the default-state colors the
     * animators start from, the normal title and a hidden call-driver button.
     */
    public void showDefaultState() {
        viewState = ViewState.DEFAULT;
        pickupAddressText.setTextColor(ContextCompat.getColor(getContext(), R.color.wait_ride_pu_address_text_color));
        verticalDivider.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.wait_ride_bottom_separator));
        titleText.setAlpha(AppDefaults.MAX_FRACTION);
        titleText.setVisibility(View.VISIBLE);
        noShowTitle.setAlpha(AppDefaults.MIN_FRACTION);
        noShowTitle.setVisibility(View.GONE);
        ImageViewCompat.setImageTintList(passengersIcon,
                ColorStateList.valueOf(ContextCompat.getColor(getContext(),
                        passengerChangeEnabled ? R.color.colorPrimary : R.color.main_dark_color)));
        setPassengerIconVisibility(View.VISIBLE);
        defaultState.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        callDriverButton.setVisibility(View.INVISIBLE);
    }

    /**
     * When passenger change is enabled, the change button shares the icon's visibility and the
     * icon sits above it. Otherwise the button stays INVISIBLE and the icon is pinned to the
     * parent's bottom.
     */
    private void setPassengerIconVisibility(int visible) {
        passengersIcon.setVisibility(visible);

        changePassengersButton.setVisibility(passengerChangeEnabled ? visible : View.INVISIBLE);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) passengersIcon.getLayoutParams();
        layoutParams.bottomToTop = passengerChangeEnabled ? R.id.btnGoToChangePassengers : ConstraintLayout.LayoutParams.UNSET;
        layoutParams.bottomToBottom = passengerChangeEnabled ? ConstraintLayout.LayoutParams.UNSET : ConstraintLayout.LayoutParams.PARENT_ID;
        passengersIcon.setLayoutParams(layoutParams);
    }

    public boolean isInState(ViewState state) {
        return state == viewState;
    }

    /**
     * Switches to NO_SHOW and, over 300 ms, crossfades the call-driver button against the
     * passenger icon and change button. It animates only when the requested visibility differs
     * from the button's current one. Example: asking for true while the button is INVISIBLE fades
     * the button from MIN_FRACTION to MAX_FRACTION and the icon and change button the other way.
     * Asking for true while it is already VISIBLE only sets the state.
     */
    public void animateNoShowState(boolean isCallDriverVisible) {
        viewState = ViewState.NO_SHOW;
        if ((!isCallDriverVisible && callDriverButton.getVisibility() == View.VISIBLE) ||
                (isCallDriverVisible && callDriverButton.getVisibility() != View.VISIBLE)) {
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(callDriverButton, "alpha", !isCallDriverVisible ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION, !isCallDriverVisible ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION),
                    ObjectAnimator.ofFloat(passengersIcon, "alpha", isCallDriverVisible ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION, isCallDriverVisible ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION),
                    ObjectAnimator.ofFloat(changePassengersButton, "alpha", isCallDriverVisible ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION, isCallDriverVisible ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION)
            );
            animatorSet.setDuration(300);
            animatorSet.addListener(new ProposalTopVisibilityListener(this, isCallDriverVisible));
            animatorSet.start();
        }
    }
}
