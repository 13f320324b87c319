/*
 * Carries what a rider can buy or apply: credit purchase options, ride-buying info, subscription
 * options and subscription-buying info, promo code info and wav info, plus the rider account and
 * personas. Jackson builds it in one step through the fourteen-parameter constructor, matching
 * each JSON key to a parameter. Every getter carries the same key, so serialization writes the
 * same shape back. Only personas and riderAccount can change after construction, through their
 * setters; every other field keeps the value the constructor gave it.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

import via.rider.frontend.entity.purchase.BuyRidesInfo;
import via.rider.frontend.entity.subscription.BuySubscriptionInfo;
import via.rider.frontend.entity.purchase.CreditPurchaseOption;
import via.rider.frontend.entity.purchase.PromoCodeInfo;
import via.rider.frontend.entity.subscription.SubscriptionPurchaseOption;
import via.rider.frontend.entity.personas.Personas;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.profile.WavInfo;

public class PurchaseOptionsResponse extends BaseResponse implements Serializable {

    private String appUrl;
    private String braintreePublicKey;
    private BuyRidesInfo buyRidesInfo;
    private List<CreditPurchaseOption> creditPurchaseOptions;
    private String message;

    /**
     * This is the only final field; the constructor sets it once and it has no setter.
     */
    private final BuySubscriptionInfo buySubscriptionInfo;
    private List<SubscriptionPurchaseOption> subscriptionPurchaseOptions;
    private RiderAccount riderAccount;
    private Personas personas;

    /**
     * Read from server_provider as a primitive int, so with Jackson's default settings a missing
     * key yields 0 instead of failing.
     */
    private int serverProvider;

    /**
     * Read from waive_surcharge_threshold. Like serverProvider, it becomes 0 when the key is
     * absent under default settings.
     */
    private int waiveSurchargeThreshold;

    private PromoCodeInfo mPromoCodeInfo;

    /**
     * NON_NULL on this field and on its getter makes serialization drop the wav_info key entirely
     * when the value is null, instead of writing null. Field and getter share the name wav_info,
     * so Jackson treats them as one property.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("wav_info")
    private WavInfo mWavInfo;

    /**
     * The credit options come from credit_purchase_options_new and the URL from app_url, not from
     * keys that match the field names. Missing object keys arrive as null, and the two int
     * parameters arrive as 0.
     */
    @JsonCreator
    public PurchaseOptionsResponse(@JsonProperty("uuid") String uuid,
                                   @JsonProperty("rider_account") RiderAccount riderAccount,
                                   @JsonProperty("credit_purchase_options_new") List<CreditPurchaseOption> creditPurchaseOptions,
                                   @JsonProperty("buy_rides_info") BuyRidesInfo buyRidesInfo,
                                   @JsonProperty("message") String message,
                                   @JsonProperty("app_url") String url,
                                   @JsonProperty("bt_public_key") String braintreePublicKey,
                                   @JsonProperty("waive_surcharge_threshold") int waiveSurchargeThreshold,
                                   @JsonProperty("subscription_purchase_options") List<SubscriptionPurchaseOption> subscriptionPurchaseOptions,
                                   @JsonProperty("buy_subscription_info") BuySubscriptionInfo buySubscriptionInfo,
                                   @JsonProperty("personas") Personas personas,
                                   @JsonProperty("server_provider") int serverProvider,
                                   @JsonProperty("promo_codes_info") PromoCodeInfo promoCodeInfo,
                                   @JsonProperty("wav_info") WavInfo wavInfo) {
        super(uuid);
        this.riderAccount = riderAccount;
        this.creditPurchaseOptions = creditPurchaseOptions;
        this.buyRidesInfo = buyRidesInfo;
        this.message = message;
        this.appUrl = url;
        this.braintreePublicKey = braintreePublicKey;
        this.waiveSurchargeThreshold = waiveSurchargeThreshold;
        this.subscriptionPurchaseOptions = subscriptionPurchaseOptions;
        this.buySubscriptionInfo = buySubscriptionInfo;
        this.personas = personas;
        this.serverProvider = serverProvider;
        this.mPromoCodeInfo = promoCodeInfo;
        this.mWavInfo = wavInfo;
    }

    @JsonProperty("app_url")
    public String getAppUrl() {
        return appUrl;
    }

    @JsonProperty("bt_public_key")
    public String getBraintreePublicKey() {
        return braintreePublicKey;
    }

    @JsonProperty("buy_rides_info")
    public BuyRidesInfo getBuyRidesInfo() {
        return buyRidesInfo;
    }

    @JsonProperty("buy_subscription_info")
    public BuySubscriptionInfo getBuySubscriptionInfo() {
        return buySubscriptionInfo;
    }

    @JsonProperty("credit_purchase_options_new")
    public List<CreditPurchaseOption> getCreditPurchaseOptions() {
        return creditPurchaseOptions;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    @JsonProperty("personas")
    public Personas getPersonas() {
        return personas;
    }

    @JsonProperty("promo_codes_info")
    public PromoCodeInfo getPromoCodeInfo() {
        return mPromoCodeInfo;
    }

    @JsonProperty("rider_account")
    public RiderAccount getRiderAccount() {
        return riderAccount;
    }

    @JsonProperty("server_provider")
    public int getServerProvider() {
        return serverProvider;
    }

    @JsonProperty("subscription_purchase_options")
    public List<SubscriptionPurchaseOption> getSubscriptionPurchaseOptions() {
        return subscriptionPurchaseOptions;
    }

    @JsonProperty("waive_surcharge_threshold")
    public int getWaiveSurchargeThreshold() {
        return waiveSurchargeThreshold;
    }

    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("wav_info")
    public WavInfo getWavInfo() {
        return mWavInfo;
    }

    /**
     * Replaces the personas after construction. getPersonas and any later serialization then
     * return the new value.
     */
    public void setPersonas(Personas personas) {
        this.personas = personas;
    }

    /**
     * Replaces the rider account in place. As with setPersonas, every holder of this instance sees
     * the change.
     */
    public void setRiderAccount(RiderAccount riderAccount) {
        this.riderAccount = riderAccount;
    }
}
