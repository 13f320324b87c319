// Stand-in for Zopim chat v1's chat screen (com.zopim.android.sdk.prechat.ZopimChatActivity, not
// served): a plain stand-in of the chat service. It opens and shows a plain screen saying that live
// chat cannot be reached, with a button that ends the chat; the chat session only tells the
// connection observers that it was closed and disconnected.
package com.zopim.android.sdk.prechat;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zopim.android.sdk.api.Chat;
import com.zopim.android.sdk.api.ZopimChatApi;
import com.zopim.android.sdk.model.Connection;

public class ZopimChatActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(pad, pad, pad, pad);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Live chat is not available in this build.");
        Button end = new Button(this);
        end.setText("End chat");
        end.setOnClickListener(v -> onChatEnded());
        layout.addView(text);
        layout.addView(end);
        setContentView(layout);
        onChatLoaded(new Chat() {
            @Override
            public void endChat() {
                ZopimChatApi.getDataSource().setConnection(new Connection(Connection.Status.CLOSED));
            }

            @Override
            public void disconnect() {
                ZopimChatApi.getDataSource().setConnection(new Connection(Connection.Status.DISCONNECTED));
            }
        });
    }

    /** Called once the chat session exists; subclasses keep it. */
    public void onChatLoaded(Chat chat) {
    }

    /** Called when the visitor ends the chat: the screen closes. */
    public void onChatEnded() {
        finish();
    }
}
