/*
 * Fans out lifecycle calls and API results to a set of controllers. Controllers are stored by
 * simple class name through addController. Each callback method walks every stored controller and
 * forwards the call only to those that implement the interface the method belongs to, so a
 * response reaches just the controllers that declared they handle it. resumeAll and pauseAll
 * attach and detach every controller from the event bus, while hideAllViews and setAppInForeground
 * act only on BaseRideController instances. Forwarding order follows HashMap iteration, which has
 * no defined order.
 */
package via.rider.controllers;

import java.util.HashMap;
import java.util.Map;

import via.rider.address.view.ApiCallback;
import via.rider.callbacks.CardCallback;
import via.rider.callbacks.ErrorCallback;
import via.rider.callbacks.PaymentCallback;
import via.rider.callbacks.ProfileCallback;
import via.rider.callbacks.SeatCallback;
import via.rider.callbacks.ShareCallback;
import via.rider.callbacks.TripCallback;
import via.rider.callbacks.VehicleCallback;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.CancellationFeedbackResponse;
import via.rider.frontend.responses.CancellationResponse;
import via.rider.frontend.responses.ProposalResponse;
import via.rider.frontend.responses.PromoHeadersResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.RideProposalResponse;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.frontend.responses.TippingOptions;
import via.rider.util.ViaLogger;

/**
 * Class that dispatches commands to all registered controllers
 */
public class ControllerDispatcher implements ShareCallback, ProfileCallback,
    PaymentCallback, SeatCallback, CardCallback, TripCallback,
    ApiCallback, VehicleCallback, ErrorCallback {

    private static final ViaLogger LOG = ViaLogger.create(ControllerDispatcher.class);

    /**
     * Keyed by getSimpleName(), so a second controller of the same class replaces the first, and
     * two classes with the same simple name in different packages share one slot.
     */
    protected Map<String, ControllerBase> controllers = new HashMap<>();


    /**
     * Registers or replaces the controller for its class; the log shows the fully qualified name
     * while the key uses the simple name.
     */
    public void addController(ControllerBase controller) {
        LOG.debug2("Adding new controller: " + controller.getClass().getName());
        controllers.put(controller.getClass().getSimpleName(), controller);
    }

    /**
     * Subscribes every stored controller to the event bus; pauseAll undoes it, and controllers
     * added later are only subscribed on the next call.
     */
    public void resumeAll() {
        for (ControllerBase controller : controllers.values()) {
            controller.registerEventBus();
        }
    }

    public void pauseAll() {
        for (ControllerBase controller : controllers.values()) {
            controller.unregisterEventBus();
        }
    }



    /**
     * Goes to CardCallback controllers, the same group that receives RideProposalResponse
     * successes.
     */
    @Override
    public void onError4(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof CardCallback) {
                ((CardCallback) controller).onError4(error);
            }
        }
    }

    /**
     * Goes to ShareCallback controllers, the same group that receives ProposalResponse successes.
     */
    @Override
    public void onError3(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ShareCallback) {
                ((ShareCallback) controller).onError3(error);
            }
        }
    }

    /**
     * Goes to TripCallback controllers, the same group that receives CancellationResponse
     * successes.
     */
    @Override
    public void onError2(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof TripCallback) {
                ((TripCallback) controller).onError2(error);
            }
        }
    }

    /**
     * Goes to VehicleCallback controllers, the same group that receives PurchaseOptionsResponse
     * successes.
     */
    @Override
    public void onError7(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof VehicleCallback) {
                ((VehicleCallback) controller).onError7(error);
            }
        }
    }

    /**
     * Goes to ProfileCallback controllers, the same group that receives
     * CancellationFeedbackResponse successes.
     */
    @Override
    public void onError8(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ProfileCallback) {
                ((ProfileCallback) controller).onError8(error);
            }
        }
    }

    /**
     * Generic errors reach every controller implementing ErrorCallback, independent of the
     * request-specific error methods.
     */
    @Override
    public void onError(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ErrorCallback) {
                ((ErrorCallback) controller).onError(error);
            }
        }
    }

    /**
     * Hides only BaseRideController views whose isAutoShow() is true; MapOverlayController is
     * skipped explicitly, and PassengerMarkerController always reports false, so its markers stay
     * as they are.
     */
    public void hideAllViews() {
        LOG.debug2("RideViews: hide all views");
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof BaseRideController && !(controller instanceof MapOverlayController)) {
                BaseRideController controllerBase = (BaseRideController) controller;
                LOG.debug2("RideViews: an attempt to hide " + controllerBase.getClass().getCanonicalName() + " canHide = " + controllerBase.isAutoShow());
                if (controllerBase.isAutoShow()) {
                    controllerBase.hideView();
                }
            }
        }
    }

    /**
     * Goes to ApiCallback controllers, the same group that receives TippingOptions.
     */
    @Override
    public void onApiError(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ApiCallback) {
                ((ApiCallback) controller).onApiError(error);
            }
        }
    }

    /**
     * Goes to SeatCallback controllers, the same group that receives RideStateResponse successes.
     */
    @Override
    public void onError6(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof SeatCallback) {
                ((SeatCallback) controller).onError6(error);
            }
        }
    }

    @Override
    public void onSuccess(ProposalResponse proposalResponse) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ShareCallback) {
                ((ShareCallback) controller).onSuccess(proposalResponse);
            }
        }
    }

    @Override
    public void onSuccess(CancellationFeedbackResponse response) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ProfileCallback) {
                ((ProfileCallback) controller).onSuccess(response);
            }
        }
    }

    @Override
    public void onSuccess(PromoHeadersResponse response) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof PaymentCallback) {
                ((PaymentCallback) controller).onSuccess(response);
            }
        }
    }

    @Override
    public void onError5(APIError error) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof PaymentCallback) {
                ((PaymentCallback) controller).onError5(error);
            }
        }
    }

    /**
     * responseIsActive is passed through unchanged; PassengerMarkerController ignores the response
     * unless it is true.
     */
    @Override
    public void onSuccess(RideStateResponse rideStateResponse, boolean responseIsActive) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof SeatCallback) {
                ((SeatCallback) controller).onSuccess(rideStateResponse, responseIsActive);
            }
        }
    }

    /**
     * The only forwarding method that logs each recipient by class name.
     */
    @Override
    public void onSuccess(RideProposalResponse response) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof CardCallback) {
                LOG.debug2("Notify onProposalResponse: " + controller.getClass().getName());
                ((CardCallback) controller).onSuccess(response);
            }
        }
    }

    @Override
    public void onSuccess(CancellationResponse response) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof TripCallback) {
                ((TripCallback) controller).onSuccess(response);
            }
        }
    }

    /**
     * The same flag goes to every ride controller's setKeepVisible, so a false clears keep-visible
     * on all of them at once.
     */
    public void setAppInForeground(boolean foreground) {
        LOG.debug2("setAppInForeground() = " + foreground);
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof BaseRideController) {
                ((BaseRideController) controller).setKeepVisible(foreground);
            }
        }
    }

    @Override
    public void onSuccess(TippingOptions tippingOptions) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof ApiCallback) {
                ((ApiCallback) controller).onSuccess(tippingOptions);
            }
        }
    }

    @Override
    public void onSuccess(PurchaseOptionsResponse purchaseOptionsResponse) {
        for (ControllerBase controller : controllers.values()) {
            if (controller instanceof VehicleCallback) {
                ((VehicleCallback) controller).onSuccess(purchaseOptionsResponse);
            }
        }
    }

}
