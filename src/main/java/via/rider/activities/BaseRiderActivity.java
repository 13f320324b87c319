/*
 * Base for rider screens: it builds the shared repositories in onCreate, keeps a started flag
 * between onStart and onStop that gates every navigation helper, and registers connectivity and
 * location-provider receivers from onResume to onPause. City lookups run from fetchCityAsync or
 * fetchCity through fetchCityIfConnected to loadCity, which stores the result only when the rider
 * is not on a ride. Profile data is pushed to the mParticle, Leanplum, Zendesk and Forter SDKs,
 * with the mParticle and Leanplum pushes gated on the UserInfoRepository change check that
 * saveUserInfoIfChanged also uses. Subclasses must call super.onCreate before touching any
 * repository field.
 */
package via.rider.activities;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.appsflyer.AppsFlyerLib;
import com.google.android.gms.common.ConnectionResult;
import com.leanplum.Leanplum;
import com.mparticle.MParticle;
import com.mparticle.identity.IdentityApiRequest;
import com.mparticle.identity.MParticleUser;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.components.MessageDialog;
import via.rider.config2.AppConfig;
import via.rider.config2.PreferenceStore;
import via.rider.config2.RiderAccountState;
import via.rider.eventbus.event.DeeplinkFailureEvent;
import via.rider.eventbus.event.SessionResetEvent;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.profile.RiderProfile;
import via.rider.frontend.entity.subscription.Subscription;
import via.rider.frontend.error.AccountInactiveError;
import via.rider.frontend.requests.City;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.address.view.FlagListener;
import via.rider.address.view.MapPointListener;
import via.rider.address.view.PlayServicesListener;
import via.rider.model.CallerInfo;
import via.rider.model.RideStage;
import via.rider.repository.CityRepository;
import via.rider.repository.CredentialsRepository;
import via.rider.repository.FeatureToggleRepository;
import via.rider.repository.LoginEmailRepository;
import via.rider.repository.NewViaPassRepository;
import via.rider.repository.RideDetailsRepository;
import via.rider.repository.RideRepository;
import via.rider.repository.RiderConfigurationRepository;
import via.rider.repository.ShareConfigurationRepository;
import via.rider.repository.UserInfoRepository;
import via.rider.util.AppInfoProvider;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.ToolbarUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.KioskSessionManager;
import via.rider.util.LocationUtils;
import via.rider.util.UiUtils;
import via.rider.util.SupplierUtils;
import via.rider.util.Optional;

import zendesk.core.AnonymousIdentity;
import zendesk.core.Zendesk;

import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.models.ForterAccountIDType;

// Base activity for rider screens: shared repositories, analytics identities and animated navigation.
public abstract class BaseRiderActivity extends AppCompatActivity implements PlayServicesListener {

  static final ViaLogger LOGGER = ViaLogger.create(BaseRiderActivity.class);

  // Dialogs queued for this activity.
  private final Queue<MessageDialog> pendingDialogs = new LinkedBlockingQueue<>();

  /**
   * This and the other repository fields stay null until onCreate assigns them, so nothing may
   * call into them from a constructor or field initializer.
   */
  protected RideRepository rideRepository;

  protected PreferenceStore appSettings;

  protected CityRepository cityRepository;

  protected CredentialsRepository credentialsRepository;

  protected LoginEmailRepository loginEmailRepository;

  protected NewViaPassRepository newViaPassRepository;

  protected FeatureToggleRepository featureToggleRepository;
  /**
   * Filled lazily by getAppsFlyerUid and kept once it is non-empty.
   */
  private String appsFlyerUid;

  private UserInfoRepository userInfoRepository;

  protected RideDetailsRepository rideDetailsRepository;
  /**
   * Not assigned in this class; saveCityIfNotOnRide compares it to REQUESTED_RIDE, so while it is
   * null the city can still be saved.
   */
  protected RideStage rideStatus;
  protected RiderConfigurationRepository riderConfigurationRepository;

  protected ShareConfigurationRepository shareConfigurationRepository;

  /**
   * One receiver instance per activity, registered in each onResume and unregistered in each
   * onPause so they only listen while the screen is in the foreground.
   */
  private BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);
  private BroadcastReceiver providersReceiver = new LocationProvidersReceiver(this);

  /**
   * True only between onStart and onStop; startActivity and the slide and animation helpers
   * silently do nothing while it is false.
   */
  protected boolean started = false;
  /**
   * When false, startActivityForResult may launch even while the activity is stopped; a successful
   * launch sets it back to true.
   */
  protected boolean activityStartAllowed = true;

  /**
   * Static, so the values are shared by every activity instance and outlive any single activity.
   */
  private static Integer cachedInteger;
  private static Bitmap cachedBitmap;

  /**
   * Asks the SDK again on every call while the cached value is empty, and returns the null default
   * when AppsFlyer is disabled.
   */
  private String getAppsFlyerUid() {
    if (TextUtils.isEmpty(appsFlyerUid)
            && AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
      appsFlyerUid = AppsFlyerLib.getInstance()
              .getAppsFlyerUID(this);
    }

    return appsFlyerUid;
  }

  /**
   * Sends a City request with the stored city id, request info and the rider credentials, or null
   * when none are stored; success saves the returned city under the ride check and reports true,
   * failure logs and reports false, and a null callback is allowed.
   */
  private void loadCity(Coordinates location, FlagListener callback, @Nullable CallerInfo callerInfo) {
    new City(location, getCityId2(), getSettingsProvider(), credentialsRepository.getCredentials().orElse(null),
            response -> {
              saveCityIfNotOnRide(response.getCityInfo());
              if (callback != null) {
                callback.onFlag(true);
              }
            }, error -> {
      LOGGER.errorMessage("ViaRiderActivity.getCity.onErrorResponse: " + error.getMessage());
      if (callback != null) {
        callback.onFlag(false);
      }
    }).setFailureInvestigation(callerInfo).send();
  }

  protected static Bitmap getCachedBitmap() {
    return cachedBitmap;
  }

  /**
   * Reconnects the application's API client first, then posts SessionResetEvent on the application
   * event bus.
   */
  protected void resetSession() {
    ViaRiderApplication.getInstance().connectApiClient();
    ViaRiderApplication.getInstance().getEventBus().post(new SessionResetEvent());
  }

  /**
   * Empty hooks that subclasses override to react to session changes.
   */
  public void onSessionReady() {}

  public void onSessionLost() {}

  /**
   * Used by finish(); subclasses override these to change the closing transition.
   */
  protected int getEnterAnimation() {
    return R.anim.finish_activity_slide_enter;
  }

  protected int getExitAnimation() {
    return R.anim.finish_activity_slide_exit;
  }

  protected void openShareActivity() {
    // Falls back to an empty promo code when the sharing response yields no value.
    String promoCode = SupplierUtils.toOptional(() -> shareConfigurationRepository.getSharingResponse().getPromoCode()).orElse("");
    startActivityWithSlide(SpreadTheLoveActivity.createIntent(this, promoCode));
  }

  public void saveCityIfNotOnRide(CityInfo city) {
    //Save last City Info, if on ride do nothing
    if (!rideRepository.getRideId().isPresent() && rideStatus != RideStage.REQUESTED_RIDE) {
      LOGGER.debug2("Saving city id (assume ride id is not exists - user is not on the ride");
      cityRepository.saveCity(city);
    }
  }

  /**
   * Update {@link MParticleUser} user attributes with the latest {@link RiderProfile} info.
   *
   * @param riderProfile The {@link RiderProfile}
   */
  protected void updateMParticleUser(RiderProfile riderProfile) {

    // The change check includes the city id and the AppsFlyer UID, so a new city triggers a push
    // even when the profile is the same.
    Long cityId = getCityId2();
    String spreadLovePhoneNumber = getAppsFlyerUid();

    if (riderProfile != null && userInfoRepository.isUserInfoChanged(riderProfile, cityId, spreadLovePhoneNumber)) {

      // A failure to reach the current user becomes null and falls to the else branch, which only
      // logs.
      final MParticleUser user = SupplierUtils.getOrNull(() -> MParticle.getInstance().Identity().getCurrentUser());

      if (user != null) {

        // The identity modify call runs only when the stored email attribute is missing or differs
        // from the profile email; otherwise only attributes are refreshed.
        if (user.getUserAttributes().get("email") == null
                || !user.getUserAttributes().get("email").equals(riderProfile.getContact().getEmail())) {
          IdentityApiRequest request = IdentityApiRequest.withUser(user)
                  .email(riderProfile.getContact().getEmail())
                  .customerId(String.valueOf(user.getUserIdentities().get(MParticle.IdentityType.CustomerId)))
                  .build();
          MParticle.getInstance().Identity().modify(request);
          user.setUserAttribute("email", riderProfile.getContact().getEmail());
        }

        user.setUserAttribute("first_name", riderProfile.getName().getFirstName());
        user.setUserAttribute("last_name", riderProfile.getName().getLastName());
        user.setUserAttribute("phone", riderProfile.getContact().getPhone());
        user.setUserAttribute("city_id", cityId);
        user.setUserAttribute("appsflyer_uid", spreadLovePhoneNumber);

        // The subscription title is set only when one is present; an absent subscription leaves
        // any previously set value on the user.
        PurchaseOptionsResponse accountResponse = new RiderAccountState()
                .getAccountResponseRepository()
                .getAccountResponse();
        Optional<Subscription> activeSubscription = SupplierUtils.toOptional(() ->
                accountResponse.getRiderAccount().getActiveSubscription());
        if (activeSubscription.isPresent()) {
          user.setUserAttribute("active_viapass_name", activeSubscription.get().getTitle());
        }

        // Coordinates come from getCurrentLocation2, which falls back to the city center or the
        // configured default when there is no last fix.
        Location location = new Location("gps");
        location.setLatitude(getCurrentLocation2().getLat());
        location.setLongitude(getCurrentLocation2().getLng());
        MParticle.getInstance().setLocation(location);

        // set location on user as well
        user.setUserAttribute("location", location);

        // getRider logs the rider out and returns null when no credentials are stored, so this
        // check can end the session.
        if (getRider() != null) {
          user.setUserAttribute("rider_id", getRider().getId());
        }

      } else {
        ViaRiderApplication.getInstance().getBootstrap().log("MParticleUser is null while saving user info");
        LOGGER.errorMessage("MParticleUser is null");
      }
    }
  }

  /**
   * Replaces the Zendesk identity on every call; riderProfile must be non-null because it is
   * dereferenced without a check.
   */
  protected void updateZendeskIdentity(RiderProfile riderProfile) {

    Zendesk zendesk = Zendesk.INSTANCE;
    AnonymousIdentity.Builder zendeskAnonymousIdentityBuilder = new AnonymousIdentity.Builder();

    zendeskAnonymousIdentityBuilder.withNameIdentifier(riderProfile.getName().getFullName());
    zendeskAnonymousIdentityBuilder.withEmailIdentifier(riderProfile.getContact().getEmail());

    zendesk.setIdentity(zendeskAnonymousIdentityBuilder.build());
  }

  @Override
  public void finish() {
    super.finish();
    // Applies the subclass's enter and exit animations to every finish() call.
    overridePendingTransition(getEnterAnimation(), getExitAnimation());
  }

  /**
   * Reflects only whether the device location mode is on.
   */
  protected boolean canUseFeature() {
    return LocationUtils.isLocationModeEnabled(this);
  }

  /**
   * Calls the framework finish directly, skipping the overridden finish() and its custom
   * transition.
   */
  public void finishActivity() {
    super.finish();
  }

  @Nullable
  public Long getCityId2() {
    // Reads the id from the stored city on every call, so it follows the latest saveCity.
    return getCity().getCityId();
  }

  public CityInfo getCity() {
    return cityRepository.getCity();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    rideRepository = new RideRepository(this);
    appSettings = PreferenceStore.getInstance(this);
    cityRepository = new CityRepository(this);
    credentialsRepository = new CredentialsRepository(this);
    loginEmailRepository = new LoginEmailRepository(this);
    newViaPassRepository = new NewViaPassRepository(this);
    featureToggleRepository = new FeatureToggleRepository(this);
    userInfoRepository = new UserInfoRepository(this);
    rideDetailsRepository = new RideDetailsRepository(this);
    riderConfigurationRepository = new RiderConfigurationRepository(this);
    shareConfigurationRepository = new ShareConfigurationRepository(this);

    // AppsFlyer tracking is started in every activity's onCreate when the framework flag enables
    // it.
    if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
      AppsFlyerLib.getInstance()
              .startTracking(getApplication(), getString(R.string.appsflyer_dev_key));
      AppsFlyerLib.getInstance().setCollectIMEI(true);
      AppsFlyerLib.getInstance().setCollectAndroidID(true);
    }
  }

  @Override
  protected void onDestroy() {
    // The kiosk session manager is told before the framework tears the activity down.
    KioskSessionManager.getInstance()
        .onActivityDestroy(this);
    super.onDestroy();
  }

  @Override
  public void onLowMemory() {
    super.onLowMemory();
    LOGGER.errorMessage("onLowMemory()");
  }

  @Override
  protected void onPause() {
    // Clears the keep-screen-on flag that onResume adds under the same preference check.
    if (PreferenceStore.getInstance(this)
        .isFeatureEnabled()) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    KioskSessionManager.getInstance()
        .onActivityPause(this);

    // unregisterReceiver throws IllegalArgumentException when the receiver is not registered, so
    // each one is caught separately and one failure cannot skip the other or super.onPause.
    try {
      unregisterReceiver(connectivityReceiver);
    } catch (IllegalArgumentException e) {
      LOGGER.errorMessage("receiver already unregistered");
    }

    try {
      unregisterReceiver(providersReceiver);
    } catch (IllegalArgumentException e) {
      LOGGER.errorMessage("receiver already unregistered");
    }

    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();

    if (PreferenceStore.getInstance(this)
        .isFeatureEnabled()) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    KioskSessionManager.getInstance()
        .onActivityResume(this);

    // Registered on every resume to match the unregister calls in onPause.
    registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));

    // The sticky event is read but not removed here, so it is logged again on each resume for as
    // long as it stays on the bus.
    DeeplinkFailureEvent deeplinkFailureEvent = ViaRiderApplication.getInstance().getEventBus()
        .getSticky(DeeplinkFailureEvent.class);
    if (deeplinkFailureEvent != null) {
      LOGGER.debug2("Deeplink: log service failure");
      AnalyticsLogger.logError("BranchRegisterDeeplinkingFailure", deeplinkFailureEvent.getErrorCode(),
          deeplinkFailureEvent.getErrorMessage(), deeplinkFailureEvent.getDeeplinkUrl());
    }
  }

  @Override
  protected void onStart() {
    super.onStart();
    started = true;
  }

  @Override
  protected void onStop() {
    // Open dialogs are dismissed before started is cleared and the framework stops the activity.
    DialogUtils.dismissDialogs(this);
    started = false;
    super.onStop();
  }

  @Override
  public void onUserInteraction() {
    super.onUserInteraction();
    // Every touch or key event pings the kiosk session manager.
    KioskSessionManager.getInstance()
        .pingIdle();
  }

  public ClientRequest getSettingsProvider() {
    return new AppInfoProvider(getBaseContext())
        .buildRequestInfo();
  }

  /**
   * Returns the stored session; with no credentials it calls UiUtils.logout as a side effect and
   * returns null, so callers must handle null.
   */
  public AccountSession getRider() {

    Optional<AccountSession> credentials = credentialsRepository.getCredentials();

    if (!credentials.isPresent()) {
      UiUtils.logout(this);
      return null;
    } else {
      return credentials.get();
    }
  }

  public Queue<MessageDialog> getPendingDialogs() {
    return pendingDialogs;
  }

  @Override
  public void setContentView(int layoutResID) {
    super.setContentView(layoutResID);

    // Every layout set through this overload gets a width-limited toolbar title, which wraps to a
    // second line when other views share the toolbar.
    ToolbarUtils.limitToolbarTitleWidth(this);
  }

  /**
   * {@inheritDoc}
   * <p>
   * Starts the activity only while this activity is started.
   *
   * @param intent The description of the activity to start.
   */
  @Override
  public void startActivity(Intent intent) {
    // A call made after onStop is dropped with no error; startActivityWithAnimation relies on the
    // same flag.
    if (started) {
      super.startActivity(intent);
    }
  }

  @Override
  public void startActivityForResult(Intent intent, int requestCode) {

    // Trace: started false and activityStartAllowed true drops the call; started false and
    // activityStartAllowed false launches once and resets the flag, so the next stopped call is
    // dropped. If no activity matches, the exception is logged and the flag keeps its value.
    if (started || !activityStartAllowed) {
      try {
        super.startActivityForResult(intent, requestCode);
        activityStartAllowed = true;
      } catch (ActivityNotFoundException e) {
        LOGGER.error2("Can find activity to start", e);
      }
    }
  }

  /**
   * Tries the last known fix first, then the city center when both its coordinates are non-zero,
   * then the configured default. A center of (0, 40) fails the check and yields the default. Any
   * exception skips the fix and goes through the same two fallbacks.
   */
  public Coordinates getCurrentLocation2() {
    try {
      Location lastKnownLocation = via.rider.util.AppConfig.getInstance().getLastLocation2();

      if (lastKnownLocation != null) {
        double latitude = lastKnownLocation.getLatitude();
        double longitude = lastKnownLocation.getLongitude();
        LOGGER.debug2("CHECK_CURRENT_LOCATION, Last known location: " + latitude + ", " + longitude);
        return new Coordinates(latitude, longitude);
      } else {
        if (getCity().getCityCenter().getLat() != 0 && getCity().getCityCenter().getLng() != 0) {
          LOGGER.debug2("CHECK_CURRENT_LOCATION, Last known location: " + getCity().getCityName());
          return getCity().getCityCenter();
        }

        LOGGER.debug2("CHECK_CURRENT_LOCATION, Last known location: NYC");
        return new Coordinates(AppConfig.LocationConfig.getDefaultLocation2().getLatitude(),
                AppConfig.LocationConfig.getDefaultLocation2().getLongitude());
      }
    } catch (Exception e) {
      if (getCity().getCityCenter().getLat() != 0 && getCity().getCityCenter().getLng() != 0) {
        LOGGER.debug2("CHECK_CURRENT_LOCATION, Exception, " + getCity().getCityCenter());
        return getCity().getCityCenter();
      }

      LOGGER.debug2("CHECK_CURRENT_LOCATION, Exception, NYC");
      return new Coordinates(AppConfig.LocationConfig.getDefaultLocation2().getLatitude(),
              AppConfig.LocationConfig.getDefaultLocation2().getLongitude());
    }
  }

  protected Long getLastKnownRideId() {
    return rideDetailsRepository.getLastKnownRideId();
  }

  public RiderConfigurationRepository getRiderConfiguration() {
    return riderConfigurationRepository;
  }

  public boolean isStartedInRide() {
    // Returns false when the extra is absent.
    return getIntent().getBooleanExtra("via.rider.activities.ViaRiderActivity.EXTRA_STARTED_IN_RIDE", false);
  }

  /**
   * The timer and the location receiver get the same RequestState instance and the same callback;
   * the timer starts before the location request is made.
   */
  protected void requestLocationWithTimeout(@NonNull MapPointListener callback, long limitInMillis) {
    final via.rider.util.AppConfig.RequestState requestState = new via.rider.util.AppConfig.RequestState();
    new AsyncLocationTimer(this, limitInMillis, 500L, requestState, callback).start();
    via.rider.util.AppConfig.getInstance().requestLocation(
            new SingleLocationReceiver(this, requestState, callback)
    );
  }

  protected void sendUserAttributesToLeanplum(RiderProfile riderProfile) {
    Long cityId = getCityId2();
    String spreadLovePhoneNumber = getAppsFlyerUid();

    // Uses the same change check as updateMParticleUser, so both pushes happen together or not at
    // all.
    if (riderProfile != null && userInfoRepository.isUserInfoChanged(riderProfile, cityId, spreadLovePhoneNumber)) {
      Map<String, Object> userAttributes = new HashMap<>();
      userAttributes.put("email", riderProfile.getContact().getEmail());
      userAttributes.put("first_name", riderProfile.getName().getFirstName());
      userAttributes.put("last_name", riderProfile.getName().getLastName());
      userAttributes.put("phone", riderProfile.getContact().getPhone());
      userAttributes.put("city_id".toLowerCase(), cityId);
      userAttributes.put("appsflyer_uid", spreadLovePhoneNumber);

      // rider_id is added only when credentials exist, so getRider cannot trigger a logout here.
      if (credentialsRepository.getCredentials().isPresent()) {
        userAttributes.put("rider_id", getRider().getId());
      }

      Leanplum.setUserAttributes(userAttributes);
    }
  }

  protected void fetchCityAsync(FlagListener callback, @Nullable CallerInfo callerInfo) {
    // The current location is requested with a PaymentResultListener that carries the callback and
    // caller info.
    via.rider.util.AppConfig.getInstance().requestLocation(new PaymentResultListener(this, callback, callerInfo));
  }

  protected void fetchCity(Coordinates location, @Nullable CallerInfo callerInfo) {
    // Passes a null callback, so the outcome is only the saved city or a log line.
    fetchCityIfConnected(location, null, callerInfo);
  }

  protected void fetchCityIfConnected(
      Coordinates location, FlagListener callback, @Nullable CallerInfo callerInfo
  ) {
    // With no network, no request is sent and the callback gets false at once.
    if (NetworkUtils.isNetworkConnected(this)) {
      loadCity(location, callback, callerInfo);
    } else {
      LOGGER.errorMessage("ViaRiderActivity.getCity.onErrorResponse: no internet");
      if (callback != null) {
        callback.onFlag(false);
      }
    }
  }

  /**
   * Setting a {@link Long} value.
   *
   * @param accountId The account ID rider.
   */
  protected void setMerchantAccountId(Long accountId) {
    // A null account id is sent to Forter as an empty string.
    if (AppConfig.FrameworkConfig.isForterEnabled()) {
      ForterSDK.getInstance().setAccountIdentifier(ForterAccountIDType.MERCHANT_ACCOUNT_ID, accountId == null ? "" : String.valueOf(accountId));
    }
  }

  public static void setCachedInteger(Integer cachedInteger) {
    BaseRiderActivity.cachedInteger = cachedInteger;
  }

  protected void saveUserInfoIfChanged(RiderProfile riderProfile) {
    // Saving only after a detected change keeps the stored snapshot in step with the values the
    // change check compares against.
    if (riderProfile != null && userInfoRepository.isUserInfoChanged(riderProfile, getCityId2(), getAppsFlyerUid())) {
      userInfoRepository.saveUserInfo(riderProfile, getCityId2(), getAppsFlyerUid());
    }
  }

  /**
   * Both slide helpers use the start animations, while finish() uses the enter and exit animations
   * from getEnterAnimation and getExitAnimation.
   */
  public void startActivityWithSlide(Intent intent) {
    startActivityWithAnimation(intent, R.anim.start_activity_slide_enter, R.anim.start_activity_slide_exit);
  }

  public void startActivityForResultWithSlide(Intent intent, int requestCode) {
    startActivityForResultWithAnimation(intent, requestCode, R.anim.start_activity_slide_enter, R.anim.start_activity_slide_exit);
  }

  protected void startActivityWithAnimation(Intent intent, int enter, int exit) {
    // The transition override follows the start call so it applies to that launch; when the
    // activity is not started, neither the start nor the animation happens.
    if (started) {
      startActivity(intent);
      overridePendingTransition(enter, exit);
    }
  }

  protected void startActivityForResultWithAnimation(Intent intent, int requestCode, int enter, int exit) {
    // Requires started to be true, so unlike a direct startActivityForResult call this path
    // ignores activityStartAllowed.
    if (started) {
      startActivityForResult(intent, requestCode);
      overridePendingTransition(enter, exit);
    }
  }

  /**
   * The Google API client callbacks only log their argument.
   */
  @Override
  public void onConnected2(Bundle bundle) {
    LOGGER.debug2("GoogleApiClient: onApiClientConnected(" + bundle + ")");
  }

  @Override
  public void onConnectionFailed2(ConnectionResult connectionResult) {
    LOGGER.debug2("GoogleApiClient: onApiClientConnectionFailed(" + connectionResult + ")");
  }

  public MessageDialog showErrorDialog(
          Throwable error,
          final DialogInterface.OnClickListener onOkClickListener
  ) {
    // An empty or null error message is replaced by the generic server-error string.
    String message = TextUtils.isEmpty(error.getMessage()) ? getString(R.string.error_server) : error.getMessage();
    LOGGER.errorMessage("showErrorDialog: message = " + message);

    // For an inactive account the positive button goes through InactiveAccountDialogListener
    // wrapping the OK listener, and the cancel button calls the OK listener directly.
    if (error instanceof AccountInactiveError) {
      return DialogUtils.showTwoButtonAlert(
              this,
              message,
              getString(R.string.contact_via),
              new InactiveAccountDialogListener(this, onOkClickListener),
              getString(R.string.cancel),
              onOkClickListener,
              false
      );
    }

    return DialogUtils.showMessageAlert(this, message, onOkClickListener);
  }

  protected static void setCachedBitmap(Bitmap bitmap) {
    cachedBitmap = bitmap;
  }

  /**
   * Stores the id in RideDetailsRepository, where getLastKnownRideId reads it back.
   */
  protected void setLastKnownRideId(long rideId) {
    rideDetailsRepository.setLastKnownRideId(rideId);
  }

}
