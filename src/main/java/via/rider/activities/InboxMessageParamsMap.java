/*
 * Parameter map holding one inbox message's title under message_title, read when the map is built.
 */
package via.rider.activities;

import com.leanplum.LeanplumInboxMessage;

import java.util.HashMap;

class InboxMessageParamsMap extends HashMap<String, String> {
    final InboxActivity activity;
    final LeanplumInboxMessage message;
    InboxMessageParamsMap(InboxActivity activity, LeanplumInboxMessage message){
        this.activity=activity;
        this.message=message;

        this.put("message_title", message.getTitle());
    }
}
