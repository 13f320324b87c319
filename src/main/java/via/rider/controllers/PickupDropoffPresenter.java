/*
 * Drives the pickup/dropoff address bar. It owns the pickup and dropoff states, forwards display
 * calls to the view, and reports changes to the rest of the app by posting events. The
 * package-private listeners bound in the constructor read pickupState and dropoffState directly,
 * so those fields decide what a tap on the bar posts. Setting an address posts a ModelEvent, and
 * changing the dropoff state posts a FlagEvent. The email refresh runs as a cycle: the refresh
 * button posts EmailRefreshEvent, disables itself and starts an EmailVerificationTimer, whose
 * ticks watch the cached account.
 */
package via.rider.controllers;

import android.location.Address;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.transition.TransitionListenerAdapter;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import tours.tpmr.R;

import via.rider.components.map.PickupDropoffAddressView;
import via.rider.eventbus.event.EmailRefreshEvent;
import via.rider.eventbus.event.FlagEvent;
import via.rider.eventbus.event.ModelEvent;
import via.rider.eventbus.event.ShowEmailVerificationEvent;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.address.view.AddressFieldView;
import via.rider.callbacks.ProfileCallback;
import via.rider.callbacks.SeatCallback;
import via.rider.model.SavedPlaceType;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.SearchedAddressRepository;
import via.rider.util.ViaLogger;

public class PickupDropoffPresenter extends BaseRideController<PickupDropoffAddressView>
        implements PickupDropoffAddressView.Listener, SeatCallback, ProfileCallback {

    /**
     * Package-private so that EmailVerificationTimer can log through it.
     */
    static final ViaLogger logger = ViaLogger.create(PickupDropoffPresenter.class);
    /**
     * Read by PickupClickListener to choose which CallbackEvent to post; it starts unset.
     */
    PickupState pickupState = PickupState.PICKUP_NOT_SET;
    /**
     * Posted as the event itself by DropoffClickListener; it starts unset.
     */
    DropoffState dropoffState = DropoffState.DROPOFF_NOT_SET;
    private SavedPlaceType addressType = SavedPlaceType.PICKUP; // Indicates what address is selected for editing
    /**
     * When true, a tap on a set pickup does nothing; PickupClickListener reads it through
     * isNavigating.
     */
    private boolean navigating = false;
    private boolean emailRefreshPending;
    /**
     * A single instance is shared by the pickup and dropoff edit texts.
     */
    private View.OnKeyListener enterKeyListener;
    /**
     * Null until the first refresh click; each click replaces it with a new timer.
     */
    private CountDownTimer emailRefreshTimer;
    private FeatureToggleRepository featureToggleRepository;
    private SearchedAddressRepository searchedAddressRepository;

    public enum PickupState {
        PICKUP_SET,
        PICKUP_NOT_SET
    }

    /**
     * isDropoffSet and setDropoffState treat DROPOFF_RESET the same as DROPOFF_SET; only
     * DROPOFF_NOT_SET counts as unset.
     */
    public enum DropoffState {
        DROPOFF_NOT_SET,
        DROPOFF_RESET,
        DROPOFF_SET
    }

    /**
     * Constructor.
     *
     * @param view       the view
     * @param googleApiClient Not used.
     */

    public PickupDropoffPresenter(final PickupDropoffAddressView view,
                                  final GoogleApiClient googleApiClient) {
        // Listeners are bound before the default addresses are set. Each non-empty default address
        // posts a ModelEvent, so building the presenter emits a PICKUP and then a DROPOFF
        // ModelEvent.
        super(view);
        enterKeyListener = new EnterKeyListener(this);
        featureToggleRepository = new FeatureToggleRepository(getContext2());
        searchedAddressRepository = new SearchedAddressRepository();

        this.favoritesRepository = FavoritesAddressRepository.getInstance();
        bindViewListeners();
        setPickupAddress(getView().getResources().getString(R.string.pickup_default_address));
        setDropoffAddress(getView().getResources().getString(R.string.dropoff_default_address));
    }

    /**
     * Counts down 5000 ms with a tick every 1000 ms, so the cached account is checked about five
     * times before onFinish re-enables the refresh button.
     */
    private void startEmailRefreshTimer() {
        emailRefreshTimer = new EmailVerificationTimer(this, 5000, 1000);
        emailRefreshTimer.start();
    }

    public PickupState getPickupState() {
        return this.pickupState;
    }

    public AddressFieldView getPickupView() {
        return getView();
    }

    public void hideEmailWarning() {
        getView().hideEmailWarning();
    }

    public boolean isAddressViewVisible() {
        return getView().isAddressViewVisible();
    }

    public boolean isDropoffSet() {
        return this.dropoffState == DropoffState.DROPOFF_RESET || this.dropoffState == DropoffState.DROPOFF_SET;
    }

    public boolean isEmailWarningVisible() {
        return getView().isEmailWarningVisible();
    }

    public boolean isNavigating() {
        return this.navigating;
    }

    public boolean isEmailRefreshPending() {
        return this.emailRefreshPending;
    }

    public boolean isDropoffDescribeVisible() {
        return getView().isDropoffDescribeVisible();
    }

    public void showEmailVerificationEvent() {
        postEvent(new ShowEmailVerificationEvent());
    }

    /**
     * Shows the bar, hides the dropoff description, switches both icons to their edit images,
     * posts ShowEmailVerificationEvent and marks pickup unset. dropoffState is left as it was.
     */
    public void resetPickupState() {
        showView();
        setDropoffDescribeVisibility(View.GONE);
        setPickupLeftImage(true);
        setDropoffLeftImage(true);
        showEmailVerificationEvent();
        setPickupState(PickupState.PICKUP_NOT_SET);
    }

    public void disableEditing() {
        getView().disableEditing(this.addressType);
    }

    public void enterEditMode() {
        getView().enterEditMode(this.addressType);
    }

    /**
     * Called from the constructor; calling it again installs new listener objects. The refresh
     * button disables itself before the timer starts and is re-enabled only in the timer's
     * onFinish, which does not run when the timer is cancelled after verification.
     */
    protected void bindViewListeners() {
        getView().setOnDescribeDropoffClickListener(new DropoffClickListener(this));

        getView().setOnDescribePickupClickListener(new PickupClickListener(this));

        getView().setPickupEtKeyListener(enterKeyListener);
        getView().setDropoffEtKeyListener(enterKeyListener);

        getView().setRefreshEmailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postEvent(new EmailRefreshEvent());
                getView().setRefreshEmailVerificationButtonEnabled(false);
                startEmailRefreshTimer();
            }
        });
    }

    public void showEmailWarning() {
        getView().showEmailWarning();
    }

    /**
     * A null or empty address is ignored: the view keeps its text and no ModelEvent is posted.
     */
    public void setPickupAddress(@Nullable String address) {
        if (!TextUtils.isEmpty(address)) {
            getView().setPickupAddress(address);
            postEvent(new ModelEvent(SavedPlaceType.PICKUP, address));
        }
    }

    public void setEmailRefreshPending(boolean emailRefreshPending) {
        this.emailRefreshPending = emailRefreshPending;
    }

    public void setCategoryIconEnabled(boolean enabled) {
        getView().setCategoryIconEnabled(enabled);
    }

    public void setDropoffLeftImage(boolean isEditImage) {
        getView().setDropoffLeftImage(isEditImage ? R.drawable.ic_do_edit : R.drawable.ic_do_search);
    }

    public void setNavigating(boolean bool) {
        this.navigating = bool;
    }

    public void setPickupLeftImage(boolean isEditImage) {
        getView().setPickupLeftImage(isEditImage ? R.drawable.ic_pu_edit : R.drawable.ic_pu_search);
    }

    public void setAddressEnabled(boolean enabled) {
        getView().setAddressEnabled(enabled, this.addressType);
    }

    @Override
    public void showView() {
        super.showView();
    }

    /**
     * Does nothing before the first refresh click. Cancelling stops further ticks and also the
     * onFinish that would re-enable the button.
     */
    public void cancelEmailRefreshTimer() {
        if (this.emailRefreshTimer != null) {
            logger.debug2("BOOK_FLOW, cancelRefreshEmailVerificationTimer");
            this.emailRefreshTimer.cancel();
        }
    }

    public void disableViewClicks() {
        logger.debug2("DISABLED PICKUP BUTTON: disableViewClicks()");
        getView().disableClickable();
    }

    public void enableViewClicks() {
        logger.debug2("DISABLED PICKUP BUTTON: enableViewClicks()");
        getView().enableClickable();
    }

    /**
     * Derived from pickupState, not from addressType: it is PICKUP while pickup is unset and
     * DROPOFF otherwise, so it can differ from the field being edited.
     */
    public SavedPlaceType getActiveAddressType() {
        return this.pickupState.equals(PickupState.PICKUP_NOT_SET) ? SavedPlaceType.PICKUP : SavedPlaceType.DROPOFF;
    }

    public SavedPlaceType getAddressType() {
        return this.addressType;
    }

    public String getDropoffAddress() {
        return getView().getDropoffAddress();
    }

    public int getDropoffViewHeight() {
        return getView().getDropoffViewHeight();
    }

    public String getPickupAddress() {
        return getView().getPickupAddress();
    }

    public int getPickupViewHeight() {
        return getView().getPickupViewHeight();
    }

    @Override
    public void onError6(APIError apiError) {
    }

    @Override
    public void onError8(APIError apiError) {
    }

    @Override
    public void onSuccess(CancellationFeedbackResponse cancellationFeedbackResponse) {
    }

    public void setPickupAddressTitle(@StringRes int resId) {
        getView().setPickupAddressTitle(resId);
    }

    public void setEmailWarningText(String email) {
        getView().setEmailVerificationWarningText(email);
    }

    /**
     * Follows the same empty-input rule as setPickupAddress, but posts a DROPOFF ModelEvent.
     */
    public void setDropoffAddress(@Nullable final String text) {
        if (!TextUtils.isEmpty(text)) {
            getView().setDropoffAddress(text);
            postEvent(new ModelEvent(SavedPlaceType.DROPOFF, text));
        }
    }

    public void setDropoffDescribeVisibility(int visibility) {
        getView().setDescribeDropoffVisibility(visibility);
    }

    /**
     * Unlike setDropoffState, this posts no event.
     */
    public void setPickupState(@NonNull PickupState state) {
        this.pickupState = state;
    }

    /**
     * Posts FlagEvent(false) only for DROPOFF_NOT_SET and FlagEvent(true) for RESET or SET. It
     * posts on every call, even when the state is unchanged.
     */
    public void setDropoffState(@NonNull DropoffState state) {
        logger.debug2("DROPOFF BLOCKED set dropoff state to " + state.name());
        this.dropoffState = state;
        if (this.dropoffState == DropoffState.DROPOFF_NOT_SET) {
            postEvent(new FlagEvent(false));
        } else {
            postEvent(new FlagEvent(true));
        }
    }

    /**
     * Does nothing while the pending ride is SEARCHING_FOR_DRIVER or NO_AVAILABLE_DRIVER.
     * Otherwise, for an init request whose current ride has a status, it shows the bar only for
     * NO_SHOW. In every other case, it clears the searched-address history when the response
     * carries a feedback ride.
     */
    @Override
    public void onSuccess(RideStateResponse rideStateResponse, boolean isInitRequest) {
        if ((rideStateResponse.getPendingRideStatus() == null
                || !rideStateResponse.getPendingRideStatus().equals(RideStatus.SEARCHING_FOR_DRIVER))
                && (rideStateResponse.getPendingRideStatus() == null
                || !rideStateResponse.getPendingRideStatus().equals(RideStatus.NO_AVAILABLE_DRIVER))) {
            if (rideStateResponse == null || rideStateResponse.getCurrentRideDetails() == null
                    || rideStateResponse.getCurrentRideDetails().getRideStatus() == null || !isInitRequest) {
                if (rideStateResponse.getFeedbackRide() != null) {
                    this.searchedAddressRepository.clear();
                }
            } else {
                switch (rideStateResponse.getCurrentRideDetails().getRideStatus()) {
                    case NO_SHOW:
                        showView();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    public void setAddressType(@NonNull SavedPlaceType type) {
        this.addressType = type;
    }

    /**
     * addressType picks which clear button to update. The button is shown for any non-empty text
     * and hidden once the text becomes empty.
     */
    public void onAddressTextChanged(Editable s) {
        if (this.addressType == SavedPlaceType.PICKUP) {
            getView().setClearPickupVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
        } else {
            getView().setClearDropoffVisibility(s.length() != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stores the results under the formatted text of the active field, chosen by
     * getActiveAddressType. The key is the pickup text until pickup is set, and the dropoff text
     * after that.
     */
    public void updateSearchedAddresses(ArrayList<Address> searchedAddresses) {
        if (getActiveAddressType().equals(SavedPlaceType.PICKUP)) {
            this.searchedAddressRepository.updatePickupAddress(getPickupView().formatAddress(SavedPlaceType.PICKUP), searchedAddresses);
        } else {
            this.searchedAddressRepository.updateDropoffAddress(getPickupView().formatAddress(SavedPlaceType.DROPOFF), searchedAddresses);
        }
    }

    public void addTransitionListener(TransitionListenerAdapter listenerAdapter) {
        getView().addTransitionListener(listenerAdapter);
    }
}
