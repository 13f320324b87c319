/*
 * Reads the bundled config.json asset into a CustomizationConfig and exposes typed lookups,
 * grouped by screen in nested static classes. Each lookup calls getConfig, which parses the asset
 * on first use, then reads one feature field. When no config was loaded, the lookup falls back to
 * a hardcoded default. Lookups by resource name turn a configured name into an id with
 * Resources.getIdentifier in the app's own package, and use a bundled R id when the name is null
 * or empty. BillingConfig reads the cached account instead, and AboutLink also consults the city
 * and configuration repositories.
 */
package via.rider.config2;

import android.content.res.Resources;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import tours.tpmr.R;

import via.rider.AppConstants;
import via.rider.ViaRiderApplication;
import via.rider.config.CustomizationConfig;
import via.rider.config.Country;
import via.rider.config.SdkFramework;
import via.rider.config.TemplateConfigs;
import via.rider.frontend.entity.payment.BillingType;
import via.rider.frontend.entity.city.CityInfo;
import via.rider.frontend.entity.location.Location2;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.model.DrawerItem;
import via.rider.repository.CityRepository;
import via.rider.repository.RiderConfigurationRepository;
import via.rider.util.AssetUtils;
import via.rider.util.SupplierUtils;
import via.rider.util.ViaLogger;

public class AppConfig {

    /**
     * Null until loadConfig succeeds. It stays null when the asset is empty or does not parse, and
     * every null-checking lookup below then returns its default.
     */
    private static CustomizationConfig config;
    private static final ViaLogger log = ViaLogger.create(AppConfig.class);

    /**
     * Lazy: while config is still null, loadConfig runs again, so a missing or broken asset is
     * read and parsed again on every call. Callers must still handle a null return.
     */
    public static CustomizationConfig getConfig(){
        if(config == null) loadConfig();
        return config;
    }

    /**
     * Has no null check, unlike the nested lookups, so it only works once a config has loaded.
     */
    public static TemplateConfigs getTemplates2(){
        return getConfig().getTemplates();
    }

    /**
     * Reads the asset through the application instance, so it can only run once that instance
     * exists.
     */
    private static void loadConfig(){
        String configJson = AssetUtils.readAsset(ViaRiderApplication.getInstance(), "config.json");
        if(!TextUtils.isEmpty(configJson)){
            try {
                ObjectMapper mapper = new ObjectMapper();
                // Lets config.json carry fields that CustomizationConfig does not declare without
                // failing the whole parse.
                mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                config = mapper.readValue(configJson, CustomizationConfig.class);
                log.debug2("CHECK_CONFIGS, platforms = " + config);
            } catch (IOException ex){
                log.error2("Exception when parsing config file", ex);
            }
        }
    }

    /**
     * Each icon or layout getter follows one pattern: a non-empty configured name is resolved by
     * resource type in the app package, and otherwise a fixed bundled resource is used.
     * getIdentifier returns 0 for a name with no matching resource, and that 0 is returned
     * unchanged.
     */
    public static class ReferFriendsConfig {

        /**
         * Example: a configured name is looked up as a layout with that exact name. A null config
         * or an empty name yields the bundled gifts background layout.
         */
        public static int getBackgroundLayoutRes(){
            CustomizationConfig config = getConfig();
            String backgroundLayoutName = config != null ? config.getFeatures().getReferFriends().getBackgroundLayoutName() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(backgroundLayoutName) ?
                    resources.getIdentifier(backgroundLayoutName, "layout", ViaRiderApplication.getInstance().getPackageName())
                    : R.layout.spread_the_love_bg_gifts;
        }

        public static int getMenuIconRes(){
            CustomizationConfig config = getConfig();
            String menuIconName = config != null ? config.getFeatures().getReferFriends().getMenuIconName() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(menuIconName) ?
                    resources.getIdentifier(menuIconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_menu_invite_friends_gift;
        }

        public static int getToolbarIconRes(){
            CustomizationConfig config = getConfig();
            String toolbarIconName = config != null ? config.getFeatures().getReferFriends().getToolbarIconName() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(toolbarIconName) ?
                    resources.getIdentifier(toolbarIconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_refer_toolbar_gift;
        }

        /**
         * Both flags in this group default to true when no config is loaded.
         */
        public static boolean showPromoCode2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getReferFriends().showPromoCode() : true;
        }

        public static boolean isTextStyleLink2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getReferFriends().isTextStyleLink() : true;
        }
    }

    public static class MenuConfig {

        /**
         * Defaults to hidden when no config is loaded, the opposite of isShareVisible and
         * isRideCreditVisible, which default to visible. Visibility is absence from the hide list,
         * so listing an item twice still just hides it.
         */
        public static boolean isMenuItemVisible(DrawerItem item) {
            CustomizationConfig config = getConfig();
            return config != null && !config.getMenuItemsToHide().contains(item);
        }

        public static boolean isShareVisible(){
            CustomizationConfig config = getConfig();
            return config == null || !config.getMenuItemsToHide().contains(DrawerItem.DRAWER_SHARE);
        }

        public static boolean isRideCreditVisible(){
            CustomizationConfig config = getConfig();
            return config == null || !config.getMenuItemsToHide().contains(DrawerItem.DRAWER_RIDECREDIT);
        }

        public static boolean showMenuContactIcon2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getMenu().showMenuContactIcon() : false;
        }

        /**
         * Resolved as a drawable, despite the local variable's name. Falls back to the bundled
         * menu background.
         */
        public static int getMenuBgRes(){
            CustomizationConfig config = getConfig();
            String backgroundLayoutName = config != null ? config.getFeatures().getMenu().getIconNameMenuBg() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(backgroundLayoutName) ?
                    resources.getIdentifier(backgroundLayoutName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.menu_bg;
        }
    }

    public static class LocationConfig {

        /**
         * Starts from a built-in United States entry and swaps in the configured country when a
         * config exists. The flag id is then looked up as a mipmap from the country's icon name
         * and written onto that object, so the configured Country instance is mutated on every
         * call.
         */
        public static Country getCountry2() {
            CustomizationConfig config = getConfig();
            Country country = new Country("United States", "US", "+1", "us_flag");
            if(config != null) country = config.getFeatures().getLocationManager().getCountry();
            country.setFlagResId(ViaRiderApplication.getInstance().getResources().getIdentifier(country.getIconName(), "mipmap", ViaRiderApplication.getInstance().getPackageName()));
            return country;
        }

        /**
         * Returns the configured location as is, even when it is null. The fixed coordinates are
         * used only when no config is loaded.
         */
        public static Location2 getDefaultLocation2() {
            CustomizationConfig config = getConfig();
            if(config != null)
                return config.getFeatures().getLocationManager().getDefaultLocation();
            return new Location2(40.762991 /*New York*/, -73.965038);
        }

        /**
         * Border width used for polygons, 6 when no config is loaded.
         */
        public static float getPolygonBorderWidth2(){
            CustomizationConfig config = getConfig();
            if(config != null) return config.getFeatures().getLocationManager().getPolygonBorderWidth();
            return 6f;
        }
    }

    public static class ToolbarConfig {

        /**
         * Both logo flags in this group default to false without a config.
         */
        public static boolean showLogoNearHamburger2() {
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getToolbar().showLogoNearHamburger() : false;
        }

        public static boolean showLogoShadow2() {
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getToolbar().showLogoShadow() : false;
        }

    }

    public static class AboutConfig {

        /**
         * Optional extra link on the About screen. Each constant pairs a title string with a URL
         * source and a city rule, and FAQ and WASHINGTON_FAQ share the same title.
         */
        public enum AboutLink {
            CHICAGO_TNP(R.string.chicago_tnp_title),
            FAQ(R.string.faqs_title),
            WASHINGTON_FAQ(R.string.faqs_title);

            private int title;

            AboutLink(int titleRes){
                title = titleRes;
            }

            public int getTitleRes(){
                return title;
            }

            /**
             * The first two cases return fixed addresses. FAQ builds a new configuration
             * repository on each call and returns whatever FAQ link it holds, which can be empty.
             */
            public String getUrl() {
                switch (this){
                    case CHICAGO_TNP:
                        return "file:///android_asset/web/chicago.html";
                    case WASHINGTON_FAQ:
                        return "http://support-dc.transit.example/";
                    case FAQ:
                    default:
                        return new RiderConfigurationRepository(ViaRiderApplication.getInstance()).getFaqLink();
                }
            }

            /**
             * City-specific links are available only when the current city's id matches. FAQ is
             * available whenever getUrl returns a non-empty string. Objects.equals keeps a null
             * city id from throwing, but the city itself is used without a null check.
             */
            public boolean isAvailableInCity(){
                CityInfo city = new CityRepository(ViaRiderApplication.getInstance()).getCity();
                switch (this){
                    case CHICAGO_TNP:
                        return Objects.equals(city.getCityId(), AppConstants.CityIds.CHICAGO);
                    case WASHINGTON_FAQ:
                        return Objects.equals(city.getCityId(), AppConstants.CityIds.WASHINGTON);
                    case FAQ:
                    default:
                        return !TextUtils.isEmpty(getUrl());
                }
            }
        }

        /**
         * Keeps the configured order and returns the first link available in the current city.
         * Returns null when the config or list is missing or empty, or when no candidate is
         * available. Example: CHICAGO_TNP then FAQ, in a city other than Chicago with a non-empty
         * FAQ link, yields FAQ.
         */
        public static AboutLink getAdditionalLink(){
            CustomizationConfig config = getConfig();
            if(config != null) {
                List<AboutLink> links = config.getFeatures().getAbout().getAdditionalLinkType();
                if(links != null && !links.isEmpty()){
                    List<AboutLink> availableLinks = new ArrayList<>();
                    for(AboutLink link : links){
                        if(link.isAvailableInCity()){
                            availableLinks.add(link);
                        }
                    }
                    if(!availableLinks.isEmpty()){
                        return availableLinks.get(0);
                    }
                }
            }
            return null;
        }

        /**
         * Off unless a loaded config turns it on; the same holds for the additional-link flag
         * below.
         */
        public static boolean showTopAppLogo2() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getAbout().showTopAppLogo();
        }

        public static boolean showAdditionalLink2() {
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getAbout().showAdditionalLink() : false;
        }

        /**
         * Needs both a visible share menu item and the About flag, so hiding share in the menu
         * also suppresses this toolbar entry.
         */
        public static boolean showReferFriendsInToolbar2() {
            CustomizationConfig config = getConfig();
            return config != null && MenuConfig.isShareVisible() && config.getFeatures().getAbout().showReferFriendsInToolbar();
        }
    }

    public static class NotificationConfig {

        /**
         * Both background getters here resolve drawables and fall back to the bundled inbox
         * images.
         */
        public static int getBgIconRes(){
            CustomizationConfig config = getConfig();
            String backgroundLayoutName = config != null ? config.getFeatures().getNotificationCenter().getIconNameBg() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(backgroundLayoutName) ?
                    resources.getIdentifier(backgroundLayoutName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_app_inbox_empty;
        }

        /**
         * A stored rule of 0 means unset and maps to RelativeLayout.ALIGN_PARENT_BOTTOM, while any
         * other value passes through unchanged. A null config also gives 0 and so bottom
         * alignment.
         */
        public static int getItemBgAlignRule2(){
            CustomizationConfig config = getConfig();
            int alignRule = config != null ? config.getFeatures().getNotificationCenter().getItemBgAlignRule() : 0;
            return alignRule == 0 ? RelativeLayout.ALIGN_PARENT_BOTTOM : alignRule;
        }

        public static int getItemBgIconRes(){
            CustomizationConfig config = getConfig();
            String backgroundLayoutName = config != null ? config.getFeatures().getNotificationCenter().getIconNameItemBg() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(backgroundLayoutName) ?
                    resources.getIdentifier(backgroundLayoutName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_inbox_category;
        }

    }

    public static class PickupDropoffConfig {

        /**
         * The four pin getters in this group all resolve configured drawable names the same way,
         * each with its own bundled fallback.
         */
        public static int getOozIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getSetPickupDropoff().getIconNameOOZ() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_ooz_pin_head;
        }

        /**
         * Only this getter carries the drawable annotation, although its siblings return drawable
         * ids too.
         */
        @DrawableRes
        public static int getReassigningIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getSetPickupDropoff().getIconNameReassigning() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_ertic_marker;
        }

        public static int getSetDropoffIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getSetPickupDropoff().getIconNameSetDropoff() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_do_pin_head;
        }

        public static int getSetPickupIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getSetPickupDropoff().getIconNameSetPickup() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_pu_pin_head;
        }

        /**
         * Skips the explicit null check that the other getters make. The whole chain is passed as
         * a supplier to SupplierUtils.getOrDefault, with false as the default.
         */
        public static boolean shouldShowPremiseBeforeAddress2() {
            return SupplierUtils.getOrDefault(() ->
                    getConfig().getFeatures().getAddressConfiguration().shouldShowPremiseBeforeAddress(), false);
        }
    }

    public static class SignUpConfig {

        /**
         * Off unless a loaded config turns it on.
         */
        public static boolean shouldShowMarketingOptIn2() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getSignUp().shouldShowMarketingOptIn();
        }

        /**
         * The configured value is a nullable Boolean. A missing config and an unset value both
         * count as true, and only an explicit false gives false.
         */
        public static boolean defaultStateMarketingOptIn2() {
            CustomizationConfig config = getConfig();
            return config == null || config.getFeatures().getSignUp().defaultStateMarketingOptIn() == null ||
                    config.getFeatures().getSignUp().defaultStateMarketingOptIn();
        }

        /**
         * Same three-way rule as above: no config or a null value counts as opted out.
         */
        public static boolean isMarketingOptOut2() {
            CustomizationConfig config = getConfig();
            return config == null || config.getFeatures().getSignUp().isMarketingOptOut() == null ||
                    config.getFeatures().getSignUp().isMarketingOptOut();
        }

        /**
         * Off unless a loaded config sets admin signup.
         */
        public static boolean isAdminSignup2(){
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getSignUp().isAdminSignup();
        }
    }

    public static class BillingConfig {

        /**
         * Does not use config.json and checks the cached account instead. Billing is on when an
         * account with a rider account exists and the balance's billing type is anything but NONE.
         * The account is fetched from the cache store again for that last check. Because equals is
         * called on the constant, a null billing type counts as enabled.
         */
        public static boolean isBillingEnabled() {
            PurchaseOptionsResponse purchaseOptions = ViaRiderApplication.getInstance().getCacheStore().getAccount();
            return purchaseOptions != null
                    && purchaseOptions.getRiderAccount() != null
                    && !BillingType.NONE.equals(ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount().getAccountBalance().getBillingType());
        }
    }

    public static class RideCreditConfig {

        /**
         * Both switch flags, here and in ViaPassConfig, default to false without a config.
         */
        public static boolean isSwitchToViaPassEnabled2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getRideCredit().isSwitchToViaPassEnabled() : false;
        }

        /**
         * Like the About screen variant, it is also gated on the share menu item being visible.
         */
        public static boolean showReferFriendsInToolbar3() {
            CustomizationConfig config = getConfig();
            return config != null && MenuConfig.isShareVisible() && config.getFeatures().getRideCredit().showReferFriendsInToolbar();
        }

        /**
         * Both placeholder and coming-soon texts are off unless a loaded config enables them.
         */
        public static boolean showEmptyRideCreditPlaceholder() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getRideCredit().showEmptyRideCreditOptionsPlaceholder();
        }

        public static boolean showRideCreditComingSoonText2() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getRideCredit().showRideCreditComingSoonText();
        }
    }

    public static class ViaPassConfig {

        public static boolean isSwitchToRideCreditEnabled2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getViaPass().isSwitchToRideCreditEnabled() : false;
        }

        /**
         * Defaults to true without a config, unlike the switch flag above.
         */
        public static boolean showAutorenew2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getViaPass().showAutorenew() : true;
        }
    }

    public static class ProposalConfig {

        /**
         * Both proposal getters resolve a configured drawable name and fall back to the bundled
         * pickup or dropoff detail icon.
         */
        public static int getPickupDetailsIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getProposal().getIconNamePickupDetails() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(
                            iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_pu_details;
        }

        public static int getDropoffDetailsIconRes(){
            CustomizationConfig config = getConfig();
            String iconName = config != null ? config.getFeatures().getProposal().getIconNameDropoffDetails() : null;
            Resources resources = ViaRiderApplication.getInstance().getResources();
            return !TextUtils.isEmpty(iconName) ?
                    resources.getIdentifier(
                            iconName, "drawable", ViaRiderApplication.getInstance().getPackageName())
                    : R.drawable.ic_do_details;
        }
    }

    public static class ProfileConfig {

        /**
         * Off without a config.
         */
        public static boolean showFooterImage2(){
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getProfile().showFooterImage() : false;
        }
    }

    /**
     * A framework counts as enabled when it is in the configured framework list. Without a config,
     * the middle two checks default to enabled, and the first and last default to disabled.
     */
    public static class FrameworkConfig {

        public static boolean isForterEnabled() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getFrameworks().contains(SdkFramework.FORTER);
        }

        public static boolean isLeanplumEnabled() {
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getFrameworks().contains(SdkFramework.LEANPLUM) : true;
        }

        public static boolean isAppsFlyerEnabled() {
            CustomizationConfig config = getConfig();
            return config != null ? config.getFeatures().getFrameworks().contains(SdkFramework.APPSFLYER) : true;
        }

        public static boolean isRadarEnabled(){
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getFrameworks().contains(SdkFramework.RADAR);
        }
    }

    public static class KioskConfig {

        /**
         * Disabled unless both the config and its kiosk mode section exist. The ternary's
         * condition covers both null checks before isEnabled is read.
         */
        public static boolean isKioskModeEnabled() {
            CustomizationConfig config = getConfig();
            return config != null && config.getFeatures().getKioskMode() != null ?
                    config.getFeatures().getKioskMode().isEnabled() : false;
        }
    }

}
