/*
 * Handles the finished download of a city's theme config JSON. It parses the file into a
 * ThemeConfig with the caller's ObjectMapper and compares it with the stored SeasonalConfigEntity.
 * It then does nothing, wipes the stored theme, or hands the config to
 * ThemeConfigManager.applyConfig, which starts the icon and map downloads. This download is not
 * added to pendingCount, so neither callback touches the manager's counters.
 */
package via.rider.config2;

import android.content.Context;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import via.rider.config.ThemeConfig;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.entities.SeasonalConfigEntity;

class ThemeConfigDownloadListener implements TransferListener {
    final File file;

    final ThemeConfigManager manager;
    final ObjectMapper mapper;
    /**
     * Stored entity from before the download; load passes null when nothing is stored or the old
     * record was cleared, and then the version check below never matches.
     */
    final SeasonalConfigEntity config;
    final Context context;
    final long cityId;

    ThemeConfigDownloadListener(ThemeConfigManager manager, ObjectMapper mapper,  File file, SeasonalConfigEntity themeConfigEntity, Context context, long cityId) {
        this.manager =  manager;
        this.mapper = mapper;
        this.file = file;
        this.config = themeConfigEntity;
        this.context = context;
        this.cityId = cityId;
    }

    /**
     * on success we get the file content;
     * deserialize the file to ThemeConfig POJO;
     * check the file version against the config version;
     * if they are equal and the stored config is ready we return,
     * else the downloaded config is applied, or everything is deleted when it is outdated
     */
    @Override
    public void onStateChanged(int id, TransferState state) {
        if (state.equals(TransferState.COMPLETED)) {
            try {
                // The mapper ignores unknown JSON properties, so extra fields in the remote file
                // do not make parsing fail.
                final ThemeConfig config = mapper.readValue(new FileInputStream(file), ThemeConfig.class);
                String version = null;
                boolean isReady = false;
                if (this.config != null) {
                    version = this.config.getVersion();
                    isReady = this.config.isReady();
                }
                // Skips only when versions match and the earlier apply fully succeeded; for
                // example, stored "3" with ready true and downloaded "3" returns early, but stored
                // "3" with ready false applies again to retry the missing downloads.
                if (config.getVersion() != null && config.getVersion().equals(version) && isReady) {
                    return;
                }
                // Expiration end is compared with the current epoch milliseconds; once the config
                // is past its end, the local map style and every repository record are dropped
                // instead of applied.
                if(System.currentTimeMillis() > config.getExpirationDateRange().getEnd() ){
                    context.deleteFile("map_style.json");
                    SeasonalConfigRepository.getInstance().clear();
                    ThemeConfigManager.LOG.info2("downloadFile::onStateChanged(). downloaded file is outdated, deleting everything");
                } else {
                    manager.applyConfig(context, config, cityId);
                }
            } catch (IOException | NullPointerException ex) {
                ThemeConfigManager.LOG.error2("downloadFile::onStateChanged(). Download config file failed", ex);
            }
        }
    }

    @Override
    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
    }

    @Override
    public void onError(int id, Exception ex) {
        // Only logs; stored theme data stays as it was, because nothing is cleared or applied
        // here.
        ThemeConfigManager.LOG.error2("downloadFile::onError(). Download config file failed",ex);
    }
}
