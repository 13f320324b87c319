/*
 * Holds one trip's details for subscribers: an id, a route, a supplier, contact, address, vehicle,
 * driver and notes strings, plus cancelled and paid flags. There are no setters, so the
 * constructor fixes every value.
 */
package via.rider.eventbus.event;

import via.rider.frontend.entity.ride.ProposalType;
import via.rider.frontend.entity.ride.RideSupplier;

public class TripEvent {
    private Long id;
    private ProposalType route;
    private RideSupplier location;
    private String phone, pickupAddress;
    private String code;
    private boolean cancelled;
    private String vehicle, driverName, notes;
    private boolean paid;

    /**
     * The argument order differs from the field order, with location before route. Several String
     * parameters sit side by side, so swapping two of them still compiles; keep call sites aligned
     * with this order.
     */
    public TripEvent(Long id,
                     RideSupplier location,
                     ProposalType route,
                     String phone,
                     String pickupAddress,
                     String code, boolean cancelled, String vehicle, String driverName, String notes, boolean paid) {
        this.id = id;
        this.route = route;
        this.location = location;
        this.phone = phone;
        this.pickupAddress = pickupAddress;
        this.code = code;
        this.cancelled = cancelled;
        this.vehicle = vehicle;
        this.driverName = driverName;
        this.notes = notes;
        this.paid = paid;
    }

    public String notes() {
        return notes;
    }

    public String driverName() {
        return driverName;
    }

    public String vehicle() {
        return vehicle;
    }

    public String pickupAddress() {
        return pickupAddress;
    }

    public boolean isPaid() {
        return paid;
    }

    public String code() {
        return code;
    }

    /**
     * A boxed Long, so it may be null.
     */
    public Long id() {
        return id;
    }

    public ProposalType route() {
        return route;
    }

    public String phone() {
        return phone;
    }

    public RideSupplier location() {
        return location;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
