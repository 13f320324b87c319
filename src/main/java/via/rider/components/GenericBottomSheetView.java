/*
 * A full-screen host for a Material bottom sheet that shows one content view at a time, with a
 * touch-outside overlay, a close button, an optional blur strip and a sticky footer. showView
 * installs the content view, sets the peek height and states, and attaches a
 * GenericBottomSheetCallback to the behavior. onStateChanged and onSlide, this view's own
 * BottomSheetCallback methods, update the overlay and blur. They then pass each event first to the
 * content view, when it implements BottomSheetCallback, and then to the external callback.
 * Reaching a hidden state while hideable hides this whole view and detaches the behavior callback
 * until the next showView.
 */
package via.rider.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.address.view.NullableCallback;
import via.rider.address.view.StickyFooterProvider;
import via.rider.util.ViaLogger;

public class GenericBottomSheetView extends FrameLayout implements BottomSheetCallback {
    private static final ViaLogger logger = ViaLogger.create(GenericBottomSheetView.class);

    private LinearLayout sheetContainer;
    private View contentView;
    private FrameLayout stickyContainer;
    private View closeButton, touchOutsideView;
    private View blurView;

    private BottomSheetCallback externalCallback;
    private boolean hideable = true;
    private boolean touchOutsideEnabled = true;
    private boolean dimmed = false;
    private boolean blurVisible = false;
    /**
     * States in which the sheet counts as hidden; by default both HIDDEN and COLLAPSED, so a
     * collapsed sheet is treated as closed.
     */
    private int[] hiddenStates = { BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED };

    private UserLockBottomSheetBehavior behavior;
    OnClickListener clickListener;
    /**
     * One listener shared by the overlay and the close button.
     */
    private SingleClickListener clickHandler = new BottomSheetOutsideClickListener(this);

    public GenericBottomSheetView(@NonNull Context context) {
        this(context, null);
    }

    public GenericBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GenericBottomSheetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateViews(context, attrs);
    }

    private void inflateViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        FrameLayout.inflate(context, R.layout.generic_bottom_sheet, this);
        sheetContainer = findViewById(R.id.bsDesignBottomSheet);
        stickyContainer = findViewById(R.id.flBottomStickyView);
        closeButton = findViewById(R.id.bsCloseBtn);
        touchOutsideView = findViewById(R.id.bsTouchOutside);
        // The cast requires the layout to give the sheet a UserLockBottomSheetBehavior; any other
        // behavior type throws ClassCastException here.
        behavior = (UserLockBottomSheetBehavior) BottomSheetBehavior.from(sheetContainer);
        blurView = findViewById(R.id.viewBottomBlurView);
    }

    public @IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO) int getPeekHeight() {
        logger.debug2("GenericBottomSheet: getPeekHeight");
        return behavior != null ? behavior.getPeekHeight() : BottomSheetBehavior.PEEK_HEIGHT_AUTO;
    }

    public GenericBottomSheetView setPeekHeight(@IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO) int peekHeight) {
        logger.debug2("GenericBottomSheet: setPeekHeight = " + peekHeight);
        if(behavior != null) {
            behavior.setPeekHeight(peekHeight);
        }
        return this;
    }

    public int getState() {
        return behavior != null ? behavior.getState() : BottomSheetBehavior.STATE_HIDDEN;
    }

    public GenericBottomSheetView setState(@BottomSheetBehavior.State int state) {
        logger.debug2("GenericBottomSheet: setState = " + state);
        if(behavior != null) {
            behavior.setState(state);
        }
        return this;
    }

    public GenericBottomSheetView setHideable(boolean hideable) {
        logger.debug2("GenericBottomSheet: setHideable = " + hideable);
        if(behavior != null) {
            behavior.setHideable(hideable);
        }
        // Kept locally as well because onStateChanged reads it to decide whether a hidden state
        // should hide this view.
        this.hideable = hideable;
        return this;
    }

    public GenericBottomSheetView setBackgroundColorRes(@ColorRes int colorRes) {
        touchOutsideView.setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
        return this;
    }

    public GenericBottomSheetView setTouchOutsideVisible(boolean visible) {
        // Remembered so onSlide knows whether it may show the overlay again once the sheet moves.
        touchOutsideEnabled = visible;
        touchOutsideView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    public GenericBottomSheetView setTouchOutsideClickable(boolean clickable) {
        touchOutsideView.setOnClickListener(clickable ? clickHandler : null);
        return this;
    }

    public GenericBottomSheetView setCloseButtonVisible(boolean visible) {
        closeButton.setVisibility(visible ? VISIBLE : GONE);
        closeButton.setOnClickListener(visible ? clickHandler : null);
        return this;
    }

    public GenericBottomSheetView setUserActionsDisabled(boolean disable) {
        logger.debug2("GenericBottomSheet: setDisableUserActions = " + disable);
        if(behavior != null) {
            behavior.setLocked(disable);
        }
        return this;
    }

    public GenericBottomSheetView applyCurrentState() {
        // Replays a slide and a state change for the current state without waiting for the
        // behavior: EXPANDED is treated as fully open, and every other state as fully closed.
        onSlide(sheetContainer, getState() == BottomSheetBehavior.STATE_EXPANDED
                ? AppDefaults.MAX_FRACTION
                : AppDefaults.MIN_FRACTION);
        onStateChanged(sheetContainer, getState());
        return this;
    }

    public GenericBottomSheetView notifyCallbacks() {
        // Tells only the content view, not the external callback, and passes this view instead of
        // the sheet container.
        notifyCallback(bottomSheetCallback -> bottomSheetCallback.onStateChanged(GenericBottomSheetView.this, getState()));
        return this;
    }

    public GenericBottomSheetView setExternalCallback(@Nullable BottomSheetCallback callback) {
        externalCallback = callback;
        return this;
    }

    public void toggleExpanded() {
        // Only the collapsed and expanded states flip; dragging, settling or any other state is
        // left as it is.
        if(getState() == BottomSheetBehavior.STATE_COLLAPSED) {
            setState(BottomSheetBehavior.STATE_EXPANDED);
        } else if(getState() == BottomSheetBehavior.STATE_EXPANDED) {
            setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    final void closeBottomSheet() {
        logger.debug2("GenericBottomSheet: closeBottomSheet");
        // The content view may choose the close state; otherwise the sheet collapses, which with
        // the default hidden states also hides this view if it is hideable.
        if(contentView != null && contentView instanceof BottomSheetCallback) {
            int newState = ((BottomSheetCallback) contentView).getStateToPerformCloseAction();
            setState(newState);
        } else {
            setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
    }

    public boolean isExpanded() {
        // True for every state outside hiddenStates, so with the defaults a dragging or settling
        // sheet also counts as expanded.
        return !isHiddenState(getState());
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    @Override
    public void onStateChanged(@NonNull View view, int newState) {
        logger.debug2("GenericBottomSheet: onBottomSheetStateChanged, newState = " + newState);
        // Hiding this view and clearing the behavior callback stops further behavior events until
        // showView sets a new callback; listeners are still told of this final state afterwards.
        if(hideable && containsState(newState, hiddenStates)) {
            setVisibility(GONE);
            behavior.setBottomSheetCallback(null);
        }
        dispatchStateChanged(view, newState);
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {
        // When dimmed, the overlay keeps the fixed alpha set by setDimmed. Otherwise its alpha
        // follows the slide offset, and it is removed at offset 0 or when touch-outside is off.
        if(!dimmed) {
            touchOutsideView.setAlpha(slideOffset);
            touchOutsideView.setVisibility((touchOutsideEnabled && slideOffset != 0.0F) ? VISIBLE : GONE);
        }
        if(blurView.getVisibility() == VISIBLE) {
            // BottomSheetBehavior reports negative offsets below the peek height, so the absolute
            // value is taken and the blur fades as the sheet moves in either direction.
            blurView.setAlpha(AppDefaults.MAX_FRACTION - Math.abs(slideOffset));
        }
        dispatchSlideOffset(view, slideOffset);
    }

    public GenericBottomSheetView setHiddenStates(int ... states) {
        // The array is stored as passed; an empty array means no state is hidden.
        hiddenStates = states;
        return this;
    }

    public boolean isHiddenState(int state) {
        return containsState(state, hiddenStates);
    }

    private boolean containsState(int state, int ... states) {
        if(states.length > 0) {
            for(int hiddenState : states) {
                if(state == hiddenState) {
                    return true;
                }
            }

        }
        return false;
    }

    @Override
    public void setVisibility(int visibility) {
        // stickyContainer is null until inflateViews has run, and without a footer the call goes
        // straight to the superclass.
        if(stickyContainer !=null && stickyContainer.getChildCount() > 0) {
            // Zero specs are UNSPECIFIED, so the footer reports its natural height.
            stickyContainer.measure(0,0);
            if (visibility == VISIBLE) {
                setViewHeight(stickyContainer, stickyContainer.getMeasuredHeight());
                super.setVisibility(visibility);
            } else {
                // Hiding first shrinks the footer to 0 over 100 ms. The superclass visibility is
                // not changed here; the requested value is handed to
                // BottomSheetStateAnimatorListener instead.
                animateSheetHeight(stickyContainer.getMeasuredHeight(), 0, new BottomSheetStateAnimatorListener(this, visibility));
            }
        } else {
            super.setVisibility(visibility);
        }
    }

    public GenericBottomSheetView showView(@NonNull View view) {
        // Resets to defaults: hideable, no blur, HIDDEN and COLLAPSED as hidden states, not
        // dimmed, no layout params, peek height 0 and the close button shown. It then moves from
        // collapsed to expanded without an immediate replay.
        return setHideable(true).hideBlur().setHiddenStates(BottomSheetBehavior.STATE_HIDDEN, BottomSheetBehavior.STATE_COLLAPSED).
                setDimmed(false).showView(view, null, 0, true, BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_EXPANDED, false);
    }

    public GenericBottomSheetView showView(@NonNull View view, @Nullable ViewGroup.LayoutParams viewLayoutParams, @IntRange(from = BottomSheetBehavior.PEEK_HEIGHT_AUTO) int peekHeight, boolean closeButtonVisible, @BottomSheetBehavior.State int initialState, @BottomSheetBehavior.State int targetState, boolean immediateAnimation) {
        logger.debug2("GenericBottomSheet: showView(): peekHeight = " + peekHeight + "; initialState = " + initialState+ "; targetState = " + targetState);
        contentView = view;
        this.setClickListener((OnClickListener) null);
        setPeekHeight(peekHeight);
        // The initial state is applied only when the sheet is not already in the target state, so
        // a sheet already at the target does not jump back.
        if (getState() != targetState) {
            setState(initialState);
        }
        setCloseButtonVisible(closeButtonVisible);
        behavior.setBottomSheetCallback(new GenericBottomSheetCallback(this));
        // Old content and footer are removed before the new view is added, so the sheet holds one
        // content view at a time.
        clearStickyView();
        if (viewLayoutParams == null) {
            sheetContainer.addView(view);
        } else {
            sheetContainer.addView(view, viewLayoutParams);
        }
        if (contentView instanceof StickyFooterProvider) {
            addStickyView(((StickyFooterProvider) contentView).getStickyFooterView());
        }
        setVisibility(VISIBLE);
        // Posting defers the move to the target state until after the sheet has been laid out with
        // the new content.
        if (initialState != targetState && getState() != targetState) {
            sheetContainer.post(() -> setState(targetState));
        }
        touchOutsideView.setOnClickListener(clickHandler);
        if (immediateAnimation) {
            applyCurrentState();
        }
        return this;
    }

    private void clearStickyView() {
        // Keeps the first child of the sheet container and removes every view after it, including
        // the content views added by earlier showView calls.
        sheetContainer.removeViews(1, sheetContainer.getChildCount() - 1);
        stickyContainer.setVisibility(GONE);
        stickyContainer.removeAllViews();
    }

    private void addStickyView(@NonNull View stickyView) {
        if (stickyView != null) {
            stickyContainer.addView(stickyView);
            stickyContainer.setVisibility(VISIBLE);
        }
    }

    public GenericBottomSheetView showBlur(@IntRange(from = 0L) int heightPercent, @IntRange(from = 0L) int peekHeight, @DrawableRes int drawableRes) {
        blurVisible = true;
        RelativeLayout.LayoutParams blurParams = (RelativeLayout.LayoutParams) blurView.getLayoutParams();
        // heightPercent is applied as the left and right margin in pixels, and peekHeight as the
        // blur height.
        blurParams.setMargins(heightPercent, 0, heightPercent, 0);
        blurParams.height = peekHeight;
        blurView.setLayoutParams(blurParams);
        blurView.setBackgroundResource(drawableRes);
        blurView.setVisibility(VISIBLE);
        return this;
    }

    public GenericBottomSheetView hideBlur() {
        blurVisible = false;
        blurView.setVisibility(GONE);
        return this;
    }

    public GenericBottomSheetView setClickListener(@Nullable OnClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public GenericBottomSheetView setDimmed(boolean dimmed) {
        // Turning dimming on makes the overlay fully opaque and visible; turning it off only
        // clears the flag, leaving the overlay as it is until the next onSlide.
        if(dimmed) {
            touchOutsideView.setAlpha(AppDefaults.MAX_FRACTION);
            touchOutsideView.setVisibility(VISIBLE);
            setTouchOutsideVisible(true);
        }
        this.dimmed = dimmed;
        return this;
    }

    private void dispatchSlideOffset(@NonNull View view, float slideOffset) {
        notifyCallback(bottomSheetCallback -> bottomSheetCallback.onSlide(view, slideOffset));
        if(externalCallback != null) {
            externalCallback.onSlide(view, slideOffset);
        }
    }

    private void dispatchStateChanged(@NonNull View view, int newState) {
        notifyCallback(bottomSheetCallback -> bottomSheetCallback.onStateChanged(view, newState));
        if(externalCallback != null) {
            externalCallback.onStateChanged(view, newState);
        }
    }

    private void notifyCallback(@NonNull NullableCallback<BottomSheetCallback> callbackProvider) {
        if(contentView != null && contentView instanceof BottomSheetCallback) {
            callbackProvider.onValue((BottomSheetCallback) contentView);
        }
    }

    private void animateSheetHeight(@IntRange(from = 0L) int startHeight, @IntRange(from = 0L) int endHeight, @NonNull Animator.AnimatorListener listeners) {
        ValueAnimator heightAnim = ValueAnimator.ofInt(startHeight, endHeight);
        // Despite the method name, only the sticky footer's height is animated.
        heightAnim.addUpdateListener(valueAnimator -> setViewHeight(stickyContainer, (Integer) valueAnimator.getAnimatedValue()));
        heightAnim.addListener(listeners);
        heightAnim.setDuration(100L);
        heightAnim.start();
    }

    private void setViewHeight(@NonNull View view, @IntRange(from = 0) int newHeight) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Editing the params object the view already holds and then requesting layout is enough
        // for the new height to apply.
        params.height = newHeight;
        view.requestLayout();
    }
}
