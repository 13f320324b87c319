/*
 * Lists the Leanplum inbox messages in a RecyclerView, or an empty-state layout when the adapter
 * has none. On creation it registers on the app event bus, updates the stored delivery timestamp,
 * sets the launcher badge to zero, posts an InboxCountChangedEvent, asks for a content update,
 * builds the list and logs an impression with the unread count. Reading a message marks it read
 * and refreshes; deleting goes through a yes/no confirmation. Count-change events refresh the list
 * only while started, and onDestroy undoes the bus registration.
 */
package via.rider.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.leanplum.Leanplum;
import com.leanplum.LeanplumInboxMessage;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.adapters.InboxAdapter;
import via.rider.config2.AppConfig;
import via.rider.eventbus.event.InboxCountChangedEvent;
import via.rider.util.AnalyticsLogger;
import via.rider.util.AppBadgeHelper;
import via.rider.util.DialogUtils;
import via.rider.util.ViaLogger;

public class InboxActivity extends ToolbarBaseActivity implements InboxAdapter.InboxItemListener {

    static final ViaLogger logger5 = ViaLogger.create(InboxActivity.class);

    private RecyclerView recyclerView;
    private InboxAdapter adapter;
    private ArrayList<LeanplumInboxMessage> messages = new ArrayList<>();
    private RelativeLayout emptyInboxLayout;
    private ImageView emptyImage;

    @Override
    public int getLayoutResId() {
        return R.layout.inbox_activity;
    }

    @Override
    public int getToolbarResId() {
        return R.id.toolbar;
    }

    @Override
    protected int getToolbarNavIcon() {
        return R.drawable.ic_keyboard_arrow_left_white_24dp;
    }

    /**
     * messages is cleared first, so when Leanplum returns null the field is left empty.
     */
    final void refresh() {
        messages.clear();
        List<LeanplumInboxMessage> list = Leanplum.getInbox().allMessages();

        if (list != null) {
            // The cast assumes allMessages returns an ArrayList; any other List type throws
            // ClassCastException here. The field then refers to the returned list itself.
            messages = (ArrayList<LeanplumInboxMessage>) list;
            adapter.updateMessages(messages);
        }

        // The adapter's item count, not the fetched list, decides which of the two views is shown.
        if(adapter.getItemCount() == 0){
            emptyInboxLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            emptyInboxLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onMessageRead(LeanplumInboxMessage message) {
        // Marking read before refresh lets the rebuilt list reflect it; the unread count taken
        // afterwards is only logged.
        message.read();
        refresh();
        int unread = AppBadgeHelper.getUnreadCount();
        logger5.debug2("INBOX_CHECK, onItemRead = " + unread);
        AnalyticsLogger.logEvent("notification_center_msg_tap", MParticle.EventType.Other, new InboxMessageParamsMap(this,message));
    }

    @Override
    public void onMessageClick(LeanplumInboxMessage message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before the InboxCountChangedEvent below is posted means this activity can
        // receive its own event; onInboxCountChange refreshes only while started is true.
        ViaRiderApplication.getInstance().getEventBus().register(this);
        logger5.debug2("INBOX_CHECK_BADGE, Hide for starters, InboxActivity");
        AppBadgeHelper.updateLastDeliveryTimestamp();
        ShortcutBadger.applyCount(ViaRiderApplication.getInstance(), 0);
        ViaRiderApplication.getInstance().getEventBus().post(new InboxCountChangedEvent());
        logger5.debug2("INBOX_CHECK, start InboxActivity");
        Leanplum.forceContentUpdate();
        emptyInboxLayout = findViewById(R.id.rlEmptyInbox);
        emptyImage = findViewById(R.id.ivEmpty);
        // The empty-state image comes from the notification config rather than the layout.
        emptyImage.setImageResource(AppConfig.NotificationConfig.getBgIconRes());

        recyclerView = findViewById(R.id.inboxRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InboxAdapter(this, messages, this);
        recyclerView.setAdapter(adapter);

        // First fill of the list; the unread count for the impression event is read after it.
        refresh();
        int unread = AppBadgeHelper.getUnreadCount();
        AnalyticsLogger.logEvent("notification_center_impression", MParticle.EventType.Navigation, new InboxCountParams(this,unread));
        logger5.debug2("INBOX_CHECK, MPARTICLE_EVENT_NOTIFICATIONS_CENTER_IMPRESSION = " + unread);
    }

    @Override
    protected void onDestroy() {
        ViaRiderApplication.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInboxCountChange(InboxCountChangedEvent event) {
        logger5.debug2("INBOX_CHECK, onInboxCountChange Inbox = " + AppBadgeHelper.getUnreadCount());
        // started is inherited state; events arriving while it is false are dropped without a
        // refresh.
        if (started) {
            refresh();
        }
    }

    @Override
    public void confirmDelete(LeanplumInboxMessage message) {

        // Deletion can only happen through the yes listener, which receives the message; the no
        // listener gets only the activity.
        DialogUtils.showTwoButtonAlert(this,
                getString(R.string.app_inbox_sure_want_to_delete),
                getString(R.string.yes),
                new InboxRemoveYesListener(this, message),
                getString(R.string.no),
                new InboxRemoveNoListener(this),
                false
        );
    }
}
