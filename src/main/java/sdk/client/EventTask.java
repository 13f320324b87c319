/*
 * Hands one event to the client's sendEvent when run; the event is dropped if the proxy is not
 * active at that point.
 */
package sdk.client;

import sdk.mobile.core.internal.events.BaseEvent;

class EventTask implements Runnable {
    final SdkClientProxy client;
    final BaseEvent event;

    EventTask(SdkClientProxy c, BaseEvent event) {
        this.client = c;
        this.event = event;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().sendEvent(event);
        }
    }
}
