/*
 * Announcement dialog for QR-scan permissions that passes its arguments unchanged to
 * BlurredAnnouncementDialog and only substitutes its own layout through getLayoutResId.
 */
package via.rider.dialogs;

import android.app.Activity;

import androidx.annotation.NonNull;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.Announcement;

public class QrScanPermissionsDialog extends BlurredAnnouncementDialog {


    public QrScanPermissionsDialog(@NonNull Activity activity, BlurredAnnouncementDialog.AnnouncementType announcementType, Announcement announcement, ButtonListener buttonListener) {
        super(activity, announcementType, announcement, buttonListener);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.qr_scan_permissions_announcment_dialog;
    }
}
