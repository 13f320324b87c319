/*
 * Drives the booking screen's pickup, dropoff, main and cancel buttons as the ride flow moves from
 * choosing locations to a proposal and then a booking. The constructor attaches click handlers
 * that mostly post events, reads the display width and applies the seasonal backgrounds. After
 * that, setButtonType is the central switch: it shows or hides buttons, records a FlowState and
 * posts it on the application event bus. Main-thread event subscribers and the callback interfaces
 * react to outside changes, such as camera moves blocking touches on the location buttons and
 * proposal responses switching to the confirm state. setProposalProgressBar must be called before
 * any method that touches proposalProgressBar.
 */
package via.rider.controllers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.CustomButton;
import via.rider.components.SingleClickListener;
import via.rider.components.timepicker.TimeSlot;
import via.rider.eventbus.event.BuyMoreRidesEvent;
import via.rider.eventbus.event.ButtonStateEvent;
import via.rider.eventbus.event.DurationEvent;
import via.rider.eventbus.event.EnabledEvent;
import via.rider.eventbus.event.FlagEvent;
import via.rider.eventbus.event.FlowState;
import via.rider.eventbus.event.HideDropoffSuggestionsEvent;
import via.rider.eventbus.event.SuggestedProposalHideEvent;
import via.rider.frontend.entity.ride.RideSupplier;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.frontend.responses.CancellationResponse;
import via.rider.frontend.responses.ProposalResponse;
import via.rider.frontend.responses.RideProposalResponse;
import via.rider.address.view.CameraListener;
import via.rider.callbacks.CardCallback;
import via.rider.callbacks.ProfileCallback;
import via.rider.callbacks.ShareCallback;
import via.rider.callbacks.TripCallback;
import via.rider.repository.RideRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.util.ViaLogger;

public class BookingButtonsController extends ControllerBase
        implements CardCallback, ShareCallback, TripCallback, ProfileCallback, CameraListener, View.OnTouchListener {

    protected static final ViaLogger log = ViaLogger.create(BookingButtonsController.class);
    private CustomButton pickupButton;
    private CustomButton dropoffButton;
    protected CustomButton mainButton;
    private ImageView cancelProposalView;
    private CustomButton cancelProposalButton;
    private CustomButton cancelRideButton;
    /**
     * Last type passed to setButtonType. It starts as PICKUP, so a first setButtonType(PICKUP)
     * skips the clickable reset in that method.
     */
    private ButtonType buttonType = ButtonType.PICKUP;
    /**
     * Stays NONE until setButtonType or setFlowState changes it. NO_BUTTON and ACCEPTING_PROPOSAL
     * leave it unchanged, so the value posted for them is the previous one.
     */
    private FlowState flowState = FlowState.NONE;
    /**
     * Width is animated by onProposalTimerStarted. It is null until setProposalProgressBar is
     * called, so every method that uses it depends on that call coming first.
     */
    public View proposalProgressBar;

    /**
     * Display width in pixels, read once in the constructor, and the starting point of the
     * proposal timer bar's width.
     */
    protected int screenWidth;
    /**
     * Each handler is given this controller so it can reach postEvent and the button setters. They
     * are created during field initialisation, before the constructor body runs and attaches them
     * to the buttons.
     */
    public SingleClickListener pickupClickListener = new PickupClickHandler(this);
    public SingleClickListener dropoffClickListener = new DropoffClickHandler(this);
    public SingleClickListener mainClickListener = new ConfirmClickHandler(this);
    public SingleClickListener cancelImageClickListener = new ImageViewClickListener(this);
    public SingleClickListener cancelProposalClickListener = new CancelProposalClickListener(this);
    private SingleClickListener cancelRideClickListener = new CancelRideClickListener(this);

    /**
     * Built with the application context. CancelProposalClickListener reads its ride id through
     * this field.
     */
    protected RideRepository rideRepository = new RideRepository(getContext());

    public BookingButtonsController(CustomButton pickupButton, CustomButton dropoffButton,
                                    CustomButton mainButton, ImageView cancelProposalView, CustomButton cancelProposalButton, CustomButton cancelRideButton,
                                    RelativeLayout proposalLayout) {
        this.pickupButton = pickupButton;
        this.dropoffButton = dropoffButton;
        this.mainButton = mainButton;
        this.cancelProposalView = cancelProposalView;
        this.cancelProposalButton = cancelProposalButton;
        this.cancelRideButton = cancelRideButton;

        this.pickupButton.setOnClickListener(this.pickupClickListener);
        this.dropoffButton.setOnClickListener(this.dropoffClickListener);
        this.mainButton.setOnClickListener(this.mainClickListener);
        this.cancelProposalView.setOnClickListener(this.cancelImageClickListener);
        this.cancelProposalButton.setOnClickListener(this.cancelProposalClickListener);
        this.cancelRideButton.setOnClickListener(this.cancelRideClickListener);

        // Uses the default display's reported size, so screenWidth follows the display and not the
        // width of any layout holding these buttons.
        WindowManager manager2 = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = manager2.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        this.screenWidth = point.x;

        setMainButtonTypeface();

        // Pickup and dropoff get state-list backgrounds from the seasonal config here. The main
        // button's colours are applied only when applyMainButtonColors is called.
        PickupButtonStates pickupButtonStates = new PickupButtonStates(this);
        this.pickupButton.setBackground(
                SeasonalConfigRepository.getInstance().getButtonColoredStateListDrawable(getContext(),
                        pickupButtonStates));
        DropoffButtonStates dropoffButtonSates = new DropoffButtonStates(this);
        this.dropoffButton.setBackground(
                SeasonalConfigRepository.getInstance().getButtonColoredStateListDrawable(getContext(),
                        dropoffButtonSates));

    }

    @Override
    protected boolean isEventBusEnabled() {
        return true;
    }

    /**
     * Used when moving from PICKUP to DROPOFF. Dropoff taps stay blocked until a FlagEvent, a
     * HideDropoffSuggestionsEvent or onServiceAreaLoaded makes the button clickable again.
     */
    private void setPickupEnabledDropoffDisabled() {
        log.debug2("BOOK_FLOW, afterSettingPickup, setPickupButtonClickable = true");
        setPickupClickable(true);
        log.debug2("BOOK_FLOW, afterSettingPickup, setDropoffButtonClickable = false");
        setDropoffClickable(false);
    }

    /**
     * Posted after each show or hide of the pickup or dropoff button with GONE or VISIBLE. The
     * INVISIBLE helpers do not post it.
     */
    private void postButtonStateEvent() {
        postEvent(new ButtonStateEvent());
    }


    public void applyMainButtonColors()
    {
        BookRideButtonStates mainButtonStates = new BookRideButtonStates(this);
        this.mainButton.setBackground(
                SeasonalConfigRepository.getInstance().getButtonColoredStateListDrawable(getContext(),
                        mainButtonStates));
    }
    /**
     * Order matters here. The switch compares against the old this.buttonType, then the flow state
     * is posted, and only then is the new type stored. For example, going from PICKUP to DROPOFF
     * leaves pickup clickable and dropoff not clickable, shows dropoff, hides pickup (each posting
     * a ButtonStateEvent) and posts PU_DO.
     */
    public void setButtonType(ButtonType buttonType) {

        log.debug2("BOOK_FLOW, prev type = " + this.buttonType + "; new type = " + buttonType);

        switch (buttonType) {
            case PICKUP:
                // Pickup taps are turned back on only when arriving from another type. Repeating
                // PICKUP keeps whatever clickable setting pickup already has.
                if (this.buttonType != ButtonType.PICKUP) {
                    log.debug2("BOOK_FLOW, setCurrentButtonType, setPickupButtonClickable = true");
                    setPickupClickable(true);
                }
                showPickupButton();
                hideDropoffButton();
                this.flowState = FlowState.PU_DO;
                break;
            case DROPOFF:
                if (this.buttonType == ButtonType.PICKUP) {
                    setPickupEnabledDropoffDisabled();
                }
                showDropoffButton();
                hidePickupButton();
                this.flowState = FlowState.PU_DO;
                break;
            // Shows the cancel-proposal view, makes the cancel-proposal button clickable and posts
            // an EnabledEvent.
            case CONFIRM_PROPOSAL:
                hidePickupButton();
                hideDropoffButton();
                showCancelProposalButton();
                this.flowState = FlowState.PROPOSAL;
                break;
            case ACCEPTING_PROPOSAL:
            // Neither of these cases changes flowState, so the post below repeats the state that
            // was current before.
            case NO_BUTTON:
                // ACCEPTING_PROPOSAL uses INVISIBLE, which keeps the buttons' layout space and
                // posts no ButtonStateEvent. NO_BUTTON uses GONE, which removes the space and
                // posts one event per button.
                if (ButtonType.ACCEPTING_PROPOSAL.equals(buttonType)) {
                    makePickupInvisible();
                    makeDropoffInvisible();
                } else {
                    hidePickupButton();
                    hideDropoffButton();
                }
                hideCancelAcceptedButton();
                break;
        }
        // The flow state is posted on every call, even when it has not changed.
        postEvent(this.flowState);
        this.buttonType = buttonType;
    }

    public void setMainButtonText(String text)
    {
        mainButton.setText(text);
    }

    /**
     * setClickable only blocks taps. The set*Enabled methods also change the enabled state that
     * the state-list backgrounds and isPickupEnabled read.
     */
    public void setMainButtonClickable(boolean isClickable)
    {
        mainButton.setClickable(isClickable);
    }

    public void setDropoffClickable(boolean isClickable) {
        this.dropoffButton.setClickable(isClickable);
    }

    public void setDropoffEnabled(boolean enabled) {
        this.dropoffButton.setEnabled(enabled);
    }

    public void setPickupClickable(boolean isClickable) {
        log.debug2("setPickupButtonClickable: " + isClickable);
        this.pickupButton.setClickable(isClickable);
    }

    public void setPickupEnabled(boolean enabled) {
        this.pickupButton.setEnabled(enabled);
    }

    public void setPickupDropoffClickable(boolean clickable) {
        log.debug2("setPickupDropoffButtonsClickable: " + clickable);
        setPickupClickable(clickable);
        setDropoffClickable(clickable);
    }

    public FlowState getFlowState() {
        return this.flowState;
    }

    /**
     * Every resource, asset and system-service lookup in this controller goes through the
     * application instance, not an activity context.
     */
    protected Context getContext(){
        return ViaRiderApplication.getInstance();
    }

    public ButtonType getButtonType() {
        return buttonType;
    }

    /**
     * Posts an EnabledEvent after hiding, the same event showCancelProposalButton posts after
     * showing.
     */
    public void hideCancelAcceptedButton() {
        this.cancelProposalView.setVisibility(View.INVISIBLE);
        postEvent(new EnabledEvent());
    }

    public void hideProposalProgressBar2() {
        log.debug2("BOOK_FLOW, hideProposalProgressBar()");
        this.proposalProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the cancel view (posting an EnabledEvent) and then the progress bar; it needs
     * proposalProgressBar set.
     */
    public void hideProposalViews() {
        hideCancelAcceptedButton();
        hideProposalProgressBar2();
    }

    public void hideDropoffButton() {
        log.debug2("BOOK_FLOW, hideSetDropoffButton()");
        this.dropoffButton.setVisibility(View.GONE);
        postButtonStateEvent();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBuyMoreRides(BuyMoreRidesEvent buyMoreRidesEvent) {
        log.debug2("BOOK_FLOW, reset dropoff button");
        resetDropoffButton();
    }

    /**
     * A camera move that a user gesture did not start installs this controller as the touch
     * listener on both location buttons. onTouch then swallows their touches until onCameraIdle
     * removes it. Moves started by a gesture leave the buttons touchable.
     */
    @Override
    public void onCameraMoveStarted(int reason) {
        log.debug2("DISABLED PICKUP BUTTON: onCameraMoveStarted(). Reason: "
                + reason);
        if (reason != GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE) {
            this.pickupButton.setOnTouchListener(this);
            this.dropoffButton.setOnTouchListener(this);
        }
    }

    /**
     * The event's flag sets dropoff clickable in both directions, true or false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEnableDropoffButton(FlagEvent event) {
        log.debug2("BOOK_FLOW, onDisableDropoffButtonClick: setDropoffButtonClickable = "
                + event.isFlagSet());
        setDropoffClickable(event.isFlagSet());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideDropoffSuggestions(HideDropoffSuggestionsEvent event) {
        log.debug2("BOOK_FLOW, onHideDropoffSuggestions: setDropoffButtonClickable = true");
        setDropoffClickable(true);
    }

    /**
     * The bar starts at the display width minus the left margin on both sides and shrinks linearly
     * to 0 over event.duration() milliseconds. For example, a 1080 px display with a 48 px margin
     * gives 1080 - 96 = 984 px at the start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProposalTimerStarted(DurationEvent event) {
        log.debug2("BOOK_FLOW, onProposalTimerStarted: show progress");

        int width = -(-(this.screenWidth - getContext().getResources().getDimensionPixelOffset(
                R.dimen.margin_left_ab_style) * 2));
        ValueAnimator valueAnimator = ValueAnimator.ofInt(width, 0);
        valueAnimator.setInterpolator(new LinearInterpolator());
        // On each animation frame the bar's layout width is rewritten with the current value, so
        // proposalProgressBar must already be set.
        valueAnimator.addUpdateListener(valueAnimator1 -> {
            int val = (Integer) valueAnimator1.getAnimatedValue();
            ViewGroup.LayoutParams layoutParams = proposalProgressBar.getLayoutParams();
            layoutParams.width = val;
            proposalProgressBar.setLayoutParams(layoutParams);
        });
        valueAnimator.setDuration(event.duration());
        valueAnimator.start();
    }

    /**
     * Only DROPOFF_NOT_SET is handled; every other DropoffState is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onStartDropoffSuggestions(PickupDropoffPresenter.DropoffState event) {
        switch (event) {
            case DROPOFF_NOT_SET:
                log.debug2("BOOK_FLOW, reset dropoff button");
                resetDropoffButton();
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSuggestedProposalHide(SuggestedProposalHideEvent event) {
        hideProposalProgressBar2();
    }

    public void hidePickupButton() {
        this.pickupButton.setVisibility(View.GONE);
        postButtonStateEvent();
    }

    /**
     * Returning true consumes every touch, so button clicks cannot fire while this listener is
     * attached during non-gesture camera moves.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    public boolean isPickupEnabled() {
        return this.pickupButton.isEnabled();
    }

    public void makeDropoffInvisible() {
        this.dropoffButton.setVisibility(View.INVISIBLE);
    }

    public void makePickupInvisible() {
        this.pickupButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Both buttons end up clickable after the service area loads; the null checks skip a button
     * that was never supplied.
     */
    public void onServiceAreaLoaded() {
        if (this.pickupButton != null) {
            log.debug2("BOOK_FLOW, onServiceAreaLoaded, setPickupButtonClickable = true");
            setPickupClickable(true);
        }

        if (this.dropoffButton != null) {
            log.debug2(
                    "BOOK_FLOW, onServiceAreaLoaded, setDropoffButtonClickable = false");
            setDropoffClickable(true);
        }
    }

    /**
     * Restores dropoff's enabled state and default text; its text colour is not changed here.
     */
    public void resetDropoffButton() {
        this.dropoffButton.setEnabled(true);
        this.dropoffButton.setText(R.string.set_dropoff);
    }

    /**
     * Loads the typeface from the asset path named by a string resource, on each call.
     */
    public void setMainButtonTypeface() {
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                ViaRiderApplication.getInstance().getString(
                        R.string.typeface_regular));
        this.mainButton.setTypeface(typeface);
    }

    public void setOutOfZoneDescriptions() {
        pickupButton.setContentDescription(getContext().getString(R.string.talkback_pu_out_of_zone));
        dropoffButton.setContentDescription(getContext().getString(R.string.talkback_do_out_of_zone));
    }

    public void showCancelProposalButton() {
        log.debug2("BOOK_FLOW, showCancelProposalButton, cancel accepted CLICKABLE = true");
        this.cancelProposalView.setVisibility(View.VISIBLE);
        setCancelProposalClickable(true);
        postEvent(new EnabledEvent());
    }

    public void showDropoffButton() {
        log.debug2("BOOK_FLOW, showSetDropoffButton()");
        this.dropoffButton.setVisibility(View.VISIBLE);
        postButtonStateEvent();
    }

    protected void showPickupButton() {
        this.pickupButton.setVisibility(View.VISIBLE);
        postButtonStateEvent();
    }

    public void setMainButtonTextColor(int color)
    {
        mainButton.setTextColor(color);
    }

    /**
     * If the address equals the default dropoff placeholder text, the empty-location announcement
     * is chosen; either format string receives the address. For example, passing exactly the
     * dropoff_default_address text selects talkback_do_set_location_empty.
     */
    public void setDropoffDescription(String address) {
        boolean isDefaultAddress = getContext().getString(R.string.dropoff_default_address).equals(address);
        int resId = isDefaultAddress ? R.string.talkback_do_set_location_empty : R.string.talkback_do_set_location;
        dropoffButton.setContentDescription(String.format(getContext().getString(resId),
                address));
    }

    public void setPickupDescription(String address) {
        pickupButton.setContentDescription(
                String.format(getContext().getString(R.string.talkback_pu_set_location),
                        address));
    }

    public void setCancelProposalClickable(boolean clickable) {
        this.cancelProposalButton.setClickable(clickable);
    }

    /**
     * Only logs; the button state is left unchanged.
     */
    @Override
    public void onError2(APIError error) {
        log.debug2("BOOK_FLOW, mCancelAcceptedRideButton 2, CLICKABLE = true");
    }

    /**
     * Removes the touch blocker installed in onCameraMoveStarted, making both location buttons
     * touchable again.
     */
    @Override
    public void onCameraIdle() {
        log.debug2("DISABLED PICKUP BUTTON: onCameraMoveFinished()");
        this.pickupButton.setOnTouchListener(null);
        this.dropoffButton.setOnTouchListener(null);
    }

    /**
     * Sets BOOKED through setFlowState, which does not post the state, unlike setButtonType.
     */
    @Override
    public void onSuccess(ProposalResponse proposalResponse) {
        setFlowState(FlowState.BOOKED);
    }

    public void setFlowState(FlowState flowState) {
        this.flowState = flowState;
    }

    /**
     * A received proposal switches the buttons to the confirm state, which hides pickup and
     * dropoff and shows the cancel-proposal view.
     */
    @Override
    public void onSuccess(RideProposalResponse rideProposalResponse) {
        log.debug2("BOOK_FLOW, show confirm proposal 1");
        setButtonType(ButtonType.CONFIRM_PROPOSAL);
    }

    public void setMainButtonBackground(int resource)
    {
        this.mainButton.setBackgroundResource(resource);
    }

    public void setMainButtonDescription(String desc)
    {
        mainButton.setContentDescription(desc);
    }

    /**
     * The bar is shown only when no time slot is given; with a TimeSlot its visibility is left
     * unchanged.
     */
    public void showProposalTimer(TimeSlot timeSlot)
    {
        if (null == timeSlot) {
            log.debug2("BOOK_FLOW, showProposalProgressBar()");
            this.proposalProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In zone, both buttons are enabled with default texts and colours. Out of zone, both are
     * disabled and get the out-of-zone colour. Pickup then shows the out-of-zone text, and dropoff
     * shows limitedServiceZoneConstant when isInLimitedServiceZone is true, otherwise the
     * out-of-zone text as well.
     */
    public void updateButtonsForZone(boolean isInZone, boolean isInLimitedServiceZone, String limitedServiceZoneConstant) {
        final String doDefaultText = getContext().getString(R.string.set_dropoff);
        final String puDefaultText = getContext().getString(R.string.set_pickup);
        final String outOfZoneText = getContext().getString(R.string.out_of_zone);

        if (isInZone) {
            setPickupEnabled(true);
            setDropoffEnabled(true);
            pickupButton.setText(puDefaultText);
            dropoffButton.setText(doDefaultText);
        } else {
            setPickupEnabled(false);
            setDropoffEnabled(false);
            pickupButton.setText(outOfZoneText);
            dropoffButton.setText(
                    isInLimitedServiceZone ? limitedServiceZoneConstant : outOfZoneText);
        }

        int doButtonTextColor = isInZone ? ContextCompat.getColor(getContext(), R.color.colorDropoffButtonText) : ContextCompat.getColor(
                getContext(), R.color.colorOutOfZoneButtonText);

        int puButtonTextColor = isInZone ? ContextCompat.getColor(getContext(), R.color.colorPickupButtonText) : ContextCompat.getColor(
                getContext(), R.color.colorOutOfZoneButtonText);

        pickupButton.setTextColor(puButtonTextColor);
        dropoffButton.setTextColor(doButtonTextColor);
    }

    @Override
    public void onSuccess(CancellationResponse cancellationResponse) {
        log.debug2("BOOK_FLOW, mCancelAcceptedRideButton 1, CLICKABLE = true");
    }

    /**
     * Every event goes through the application-wide bus. The handler classes in this package call
     * this method too, since protected access covers the same package.
     */
    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    public void setProposalProgressBar(View view) {
        this.proposalProgressBar = view;
    }


    /**
     * A SHARED_TAXI supplier gets its own timer background; every other value, null included, gets
     * the default one.
     */
    public void setProposalTimerBackground(RideSupplier rideSupplier)
    {
        this.proposalProgressBar.setBackgroundResource(
                rideSupplier == RideSupplier.SHARED_TAXI ? R.drawable.proposal_timer_bg_st : R.drawable.proposal_timer_bg);
    }

    @Override
    public void onSuccess(CancellationFeedbackResponse cancellationFeedbackResponse) {

    }

    @Override
    public void onError3(APIError error) {

    }

    @Override
    public void onError4(APIError error) {

    }

    @Override
    public void onError8(APIError error) {

    }

    public enum ButtonType {
        NO_BUTTON, PICKUP, DROPOFF, CONFIRM_PROPOSAL, ACCEPTING_PROPOSAL
    }
}
