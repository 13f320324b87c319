// Stand-in for Zopim chat v1's data source (com.zopim.android.sdk, not served): keeps the observers
// and tells them of connection changes. No chat items arrive, since no chat server is reached.
package com.zopim.android.sdk.data.observers;

import com.zopim.android.sdk.model.Connection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ChatDataSource {
    private final List<ConnectionObserver> connectionObservers = new CopyOnWriteArrayList<>();
    private final List<ChatItemsObserver> chatLogObservers = new CopyOnWriteArrayList<>();

    public void addConnectionObserver(ConnectionObserver observer) {
        connectionObservers.add(observer);
    }

    public void deleteConnectionObserver(ConnectionObserver observer) {
        connectionObservers.remove(observer);
    }

    public void addChatLogObserver(ChatItemsObserver observer) {
        chatLogObservers.add(observer);
    }

    public void deleteChatLogObserver(ChatItemsObserver observer) {
        chatLogObservers.remove(observer);
    }

    public void setConnection(Connection connection) {
        for (ConnectionObserver observer : connectionObservers) {
            observer.update(connection);
        }
    }
}
