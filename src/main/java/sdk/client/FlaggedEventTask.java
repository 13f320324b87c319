/*
 * Works like a plain event task, but calls queueEvent with the stored boolean flag so the creator
 * chooses that argument; nothing happens unless the proxy is active.
 */
package sdk.client;

import sdk.mobile.core.internal.events.BaseEvent;

class FlaggedEventTask implements Runnable {
    final SdkClientProxy client;
    final BaseEvent event;
    final boolean flag;

    FlaggedEventTask(SdkClientProxy c, BaseEvent event, boolean flag) {
        this.client = c;
        this.event = event;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (client.isActive()) {
            client.getClient().queueEvent(event, flag);
        }
    }
}
