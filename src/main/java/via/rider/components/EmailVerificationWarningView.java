/*
 * A card that warns about an unverified email and switches between a narrow collapsed form and a
 * wide expanded form that shows the message and a refresh button. Construction inflates the
 * layout, builds the reusable expand transition, measures the card once to fix the content height,
 * and then hides the message and refresh button. collapse and expand record the target State and
 * call applyState. That method starts a transition on this view before changing the content width
 * and child visibility, so the change is animated. Callers pass a TransitionListenerAdapter to
 * learn when the change is done.
 */
package via.rider.components;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.transition.AutoTransition;
import androidx.transition.ChangeBounds;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionListenerAdapter;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import tours.tpmr.R;

public class EmailVerificationWarningView extends CardView {

    private int expandedWidth;
    private int collapsedWidth;
    private ConstraintLayout contentLayout;

    private TextView messageView;

    private ImageView refreshButton;

    /**
     * Starts null, so the first collapse or expand always runs applyState instead of taking the
     * already-there path.
     */
    private State state;

    /**
     * Built once in setupTransitions and reused by every expand; per-call listeners are attached
     * to it in applyState.
     */
    private TransitionSet expandTransition;

    private Fade fadeTransition;

    ImageView attentionIcon;

    public EmailVerificationWarningView(Context context) {
        super(context);
        initViews();
    }


    public EmailVerificationWarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmailVerificationWarningView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.email_not_verified_component, this, true);

        setElevation(getResources().getDimension(R.dimen.view_default_elevation));
        setRadius(getResources().getDimensionPixelSize(R.dimen.view_default_radius));

        setupTransitions();

        contentLayout = findViewById(R.id.rlContent);

        messageView = findViewById(R.id.tvEmailVerification);

        refreshButton = findViewById(R.id.ivRefresh);

        attentionIcon = findViewById(R.id.ivAttention);

        // Screen width less the margin on both sides; for example, 1080 px with a 48 px margin
        // gives 1080 - 96 = 984 px.
        expandedWidth = getResources().getDisplayMetrics().widthPixels - 2 * getResources().getDimensionPixelOffset(R.dimen.margin_left_ab_style);

        // Measured while the message and refresh button are still visible, so the measured height
        // is that of the full expanded content.
        measure(
                MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().widthPixels, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getResources().getDisplayMetrics().heightPixels, MeasureSpec.AT_MOST)
        );

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

        // Pinning the content height keeps the card from changing height as the message and button
        // are later hidden and shown.
        params.height = getMeasuredHeight();

        contentLayout.setLayoutParams(params);

        refreshButton.setVisibility(GONE);
        messageView.setVisibility(GONE);

        collapsedWidth = getResources().getDimensionPixelOffset(R.dimen.email_verification_warning_collapsed_width);
    }

    public void setEmailVerificationWarningText(String text) {
        messageView.setText(text);
    }

    public void setRefreshEmailClickListener(OnClickListener onClickListener) {
        refreshButton.setOnClickListener(onClickListener);
    }

    public void setRefreshEmailVerificationButtonEnabled(boolean enabled) {
        refreshButton.setEnabled(enabled);
    }

    /**
     * expandTransition plays a 300 ms fade first and then runs two transitions together: a fade
     * delayed by 100 ms that lasts 300 ms, and a 500 ms bounds change. The inner set lasts
     * max(400, 500) = 500 ms, so an expand takes about 800 ms.
     */
    private void setupTransitions() {
        TransitionSet collapseTransition = new TransitionSet();

        Transition fade = new Fade();
        fade.setDuration(300);
        fade.setStartDelay(100);

        Transition changeBounds = new ChangeBounds();
        changeBounds.setDuration(500);

        collapseTransition.addTransition(fade);
        collapseTransition.addTransition(changeBounds);
        collapseTransition.setOrdering(TransitionSet.ORDERING_TOGETHER);
        collapseTransition.addListener(new EmailWarningTransitionListener(this));

        expandTransition = new TransitionSet();

        fadeTransition = new Fade();
        fadeTransition.setDuration(300);
        fadeTransition.removeTarget(refreshButton);

        expandTransition.addTransition(fadeTransition);
        expandTransition.addTransition(collapseTransition);
        expandTransition.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);
    }

    public void collapse(TransitionListenerAdapter listenerAdapter) {

        // When the card is already collapsed nothing is animated, but the listener is still called
        // once with a null transition, so a caller waiting for the end still gets it.
        if (!State.COLLAPSED.equals(state)) {
            state = State.COLLAPSED;
            applyState(listenerAdapter);
        } else if (listenerAdapter != null){
            listenerAdapter.onTransitionEnd(null);
        }

    }

    public void collapseImmediately() {
        collapse(null);
    }

    /**
     * Mirrors collapse: an already expanded card only reports the end to the listener.
     */
    public void expand(TransitionListenerAdapter listenerAdapter) {
        if (!State.EXPANDED.equals(state)) {
            state = State.EXPANDED;
            applyState(listenerAdapter);
        } else if (listenerAdapter != null) {
            listenerAdapter.onTransitionEnd(null);
        }
    }

    public void expandImmediately() {
        expand(null);
    }

    private void applyState(TransitionListenerAdapter listenerAdapter) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentLayout.getLayoutParams();

        switch (state) {
            case COLLAPSED:
                // Collapse uses a fresh 150 ms AutoTransition, so its listener never stays
                // attached to a shared transition.
                TransitionSet collapseTransition = new AutoTransition();
                collapseTransition.setDuration(150);

                if (listenerAdapter != null) {
                    collapseTransition.addListener(listenerAdapter);
                }

                // The transition must start before the width and visibility changes below, since
                // it records the current layout as the starting values.
                TransitionManager.beginDelayedTransition(this, collapseTransition);

                params.width = collapsedWidth;
                contentLayout.setLayoutParams(params);
                // The card itself becomes invisible once collapsed, while its collapsed width
                // stays in place for the next expand to animate from.
                setVisibility(INVISIBLE);
                messageView.setVisibility(GONE);
                refreshButton.setVisibility(GONE);
                break;
            case EXPANDED:
                if (listenerAdapter != null) {
                    // The listener is added to the shared expandTransition and removed again once
                    // this expand ends, so it fires only for this expand.
                    expandTransition.addListener(listenerAdapter);
                    expandTransition.addListener(new TransitionListenerAdapter() {
                        @Override
                        public void onTransitionEnd(Transition transition) {
                            expandTransition.removeListener(listenerAdapter);
                            expandTransition.removeListener(this);
                        }
                    });
                }

                TransitionManager.beginDelayedTransition(this, expandTransition);

                params.width = expandedWidth;
                contentLayout.setLayoutParams(params);
                setVisibility(VISIBLE);
                messageView.setVisibility(VISIBLE);
                refreshButton.setVisibility(VISIBLE);

                break;
        }
    }

    final void shakeAttentionIcon() {
        // Rocks the icon between -30 and 30 degrees: one 100 ms pass plus five repeats, each
        // reversing direction, gives six passes over 600 ms that end back at -30.
        ObjectAnimator objectAnimator =
                ObjectAnimator.ofFloat(attentionIcon, "rotation", -30, 30).setDuration(100);
        objectAnimator.setRepeatCount(5);
        objectAnimator.setRepeatMode(ObjectAnimator.REVERSE);
        objectAnimator.addListener(new EmailWarningAnimatorListener(this));
        objectAnimator.start();
    }

    enum State {
        COLLAPSED(), EXPANDED()
    }
}
