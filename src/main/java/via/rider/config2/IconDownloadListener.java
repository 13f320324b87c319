/*
 * Handles the S3 transfer callbacks for one marker icon download that
 * ThemeConfigManager.downloadImage starts. When the transfer completes, it counts a success,
 * stores a CustomIconEntity in the seasonal config repository and asks the manager to check
 * whether all downloads are done. An error skips the success count but still triggers that check,
 * so the manager can mark the config not ready once every download has reported.
 */
package via.rider.config2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.entities.CustomIconEntity;

class IconDownloadListener implements TransferListener {

    /**
     * Holds whatever the caller passes as the third constructor argument;
     * ThemeConfigManager.downloadImage passes the local file name, such as "NAME.png".
     */
    final String iconUrl;
    final String iconName;

    final ThemeConfigManager manager;

    IconDownloadListener(ThemeConfigManager manager, String iconName, String iconUrl) {
        this.manager = manager;
        this.iconName = iconName;
        this.iconUrl = iconUrl;
    }

    @Override
    public void onStateChanged(int id, TransferState state) {
        if (TransferState.COMPLETED.equals(state)) {
            ThemeConfigManager.LOG.info2("downloadImage::onStateChanged(). Download image success "+ iconName);
            // Counting the success before finishIfReady matters, because that call compares
            // succeededCount with pendingCount to decide the ready flag.
            manager.succeededCount.incrementAndGet();
            SeasonalConfigRepository.getInstance().insertOrUpdate(new CustomIconEntity(iconName, iconUrl));
            // Only COMPLETED reaches here; other states such as IN_PROGRESS are ignored, so each
            // finished transfer adds to finishedCount once.
            manager.finishIfReady();
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception ex) {
        ThemeConfigManager.LOG.error2("downloadImage::onError(). Download image failed " + iconName, ex);
        // No success is counted, so the final succeeded-versus-pending comparison fails and the
        // config entity is saved with ready set to false.
        manager.finishIfReady();
    }
}
