/*
 * A bottom-sheet panel that lists support actions from a server response, with a progress state
 * and an email fallback mode. showProgress(true) shows a spinning progress container in place of
 * the actions; showProgress(false) or showEmailFallback then animates the progress container into
 * the actions container. showSupportActions fills the list, dropping the open-chat action when no
 * chat account key is stored, and makes the panel visible. As a BottomSheetCallback it switches
 * the arrow image between collapsed, dragging and expanded states and leaves slide and close
 * behaviour to BottomSheetDefaults.
 */
package via.rider.components.map;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.adapters.SupportActionAdapter;
import via.rider.components.CustomTextView;
import via.rider.components.RoundedOutlineProvider;
import via.rider.frontend.entity.support.action.type.SupportActionType;
import via.rider.frontend.entity.support.action.SupportAction;
import via.rider.frontend.responses.SupportActionsResponse;
import via.rider.address.view.BottomSheetCallback;
import via.rider.address.view.BottomSheetDefaults;
import via.rider.address.view.NullableCallback;
import via.rider.repository.CredentialsRepository;
import via.rider.util.CollectionUtils;
import via.rider.util.ViaLogger;

public class SupportActionsView extends LinearLayout implements BottomSheetCallback {
    private static final ViaLogger LOG = ViaLogger.create(SupportActionsView.class);

    LinearLayout actionsContainer;

    private RecyclerView actionsList;
    private SupportActionAdapter actionsAdapter;
    private View topSeparator;
    private LinearLayout fallbackEmailButton;

    LinearLayout progressContainer;
    LottieAnimationView progressAnimation;

    private CustomTextView headerText;
    private View arrowButton;
    private AppCompatImageView arrowImage;
    private View infoContainer;

    public SupportActionsView(Context context) {
        this(context, null);
    }

    public SupportActionsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SupportActionsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every shorter constructor chains here, so the layout is inflated and bound once per
     * instance.
     */
    public SupportActionsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRef) {
        super(context, attrs, defStyleAttr, defStyleRef);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.support_actions_list_view, this);

        actionsContainer = (LinearLayout) findViewById(R.id.llTripSupportOptionsContainer);
        topSeparator = findViewById(R.id.tripSupportTopSeparator);

        actionsList = (RecyclerView) findViewById(R.id.rvSupportActionsListItems);
        fallbackEmailButton = (LinearLayout) findViewById(R.id.llTripSupportFallbackEmailBtn);

        progressContainer = (LinearLayout) findViewById(R.id.llTripSupportProgressContainer);
        progressAnimation = (LottieAnimationView) findViewById(R.id.lavLottieProgress);

        headerText = (CustomTextView) findViewById(R.id.tvSupportActionsListHeader);
        arrowButton = findViewById(R.id.ivSupportActionsStateArrowButton);
        arrowImage = (AppCompatImageView) findViewById(R.id.ivSupportActionsStateArrow);
        infoContainer = findViewById(R.id.llSupportActionsListInfoContainer);

        // Clips the info container to an outline rounded on its top side.
        infoContainer.setOutlineProvider(new RoundedOutlineProvider(RoundedOutlineProvider.OutlineSide.TOP));
        infoContainer.setClipToOutline(true);
    }

    public SupportActionsView showSupportActions(@Nullable SupportActionsResponse response,
                                                 NullableCallback<SupportAction> supportActionSelectCallback) {
        // A null response leaves the header and the current list as they were but still shows the
        // panel.
        if (response != null) {
            setHeaderText(response.getHeaderText());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            actionsList.setLayoutManager(layoutManager);
            // A new adapter is built for each response; the callback receives the action the user
            // picks.
            actionsAdapter = new SupportActionAdapter(filterSupportActions(response), supportActionSelectCallback);
            actionsList.setAdapter(actionsAdapter);
        }
        setVisibility(VISIBLE);
        return this;
    }

    /**
     * Updates the arrow drawable state to match the bottom sheet state.
     *
     * @param newState new state
     */
    @Override
    public void onStateChanged(@NonNull final View view, final int newState) {
        switch (newState) {
            case BottomSheetBehavior.STATE_COLLAPSED:
                // Each case sets one of the three custom state attributes positive and the other
                // two negative, so the arrow's drawable matches a single state; other sheet
                // states, such as settling or hidden, keep the last image.
                arrowImage.setImageState(
                        new int[]{+R.attr.state_collapsed, -R.attr.state_dragging, -R.attr.state_expanded},
                        true);
                break;
            case BottomSheetBehavior.STATE_DRAGGING:
                arrowImage.setImageState(
                        new int[]{-R.attr.state_collapsed, +R.attr.state_dragging, -R.attr.state_expanded},
                        true);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                arrowImage.setImageState(
                        new int[]{-R.attr.state_collapsed, -R.attr.state_dragging, +R.attr.state_expanded},
                        true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSlide(@NonNull View view, float slideOffset) {
        BottomSheetDefaults.defaultOnSlide(this, view, slideOffset);
    }

    @Override
    public int getStateToPerformCloseAction() {
        return BottomSheetDefaults.defaultCloseState(this);
    }

    private List<SupportAction> filterSupportActions(@NonNull SupportActionsResponse supportActionsResponse) {
        // Reads the stored chat account key on every call; an empty or missing key means the
        // OpenChat action is dropped.
        final boolean zopimChatAvailable = !TextUtils.isEmpty(new CredentialsRepository(getContext()).getZopimChatAccountKey());
        if (!CollectionUtils.isEmpty(supportActionsResponse.getSupportActionsList())) {
            // Filters synchronously through blockingGet, so the list is complete before the
            // adapter gets it; the raw cast turns the result back into a List.
            return (List) Observable.fromIterable(supportActionsResponse.getSupportActionsList())
                    .filter((Predicate<SupportAction>) supportAction -> {
                        // Calling equals on the constant keeps a null action id from throwing;
                        // such actions are kept.
                        if (SupportActionType.OpenChat.equals(supportAction.getActionId())) {
                            //filter open chat if zopim chat is not available
                            return zopimChatAvailable;
                        } else {
                            //all other actions are alright
                            return true;
                        }
                    }).toList().blockingGet();
        } else {
            // An empty list is returned as it came, without filtering.
            return supportActionsResponse.getSupportActionsList();
        }
    }

    /**
     * Galimybe nustatyti, kad nerodi instruktyvaus teksto, o tik email mygtuka
     *
     * @return self
     */
    public SupportActionsView showEmailFallback(boolean showEmailFallback, @Nullable View.OnClickListener onClickListener) {
        // In fallback mode the list and separator are hidden and only the email button shows and
        // takes the listener; otherwise the button's listener is cleared.
        fallbackEmailButton.setOnClickListener(showEmailFallback ? onClickListener : null);
        actionsList.setVisibility(showEmailFallback ? GONE : VISIBLE);
        topSeparator.setVisibility(showEmailFallback ? GONE : VISIBLE);
        fallbackEmailButton.setVisibility(showEmailFallback ? VISIBLE : GONE);
        if (showEmailFallback) {
            // The fallback title replaces whatever header the response set.
            setHeaderText(getResources().getString(R.string.live_trip_support_email_default_title));
        }
        // Both modes end by animating from the progress container to the actions container.
        animateProgressToActions();
        return this;
    }

    public SupportActionsView showProgress(boolean on) {
        if (on) { // Turn on progress animation
            // The spinner turns through a rotate view animation loaded from resources.
            progressAnimation.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.trip_support_progress_rotate));
            progressContainer.setVisibility(VISIBLE);
            actionsContainer.setVisibility(GONE);
        } else {
            // Turning progress off goes through showEmailFallback(false, null), which restores the
            // list and separator, hides the email button and runs the progress-to-actions
            // animation.
            showEmailFallback(false, null);
        }
        return this;
    }

    /**
     * Pakeicia progresso animacija i parenkamu actionu animacija
     */
    public void animateProgressToActions() {
        // measure(0, 0) passes UNSPECIFIED specs, so each container reports its natural height.
        progressContainer.measure(0, 0);
        actionsContainer.measure(0, 0);
        // Animates from the progress height to the actions height plus one default elevation; for
        // example 120 px to 300 px plus 4 px ends at 304 px.
        ValueAnimator progressToActionsAnimator = ValueAnimator.ofInt(
                progressContainer.getMeasuredHeight(),
                actionsContainer.getMeasuredHeight() + getResources().getDimensionPixelSize(R.dimen.view_default_elevation)
        );
        progressToActionsAnimator.addUpdateListener((valueAnimator -> {
            // Both containers get the same height on each frame while one fades out and the other
            // fades in.
            setViewHeight(actionsContainer, (int) valueAnimator.getAnimatedValue());
            setViewHeight(progressContainer, (int) valueAnimator.getAnimatedValue());
        }));

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                progressToActionsAnimator,
                ObjectAnimator.ofFloat(progressContainer, "alpha", AppDefaults.MAX_FRACTION.floatValue(), AppDefaults.MIN_FRACTION.floatValue()),
                ObjectAnimator.ofFloat(actionsContainer, "alpha", AppDefaults.MIN_FRACTION.floatValue(), AppDefaults.MAX_FRACTION.floatValue()));
        // The whole set runs for 300 ms, with a ViewFadeListener bound to this view as its
        // listener.
        animatorSet.setDuration(300);
        animatorSet.addListener(new ViewFadeListener(this));
        animatorSet.start();
    }

    private void setHeaderText(@NonNull String headerText) {
        // Null or empty header text leaves the current header in place.
        if (!TextUtils.isEmpty(headerText)) {
            this.headerText.setText(headerText);
        }
    }

    private void setViewHeight(@NonNull View view, @IntRange(from = 0) int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Changes the height on the existing params and requests layout, rather than setting new
        // params.
        params.height = height;
        view.requestLayout();
    }
}
