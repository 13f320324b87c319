// Stand-in for the Forter fraud SDK's event buffer (not served): keeps queued events in memory and
// hands them to the client's submitEvent on flush.
package com.forter.mobile.fortersdk.utils;

import java.util.ArrayList;
import java.util.List;

import sdk.client.SdkClient;
import sdk.mobile.core.internal.events.BaseEvent;

public class EventBuffer {
    private final List<BaseEvent> events = new ArrayList<>();

    public synchronized void add(BaseEvent event) {
        events.add(event);
    }

    public synchronized boolean hasPendingEvents() {
        return !events.isEmpty();
    }

    public boolean flush() {
        List<BaseEvent> batch;
        synchronized (this) {
            batch = new ArrayList<>(events);
            events.clear();
        }
        boolean all = true;
        for (BaseEvent event : batch) {
            all &= SdkClient.getInstance().submitEvent(event);
        }
        return all;
    }
}
