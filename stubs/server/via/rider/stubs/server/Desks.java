package via.rider.stubs.server;

/** The rider-server stand-in's desks, each registering the ViaApi paths it answers. */
final class Desks {
    private Desks() {
    }

    static void register(RiderServer server) {
        new AccountDesk(server);
        new ConfigDesk(server);
        new HistoryDesk(server);
        new SupportDesk(server);
        RideDesk rides = new RideDesk(server);
        new ScheduleDesk(server, rides);
        new PaymentDesk(server, rides);
    }
}
