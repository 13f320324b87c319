package via.rider.controllers;

import via.rider.ViaRiderApplication;

/**
 * Base class for controllers. Provides basic functionality to all.
 */
public class ControllerBase {

    /**
     * Determine if the controller should register to the event bus
     * @return true if the controller should register to the event bus
     */
    protected boolean isEventBusEnabled() {
        // Off by default; subclasses that subscribe to events override this to return true.
        return false;
    }

    /**
     * Register the controller to the common eventbus if enabled.
     */
    public void registerEventBus() {
        if (isEventBusEnabled()) {
            // Registration and unregistration both go through isEventBusEnabled, so the two calls
            // stay paired.
            ViaRiderApplication.getInstance().getEventBus().register(this);
        }
    }

    /**
     * Unregister the controller from the common eventbus if enabled.
     */
    public void unregisterEventBus() {
        if (isEventBusEnabled()) {
            ViaRiderApplication.getInstance().getEventBus().unregister(this);
        }
    }
}
