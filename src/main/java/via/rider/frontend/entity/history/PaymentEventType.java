package via.rider.frontend.entity.history;

public enum PaymentEventType {
    RIDE
}
