/*
 * Fixes an inherited blurred announcement dialog to open a URL as its primary action and to
 * dismiss as its secondary action, using the passenger announcement layout. What those actions
 * actually do comes from the superclass.
 */
package via.rider.dialogs;

import android.app.Activity;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementAction;

public class PassengerAnnouncementDialog extends BlurredAnnouncementDialog {
    public PassengerAnnouncementDialog(@NonNull Activity activity, AnnouncementType type, Announcement announcement, ButtonListener listener) {
        super(activity, type, announcement, listener);
    }

    @Override
    public AnnouncementAction getSecondaryAction() {
        return AnnouncementAction.DISMISS;
    }

    @Override
    public AnnouncementAction getPrimaryAction() {
        return AnnouncementAction.OPEN_URL;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passengers_announcement_dialog;
    }
}
