/*
 * Opens the inbox for a logged-in rider and checks that, with no messages, the empty-state layout
 * shows its text while the message list stays hidden.
 */
package via.rider.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import tours.tpmr.R;

/** J33: the inbox screen; Leanplum holds no messages here, so it shows its empty state. */
@RunWith(RobolectricTestRunner.class)
public class InboxActivityTest {

    @Test
    public void emptyInboxShowsTheEmptyState() {
        MiscScreens.loggedInRider();
        InboxActivity inbox = Robolectric.buildActivity(InboxActivity.class).setup().get();
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.rlEmptyInbox).getVisibility());
        // The empty-state text is read from the second child of rlEmptyInbox, so this check
        // depends on that layout's child order.
        assertEquals(inbox.getString(R.string.inbox_empty),
                ((android.widget.TextView) ((android.view.ViewGroup) inbox.findViewById(R.id.rlEmptyInbox)).getChildAt(1)).getText().toString());
        assertEquals(View.GONE, inbox.findViewById(R.id.inboxRecyclerView).getVisibility());
    }
}
