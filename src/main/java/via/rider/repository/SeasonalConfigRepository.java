/*
 * Serves the downloaded seasonal theme to the UI and stores its pieces in Room through
 * SeasonalConfigDao. Icons, button colours and the map style each fall back to bundled resources
 * unless isThemeReady holds, which needs a config row marked ready whose expiration time is still
 * in the future. Icon files and the map style live in the app's private files directory, while the
 * database holds only the config, the icon file names and colour strings. clear removes files
 * before rows, because the rows are what name the files.
 */
package via.rider.repository;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.List;

import via.rider.ViaRiderApplication;
import via.rider.config.ButtonColor;
import via.rider.config.MarkerIcon;
import via.rider.repository.dao.SeasonalConfigDao;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.CustomIconEntity;
import via.rider.repository.entities.SeasonalConfigEntity;
import via.rider.util.ResourceUtils;
import via.rider.util.ViaLogger;

/**
 * The downloaded seasonal theme: icons, button colours and map style. They are used only once the
 * whole theme arrived (its config is ready); otherwise the bundled resources are.
 */
public class SeasonalConfigRepository {

    private static final ViaLogger LOG = ViaLogger.create(SeasonalConfigRepository.class);
    private static final String MAP_STYLE_FILE = "map_style.json";

    private static SeasonalConfigRepository instance;

    private SeasonalConfigRepository() {
    }

    public static synchronized SeasonalConfigRepository getInstance() {
        if (instance == null) {
            instance = new SeasonalConfigRepository();
        }
        return instance;
    }

    /**
     * Fetched on each call rather than kept, so it always uses whatever database the manager
     * returns at that moment.
     */
    private SeasonalConfigDao dao() {
        return ViaRiderDatabaseManager.getInstance().getDatabase().getSeasonalConfigDao();
    }

    public SeasonalConfigEntity getSeasonalConfig() {
        return dao().getSeasonalConfig();
    }

    /**
     * Only one theme is kept: a new version replaces the stored one.
     */
    public void insertOrUpdate(SeasonalConfigEntity config) {
        SeasonalConfigEntity current = getSeasonalConfig();
        // The same version is simply replaced; a different one first deletes every config row, so
        // the LIMIT 1 query sees only the new one. Icons and colours are left untouched here.
        if (current != null && !current.getVersion().equals(config.getVersion())) {
            dao().deleteSeasonalConfigs();
        }
        dao().insertOrReplace(config);
    }

    public void insertOrUpdate(CustomIconEntity icon) {
        dao().insertOrReplace(icon);
    }

    public void insertOrUpdate(CustomColorEntity color) {
        dao().insertOrReplace(color);
    }

    public void deleteCustomIcon(String name) {
        dao().deleteCustomIcon(name);
    }

    public void deleteCustomColor(String name) {
        dao().deleteCustomColor(name);
    }

    /**
     * Forgets the theme and deletes its icon files.
     */
    public void clear() {
        Context context = ViaRiderApplication.getInstance();
        // Files go first: once the icon rows are deleted, their file names are lost.
        for (CustomIconEntity icon : dao().getCustomIcons()) {
            if (icon.getFilePath() != null) {
                context.deleteFile(icon.getFilePath());
            }
        }
        dao().deleteCustomIcons();
        dao().deleteCustomColors();
        dao().deleteSeasonalConfigs();
    }

    private boolean isThemeReady() {
        SeasonalConfigEntity config = getSeasonalConfig();
        // Checked on every lookup, so a theme stops applying as soon as its expiration time
        // passes, with no cleanup needed.
        return config != null && config.isReady() && config.getExpirationDate() > System.currentTimeMillis();
    }

    public Drawable getIcon(MarkerIcon icon) {
        return getIcon(icon, true);
    }

    /**
     * The theme's icon when allowed and present, else the bundled one.
     */
    public Drawable getIcon(MarkerIcon icon, boolean allowCustom) {
        Context context = ViaRiderApplication.getInstance();
        if (allowCustom && isThemeReady()) {
            // Icons are stored under the MarkerIcon constant's name.
            CustomIconEntity custom = dao().getCustomIcon(icon.name());
            if (custom != null && custom.getFilePath() != null) {
                // The stored path is a name inside the app's private files directory, resolved the
                // same way as the files clear deletes.
                File file = context.getFileStreamPath(custom.getFilePath());
                if (file.exists()) {
                    BitmapDrawable drawable = new BitmapDrawable(context.getResources(), file.getAbsolutePath());
                    // The drawable is built even from an unreadable file; a null bitmap shows that
                    // decoding failed, and the bundled icon is used instead.
                    if (drawable.getBitmap() != null) {
                        return drawable;
                    }
                    LOG.error2("Custom icon can't be decoded: " + file, null);
                }
            }
        }
        return ContextCompat.getDrawable(context, icon.getDefaultRes());
    }

    /**
     * The theme's map style JSON, or an empty string when there is none.
     */
    public String getMapStyle(Context context) {
        // The style sits under a fixed file name rather than in the database, and unlike getIcon
        // there is no switch to skip the theme.
        File file = context.getFileStreamPath(MAP_STYLE_FILE);
        if (!isThemeReady() || !file.exists()) {
            return "";
        }
        try (java.io.InputStream in = new java.io.FileInputStream(file)) {
            return ResourceUtils.readStream(in);
        } catch (java.io.IOException e) {
            LOG.error2("Map style can't be read", e);
            return "";
        }
    }

    private int getColor(Context context, ButtonColor buttonColor) {
        if (isThemeReady()) {
            CustomColorEntity custom = dao().getCustomColor(buttonColor.name());
            if (custom != null && custom.getValue() != null) {
                try {
                    // parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; any other text
                    // throws and the bundled colour is used.
                    return Color.parseColor(custom.getValue());
                } catch (IllegalArgumentException e) {
                    LOG.error2("Bad custom color " + custom.getValue(), e);
                }
            }
        }
        return ContextCompat.getColor(context, buttonColor.getDefaultResColor());
    }

    /**
     * One colour per state, in the given order; a state of -1 stands for every other state.
     */
    public StateListDrawable getButtonColoredStateListDrawable(Context context, List<Pair<Integer, ButtonColor>> states) {
        StateListDrawable drawable = new StateListDrawable();
        for (Pair<Integer, ButtonColor> state : states) {
            // An empty state set matches any state, and StateListDrawable uses the first matching
            // entry, so a -1 entry must come last or it hides those after it. Example: [(pressed,
            // A), (-1, B)] shows A while pressed and B otherwise.
            int[] stateSet = state.first == -1 ? new int[0] : new int[]{state.first};
            drawable.addState(stateSet, new ColorDrawable(getColor(context, state.second)));
        }
        return drawable;
    }
}
