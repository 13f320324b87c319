/*
 * Reads app settings from the default SharedPreferences through one shared instance that
 * getInstance creates on first use. The first Context passed decides which preferences back it,
 * and later Contexts are ignored. The emulated, test-mode and debug checks return a constant
 * false, and the feature check defers to AppConfig.KioskConfig.
 */
package via.rider.config2;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import via.rider.model.PreferenceKey;
import via.rider.util.ViaLogger;

public class PreferenceStore
{
  private static final ViaLogger logger = ViaLogger.create(PreferenceStore.class);

  private static PreferenceStore instance = null;

  protected final SharedPreferences sharedPreferences;

  protected PreferenceStore(Context context)
  {
    sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  public static PreferenceStore getInstance(Context context)
  {
    if (instance == null) {
      instance = new PreferenceStore(context);
    }
    return instance;
  }

  public String getServerBaseUrl()
  {
    final String REST_API_SERVER_BASE_URL = "";
    String serverBaseUrl = sharedPreferences.getString(PreferenceKey.pref_server_base_url.toString(), REST_API_SERVER_BASE_URL);
    logger.info2("serverBaseUrl: " + serverBaseUrl);
    return serverBaseUrl;
  }

  public boolean isEmulated()
  {
    return false;
  }

  public boolean isTestMode()
  {
    return false;
  }

  public boolean isDebugBuild()
  {
    return false;
  }


  public boolean isDistancePricingEnabled()
  {
    return sharedPreferences.getBoolean(PreferenceKey.pref_enable_distance_pricing.toString(), false);
  }

  public boolean isFeatureEnabled()
  {
    return AppConfig.KioskConfig.isKioskModeEnabled();
  }

  public int getMockedBatteryLevel()
  {
    // The level is stored as a string; a missing key gives 50, and a non-numeric stored value
    // makes Integer.valueOf throw NumberFormatException.
    return Integer.valueOf(sharedPreferences.getString(PreferenceKey.pref_mocked_battery_level.toString(), "50"));
  }
}
