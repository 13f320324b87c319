/*
 * When Leanplum reports an inbox change, the handler reads the unread count from AppBadgeHelper
 * and logs it. It then sets that count as the launcher badge and posts an InboxCountChangedEvent
 * on the application's event bus.
 */
package via.rider;

import com.leanplum.callbacks.InboxChangedCallback;

import via.rider.eventbus.event.InboxCountChangedEvent;
import via.rider.util.AppBadgeHelper;

/**
 * Keeps the launcher badge in step with Leanplum's inbox and tells the screens the count changed.
 */
class LeanplumInboxChangedHandler extends InboxChangedCallback {
    final ViaRiderApplication app;

    LeanplumInboxChangedHandler(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void inboxChanged() {
        int unread = AppBadgeHelper.getUnreadCount();
        app.logger.debug2("INBOX_CHECK, inboxChanged unread = " + unread);
        AppBadgeHelper.setAppBadge(unread);
        // The posted event carries no count; it only signals that a change happened.
        app.getEventBus().post(new InboxCountChangedEvent());
    }
}
