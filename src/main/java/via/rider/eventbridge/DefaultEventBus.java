package via.rider.eventbridge;

/**
 * Forwards each call to the shared default bus instance, so all instances share one set of
 * subscribers.
 */
public class DefaultEventBus implements EventBus {

    @Override
    public void register(Object object) {
        via.rider.eventbridge.EventBus.getDefault().d(object);
    }

    @Override
    public void unregister(Object object) {
        via.rider.eventbridge.EventBus.getDefault().c(object);
    }

    @Override
    public void post(Object object) {
        via.rider.eventbridge.EventBus.getDefault().b(object);
    }

    @Override
    public void postSticky(Object object) {
        via.rider.eventbridge.EventBus.getDefault().a(object);
    }

    @Override
    public void removeSticky(Object object) {
        via.rider.eventbridge.EventBus.getDefault().e(object);
    }

    @Override
    public <T> T getSticky(Class<T> type) {
        // Returns the sticky event stored for that type, if any.
        return via.rider.eventbridge.EventBus.getDefault().a(type);
    }
}
