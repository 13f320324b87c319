/*
 * Sends the account-creation request that the activity builds from the payment result, then
 * handles both outcomes in the callbacks. On success it stores the credentials, seeds per-rider
 * local records, registers the rider id with the analytics tools, opens the map with the
 * response's messages and refreshes feature toggles. On error it reports the failure and resets
 * creatingAccount, the progress and the save button so the rider can try again. The card prefix
 * and voucher are computed once before sending, so both callbacks report the same values.
 */
package via.rider.activities;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.leanplum.Leanplum;

import via.rider.ViaRiderApplication;
import via.rider.components.payment.creditcard.CreditCardInfo;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.requests.CreateAccountRequest;
import via.rider.model.CallerInfo;
import via.rider.model.EntryMethod;
import via.rider.model.NamedId;
import via.rider.model.TimestampedFlag;
import via.rider.util.AnalyticsLogger;
import via.rider.util.MParticleLoginHelper;

/**
 * Last step of the sign-up with a payment method: creates the account with the payment payload,
 * keeps the new rider's local data and opens the map; on failure the form is usable again.
 */
class SubmitAccountTask implements Runnable {
    final AddPaymentMethodActivity activity;
    final PaymentMethodResult result;
    final String voucherCode;
    final CreditCardInfo creditCard;
    final PaymentMethod paymentMethod;

    SubmitAccountTask(AddPaymentMethodActivity activity, PaymentMethodResult result, String voucherCode,
                      CreditCardInfo creditCard, PaymentMethod paymentMethod) {
        this.activity = activity;
        this.result = result;
        this.voucherCode = voucherCode;
        this.creditCard = creditCard;
        this.paymentMethod = paymentMethod;
    }

    @Override
    public void run() {
        // Without a card the number is empty, which also makes the prefix below empty.
        String cardNumber = creditCard != null ? creditCard.getCardNumber().toString() : "";
        // Only the first six characters are kept for tracking, so "1234567890" gives "123456".
        // Anything shorter than six gives an empty string instead of a substring error.
        String bin = cardNumber.length() >= 6 ? cardNumber.substring(0, 6) : "";
        String voucher = voucherCode != null ? voucherCode : "";
        new CreateAccountRequest(activity.buildAccountCreationRequest(result), activity.getSettingsProvider(),
                activity.getCityId2(), activity.getCurrentLocation2(), response -> {
            // Card tracking happens only when a payment method was supplied; the error path uses
            // the same rule.
            if (paymentMethod != null) {
                activity.trackAddPaymentCard(bin, voucher, false, "Success", paymentMethod, "onSuccess", "", "");
            }
            Long riderId = response.getWhoAmI().getId();
            activity.credentialsRepository.saveCredentials(riderId, response.getWhoAmI().getAuthToken());
            // The help-info flag is created as false only for a rider who has no record yet, so an
            // existing record is never overwritten.
            if (activity.userHelpInfoRepository.getUserHelpInfoById(riderId) == null) {
                TimestampedFlag userHelpInfo = new TimestampedFlag(riderId);
                userHelpInfo.setFlag(false);
                activity.userHelpInfoRepository.add(userHelpInfo);
            }
            String selectedImage = activity.getIntent().getStringExtra("selected_image");
            if (!TextUtils.isEmpty(selectedImage)) {
                activity.userPhotoRepository.add(new NamedId(riderId, selectedImage));
            }
            // The IDM flag comes from the launching intent and defaults to false when the extra is
            // absent.
            activity.loginEmailRepository.setIsIdmLogin(activity.getIntent().getBooleanExtra("is_idm_login_extra", false));
            String email = response.getRiderAccount().getRiderProfile().getContact().getEmail();
            activity.loginEmailRepository.save(email);
            MParticleLoginHelper.loginToMParticle(EntryMethod.SIGNUP, email, riderId.toString());
            // Each SDK receives the rider id only when the framework config enables it.
            if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
                AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(riderId));
            }
            if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {
                Leanplum.setUserId(String.valueOf(riderId));
                Leanplum.forceContentUpdate();
            }
            // The WAV message falls back to getWavMessage when getMessageForWav is null or empty.
            activity.openMapActivity(response.getMessage(),
                    TextUtils.isEmpty(response.getMessageForWav()) ? response.getWavMessage() : response.getMessageForWav(),
                    response.getWebLink(), response.getAppLink(), response.getEmailVerificationAnnouncement());
            // Feature toggles are fetched only after the map is opened, using the activity's rider
            // and city.
            ViaRiderApplication.getInstance().fetchFeatureToggles(activity.getRider(), activity.getCityId2());
        }, error -> {
            if (paymentMethod != null) {
                activity.trackAddPaymentCard(bin, voucher, false, "Fail", paymentMethod, "onError", "server", error.getFrontendError());
            }
            AnalyticsLogger.logKeyValueEvent("Sign up failed", "error", error.getMessage());
            // Clearing creatingAccount and re-enabling the save button lets the rider submit again
            // after closing the error dialog.
            activity.creatingAccount = false;
            activity.showProgress(false);
            activity.paymentMethodsView.setSaveButtonClickable(true);
            activity.showErrorDialog(error, null);
        }).setFailureInvestigation(new CallerInfo(SubmitAccountTask.class, "createUser")).send();
    }
}
