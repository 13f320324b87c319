/*
 * Shows a BlurredAnnouncementDialog with the skip-billing layout; getLayoutResId is the only
 * member this subclass overrides.
 */
package via.rider.dialogs;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;

public class SkipBillingDialog extends BlurredAnnouncementDialog implements View.OnClickListener {

    public SkipBillingDialog(@NonNull Activity context, AnnouncementType type, Announcement info, ButtonListener listener) {
        super(context, type, info, listener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.skip_billing_announcement_dialog;
    }
}
