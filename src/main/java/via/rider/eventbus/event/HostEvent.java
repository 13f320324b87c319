/*
 * Carries one RideSupplier, stored as given and returned by host().
 */
package via.rider.eventbus.event;

import via.rider.frontend.entity.ride.RideSupplier;

public class HostEvent {
    private RideSupplier host;

    public HostEvent(RideSupplier host) {
        this.host = host;
    }

    public RideSupplier host() {
        return host;
    }
}
