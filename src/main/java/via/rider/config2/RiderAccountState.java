/*
 * Holds the rider's account response in memory and saves it through a lazily built repository
 * whenever it is set or patched. It also keeps trip info and pricing responses. It derives menu
 * titles from the account and falls back to string resources.
 */
package via.rider.config2;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.frontend.entity.personas.Personas;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.responses.AppConfigResponse;
import via.rider.frontend.responses.PricingSchemeResponse;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.repository.AccountResponseRepository;

public final class RiderAccountState {

    /**
     * Built on first use from the application instance.
     */
    private AccountResponseRepository accountResponseRepository;
    private PurchaseOptionsResponse account;
    private PricingSchemeResponse paymentInfo;
    private AppConfigResponse tripInfo;

    public AccountResponseRepository getAccountResponseRepository() {
        if (accountResponseRepository == null) {
            accountResponseRepository = new AccountResponseRepository(ViaRiderApplication.getInstance());
        }
        return accountResponseRepository;
    }

    public PurchaseOptionsResponse getAccount() {
        return account;
    }

    /**
     * Null is ignored, so this cannot clear the account; clearAccount does that.
     */
    public void setAccount(PurchaseOptionsResponse account){
        if (account != null) {
            this.account = account;
            getAccountResponseRepository().save(account);
        }
    }

    /**
     * Patches the cached account in place and saves the whole account again. Does nothing when no
     * account is held, and the same applies to updatePersonas.
     */
    public void updateRiderAccount(RiderAccount riderAccount) {
        if (account != null) {
            account.setRiderAccount(riderAccount);
            getAccountResponseRepository().save(account);
        }
    }

    public void updatePersonas(Personas personas) {
        if (account != null) {
            account.setPersonas(personas);
            getAccountResponseRepository().save(account);
        }
    }

    public PricingSchemeResponse getPaymentInfo() {
        return paymentInfo;
    }

    /**
     * An empty menu name gives the default title. So does any exception, such as a missing account
     * or missing promo info.
     */
    public String getPromoMenuName(){
        try {
            return !TextUtils.isEmpty(account.getPromoCodeInfo().getMenuName()) ? account.getPromoCodeInfo().getMenuName()
                    : ViaRiderApplication.getInstance().getString(R.string.promo_code_title);
        } catch (Exception e) {
            return ViaRiderApplication.getInstance().getString(R.string.promo_code_title);
        }
    }

    /**
     * Same fallback rule, applied to the subscription purchase menu name.
     */
    public String getViaPassMenuName(){
        try {
            return !TextUtils.isEmpty(account.getBuySubscriptionInfo().getMenuName()) ? account.getBuySubscriptionInfo().getMenuName()
                    : ViaRiderApplication.getInstance().getString(R.string.default_viapass_name);
        } catch (Exception e) {
           return ViaRiderApplication.getInstance().getString(R.string.default_viapass_name);
        }
    }

    /**
     * Only drops the in-memory copy; nothing here removes the saved account from the repository.
     */
    public void clearAccount() {
        account = null;
    }

    /**
     * Null is ignored, so the previous trip info is kept.
     */
    public void setTripInfo(AppConfigResponse tripInfo) {
        if (tripInfo != null) this.tripInfo = tripInfo;
    }

    @Nullable
    public AppConfigResponse getTripInfo() {
        return tripInfo;
    }
}
