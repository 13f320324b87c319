/*
 * Chat screen built on the Zopim prechat activity. It keeps the Chat it receives on load, so that
 * it can end that chat and disconnect it when the chat ends.
 */
package via.rider.activities;

import com.zopim.android.sdk.api.Chat;

import via.rider.util.ViaLogger;

public class ZopimChatActivity extends com.zopim.android.sdk.prechat.ZopimChatActivity {

    private static final ViaLogger logger = ViaLogger.create(ZopimChatActivity.class);

    /**
     * Chat object, set once the chat has loaded
     */
    private Chat mChat;

    @Override
    public void onChatEnded() {
        super.onChatEnded();
        logger.errorMessage("ZopimChatActivity: onChatEnded");
        // mChat is still null if the chat ends before it has loaded; in that case there is nothing
        // to end or disconnect.
        if (mChat != null) {
            mChat.endChat();
            mChat.disconnect();
        }
    }

    @Override
    public void onChatLoaded(Chat chat) {
        super.onChatLoaded(chat);

        logger.errorMessage("ZopimChatActivity: onChatLoaded");

        this.mChat = chat;
    }
}
