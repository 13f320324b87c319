/*
 * Runs a two-step ride rating flow inside a dialog: the first screen takes a star rating, and once
 * a star is picked the views slide to a second screen with its own rating bar, selectable labels
 * for that rating, an optional comment and an optional tip. Texts, star details, tipping data and
 * the ride supplier all come from the FeedbackTippingResponse, and the supplier picks shared-taxi
 * or default colors and drawables. Submitting goes through submitWithTipCheck and submitFeedback,
 * which either advance to step two or, via sendFeedback, hand rating, comment, labels and tip data
 * to the BookingListener's onSubmit; skipping calls its onReset. On the second screen a tell-more
 * link fades the rating views out and the comment box in, and the back icon reverses it.
 */
package via.rider.dialogs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.List;

import tours.tpmr.R;

import via.rider.AppDefaults;
import via.rider.ViaRiderApplication;
import via.rider.adapters.RateLabelAdapter;
import via.rider.components.CustomButton;
import via.rider.components.CustomRatingBar;
import via.rider.components.CustomTextView;
import via.rider.components.FeedbackEditText;
import via.rider.components.tipping.TippingView;
import via.rider.frontend.entity.ride.FeedbackStarsDetails;
import via.rider.frontend.entity.ride.RateLabel;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.entity.ride.TippingOption;
import via.rider.frontend.responses.FeedbackTippingResponse;
import via.rider.address.view.BookingListener;
import via.rider.util.AnalyticsLogger;
import via.rider.util.CurrencyUtil;
import via.rider.util.DialogUtils;
import via.rider.util.KeyboardUtils;
import via.rider.util.KeyboardUtil;
import via.rider.util.NetworkUtils;
import via.rider.util.UiUtils;
import via.rider.util.ViaLogger;

/**
 * Full screen dialog for rating the ride
 */
public class RateRideDialog extends BaseDialog implements View.OnClickListener {

    static final ViaLogger LOG = ViaLogger.create(RateRideDialog.class);

    private ImageView rateIcon; // header icon

    private LinearLayout firstView;
    //1st rating view
    private ProgressBar progressBar;
    private CustomTextView titleText;
    private CustomTextView subtitleText;
    private CustomTextView bodyText;
    private CustomRatingBar firstRatingBar;
    NestedScrollView contentScroll;
    private View topGradient;
    private TextView skipButton;

    //2nd rating view
    RelativeLayout secondView;
    CustomTextView secondHeader;
    CustomTextView tellMoreHeader;
    CustomTextView tellMoreLink;
    private CustomRatingBar secondRatingBar;
    RecyclerView labelsRecycler;
    RateLabelAdapter labelsAdapter;
    protected FeedbackEditText commentsInput;

    private View tippingSeparator;
    TippingView tippingView;

    ImageView backIcon;
    //footer
    CustomButton submitButton;
    /**
     * Natural width of the second rating bar, measured once in initSecondView and used by
     * animateScreenTransition to work out how far to shift the bar.
     */
    private int ratingBarWidth;

    /**
     * Comment text captured when the back icon leaves the comment screen, so the tell-more link
     * can show it instead of the prompt.
     */
    private String savedComment;

    Long rideId;
    private BookingListener callback;
    /**
     * May be null; the code checks it before reading, and setupTipping is reached only after
     * onCreate's tipping check.
     */
    FeedbackTippingResponse feedbackParams;

    /**
     * Only stores the inputs; views are looked up and wired in onCreate, so the view fields stay
     * null until the dialog is created.
     */
    public RateRideDialog(Activity activity, FeedbackTippingResponse feedbackParams, BookingListener callback) {
        super(activity, R.style.CustomDialogThemeFloating);
        this.callback = callback;
        this.feedbackParams = feedbackParams;
    }

    /**
     * Initialize first rating screen
     */
    private void initFirstView() {
        firstView = (LinearLayout) findViewById(R.id.llRateRideFirstView);

        titleText = (CustomTextView) findViewById(R.id.tvRateRideTitle);
        // Title color comes from accentColor, so a shared-taxi supplier gets its own accent here
        // and in the second-screen headers.
        titleText.setTextColor(ContextCompat.getColor(activity, accentColor(getRideSupplier2())));
        subtitleText = (CustomTextView) findViewById(R.id.tvRateRideSubTitle);
        bodyText = (CustomTextView) findViewById(R.id.tvRateRideBody);

        firstRatingBar = (CustomRatingBar) findViewById(R.id.ride_rating);
        firstRatingBar.setRideSupplier(getRideSupplier2());

        // The texts are set only when the response carries feedback params and feedback info.
        if (feedbackParams != null && feedbackParams.getFeedbackParams() != null
                && feedbackParams.getFeedbackParams().getFeedbackInfo() != null) {
            titleText.setText(feedbackParams.getFeedbackParams().getFeedbackInfo().getTitle());
            subtitleText.setText(feedbackParams.getFeedbackParams().getFeedbackInfo().getSubTitle());
            bodyText.setText(feedbackParams.getFeedbackParams().getFeedbackInfo().getBody());
        }

        // Picking a star reveals the labels and advances: submitWithTipCheck(false) skips the
        // custom-tip wait, and submitFeedback sees the first view still visible with a non-null
        // rating, so it calls showStep(SECOND). The lambda reads labelsRecycler, tippingView and
        // submitButton, which are assigned later in onCreate, so it must not run before onCreate
        // finishes.
        firstRatingBar.setOnRatingChangeListener(rate -> {
            LOG.debug2("CHECK_ANIMATION, setOnRatingChangeListener");
            labelsRecycler.setVisibility(rate > 0 ? View.VISIBLE : View.GONE);

            if (rate > 0) {

                // Replaces the disabled expand icon and header color set at the end of
                // setupTipping with the supplier's active look once a rating exists.
                tippingView.setExpandIcon(expandIconDrawable(getRideSupplier2()));
                tippingView.setHeaderTextColor(tippingHeaderColor(getRideSupplier2()));

                submitWithTipCheck(false);
                submitButton.setEnabled(true);
            }
        });
    }

    /**
     * Initialize second rating screen
     */
    private void initSecondView() {

        // The adapter is built before the RecyclerView is looked up, so labelsAdapter is non-null
        // from here on; its labels are replaced through setLabels by the second bar's listener.
        labelsAdapter = new RateLabelAdapter(getRideSupplier2());

        labelsRecycler = (RecyclerView) findViewById(R.id.rvRateLabels);
        labelsRecycler.setLayoutManager(createChipsLayoutManager());
        labelsRecycler.setAdapter(labelsAdapter);

        secondView = (RelativeLayout) findViewById(R.id.llRateRideSecondView);
        secondHeader = (CustomTextView) findViewById(R.id.tvSecondRateScreenHeader);
        secondHeader.setTextColor(ContextCompat.getColor(activity, accentColor(getRideSupplier2())));

        commentsInput = (FeedbackEditText) findViewById(R.id.ride_comments);

        secondRatingBar = (CustomRatingBar) findViewById(R.id.ride_rating_second_screen);
        secondRatingBar.setRideSupplier(getRideSupplier2());

        // measure(0, 0) passes an UNSPECIFIED spec on both axes, so the bar reports its natural
        // size before any layout pass, when its laid-out width would still be 0.
        secondRatingBar.measure(0, 0);
        ratingBarWidth = secondRatingBar.getMeasuredWidth();

        tellMoreHeader = (CustomTextView) findViewById(R.id.tvTellMoreHeader);
        tellMoreHeader.setTextColor(ContextCompat.getColor(activity, accentColor(getRideSupplier2())));

        tellMoreLink = (CustomTextView) findViewById(R.id.tvRateTellMore);
        // The underline flag is ORed in so the link keeps its existing paint flags.
        tellMoreLink.setPaintFlags(tellMoreLink.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tellMoreLink.setOnClickListener(this);

        // Each rating change swaps the label chips: for rating 4, getStarsDetails returns list
        // entry 3 and its labels are shown; when no details match, setLabels receives null.
        secondRatingBar.setOnRatingChangeListener(rate -> labelsAdapter.setLabels(getStarsDetails(rate) == null
                ? null : getStarsDetails(rate).getLabels()));
    }

    /**
     * @return layout id
     */
    @LayoutRes
    public int getLayoutId() {
        return R.layout.rate_your_ride_layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        }
        // Touching outside or pressing back does not cancel the dialog; onBackPressed is
        // overridden below to ask for confirmation instead.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // A cancel that still happens, such as a direct cancel() call, resets the booking flow the
        // same way the skip button does.
        setOnCancelListener(dialogInterface -> cancelFeedback());

        topGradient = findViewById(R.id.topWhiteGradient);
        contentScroll = (NestedScrollView) findViewById(R.id.svContent);

        rateIcon = (ImageView) findViewById(R.id.ivRate);
        rateIcon.setImageResource(rateHeaderDrawable(getRideSupplier2()));

        initFirstView();
        initSecondView();

        tippingSeparator = findViewById(R.id.tippingTopSeparator);
        tippingView = (TippingView) findViewById(R.id.feedbackTippingView);
        tippingView.setParentActivity(activity);
        submitButton = (CustomButton) findViewById(R.id.btnSubmitFeedback);
        submitButton.setBackgroundResource(submitButtonDrawable(getRideSupplier2()));
        // The button passes true, so an active custom tip must be confirmed through the tipping
        // view before anything is sent.
        submitButton.setOnClickListener(view -> submitWithTipCheck(true));

        // Tipping is shown only when the response has a tipping-objects list; setupTipping reads
        // tipping params without null checks, which this condition covers.
        if (feedbackParams != null && feedbackParams.getTippingParams() != null
                && feedbackParams.getTippingParams().getTippingObjects() != null) {
            setupTipping();
            tippingSeparator.setVisibility(View.VISIBLE);
            setTippingVisibility(View.VISIBLE);

        } else {
            tippingSeparator.setVisibility(View.GONE);
            setTippingVisibility(View.GONE);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress_in_dialog);

        // The submit label is taken from the first server-supplied button when that list is
        // non-empty; otherwise the layout's own text stays.
        if (feedbackParams != null && feedbackParams.getFeedbackParams() != null &&
                feedbackParams.getFeedbackParams().getFeedbackInfo() != null &&
                feedbackParams.getFeedbackParams().getFeedbackInfo().getButtons() != null &&
                !feedbackParams.getFeedbackParams().getFeedbackInfo().getButtons().isEmpty()) {
            submitButton.setText(feedbackParams.getFeedbackParams().getFeedbackInfo()
                    .getButtons().get(0).getLabel());
        }

        skipButton = (TextView) findViewById(R.id.tvSkip);
        skipButton.setOnClickListener(this);

        backIcon = (ImageView) findViewById(R.id.ivBackIcon);
        backIcon.setOnClickListener(this);
        // Stretches the dialog window to match its parent in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Starts on the first screen with the second view parked one dialog width to the right.
        showStep(Step.FIRST);

        // The top gradient is visible only while the content is scrolled away from the top (y !=
        // 0).
        contentScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view, x, y, ox, oy) ->
                topGradient.setVisibility(y == 0 ? View.GONE : View.VISIBLE));

        // Whenever the keyboard listener fires, on open or close, the scroll view jumps to its
        // bottom 300 ms later rather than immediately.
        KeyboardUtil.addKeyboardListener(activity, (isKeyboardOpen, keyboardHeight) ->
                UiUtils.postDelayed2(() -> contentScroll.fullScroll(View.FOCUS_DOWN),
                        300L));
    }

    /**
     * Shared by skip and by cancel: hides the progress bar and asks the BookingListener to reset;
     * with no callback nothing happens, and the dialog is not dismissed here.
     */
    private void cancelFeedback() {
        if (callback != null) {
            progressBar.setVisibility(View.GONE);
            callback.onReset();
        }
    }

    /**
     * Lays out the label chips horizontally, wrapping them into rows placed by the center-dense
     * strategy, with scrolling enabled.
     */
    private ChipsLayoutManager createChipsLayoutManager() {
        ChipsLayoutManager.Builder builder = ChipsLayoutManager.newBuilder(getContext())
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setScrollingEnabled(true)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_CENTER_DENSE);

        return builder
                .withLastRow(true)
                .build();
    }

    /**
     * Currency code passed to onSubmit: "USD" when no tipping params exist, otherwise the response
     * currency mapped through CurrencyUtil.currencyCodeFor.
     */
    private String getCurrencyCode() {
        String currencyCode;
        if (feedbackParams == null || feedbackParams.getTippingParams() == null)
            currencyCode = "USD";
        else
            currencyCode = CurrencyUtil.currencyCodeFor(feedbackParams.getTippingParams().getCurrency());

        return currencyCode;
    }

    /**
     * Setups tipping option on rate ride dialog
     */
    protected void setupTipping() {
        // Precondition: feedbackParams and its tipping params are non-null. An empty currency
        // string falls back to the default currency resource.
        tippingView.setTippingCurrency(TextUtils.isEmpty(feedbackParams.getTippingParams().getCurrency())
                ? getContext().getResources().getString(R.string.custom_tip_default_currency)
                : feedbackParams.getTippingParams().getCurrency());
        tippingView.setHeaderText(feedbackParams.getTippingParams().getTitle());

        List<TippingOption> options = feedbackParams.getTippingParams().getTippingObjects();

        // The manual tipping object, when present, is added to the end of the options list, after
        // the preset ones.
        if (feedbackParams.getTippingParams().getManualTippingObject() != null) {
            options.add(feedbackParams.getTippingParams().getManualTippingObject());
        }

        tippingView.setTippingOptions(options);
        // Of the three callbacks only onTippingClicked does work: it hides the keyboard when the
        // tip options are visible.
        tippingView.setTippingListener(new TippingListener(this) {
            @Override
            public void onTippingClicked(TippingOption tippingObject, boolean isCustom) {
                //hide keyboard if open
                if (tippingView != null && tippingView.isOptionsVisible())
                    KeyboardUtils.hideKeyboard(activity, tippingView);
            }

            @Override
            public void onTippingDeselect() {

            }

            @Override
            public void onCustomTipRequested(boolean requested) {

            }
        });

        // A pre-selected response selects chosenIndex; otherwise clear() is called on the tipping
        // view.
        if (feedbackParams.getTippingParams().isPreSelected()) {
            tippingView.setSelectedItemPosition(feedbackParams.getTippingParams().getChosenIndex());
        } else {
            tippingView.clear();
        }
        // log impression
        AnalyticsLogger.logEvent("tipping_view_impression", MParticle.EventType.Other,
                new HashMap<String, String>() {
                    {
                        // The event carries the supplier enum's name, e.g. VIA when the response
                        // has no feedback params.
                        put("ride_supplier", getRideSupplier2().name());
                    }
                });

        // The driver image is shown only when a photo URL is present, and hidden otherwise.
        if (!TextUtils.isEmpty(feedbackParams.getTippingParams().getDriverPhotoUrl())) {
            tippingView.loadDriverPhoto(feedbackParams.getTippingParams().getDriverPhotoUrl());
            tippingView.setDriverImageVisibility(View.VISIBLE);
        } else {
            tippingView.setDriverImageVisibility(View.GONE);
        }

        // disabled
        tippingView.setExpandIcon(R.drawable.ic_expand_tipping_disabled);
        // These disabled styles stay until the first rating bar reports a rating above 0, whose
        // listener swaps in the supplier's icon and color.
        tippingView.setHeaderTextColor(R.color.rate_ride_subinfo_text_color);

    }

    /**
     * Checks if custom tip value is set - we need check it
     *
     * @param expanded - true when triggered by the submit button
     */
    private void submitWithTipCheck(boolean expanded) {
        // check tip value if it is custom tip value
        if (tippingView.isCustomTipActive() && expanded) {
            // if there is custom tip
            tippingView.setCustomTipCallback(isSet -> {
                // The callback may deliver null; only an explicit true submits, so false or null
                // sends nothing.
                if (isSet != null && isSet) {
                    // if custom tip is set - submit
                    submitFeedback();
                }
            });
        } else {
            // Without an active custom tip, or when called from the rating listener with false,
            // submission happens immediately.
            submitFeedback();
        }
    }

    /**
     * On the first screen a rating of 0 sends straight away with a null rating, while any rating
     * advances to step two; only the second screen sends the second bar's rating.
     */
    private void submitFeedback() {
        Integer selectedRating = getRatingOrNull(firstRatingBar);
        String comments = commentsInput.getText().toString();
        List<RateLabel> labels = labelsAdapter != null ? labelsAdapter.getSelectedLabels() : null;
        // A negative selected position means no tip is selected and becomes null.
        Integer tipIndex = tippingView.getSelectedItemPosition() >= 0 ? tippingView.getSelectedItemPosition() : null;
        String tipCurrency = tippingView.getSelectedTippingText();
        Integer tipAmountCents = tippingView.getCustomTipCents();
        String tipAmount = tippingView.getTipAmount();

        // check if it is the first call - we should show the second
        if (firstView.getVisibility() == View.VISIBLE) {
            if (selectedRating == null) {
                sendFeedback(selectedRating, comments, labels, tipIndex, tipAmountCents, tipCurrency, tipAmount);
            } else {
                showStep(Step.SECOND);
            }
        } else {
            // The second bar's rating is sent, so a star change made on the second screen
            // overrides the first one.
            Integer newRating = getRatingOrNull(secondRatingBar);
            sendFeedback(newRating, comments, labels, tipIndex, tipAmountCents, tipCurrency, tipAmount);
        }
    }

    /**
     * Gets the label arrays by the star-rating
     */
    FeedbackStarsDetails getStarsDetails(int stars) {

        FeedbackStarsDetails details = null;
        // stars is 1-based: with five entries, stars 3 reads index 2; when the list is missing,
        // empty or shorter than stars, null is returned.
        if (feedbackParams != null && feedbackParams.getFeedbackParams() != null && feedbackParams.getFeedbackParams().getFeedbackStarsDetailsList() != null &&
                !feedbackParams.getFeedbackParams().getFeedbackStarsDetailsList().isEmpty() &&
                feedbackParams.getFeedbackParams().getFeedbackStarsDetailsList().size() >= stars) {
            details = feedbackParams.getFeedbackParams().getFeedbackStarsDetailsList().get(stars - 1);
        }

        return details;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(@NonNull AccessibilityEvent event) {

        // On window-state changes the dialog supplies one spoken description instead of the
        // default: the non-empty title, subtitle and body, then the submit and close labels, each
        // followed by the divider. With an empty subtitle the text is title, divider, body,
        // divider, submit, divider, close, divider.
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            String desc = "";
            String divider = activity.getResources().getString(R.string.talkback_divider);

            if (!TextUtils.isEmpty(titleText.getText())) {
                desc += titleText.getText();
                desc += divider;
            }

            if (!TextUtils.isEmpty(subtitleText.getText())) {
                desc += subtitleText.getText();
                desc += divider;
            }

            if (!TextUtils.isEmpty(bodyText.getText())) {
                desc += bodyText.getText();
                desc += divider;
            }
            desc += activity.getResources().getString(R.string.submit);
            desc += divider;
            desc += activity.getResources().getString(R.string.button_close);
            desc += divider;

            event.getText().add(desc);
            // Returning true marks the event as fully populated, so the default handling is
            // skipped.
            return true;
        }
        return super.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation; "yes" finishes the whole host activity, not only this
        // dialog, and "no" has no listener attached.
        if (activity != null) {
            DialogUtils.showTwoButtonAlert(activity,
                    activity.getString(R.string.wish_to_exit_review),
                    activity.getString(R.string.yes), (dialogInterface, i) -> activity.finish(),
                    activity.getString(R.string.no), null, true);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Back icon leaves the comment screen, then rebuilds the link text: the saved comment
            // if non-empty, else the free-text prompt for the current second-bar rating, else the
            // default link string.
            case R.id.ivBackIcon:
                KeyboardUtils.hideKeyboard(activity, commentsInput);

                animateScreenTransition(false);

                String tellMoreText = ViaRiderApplication.getInstance().getString(R.string.rate_ride_tell_more_link);
                if (secondRatingBar != null) {

                    FeedbackStarsDetails starsDetails = getStarsDetails(secondRatingBar.getRating());
                    tellMoreText = starsDetails != null ? starsDetails.getFreeTextPrompt() : tellMoreText;
                }

                // The input keeps its text, so returning to the comment screen shows the same
                // comment that the link previews.
                savedComment = commentsInput.getText().toString();
                tellMoreLink.setText(!TextUtils.isEmpty(savedComment) ? savedComment : tellMoreText);
                break;
            case R.id.tvSkip:
                cancelFeedback();
                break;
            case R.id.tvRateTellMore:
                // Opens the comment screen; the keyboard is raised right away only for an empty
                // comment, and fadeInAnimationEnds focuses the field again when the fade finishes.
                animateScreenTransition(true);
                if (TextUtils.isEmpty(commentsInput.getText())) {
                    commentsInput.requestFocus();
                    KeyboardUtils.showKeyboard(commentsInput, activity);
                }
                break;
            default:
                break;
        }
    }

    /* helpers */
    public void dismissIfShowing() {
        // Dismisses only while the activity is alive and the dialog is shown.
        if (activity != null && !activity.isFinishing() && isShowing()) {
            dismiss();
        }
    }

    /**
     * Undoes the progress bar and click lock that sendFeedback sets on submit.
     */
    public void enableSubmit() {
        progressBar.setVisibility(View.GONE);
        submitButton.setClickable(true);
    }

    public void setRideId(Long rideId) {
        this.rideId = rideId;
    }

    /**
     * Alpha animator for views of the comment screen: MIN_FRACTION to MAX_FRACTION when showing
     * it, reversed when leaving it.
     */
    private ObjectAnimator fadeInAnimator(View view, boolean showFeedbackScreen) {
        return ObjectAnimator.ofFloat(view,
                "alpha", showFeedbackScreen ?
                        AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION, showFeedbackScreen ?
                        AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
    }

    /**
     * Mirror of fadeInAnimator for rating-screen views: MAX_FRACTION to MIN_FRACTION when the
     * comment screen is shown, and back when it is hidden.
     */
    private ObjectAnimator fadeOutAnimator(View view, boolean showFeedbackScreen) {
        return ObjectAnimator.ofFloat(view,
                "alpha", showFeedbackScreen ?
                        AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION, showFeedbackScreen ?
                        AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
    }

    /**
     * Pins final alpha and visibility after the fade-in set, since the animators change only
     * alpha; comment-screen views become VISIBLE or INVISIBLE, so they keep their layout space
     * either way.
     */
    void fadeInAnimationEnds(boolean showFeedbackScreen, boolean isLabels) {
        tellMoreHeader.setAlpha(showFeedbackScreen ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        backIcon.setAlpha(showFeedbackScreen ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
        commentsInput.setAlpha(showFeedbackScreen ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);

        tellMoreHeader.setVisibility(showFeedbackScreen ? View.VISIBLE : View.INVISIBLE);
        commentsInput.setVisibility(showFeedbackScreen ? View.VISIBLE : View.INVISIBLE);
        backIcon.setVisibility(showFeedbackScreen ? View.VISIBLE : View.INVISIBLE);

        // Labels are touched only when some label is selected, matching whether labelsAlpha1 was
        // in the set; they end VISIBLE on the comment screen and GONE when leaving it.
        if (isLabels) {
            LOG.debug2("CHECK_ANIMATION, I_FINISHED, showFeedbackInput = " + showFeedbackScreen);
            LOG.debug2("CHECK_ANIMATION, I_FINISHED, labels_alpha = " + labelsRecycler.getAlpha());
            labelsRecycler.setAlpha(showFeedbackScreen ? AppDefaults.MAX_FRACTION : AppDefaults.MIN_FRACTION);
            labelsRecycler.setVisibility(showFeedbackScreen ? View.VISIBLE : View.GONE);
        }

        // On the comment screen the input always gets focus, but the keyboard is shown only when
        // the comment is empty.
        if (showFeedbackScreen) {
            if (TextUtils.isEmpty(commentsInput.getText())) {
                commentsInput.requestFocus();
                KeyboardUtils.showKeyboard(commentsInput, activity);
            } else {
                commentsInput.requestFocus();
            }
        }
    }

    /**
     * Pins final state after the fade-out set: the link and second header become INVISIBLE on the
     * comment screen and VISIBLE otherwise, and labels become GONE there and VISIBLE on the rating
     * screen. Going forward, fadeInAnimationEnds runs afterwards and shows the labels again if any
     * are selected.
     */
    private void fadeOutAnimationEnds(boolean showFeedbackScreen) {
        tellMoreLink.setAlpha(showFeedbackScreen ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        secondHeader.setAlpha(showFeedbackScreen ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        tellMoreLink.setVisibility(showFeedbackScreen ? View.INVISIBLE : View.VISIBLE);
        secondHeader.setVisibility(showFeedbackScreen ? View.INVISIBLE : View.VISIBLE);

        LOG.debug2("CHECK_ANIMATION, L_FINISHED, showFeedbackInput = " + showFeedbackScreen);
        LOG.debug2("CHECK_ANIMATION, L_FINISHED, labels_alpha = " + labelsRecycler.getAlpha());
        labelsRecycler.setAlpha(showFeedbackScreen ? AppDefaults.MIN_FRACTION : AppDefaults.MAX_FRACTION);
        labelsRecycler.setVisibility(showFeedbackScreen ? View.GONE : View.VISIBLE);
    }

    /**
     * Final layout of step two, also applied when the slide ends: second view at x 0, first view
     * one dialog width to the left, and the moved first bar swapped for the second bar.
     */
    final void showSecondView() {
        secondView.setX(0);
        firstView.setX(-dialogWidth);

        secondView.setVisibility(View.VISIBLE);
        firstView.setVisibility(View.INVISIBLE);
        firstRatingBar.setVisibility(View.INVISIBLE);
        secondRatingBar.setVisibility(View.VISIBLE);
    }

    /**
     * Slides both views left by dialogWidth while the first rating bar moves vertically to the
     * second bar's y; all three run 300 ms together, and only the rating animator's end listener
     * calls showSecondView to settle the final state.
     */
    private void animateToSecondView() {
        ObjectAnimator move = ObjectAnimator.ofFloat(firstView, "x", 0, -dialogWidth);
        ObjectAnimator moveSecond = ObjectAnimator.ofFloat(secondView, "x", dialogWidth, 0);

        float yBefore = firstRatingBar.getY();
        float yAfter = secondRatingBar.getY();
        ObjectAnimator moveRating = ObjectAnimator.ofFloat(firstRatingBar, "y", yBefore, yAfter);
        moveRating.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showSecondView();
            }
        });

        final AnimatorSet set = new AnimatorSet();
        set.playTogether(move, moveSecond, moveRating);
        set.setDuration(300);
        set.start();
    }

    void animateScreenTransition(boolean showFeedbackScreen) {
        // Labels take part in the fade-in only when at least one label is selected.
        boolean isLabels = labelsAdapter != null && labelsAdapter.getSelectedLabels() != null
                && !labelsAdapter.getSelectedLabels().isEmpty();

        ObjectAnimator lblAlpha1 = fadeInAnimator(tellMoreHeader, showFeedbackScreen);
        ObjectAnimator cmntAlpha1 = fadeInAnimator(commentsInput, showFeedbackScreen);
        ObjectAnimator iconAlpha = fadeInAnimator(backIcon, showFeedbackScreen);
        ObjectAnimator labelsAlpha1 = fadeInAnimator(labelsRecycler, showFeedbackScreen);

        ObjectAnimator lblAlpha2 = fadeOutAnimator(tellMoreLink, showFeedbackScreen);
        ObjectAnimator secondScrHdr = fadeOutAnimator(secondHeader, showFeedbackScreen);
        ObjectAnimator labelsAlpha2 = fadeOutAnimator(labelsRecycler, showFeedbackScreen);

        final AnimatorSet fadeInSet = new AnimatorSet();
        if (isLabels) {
            fadeInSet.playTogether(lblAlpha1, cmntAlpha1, iconAlpha, labelsAlpha1);
        } else {
            fadeInSet.playTogether(lblAlpha1, cmntAlpha1, iconAlpha);
        }
        fadeInSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeInAnimationEnds(showFeedbackScreen, isLabels);
            }
        });
        final AnimatorSet fadeOutSet = new AnimatorSet();
        fadeOutSet.playTogether(lblAlpha2, secondScrHdr, labelsAlpha2);
        fadeOutSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                fadeOutAnimationEnds(showFeedbackScreen);
            }
        });

        fadeInSet.setDuration(300);
        fadeOutSet.setDuration(300);

        AnimatorSet moveRatingSet;
        AnimatorSet alpha = secondRatingBar.animateRating(showFeedbackScreen);

        // Shifts the bar by half the difference between its full width and the width covered by
        // the rating. With ratingBarWidth 250 and rating 3, 250 / 5 * 3 = 150, so going to
        // comments the bar moves (250 - 150) / 2 = 50 right, and coming back 50 left. Integer
        // division runs first, so a width of 252 also gives 50 per star.
        final int barWidth1 = showFeedbackScreen ? ratingBarWidth : ratingBarWidth / 5 * secondRatingBar.getRating();
        final int barWidth2 = showFeedbackScreen ? ratingBarWidth / 5 * secondRatingBar.getRating() : ratingBarWidth;
        ObjectAnimator moveRating = ObjectAnimator.ofFloat(secondRatingBar, "x", secondRatingBar.getX(),
                secondRatingBar.getX() + (barWidth1 - barWidth2) / 2.0F);
        moveRatingSet = new AnimatorSet();
        moveRatingSet.playTogether(alpha, moveRating);
        moveRatingSet.setDuration(300);

        // Forward: rating-screen views fade out while the bar moves, then comment views fade in.
        // Backward: comment views fade out through the reversed fadeInSet while the bar moves
        // back, then rating-screen views return through fadeOutSet.
        if (showFeedbackScreen) {
            final AnimatorSet halfSet = new AnimatorSet();
            halfSet.playTogether(fadeOutSet, moveRatingSet);
            final AnimatorSet wholeSet = new AnimatorSet();
            wholeSet.playSequentially(halfSet, fadeInSet);
            wholeSet.start();
        } else {
            final AnimatorSet halfSet = new AnimatorSet();
            halfSet.playTogether(fadeInSet, moveRatingSet);
            final AnimatorSet wholeSet = new AnimatorSet();
            wholeSet.playSequentially(halfSet, fadeOutSet);
            wholeSet.start();
        }
    }

    @Nullable
    private Integer getRatingOrNull(CustomRatingBar ratingBar) {
        // An unrated bar (0) maps to null, which submitFeedback uses to send straight from the
        // first screen.
        return ratingBar.getRating() == 0 ? null : ratingBar.getRating();
    }

    private void sendFeedback(Integer selectedRating, String comments, List<RateLabel> labels,
                              Integer tipIndex, Integer tipAmountCents, String tipCurrencyCode, String tipAmount) {

        if (callback != null) {
            // Submit clicks are blocked before the network check; with no connection the error
            // dialog's button restores them and nothing is sent. With no callback this method does
            // nothing.
            submitButton.setClickable(false);
            if (!NetworkUtils.isNetworkConnected(activity)) {
                DialogUtils.showConnectionError(activity,
                        (dialog, which) -> submitButton.setClickable(true));
                return;
            }
            // The progress bar stays visible until enableSubmit or cancelFeedback hides it.
            progressBar.setVisibility(View.VISIBLE);

            callback.onSubmit(selectedRating, comments, labels, tipIndex, tipAmountCents, tipCurrencyCode,
                    tipAmount, getCurrencyCode());
        }
    }

    /**
     * FIRST positions the views directly with no animation; SECOND copies the first bar's rating
     * onto the second bar before animating, so the bar shown after the swap has the same stars.
     */
    private void showStep(Step firstStep) {
        switch (firstStep) {
            case FIRST:
                backIcon.setVisibility(View.GONE);
                firstRatingBar.setVisibility(View.VISIBLE);
                secondRatingBar.setVisibility(View.INVISIBLE);
                // The second view starts one dialog width to the right, off screen, which is where
                // animateToSecondView slides it in from.
                secondView.setX(dialogWidth);
                firstView.setX(0);

                firstView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.INVISIBLE);
                break;
            case SECOND:
                secondRatingBar.setRate(firstRatingBar.getRating());
                backIcon.setVisibility(View.GONE);
                animateToSecondView();
                break;
        }
    }

    /* Overridable methods */

    /**
     * @return drawable for submit button
     */
    protected int submitButtonDrawable(RideSupplier supplier) {
        // Like the other supplier helpers below, a null supplier falls through to the default
        // resource; only SHARED_TAXI picks the alternate one.
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ? R.drawable.btn_submit_rate_st :
                R.drawable.btn_submit_rate;
    }

    /**
     * @param supplier ride supplier
     * @return expand icon drawable
     */
    @DrawableRes
    protected int expandIconDrawable(RideSupplier supplier) {
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ? R.drawable.ic_expand_tipping_st :
                R.drawable.ic_expand_tipping;
    }

    /**
     * @param supplier ride supplier
     * @return accent color according to ride supplier
     */
    protected int accentColor(RideSupplier supplier) {
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ? R.color.shared_taxi_yellow :
                R.color.colorPrimary;
    }

    /**
     * @param supplier ride supplier
     * @return color id according to the ride supplier for the tipping header text
     */
    protected int tippingHeaderColor(RideSupplier supplier) {
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ? R.color.tipping_header_color_st :
                R.color.tipping_header_color;
    }

    /**
     * @param supplier ride supplier
     * @return drawable for rate ride header icon
     */
    public int rateHeaderDrawable(RideSupplier supplier) {
        return supplier != null && supplier.equals(RideSupplier.SHARED_TAXI) ? R.drawable.ic_rate_ride_header_st :
                R.drawable.ic_rate_ride_header;
    }

    /**
     * @param visibility - set tipping visibility
     */
    protected void setTippingVisibility(int visibility) {
        tippingView.setVisibility(visibility);
    }

    protected RideSupplier getRideSupplier2() {
        // Defaults to VIA when there are no feedback params; a null supplier inside the params is
        // allowed, since each supplier helper checks for null.
        return feedbackParams != null && feedbackParams.getFeedbackParams() != null ?
                feedbackParams.getFeedbackParams().getRideSupplier() : RideSupplier.VIA;
    }

    /**
     * Steps of rating
     */
    enum Step {
        FIRST,
        SECOND
    }
}
