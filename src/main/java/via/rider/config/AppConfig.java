/*
 * Holds the root of the JSON configuration. Jackson builds it through the annotated constructor
 * and matches each key, such as location_manager or set_pu_do, to one section object. Each getter
 * returns that same object under the same key, so a serialized copy reads back the same way.
 * Nothing here checks or fills in sections: a missing key leaves its field null under default
 * Jackson settings, so callers test each section before using it. Java serialization of an
 * AppConfig also writes every nested section, so each field type has to be Serializable as well.
 */
package via.rider.config;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;

public class AppConfig implements Serializable {

    /**
     * Each field's type is set by its JSON key, not by its name: ride_credit is read as
     * FeatureFlags and profile as FooterConfig. A change to a section's shape therefore goes
     * through the type named here.
     */
    private final LocationConfig locationManager;
    private final NotificationCenterConfig notificationCenter;
    private final MarketingOptInConfig signUp;
    private final FeatureFlags rideCredit;
    private final FooterConfig profile;
    private final ViaPass viaPass;
    private final HeaderConfig referFriends;
    private final AboutConfig about;
    private final DetailsIconConfig proposal;
    private final MenuConfig menu;
    private final StatusIconConfig setPickupDropoff;
    /**
     * Read from a JSON array of SdkFramework constant names and null if the key is missing.
     * getFrameworks returns this same list, not a copy.
     */
    private final ArrayList<SdkFramework> frameworks;
    private final LogoConfig toolbar;
    private final ChangePasswordConfig changePassword;
    private final WebLoginConfig login;
    private final KioskMode kioskMode;
    private final AddressConfiguration addressConfiguration;

    /**
     * Parameters are not in field order; for example, proposal comes before about. Jackson binds
     * them by their JsonProperty names, so key order in the JSON does not matter, but a direct
     * Java call has to follow this parameter order.
     */
    @JsonCreator
    public AppConfig(
            @JsonProperty("location_manager") LocationConfig locationManager,
            @JsonProperty("notification_center") NotificationCenterConfig notificationCenter,
            @JsonProperty("signup") MarketingOptInConfig signUp,
            @JsonProperty("ride_credit") FeatureFlags rideCredit,
            @JsonProperty("profile") FooterConfig profile,
            @JsonProperty("via_pass") ViaPass viaPass,
            @JsonProperty("refer_friends") HeaderConfig referFriends,
            @JsonProperty("proposal") DetailsIconConfig proposal,
            @JsonProperty("about") AboutConfig about,
            @JsonProperty("menu") MenuConfig menu,
            @JsonProperty("set_pu_do") StatusIconConfig setPickupDropoff,
            @JsonProperty("frameworks") ArrayList<SdkFramework> frameworks,
            @JsonProperty("toolbar") LogoConfig toolbar,
            @JsonProperty("change_password") ChangePasswordConfig changePassword,
            @JsonProperty("login") WebLoginConfig login,
            @JsonProperty("kiosk_mode") KioskMode kioskMode,
            @JsonProperty("address_configuration") AddressConfiguration addressConfiguration){
        // Stores every section as given, with no null checks or defaults, so a missing section
        // only shows up later as null from its getter.
        this.locationManager = locationManager;
        this.notificationCenter = notificationCenter;
        this.signUp = signUp;
        this.rideCredit = rideCredit;
        this.profile = profile;
        this.viaPass = viaPass;
        this.referFriends = referFriends;
        this.about = about;
        this.proposal = proposal;
        this.menu = menu;
        this.setPickupDropoff = setPickupDropoff;
        this.frameworks = frameworks;
        this.toolbar = toolbar;
        this.changePassword = changePassword;
        this.login = login;
        this.kioskMode = kioskMode;
        this.addressConfiguration = addressConfiguration;
    }

    /**
     * The getters are sorted by key and each returns the stored object itself. Their JsonProperty
     * names match the constructor's, so serializing and reading back keeps every section.
     */
    @JsonProperty("about")
    public AboutConfig getAbout() {
        return about;
    }

    @JsonProperty("address_configuration")
    public AddressConfiguration getAddressConfiguration() { return addressConfiguration; }

    @JsonProperty("change_password")
    public ChangePasswordConfig getChangePassword() {
        return changePassword;
    }

    @JsonProperty("frameworks")
    public ArrayList<SdkFramework> getFrameworks() {
        return frameworks;
    }

    @JsonProperty("kiosk_mode")
    public KioskMode getKioskMode() {
        return kioskMode;
    }

    @JsonProperty("location_manager")
    public LocationConfig getLocationManager() {
        return locationManager;
    }

    @JsonProperty("login")
    public WebLoginConfig getLogin() {
        return login;
    }

    @JsonProperty("menu")
    public MenuConfig getMenu() {
        return menu;
    }

    @JsonProperty("notification_center")
    public NotificationCenterConfig getNotificationCenter() {
        return notificationCenter;
    }

    @JsonProperty("profile")
    public FooterConfig getProfile() {
        return profile;
    }

    @JsonProperty("proposal")
    public DetailsIconConfig getProposal() { return proposal; }

    @JsonProperty("refer_friends")
    public HeaderConfig getReferFriends() {
        return referFriends;
    }

    @JsonProperty("ride_credit")
    public FeatureFlags getRideCredit() {
        return rideCredit;
    }

    @JsonProperty("set_pu_do")
    public StatusIconConfig getSetPickupDropoff() {
        return setPickupDropoff;
    }

    @JsonProperty("signup")
    public MarketingOptInConfig getSignUp() {
        return signUp;
    }

    @JsonProperty("toolbar")
    public LogoConfig getToolbar() {
        return toolbar;
    }

    @JsonProperty("via_pass")
    public ViaPass getViaPass() {
        return viaPass;
    }

}
