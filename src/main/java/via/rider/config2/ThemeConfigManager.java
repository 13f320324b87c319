package via.rider.config2;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.config.ButtonColor;
import via.rider.config.MarkerIcon;
import via.rider.config.ThemeConfig;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.repository.ABTestingRepository;
import via.rider.repository.CityRepository;
import via.rider.repository.SeasonalConfigRepository;
import via.rider.repository.entities.CustomColorEntity;
import via.rider.repository.entities.SeasonalConfigEntity;
import via.rider.util.ViaLogger;

/**
 * App theme config manager class.
 * Downloads and parse the theme config json.
 * Saves the downloaded files locally to be accesible app wide.
 */
public class ThemeConfigManager {

    // an instance of this class
    private static final ThemeConfigManager INSTANCE = new ThemeConfigManager();

    // download progress measures
    private AtomicInteger pendingCount;
    private AtomicInteger finishedCount;
    /**
     * Package-visible so the download listeners can increment it.
     */
    AtomicInteger succeededCount;

    // for accessing Amazon s3 service
    private TransferUtility transferUtility;

    static final ViaLogger LOG = ViaLogger.create(ThemeConfigManager.class);

    // private constructor of the Singleton
    private ThemeConfigManager() {
        // Initialize the Amazon Cognito credentials provider
        final CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                ViaRiderApplication.getInstance(),
                ViaRiderApplication.getInstance().getString(R.string.amazon_identity),
                Regions.US_EAST_1);
        AmazonS3Client s3Client = new AmazonS3Client(credentialsProvider);
        s3Client.setRegion(Region.getRegion(Regions.US_EAST_1));
        final TransferUtility.Builder transferUtilityBuilder = TransferUtility.builder();

        transferUtilityBuilder.s3Client(s3Client);
        transferUtilityBuilder.context(ViaRiderApplication.getInstance());
        transferUtilityBuilder.defaultBucket("example-rider-bucket");

        transferUtility = transferUtilityBuilder.build();

    }

    /**
     * Downloads the theme config file of the given city.
     * if the stored record is not ready or has a different version we update it with the downloaded version.
     */
    private void downloadThemeConfig(Context context, SeasonalConfigEntity config, long cityId) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

        // The config file always goes to the same local file, so each download overwrites the
        // previous one.
        File file = context.getFileStreamPath("seasonal_config_live.json");

        // Example key for city 42 and app name "Rider":
        // android/themes/rider/42/seasonal_config_live.json.
        final String key = "android/themes/" + context.getString(R.string.app_name).toLowerCase() + "/" + cityId + "/" + file.getName();

        // download the json file and deserialize it into ThemeConfig object
        LOG.info2("downloadFile(). downloading theme config file");
        transferUtility.download(key, file).setTransferListener(new ThemeConfigDownloadListener(this, mapper, file, config, context, cityId));
    }

    /**
     * downloads the map style json from Amazon s3.
     */
    private void downloadMapConfig(Context context, String key) {
        LOG.info2("downloadMapConfig(). Downloading map config file");
        File file = context.getFileStreamPath("map_style.json");
        // Incremented before the transfer starts, so a fast completion cannot find pendingCount
        // lower than the downloads in flight.
        pendingCount.incrementAndGet();
        transferUtility.download(key, file).setTransferListener(new MapConfigDownloadListener(this));
    }

    /**
     * Puts the @param config into local repository,
     * downloads the map config json into local storage,
     * downloads images referenced in the @param config.
     */
    void applyConfig(Context context, ThemeConfig config, long cityId) {

        // With no map style path, the old local style is removed so it is not used with the new
        // theme.
        if (!TextUtils.isEmpty(config.getMapStylePath())) {
            downloadMapConfig(context, config.getMapStylePath());
        } else {
            context.deleteFile("map_style.json");
        }

        // The entity is saved before any download is started, so finishIfReady finds it and can
        // set its ready flag.
        SeasonalConfigRepository.getInstance()
                .insertOrUpdate(new SeasonalConfigEntity(config.getVersion(), config.getExpirationDateRange().getStart(), config.getExpirationDateRange().getEnd(), cityId));

        int imageIndex;

        // Every known marker icon is visited: icons in the config are downloaded, and the rest
        // lose both their entity and local file.
        for (MarkerIcon markerIcon : MarkerIcon.values()) {
            imageIndex = -1;

            if (config.getImages() != null) {
                imageIndex = indexOfImage(markerIcon.name(), config.getImages());
            }

            if (imageIndex > -1) {
                downloadImage(markerIcon.name(), config.getImages().get(imageIndex).getFilePath());
            } else {
                SeasonalConfigRepository.getInstance().deleteCustomIcon(markerIcon.name());
                context.deleteFile(markerIcon.name() + ".png");    //delete the stored icon file in case it was removed from the config
            }
        }

        int colorIndex;

        // Colors need no download; each known button color is either stored from the config or
        // deleted.
        for (ButtonColor color : ButtonColor.values()) {
            colorIndex = -1;
            if (config.getColors() != null) {
                colorIndex = indexOfColor(color.name(), config.getColors());
            }

            if (colorIndex > -1) {
                ThemeConfig.ThemeColor themeColor = config.getColors().get(colorIndex);
                SeasonalConfigRepository.getInstance().insertOrUpdate(new CustomColorEntity(themeColor.getName(), themeColor.getValue()));
            } else {
                SeasonalConfigRepository.getInstance().deleteCustomColor(color.name());
            }
        }
        // With nothing to download, no listener will call finishIfReady, so it is called here to
        // mark the config ready.
        if (pendingCount.get() == 0) finishIfReady();
    }

    /**
     * downloads the icon using Amazon s3.
     */
    private void downloadImage(String name, String key) {
        // Counted before the transfer starts, for the same ordering reason as the map download.
        pendingCount.incrementAndGet();

        String filename = name + ".png";
        LOG.info2("downloadImage(). name:" + name);
        File file = ViaRiderApplication.getInstance().getFileStreamPath(filename);
        // The listener gets the local file name, not the S3 key, as the icon's stored value.
        transferUtility.download(key, file).setTransferListener(new IconDownloadListener(this, name, filename));
    }


    /**
     * Checks whether added finished downloads equals the number of pending download requests.
     * If they are equal we update the seasonal config entity representing the remote config file,
     * tracking the pending, success and failure download operations.
     */
    final void finishIfReady() {
        // With pendingCount 0 the short circuit skips incrementing finishedCount.
        if (pendingCount.get() == 0 || finishedCount.incrementAndGet() == pendingCount.get()) {
            SeasonalConfigEntity entity = SeasonalConfigRepository.getInstance().getSeasonalConfig();
            if (entity != null) {
                entity.setReady(pendingCount.get() == 0 || succeededCount.get() == pendingCount.get());
                SeasonalConfigRepository.getInstance().insertOrUpdate(entity);
            }

            PreferenceStore toggles = PreferenceStore.getInstance(ViaRiderApplication.getInstance());
            if (toggles.isDebugBuild()) {
                Toast.makeText(ViaRiderApplication.getInstance(), "Theme config downloaded", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * @return single instance of this manager
     */
    public static ThemeConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Used for retrieving image name from a collection of config images.
     *
     * @return index of the image with @param name in the collection @param images
     */
    private int indexOfImage(String name, List<ThemeConfig.ThemeImage> images) {
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getImageName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Used for retrieving color name from a collection of config colors.
     *
     * @return index of the color with @param name in the collection @param colors
     */
    private int indexOfColor(String name, List<ThemeConfig.ThemeColor> colors) {
        for (int i = 0; i < colors.size(); i++) {
            if (colors.get(i).getName().equals(name )) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Initializes the progress details and triggers theme config download.
     */
    public void load(Context context) {
        pendingCount = new AtomicInteger();
        finishedCount = new AtomicInteger();
        succeededCount = new AtomicInteger();

        ABTestingRepository abTestingRepository = new ABTestingRepository(context);
        // Nothing is downloaded unless the enable_app_theme flag is on.
        final boolean enableAppTheme = abTestingRepository.isABBooleanEnabled("enable_app_theme");
        if(enableAppTheme) {
            SeasonalConfigEntity current = SeasonalConfigRepository.getInstance().getSeasonalConfig();
            LOG.info2("load(). previous config entity is " + (current == null ? " empty " : current.toString() ));
            CityRepository cityRepository = new CityRepository(context);
            CityInfo city = cityRepository.getCity();

            // Without a city no key can be built, so nothing is downloaded.
            if(current != null && city != null) {
                // An expired config, or one saved for another city, is cleared before the new
                // download so that it is never shown meanwhile.
                if (current.getExpirationDate() < System.currentTimeMillis() || city.getCityId().longValue() != current.getCityId()) {
                    context.deleteFile("map_style.json");
                    SeasonalConfigRepository.getInstance().clear();
                    current = null;
                }

                // The entity left after any clear is passed in, so its version and ready flag drive
                // the skip check in the listener.
                downloadThemeConfig(context, current, city.getCityId());

            } else if(city != null){
                downloadThemeConfig(context, (SeasonalConfigEntity) null,  city.getCityId());
            }
        }
    }

}
