/*
 * Abstracts subscriber registration, posting and sticky-event storage behind one replaceable
 * interface.
 */
package via.rider.eventbridge;

public interface EventBus {

    void register(Object object);

    void unregister(Object object);

    void post(Object object);

    void postSticky(Object object);

    void removeSticky(Object object);

    <T> T getSticky(Class<T> type);

}
