package via.rider.controllers;

import android.view.View;

import via.rider.ViaRiderApplication;
import via.rider.components.map.BasePaymentView;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.callbacks.VehicleCallback;
import via.rider.util.ViaLogger;

/**
 * Base payment methods controller
 *
 * @param <T> BasePaymentView
 */
public abstract class BasePaymentMethodsController<T extends BasePaymentView> extends BaseRideController<T>
        implements VehicleCallback {

    private static final ViaLogger LOG = ViaLogger.create(BasePaymentMethodsController.class);

    public BasePaymentMethodsController(T view) {
        super(view);
    }

    @Override
    public void onSuccess(PurchaseOptionsResponse purchaseOptionsResponse) {
        LOG.debug2("PROFILES, onGetAccountResponse, BasePaymentMethodsController");
        setLoading(false);
        getView().setViewEnabled(true);
        ViaRiderApplication application = ViaRiderApplication.getInstance();
        // The response replaces the account held in the application's cache store.
        application.getCacheStore().setAccount(purchaseOptionsResponse);
    }

    @Override
    public void onError7(APIError apiError) {
        LOG.debug2("PROFILES, onGetAccountError, BasePaymentMethodsController");
        setLoading(false);
        // An error disables the view, so the user cannot pick payment options until a later
        // success or an explicit enable.
        getView().setViewEnabled(false);
    }

    public void setPaymentViewState(boolean profileSelected, boolean once, boolean eligible) {
        getView().setViewEnabled(true); // enable view
        getView().showPaymentMethods(
                true,
                profileSelected,
                false,
                once,
                eligible);
    }

    public void setProfileSelectionClickListener2(View.OnClickListener clickListener) {
        getView().setProfileSelectionClickListener(clickListener);
    }

    public void setViewEnabled2(boolean enable) {
        getView().setViewEnabled(enable);
    }

    /**
     * Enables the view when disable is false but still shows the fixed flags true, false, true,
     * true, false.
     */
    public void setViewDisabled(boolean disable) {
        getView().setViewEnabled(!disable);
        getView().showPaymentMethods(true, false, true, true, false);
    }

    public void updatePaymentState(boolean show, boolean card, boolean can) {
        getView().setViewEnabled(true);
        // The third flag is whether RideRepository currently holds a ride id.
        getView().showPaymentMethods(
                true,
                show,
                rideRepository.getRideId().isPresent(),
                card,
                can);
    }

    public void setPaymentMethodClickListener2(View.OnClickListener v) {
        getView().setPaymentMethodClickListener(v);
    }

    public void setLoading(boolean isLoading) {
        getView().setPaymentProgressVisible(isLoading);
    }

    public void hidePersonaSwitchProgress() {
        getView().hidePersonaSwitchProgress();
    }

    public boolean isPaymentViewEnabled() {
        return getView().isPaymentViewEnabled();
    }

    public void hidePaymentProgress() {
        getView().hidePaymentProgress();
    }
}
