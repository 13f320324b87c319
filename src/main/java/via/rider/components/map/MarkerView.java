/*
 * Shows the pickup and dropoff pins, a dropoff info bubble, and a passengers bubble with add and
 * remove buttons and a count. initViews binds these views and gives each pin a state list built
 * from its seasonal icon and the disabled-marker icon; it must run before the other methods. Most
 * other methods pass straight through to one of these views. The passenger helpers combine a
 * change in button visibility with an optional accessibility announcement of the count.
 */
package via.rider.components.map;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.config.MarkerIcon;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.util.FadeUtils;
import via.rider.util.StateDrawableFactory;
import via.rider.util.ViaLogger;

public class MarkerView extends BaseMapLayout {

    private static final ViaLogger LOG = ViaLogger.create(MarkerView.class);

    protected ImageView pickupMarker;
    private ImageView dropoffMarker;
    private LinearLayout dropoffInfoBubble;
    private PassengersBubble passengersBubble;

    public MarkerView(Context context) {
        super(context);
    }

    public MarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarkerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void initViews() {
        super.initViews();

        pickupMarker = findViewById(R.id.ivPickUpMarker);
        dropoffMarker = findViewById(R.id.ivDropOffMarker);
        dropoffInfoBubble = findViewById(R.id.llDropoffInfoBubble);
        passengersBubble = findViewById(R.id.llPickupPassengersBubble);

        // Each pin icon is paired with the disabled-marker icon through StateDrawableFactory, and
        // the enabled setters below act on the marker holding that state list.
        StateListDrawable originDrawable = StateDrawableFactory.createEnabledStateList(
                SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.ORIGIN_PIN),
                SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.MARKER_DISABLED, false)
        );

        StateListDrawable destinationDrawable = StateDrawableFactory.createEnabledStateList(
                SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.DESTINATION_PIN),
                SeasonalConfigRepository.getInstance().getIcon(MarkerIcon.MARKER_DISABLED, false)
        );

        pickupMarker.setImageDrawable(originDrawable);
        dropoffMarker.setImageDrawable(destinationDrawable);

        // The bubble's animation container starts out shown.
        showPassengersAnimationContainer();
    }

    public void hidePassengersAnimationContainer() {
        passengersBubble.hideAnimationContainer();
    }

    public void showPassengersAnimationContainer() {
        passengersBubble.showAnimationContainer();
    }

    public boolean isDropoffMarkerVisible() {
        return dropoffMarker.getVisibility() == View.VISIBLE;
    }

    public boolean isPickupMarkerVisible() {
        return pickupMarker.getVisibility() == View.VISIBLE;
    }

    public void showPassengerButtons(boolean isVisible) {
        passengersBubble.showPassengerButtons(isVisible);
    }

    public void setStZoneCountVisible(boolean isVisible) {
        passengersBubble.setStZoneCountVisible(isVisible);
    }

    /**
     * The view must sit in a RelativeLayout. Left and right margins are reset to zero, and the
     * params are changed in place, so requestLayout is what applies them.
     */
    public void setVerticalMargins(int top, int bottom) {

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();

        layoutParams.setMargins(0, top, 0, bottom);

        requestLayout();
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.marker_view;
    }

    public void setRemovePassengerIcon(@DrawableRes int idRes) {
        passengersBubble.setRemovePassengerIcon(idRes);
    }

    /**
     * Each flag maps to VISIBLE or GONE, never INVISIBLE, so a hidden button frees its space. The
     * remove button is set before the add button.
     */
    public void setPassengerButtonsVisibility(boolean isAddPassengersButtonVisible,
                                              boolean isRemovePassengersButtonVisible) {

        int visibility = isRemovePassengersButtonVisible ? View.VISIBLE : View.GONE;
        passengersBubble.setRemovePassengerButtonVisibility(visibility);
        visibility = isAddPassengersButtonVisible ? View.VISIBLE : View.GONE;
        passengersBubble.setAddPassengerButtonVisibility(visibility);
    }

    public void setRemovePassengersClicklListener(@NonNull View.OnClickListener listener) {
        passengersBubble.setRemovePassengersClicklListener(listener);
    }

    public int getRemovePassengerIconVisibility() {
        return passengersBubble.getRemovePassengerIconVisibility();
    }

    public void setAddPassengerIcon(@DrawableRes int idRes) {
        passengersBubble.setAddPassengerIcon(idRes);
    }

    public void setAddPassengersClicklListener(@NonNull View.OnClickListener listener) {
        passengersBubble.setAddPassengersClicklListener(listener);
    }

    public int getAddPassengerIconVisibility() {
        return passengersBubble.getAddPassengerIconVisibility();
    }

    public int getPassengersCount() {
        return passengersBubble.getPassengersCount();
    }

    public void setPassengersCountText(int count) {
        passengersBubble.setPassengersCountText(count);
    }

    public String getSTPassengersCountText() {
        return passengersBubble.getSTPassengersCountText();
    }

    public void setPassengersBubbleVisibility(int visibility) {
        passengersBubble.setVisibility(visibility);
    }

    /**
     * Goes through the bubble's animated path, as showPassengersBubble and hidePassengersBubble
     * do, while setPassengersBubbleVisibility applies the change at once.
     */
    public void setPassengersBubbleAnimatedVisibility(int visibility) {
        passengersBubble.setPassengersBubbleAnimatedVisibility(visibility);
    }

    public void animateButtonsVisibility(boolean isBeforeFrReq, boolean animate) {
        passengersBubble.animateButtonsVisibility(isBeforeFrReq, animate);
    }

    public void setDropoffInfoBubbleVisibility(int visibility) {
        dropoffInfoBubble.setVisibility(visibility);
    }

    public void fadeInDropoffMarker() {
        // Fades the dropoff pin in over 700 ms.
        FadeUtils.fadeInWithDuration(dropoffMarker, 700);
    }

    public void setDropoffInfoBubbleClickListener(@NonNull View.OnClickListener listener) {
        dropoffInfoBubble.setOnClickListener(listener);
    }

    public void setDropoffMarkerVisibility(int visibility) {
        dropoffMarker.setVisibility(visibility);
    }

    public void setDropoffMarkerEnabled(boolean enabled) {
        dropoffMarker.setEnabled(enabled);
    }

    public void setDropoffMarkerClickListener(@NonNull View.OnClickListener listener) {
        dropoffMarker.setOnClickListener(listener);
    }

    public void setPickupMarkerVisibility(int visibility) {
        pickupMarker.setVisibility(visibility);

        // The visibility name is used only in the log; any value other than the three constants
        // logs null.
        String visibilityName = null;

        switch (visibility) {
            case View.GONE:
                visibilityName = "GONE";
                break;
            case View.VISIBLE:
                visibilityName = "VISIBLE";
                break;
            case View.INVISIBLE:
                visibilityName = "INVISIBLE";
                break;
        }

        LOG.debug2("setPickupMarkerVisibility: set to " + visibilityName);
    }

    public void setPickupMarkerEnabled(boolean enabled) {
        pickupMarker.setEnabled(enabled);
    }

    public void showPassengersBubble() {
        passengersBubble.setPassengersBubbleAnimatedVisibility(View.VISIBLE);
    }

    public void hidePassengersBubble() {
        passengersBubble.setPassengersBubbleAnimatedVisibility(View.GONE);
    }

    /** A disabled bubble takes no touches and shows no add or remove button. */
    public void setPassengersBubbleEnabled(boolean enabled) {
        passengersBubble.setEnabled(enabled);
        // Both buttons follow the enabled flag.
        setPassengerButtonsVisibility(enabled, enabled);
    }

    /**
     * At the lowest count only the add button shows, at the highest only the remove button; the
     * count is read out when asked.
     */
    public void onPassengerLimitReached(boolean isMinimum, boolean announce) {
        setPassengerButtonsVisibility(isMinimum, !isMinimum);
        announcePassengers(announce);
    }

    /**
     * Shows both buttons, as between the limits, and reads the count out when asked.
     */
    public void enableAllPassengerButtons(boolean announce) {
        setPassengerButtonsVisibility(true, true);
        announcePassengers(announce);
    }

    /** The visibility of the bubble's container and of its add and remove buttons. */
    public void setPassengersBubbleState(int containerVisibility, int buttonsVisibility) {
        if (containerVisibility == View.VISIBLE) {
            passengersBubble.showAnimationContainer();
        } else {
            passengersBubble.hideAnimationContainer();
        }
        // Only VISIBLE shows the buttons; INVISIBLE and GONE both end up as GONE through
        // setPassengerButtonsVisibility.
        setPassengerButtonsVisibility(buttonsVisibility == View.VISIBLE, buttonsVisibility == View.VISIBLE);
    }

    private void announcePassengers(boolean announce) {
        // Sends the bubble's current count text as an accessibility announcement; when announce is
        // false, nothing happens.
        if (announce) {
            announceForAccessibility(passengersBubble.pickupPassengersCountText.getText());
        }
    }
}
