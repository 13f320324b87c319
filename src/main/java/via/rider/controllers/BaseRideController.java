/*
 * Base controller that owns one map-layout view and gives subclasses shared helpers: repositories
 * built at construction, posting to the application event bus, analytics logging, stored
 * credentials, and showing or hiding the view. Every context it uses is the application singleton
 * rather than the view's context, so that singleton must exist before a controller is created.
 * autoShow and keepVisible are stored flags, and showView and hideView read neither of them.
 */
package via.rider.controllers;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import androidx.annotation.NonNull;

import com.mparticle.MParticle;

import java.util.Map;

import via.rider.ViaRiderApplication;
import via.rider.components.map.BaseMapLayout;
import via.rider.frontend.account.AccountSession;
import via.rider.repository.AddressHistoryRepository;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FavoritesAddressRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.RideRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.Optional;
import via.rider.util.ViaLogger;

public class BaseRideController<T extends BaseMapLayout> extends ControllerBase {

    private static final ViaLogger LOG = ViaLogger.create(BaseRideController.class);

    private T view;

    /**
     * Defaults to true and is read by callers through isAutoShow.
     */
    private boolean autoShow = true;

    private boolean keepVisible = false;

    protected CredentialsRepository credentialsRepository;

    protected FavoritesAddressRepository favoritesRepository;

    protected AddressHistoryRepository addressHistoryRepository;

    protected CityRepository cityRepository;

    protected RideRepository rideRepository;

    protected FeatureToggleRepository featureToggleRepository;

    public BaseRideController(T view) {
        this.view = view;

        // The credentials repository gets the application instance directly and the favourites
        // repository a shared instance. The others get the application through getContext2, which
        // is the same object.
        credentialsRepository = new CredentialsRepository(ViaRiderApplication.getInstance());
        favoritesRepository = FavoritesAddressRepository.getInstance();
        addressHistoryRepository = new AddressHistoryRepository(getContext2());
        cityRepository = new CityRepository(getContext2());
        rideRepository = new RideRepository(getContext2());
        featureToggleRepository = new FeatureToggleRepository(getContext2());
    }

    protected void postEvent(@NonNull Object event) {
        ViaRiderApplication.getInstance().getEventBus().post(event);
    }

    /**
     * Returns the application rather than a screen context, so the repositories it feeds are not
     * tied to any screen.
     */
    protected Context getContext2() {
        return ViaRiderApplication.getInstance();
    }

    protected void trackEvent(String eventId, MParticle.EventType eventType, Map<String, String> attributes) {
        AnalyticsLogger.logEvent(eventId, eventType, attributes);
    }

    protected Optional<AccountSession> getCredentials() {
        return credentialsRepository.getCredentials();
    }

    protected Resources getResources2() {
        return getContext2().getResources();
    }

    protected T getView() {
        return view;
    }

    /**
     * False when the controller was given no view.
     */
    public boolean isViewVisible() {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void setKeepVisible(boolean keepVisible) {
        this.keepVisible = keepVisible;
    }

    public void setAutoShow(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public boolean isAutoShow() {
        return autoShow;
    }

    /**
     * Does nothing when there is no view.
     */
    public void showView() {
        LOG.debug2("RideView: showView(): " + view);
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * GONE also removes the view from layout, unlike INVISIBLE.
     */
    public void hideView() {
        LOG.debug2("RideView: hideView(): " + view);
        if (view != null)
            view.setVisibility(View.GONE);
    }
}
