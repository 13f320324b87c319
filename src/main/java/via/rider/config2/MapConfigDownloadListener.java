/*
 * Handles the S3 transfer callbacks for the single map style download started by
 * ThemeConfigManager.downloadMapConfig, which raised pendingCount beforehand. Completion counts a
 * success and error does not, but both call finishIfReady, so this download adds to the finished
 * tally either way.
 */
package via.rider.config2;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

class MapConfigDownloadListener implements TransferListener {

    final ThemeConfigManager manager;

    MapConfigDownloadListener(ThemeConfigManager manager) {
        this.manager = manager;
    }

    /**
     * on success increment the succeeded download count
     */
    @Override
    public void onStateChanged(int id, TransferState state) {
        // Non-terminal states are ignored; a transfer must end in COMPLETED or onError before
        // finishIfReady counts it.
        if (state.equals(TransferState.COMPLETED)) {
            ThemeConfigManager.LOG.info2("downloadMapConfig::onError(). Download map config file success");
            manager.succeededCount.incrementAndGet();
            manager.finishIfReady();
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception ex) {
        ThemeConfigManager.LOG.error2("downloadMapConfig::onError(). Download map config file failed",ex);
        // Still reports back to the manager so the pending total can be reached; otherwise the
        // ready flag would never be written.
        manager.finishIfReady();
    }
}
