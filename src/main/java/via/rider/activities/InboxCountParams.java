/*
 * Builds inbox count parameters: the unread count given by the caller and the total message count
 * read from the Leanplum inbox at construction.
 */
package via.rider.activities;

import com.leanplum.Leanplum;

import java.util.HashMap;

class InboxCountParams extends HashMap<String, String> {
    final InboxActivity activity;
    final int unreadCount;
    InboxCountParams(InboxActivity activity, int unreadCount){
        this.activity=activity;
        this.unreadCount=unreadCount;

        this.put("unread_notifications_ctr", String.valueOf(this.unreadCount));
        this.put("total_notifications_ctr", String.valueOf(Leanplum.getInbox().count()));
    }
}
