/*
 * Announcement dialog for boarding a ride. It passes the BOARD_RIDE type and its arguments to
 * BlurredAnnouncementDialog and only swaps in its own layout through getLayoutResId.
 */
package via.rider.dialogs;

import android.app.Activity;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;

public class PassengersAnnouncementDialog extends BlurredAnnouncementDialog {

    public PassengersAnnouncementDialog(@NonNull Activity activity, Announcement announcement,
                                        ButtonListener listener) {
        super(activity, AnnouncementType.BOARD_RIDE, announcement, listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passengers_announcement_dialog;
    }
}
