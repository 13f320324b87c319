/*
 * Supplies the inherited blurred announcement dialog with the passenger announcement layout and
 * changes nothing else. The constructor passes every argument straight to the superclass, so type,
 * content and button handling behave exactly as they do there.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;
import via.rider.util.ViaLogger;

public class AnnouncementDialog2 extends BlurredAnnouncementDialog implements View.OnClickListener {
    private static final ViaLogger LOG = ViaLogger.create(AnnouncementDialog2.class);

    public AnnouncementDialog2(@NonNull Activity activity, AnnouncementType type, Announcement announcement, ButtonListener listener) {
        super(activity, type, announcement, listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.passengers_announcement_dialog;
    }
}
