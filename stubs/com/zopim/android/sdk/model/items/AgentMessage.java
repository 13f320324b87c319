// Stand-in for Zopim chat v1 (com.zopim.android.sdk.model.items, not served): an agent's message.
package com.zopim.android.sdk.model.items;

public class AgentMessage extends RowItem {
    public AgentMessage(String id) {
        super(id);
    }
}
