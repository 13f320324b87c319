/*
 * Receives AppsFlyer install-conversion and attribution callbacks and only writes them to the
 * application logger. Loaded data and app-open attributions are logged at debug level, and
 * failures are logged as error messages. Nothing is stored or acted on. The only state is the
 * application reference used for logging.
 */
package via.rider;

import com.appsflyer.AppsFlyerConversionListener;

import java.util.Map;

/**
 * AppsFlyer attribution callbacks: the data is only logged.
 */
class ConversionDataListener implements AppsFlyerConversionListener {
    final ViaRiderApplication app;

    ConversionDataListener(ViaRiderApplication app) {
        this.app = app;
    }

    @Override
    public void onInstallConversionDataLoaded(Map<String, String> data) {
        app.logger.debug2("AppsFlyer conversion data: " + data);
    }

    @Override
    public void onInstallConversionFailure(String error) {
        app.logger.errorMessage("AppsFlyer conversion failure: " + error);
    }

    @Override
    public void onAppOpenAttribution(Map<String, String> data) {
        app.logger.debug2("AppsFlyer app open attribution: " + data);
    }

    @Override
    public void onAttributionFailure(String error) {
        app.logger.errorMessage("AppsFlyer attribution failure: " + error);
    }
}
