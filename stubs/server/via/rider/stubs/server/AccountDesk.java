package via.rider.stubs.server;

final class AccountDesk {
    private final RiderServer server;

    AccountDesk(RiderServer server) {
        this.server = server;
    }
}
