/*
 * Implements EventBus by forwarding each call to greenrobot's process-wide default bus, so all
 * instances share one set of subscribers and sticky events.
 */
package via.rider.eventbridge;

public class DefaultEventBus implements EventBus {

    @Override
    public void register(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().register(object);
    }

    @Override
    public void unregister(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(object);
    }

    @Override
    public void post(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().post(object);
    }

    @Override
    public void postSticky(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().postSticky(object);
    }

    @Override
    public void removeSticky(Object object) {
        org.greenrobot.eventbus.EventBus.getDefault().removeStickyEvent(object);
    }

    /**
     * Returns greenrobot's stored sticky event for exactly this class, or null when none is
     * stored.
     */
    @Override
    public <T> T getSticky(Class<T> type) {
        return org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(type);
    }
}
