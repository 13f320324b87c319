/*
 * Once device coordinates are available, sends an account creation request built from the
 * verification activity's rider info, settings provider and city. On success it records an
 * add-card event and stores the new user's id and auth token. It then seeds help info and the
 * chosen photo, saves the IDM flag and login email, registers the user with the analytics and
 * attribution libraries, opens the map screen and starts a feature toggle fetch. On failure it
 * records the failure, hides progress and shows an error dialog.
 */
package via.rider.activities;

import android.text.TextUtils;

import com.appsflyer.AppsFlyerLib;
import com.leanplum.Leanplum;

import via.rider.ViaRiderApplication;
import via.rider.config2.AppConfig;
import via.rider.frontend.entity.location.Coordinates;
import via.rider.frontend.requests.CreateAccountRequest;
import via.rider.model.CallerInfo;
import via.rider.model.EntryMethod;
import via.rider.model.NamedId;
import via.rider.model.TimestampedFlag;
import via.rider.util.AnalyticsLogger;
import via.rider.util.LocationUtils;
import via.rider.util.MParticleLoginHelper;

class CreateAccountCallback implements LocationUtils.CoordinatesListener {

    final EnterVerificationCodeActivity activity;

    CreateAccountCallback(EnterVerificationCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCoordinates(Coordinates coordinates) {

        // The request runs asynchronously and reports through the success and error lambdas below;
        // it is tagged with a CallerInfo naming this class for failure investigation.
        new CreateAccountRequest(activity.getRiderInfoForInit(), activity.getSettingsProvider(), activity.getCityId2(), coordinates,
                response -> {
                    // analytics add card
                    if(activity.getRiderInfoForInit() != null && activity.getRiderInfoForInit().getPaymentMethodForInit() != null){

                        // Runs only when a payment method was supplied at sign-up. The voucher
                        // code falls back to an empty string. The commuter flag is true only when
                        // the credit card details and their viewable details both exist and report
                        // a commuter card.
                        activity.trackAddCard("", !TextUtils.isEmpty(activity.getRiderInfoForInit().getPaymentMethodForInit().getVoucherCode()) ? activity.getRiderInfoForInit().getPaymentMethodForInit().getVoucherCode() : "", activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails() != null &&  activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit(), "Success", activity.getRiderInfoForInit().getPaymentMethodForInit().getPaymentMethod(), "onSuccess", "", "");
                    }

                    // save user credentials
                    activity.credentialsRepository.saveCredentials(response.getWhoAmI().getId(), response.getWhoAmI().getAuthToken());

                    // add help info
                    if (activity.userHelpInfoRepository.getUserHelpInfoById(response.getWhoAmI().getId()) == null) {
                        // A flag record set to false is created only when no record exists yet for
                        // this user id, so an existing record is kept.
                        TimestampedFlag userHelpInfo = new TimestampedFlag(response.getWhoAmI().getId());
                        userHelpInfo.setFlag(false);
                        activity.userHelpInfoRepository.add(userHelpInfo);
                    }

                    // save the selected image, if any
                    String selectedImage = activity.getIntent().getStringExtra("selected_image");
                    // The photo picked earlier arrives as an intent extra and is stored against
                    // the new user id only when it is non-empty.
                    if (!TextUtils.isEmpty(selectedImage)) {
                        activity.userPhotoRepository.add(new NamedId(response.getWhoAmI().getId(), selectedImage));
                    }

                    // save IDM flag
                    activity.loginEmailRepository.setIsIdmLogin(activity.getIntent().getBooleanExtra("is_idm_login_extra", false));

                    // save email
                    activity.loginEmailRepository.save(response.getRiderAccount().getRiderProfile().getContact().getEmail());

                    MParticleLoginHelper.loginToMParticle(EntryMethod.SIGNUP, response.getRiderAccount().getRiderProfile().getContact().getEmail(), response.getWhoAmI().getId().toString());

                    // Appsflyer tracking after signup is complete
                    if (AppConfig.FrameworkConfig.isAppsFlyerEnabled()) {
                        AppsFlyerLib.getInstance().setCustomerUserId(String.valueOf(response.getWhoAmI().getId()));
                    }

                    EnterVerificationCodeActivity.logger4.debug2("OnCreateAccountResponse, Start MapActivity");

                    // The WAV message comes from getMessageForWav, falling back to getWavMessage
                    // when the former is null or empty.
                    activity.openMapActivity(response.getMessage(), TextUtils.isEmpty(response.getMessageForWav()) ? response.getWavMessage() : response.getMessageForWav(), response.getWebLink(), response.getAppLink(), response.getEmailVerificationAnnouncement());

                    activity.setProgressVisible(false);

                    // Leanplum gets the user id and a forced content update only when it is
                    // enabled in the framework config, as with the AppsFlyer check above.
                    if (AppConfig.FrameworkConfig.isLeanplumEnabled()) {
                        Leanplum.setUserId(String.valueOf(response.getWhoAmI().getId()));
                        EnterVerificationCodeActivity.logger4.debug2("createUser() Leanplum.setUserId(" + response.getWhoAmI().getId() + ")");
                        Leanplum.forceContentUpdate();
                    }
                    EnterVerificationCodeActivity.logger4.debug2("Signup: make async FTs request after verification");
                    // Feature toggles are fetched asynchronously for the activity's rider and city
                    // after verification.
                    ViaRiderApplication.getInstance().fetchFeatureToggles(activity.getRider(), activity.getCityId2());

                }, error -> {
            // analytics add card fail
            if(activity.getRiderInfoForInit() != null && activity.getRiderInfoForInit().getPaymentMethodForInit() != null){

                // Uses the same payment details as the success path, tagged onError with source
                // server and the frontend error.
                activity.trackAddCard("", !TextUtils.isEmpty(activity.getRiderInfoForInit().getPaymentMethodForInit().getVoucherCode()) ? activity.getRiderInfoForInit().getPaymentMethodForInit().getVoucherCode() : "", activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails() != null &&  activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails() != null && activity.getRiderInfoForInit().getPaymentMethodForInit().getCreditCardDetails().getViewableCardDetails().isCommuterBenefit(), "Success", activity.getRiderInfoForInit().getPaymentMethodForInit().getPaymentMethod(), "onError", "server", error.getFrontendError());
            }

            // A key-value sign up failure event carries the error message before progress is
            // cleared and the error dialog is shown.
            AnalyticsLogger.logKeyValueEvent("Sign up failed", "error", error.getMessage());
            activity.setProgressVisible(false);
            activity.showErrorDialog(error, null);
        }).setFailureInvestigation(new CallerInfo(CreateAccountCallback.class, "createUser")).send();
    }
}
