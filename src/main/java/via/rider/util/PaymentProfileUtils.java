/*
 * Answers questions about the rider's profiles (personas) and payment methods by reading the
 * account cached in the application's cache store. It picks icons and display names for payment
 * methods, binds profile and payment views, and launches the profile and payment editing
 * activities. Almost every lookup reads the cache again on each call, so results follow whatever
 * account was cached last. The view binders go from bindPaymentView through
 * bindPaymentViewWithFlags to bindProfileHeader, and from bindProposalPaymentView to
 * bindProposalProfile. Each one resolves a persona, finds its default payment method with
 * getPaymentMethodById, then takes an icon from getPaymentMethodIconRes. saveAccountPersonas
 * writes new personas to the cache and then posts them on the event bus.
 */
package via.rider.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.activities.AddProfileActivity;
import via.rider.activities.BaseRiderActivity;
import via.rider.activities.ChangePaymentMethodActivity;
import via.rider.activities.EditCreditCardActivity;
import via.rider.activities.EditPaymentMethodsActivity;
import via.rider.activities.EditProfileActivity;
import via.rider.activities.ProfilePaymentView;
import via.rider.components.AbstractProfilePaymentView;
import via.rider.components.ProposalProfilePaymentView;
import via.rider.components.ToolbarProfilePaymentView;
import via.rider.dialogs.AddProfileDialog;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.ride.Announcement;
import via.rider.frontend.entity.ride.AnnouncementButton;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.history.PaymentEvent;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.responses.PersonasUpdate;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.address.view.Dismissable;
import via.rider.logging.CompositeLogger;
import via.rider.model.TripSelection;
import com.forter.mobile.fortersdk.models.TrackType;

public class PaymentProfileUtils {

    /**
     * Class-wide logger used for the debug traces in the binders. getActivePersona2 declares a
     * local logger of another type with the same name, which hides this field inside that method.
     */
    private static final ViaLogger logger = ViaLogger.create(PaymentProfileUtils.class);

    /**
     * Function to check if the flow edits an existing profile
     * @return true for the EDIT_*_PROFILE flow types.
     */
    public static boolean isEditProfileFlow(ProfileFlow profileFlowType) {
        // Identity comparison of enum constants, so a null flow gives false. The *_PAYMENT_METHODS
        // and NEW_* flows also give false here.
        return profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_CORPORATE_BUSINESS_PROFILE ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_PERSONAL_PROFILE ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_SELF_BUSINESS_PROFILE;
    }

    /**
     * Function to check if the flow edits payment methods of an existing profile
     * @return true for the EDIT_*_PAYMENT_METHODS flow types.
     */
    public static boolean isEditPaymentMethodsFlow(ProfileFlow profileFlowType) {
        // No constant satisfies both this check and isEditProfileFlow. The two NEW_* flows satisfy
        // neither.
        return profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_PERSONAL_PAYMENT_METHODS ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS;
    }

    /**
     * Function to check if persona profile fields should be editable
     * @return false for NEW Corp Business/NEW Self Business profile creations, or if no flow is given
     * while the account has multiple profiles.
     */
    public static boolean isProfileEditable(ProfileFlow profileFlowType) {
        // The cached account is read only to count personas for the no-flow case below. A missing
        // account makes that case false, so the result stays true.
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Creating a new self or corporate business profile always makes the fields read-only,
        // whatever the account holds.
        boolean isNewBusinessProfile = profileFlowType == PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.NEW_CORPORATE_BUSINESS_PROFILE;
        // Example: a null flow with two cached personas gives true here, so the method returns
        // false. A null flow with one persona, or with no cached account, leaves the method
        // returning true.
        boolean isMultipleProfilesWithoutFlow = profileFlowType == null && accountResponse != null &&
                accountResponse.getPersonas() != null && accountResponse.getPersonas().getPersonas() != null &&
                accountResponse.getPersonas().getPersonas().size() > 1;
        // Editable only when neither restriction applies. For example,
        // EDIT_CORPORATE_BUSINESS_PROFILE returns true.
        return !isNewBusinessProfile && !isMultipleProfilesWithoutFlow;
    }

    /**
     * Function to check if this flow is CORP or SELF business ride.
     * @return true: CORP or SELF ride, false: all other.
     */
    public static boolean isCorporateOrSelfBusinessRide(PaymentEvent paymentEvent) {
        // Reads the persona type stored with the ride history entry. A null event or null history
        // details gives false instead of throwing.
        return paymentEvent != null && paymentEvent.getRideHistoryDetails() != null &&
                (PersonaType.CORPORATE_BUSINESS.equals(paymentEvent.getRideHistoryDetails().getPersonaType()) ||
                        PersonaType.SELF_BUSINESS.equals(paymentEvent.getRideHistoryDetails().getPersonaType()));
    }
    /**
     * Function to check if this flow creates a new CORP or SELF business profile.
     * @return true: new CORP or SELF profile, false: all other.
     */
    public static boolean isCorporateOrSelfBusinessRide(ProfileFlow profileFlowType){
        // Same name as the PaymentEvent overload but tests a flow. Only the two NEW_* business
        // flows give true; EDIT_* business flows give false.
        return profileFlowType == PaymentProfileUtils.ProfileFlow.NEW_SELF_BUSINESS_PROFILE ||
                profileFlowType == PaymentProfileUtils.ProfileFlow.NEW_CORPORATE_BUSINESS_PROFILE;
    }

    /**
     * Function to navigate to Edit Profile/Payment Methods of the given profile.
     *
     * @param activity
     * @param personaInfo
     * @param isProfileScreen
     */
    public static void openProfileEditor(BaseRiderActivity activity, TripSelection personaInfo, boolean isProfileScreen) {
        // When the activity is gone or finishing, or there is no selection, nothing is logged or
        // launched.
        if (activity != null && !activity.isFinishing() && personaInfo != null) {
            // getTripOption holds the persona's payment method, and getTripCategory must be
            // non-null for this test. A personal persona without a payment method falls through to
            // the edit branch, not the add-profile branch.
            if (personaInfo.getTripOption() == null &&
                    (personaInfo.getTripCategory().getPersonaType() == PersonaType.CORPORATE_BUSINESS ||
                            personaInfo.getTripCategory().getPersonaType() == PersonaType.SELF_BUSINESS)) {
                //no payment method in persona, thus this is STUB profile, needs to add payment method
                AnalyticsLogger.logEvent("add_profile_click", MParticle.EventType.Other,
                                                                                new ProfileAnalyticsMap(isProfileScreen));
                // The extra tells AddProfileActivity whether it was opened from the account
                // screen. The activity is started for result with request code 23.
                Intent intent1 = new Intent(activity, AddProfileActivity.class);
                intent1.putExtra("via.rider.activities.AddProfileActivity.EXTRA_FROM_ACCOUNT", isProfileScreen);
                activity.startActivityForResultWithSlide(intent1, 23);
            } else { // set edit profile flow info in intent and styles of the screen
                // The starting value only survives when the persona type matches none of the cases
                // below.
                ProfileFlow flow = ProfileFlow.EDIT_PERSONAL_PROFILE;
                switch (personaInfo.getTripCategory().getPersonaType()) {
                    case PERSONAL:
                        // Example: a PERSONAL persona opened from the billing side
                        // (isProfileScreen false) gets EDIT_PERSONAL_PAYMENT_METHODS.
                        flow = isProfileScreen ?  ProfileFlow.EDIT_PERSONAL_PROFILE : ProfileFlow.EDIT_PERSONAL_PAYMENT_METHODS;
                        break;
                    case SELF_BUSINESS:
                        flow = isProfileScreen ? ProfileFlow.EDIT_SELF_BUSINESS_PROFILE : ProfileFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS;
                        break;
                    case CORPORATE_BUSINESS:
                        // Corporate personas always get the profile-edit flow, even from the
                        // billing side. The other two types depend on isProfileScreen.
                        flow = ProfileFlow.EDIT_CORPORATE_BUSINESS_PROFILE;
                        break;
                }
                final Intent intent;
                if (isProfileScreen) { // when launched from Profile Screen always open EditProfileActivity
                    intent = new Intent(activity, EditProfileActivity.class);
                } else { // default behavior
                    intent = new Intent(activity, ChangePaymentMethodActivity.class);
                }
                // The flow travels as its ordinal int, and ProfileFlow.fromOrdinal maps it back.
                // Reordering or inserting enum constants therefore changes the meaning of this
                // extra.
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", flow.ordinal());
                // The persona itself, not the whole selection, goes as the persona extra. The
                // payment method in getTripOption is not passed.
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA", personaInfo.getTripCategory());
                // The "Account" or "Billing" label records which screen started the editor.
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA",
                        isProfileScreen?"Account":"Billing");
                // Request code 24 for the profile screen and 20 for the billing path. The caller's
                // result handling must tell them apart by these numbers.
                activity.startActivityForResultWithSlide(intent,
                        isProfileScreen? 24 : 20);
            }
        }
    }

    /**
     * Function to open NEW Profile/Payment Methods selection screen
     * @param activity
     * @param fromScreen
     * @param isProfileScreen
     */
    public static void startAddPaymentMethod(BaseRiderActivity activity, String fromScreen, boolean isProfileScreen) {
        // Chooses one of three screens: a plain payment method editor when there is no choice to
        // make, a profile-aware payment picker when business profiles are possible, or a bare
        // credit card form otherwise.
        if (activity != null && !activity.isFinishing()) {
            if (!hasPaymentMethodChoice()) {
                // use EditPaymentMethodsActivity to add payment method
                AnalyticsLogger.logForterEvent(TrackType.TAP, "ADD_PAYMENT_METHOD");
                // The extras carry the cached account and the active persona's id. getPersonaId is
                // called on getActivePersona2's result directly, so this branch expects an active
                // persona in the cache.
                Intent intent = new Intent(activity, EditPaymentMethodsActivity.class);
                intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE",
                        ViaRiderApplication.getInstance().getCacheStore().getAccount());
                intent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID",
                        PaymentProfileUtils.getActivePersona2().getPersonaId());
                // This is the only branch started without a request code, so no result comes back
                // to the caller.
                activity.startActivityWithSlide(intent);
            } else if (PaymentProfileUtils.canAddBusinessProfile()) {
                Persona profile;
                // From the profile screen the personal persona is used, not the active one. From
                // elsewhere the active persona decides the flow.
                if(isProfileScreen) {
                    profile = PaymentProfileUtils.getPersonaByType(PersonaType.PERSONAL);
                } else {
                    profile = PaymentProfileUtils.getActivePersona2();
                }
                // use ChangePaymentMethodsActivity to add profile via payment method
                Intent intent = new Intent(activity, ChangePaymentMethodActivity.class);
                // Without a persona or persona type, the intent carries no flow and no persona
                // extras, only the from-screen label.
                if (profile != null && profile.getPersonaType() != null) {
                    PaymentProfileUtils.ProfileFlow flowType = ProfileFlow.EDIT_PERSONAL_PROFILE;
                    // In this method every listed type maps to a *_PAYMENT_METHODS flow. Example:
                    // an active SELF_BUSINESS persona gives EDIT_SELF_BUSINESS_PAYMENT_METHODS.
                    switch (profile.getPersonaType()) {
                        case SELF_BUSINESS:
                            flowType = ProfileFlow.EDIT_SELF_BUSINESS_PAYMENT_METHODS;
                            break;
                        case CORPORATE_BUSINESS:
                            flowType = ProfileFlow.EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS;
                            break;
                        case PERSONAL:
                            flowType = ProfileFlow.EDIT_PERSONAL_PAYMENT_METHODS;
                            break;
                    }
                    intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA", flowType.ordinal());
                    intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA", profile);
                }
                intent.putExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA",fromScreen);
                // Uses request code 20, the same one openProfileEditor uses for its billing path.
                activity.startActivityForResultWithSlide(intent, 20);
            } else {
                // add payment method, can't change profile
                Intent intent = new Intent(activity, EditCreditCardActivity.class);
                activity.startActivityForResultWithSlide(intent, 20);
            }
        }
    }

    /**
     * Method produces an alert dialog for simple message with only action btn
     *
     * @param activity - activity to hold dialog
     * @param notice - message, title and action txt
     * @param actionListener - action after the dialog button is clicked
     */
    public static void showNoticeDialog(final Activity activity, final Announcement notice, Dismissable actionListener) {
        // Nothing is shown for a missing announcement or a missing or finishing activity.
        if (notice != null && activity != null && !activity.isFinishing()) {
            String noticeTitle = notice.getTitle();
            String noticeMessage = notice.getBody();
            // Without announcement buttons, the dialog shows localized yes and no buttons.
            String positiveBtnTxt = activity.getString(R.string.yes);
            String negativeBtnTxt = activity.getString(R.string.no);
            // When buttons are given, only the first one is used, as the positive button, and the
            // negative button is cleared. Example: an announcement with two buttons shows a single
            // button labelled with the first one's label.
            if(notice.getButtons() != null && notice.getButtons().size() > 0) {
                AnnouncementButton button = notice.getButtons().get(0);
                positiveBtnTxt = button.getLabel();
                negativeBtnTxt = null;
            }
            AddProfileDialog dialog = new AddProfileDialog(activity, noticeTitle, noticeMessage, negativeBtnTxt,
                    positiveBtnTxt, new DismissAdapter(actionListener));
            // Not cancelable, so the dialog closes only through its buttons.
            dialog.setCancelable(false);
            // Finishing state is checked again just before show.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Function to get the account's default Payment Method
     * @param riderAccount
     * @return : Default Payment Method
     */
    @Nullable
    public static PaymentMethodDetails getDefaultPaymentMethod(RiderAccount riderAccount) {
        // A null account, a null list or an empty list all give null.
        if (riderAccount != null && riderAccount.getPaymentMethodDetails() != null
                && !riderAccount.getPaymentMethodDetails().isEmpty()) {
            for (PaymentMethodDetails paymentMethodDetails : riderAccount.getPaymentMethodDetails()) {
                // Returns the first entry flagged default in list order. If several are flagged,
                // later ones are ignored.
                if (paymentMethodDetails.isDefault()) {
                    return paymentMethodDetails;
                }
            }
        }
        return null;
    }

    /**
     * Function to get Persona Payment Method id
     * @param personaId
     * @return : Default Payment Method id by persona ID, -1 if none
     */
    public static long getDefaultPaymentMethodIdForPersona(Long personaId) {
        // personaId must be non-null, since equals is called on it.
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null) {
            for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                // A persona whose id matches but whose default id is null does not end the search.
                // The loop goes on, and if nothing matches, -1 comes back.
                if (personaId.equals(persona.getPersonaId()) &&
                        persona.getDefaultPaymentMethodId() != null) {
                    return persona.getDefaultPaymentMethodId();
                }
            }
        }
        // Sentinel for a missing account, persona or default id. Example: asking for persona 7
        // when it has no default payment method gives -1.
        return -1L;
    }

    /**
     * Function to classify a payment method
     * @param paymentMethodDetails
     * @return : payment type, DEFAULT if unknown
     */
    public static StateDrawableFactory.CardIcon getPaymentType(PaymentMethodDetails paymentMethodDetails) {
        // Starts as DEFAULT, which is also the result for null input or an unset payment method
        // type.
        StateDrawableFactory.CardIcon paymentType = StateDrawableFactory.CardIcon.DEFAULT;
        if (paymentMethodDetails != null && paymentMethodDetails.getPaymentMethod() != null) {
            // Order matters. The generic flag is tested first, then the wallet and other non-card
            // types, and only then card details.
            if (paymentMethodDetails.isGenericPaymentMethod()) {
                paymentType = StateDrawableFactory.CardIcon.GENERIC;
            } else if (PaymentMethodType.GOOGLE_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.GPAY;
            } else if (PaymentMethodType.PAYPAL.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.PAYPAL;
            } else if (PaymentMethodType.OPAL_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.OPAL_PAY;
            } else if (PaymentMethodType.CASH.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.CASH;
            } else if (PaymentMethodType.VOUCHER.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.VOUCHER;
            } else if (PaymentMethodType.VENMO.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.VENMO;
            } else if (PaymentMethodType.APPLE_PAY.equals(paymentMethodDetails.getPaymentMethod())) {
                paymentType = StateDrawableFactory.CardIcon.APPLE_PAY;
            } else if (paymentMethodDetails.getViewableCardDetails() != null) {
                CardDetails creditCardDetail = paymentMethodDetails.getViewableCardDetails();
                // Corporate-only wins over commuter benefit, and both win over the card brand.
                // Example: a corporate-only VISA card gives CORPORATE, not VISA.
                if (creditCardDetail.isCorporateOnly()) {
                    paymentType = StateDrawableFactory.CardIcon.CORPORATE;
                } else if (creditCardDetail.isCommuterBenefit()) {
                    paymentType = StateDrawableFactory.CardIcon.CB;
                } else if (creditCardDetail.getCreditCardType() != null) {
                    switch (creditCardDetail.getCreditCardType()) {
                        case AMEX:
                            paymentType = StateDrawableFactory.CardIcon.AMEX;
                            break;
                        case DISCOVER:
                            paymentType = StateDrawableFactory.CardIcon.DISCOVER;
                            break;
                        case MASTER_CARD:
                            paymentType = StateDrawableFactory.CardIcon.MASTER_CARD;
                            break;
                        case VISA:
                            paymentType = StateDrawableFactory.CardIcon.VISA;
                            break;
                        case JCB:
                            paymentType = StateDrawableFactory.CardIcon.JCB;
                            break;
                        // Card brands not listed here fall back to DEFAULT.
                        default:
                            paymentType = StateDrawableFactory.CardIcon.DEFAULT;
                            break;
                    }
                } else {
                    paymentType = StateDrawableFactory.CardIcon.DEFAULT;
                }
            }
        }
        return paymentType;
    }

    /**
     * Returns the icon resource of a payment method; isSmall selects the small variants.
     */
    public static int getPaymentMethodIconRes(PaymentMethodDetails defaultPaymentRes, boolean model, boolean isSmall) {
        // Here model picks the shade and isSmall picks the size; isSmall changes only the Google
        // Pay, PayPal and cash results. A null argument gives the small add-card icon.
        if (defaultPaymentRes != null) {
            if (defaultPaymentRes.isGenericPaymentMethod()) {
                // Generic methods always get the same dark icon, whatever the two flags are.
                return R.drawable.ic_general_payment_icon_dark;
            } else if (PaymentMethodType.GOOGLE_PAY.equals(defaultPaymentRes.getPaymentMethod())) {
                return isSmall?
                        R.drawable.ic_card_google_pay_small:
                        R.drawable.ic_card_google_pay_light;
            } else if (PaymentMethodType.PAYPAL.equals(defaultPaymentRes.getPaymentMethod())) {
                if(isSmall) {
                    // PayPal example: small with model true gives ic_card_pay_pal_small_dark, and
                    // large with model false gives ic_card_pay_pal_grey.
                    return model?R.drawable.ic_card_pay_pal_small_dark : R.drawable.ic_card_pay_pal_small_grey;
                }
                return model?R.drawable.ic_card_pay_pal_dark:R.drawable.ic_card_pay_pal_grey;
            } else if (PaymentMethodType.CASH.equals(defaultPaymentRes.getPaymentMethod())) {
                if(isSmall)  // small view always dark
                    return defaultPaymentRes.getPaymentMethod().getPaymentMethodDarkLogo();

                // cash takes the opposite logo of the other payment methods
                return model == false ? defaultPaymentRes.getPaymentMethod().getPaymentMethodDarkLogo() :
                        defaultPaymentRes.getPaymentMethod().getPaymentMethodLightLogo();
            } else if (PaymentMethodType.OPAL_PAY.equals(defaultPaymentRes.getPaymentMethod()) || PaymentMethodType.VOUCHER.equals(
                    defaultPaymentRes.getPaymentMethod()) || PaymentMethodType.APPLE_PAY.equals(defaultPaymentRes.getPaymentMethod())) {
                // These three types take their logos from the payment method type itself: light
                // when model is false, dark when it is true.
                return model == false ? defaultPaymentRes.getPaymentMethod().getPaymentMethodLightLogo() :
                        defaultPaymentRes.getPaymentMethod().getPaymentMethodDarkLogo();
            }
            else if (defaultPaymentRes.getViewableCardDetails() != null) {
                CardDetails creditCardDetail = defaultPaymentRes.getViewableCardDetails();

                // Card checks follow the same order as getPaymentType. Corporate-only comes before
                // commuter benefit, and both come before the brand.
                if (creditCardDetail.isCorporateOnly()) {
                    return model == false ? R.drawable.ic_card_buisness_payment_method_grey :
                            R.drawable.ic_card_buisness_payment_method_dark;
                } else if (creditCardDetail.isCommuterBenefit()) {
                    return model == false ? R.drawable.ic_card_cb_grey : R.drawable.ic_card_cb_dark;
                } else if (creditCardDetail.getCreditCardType() != null) {
                    switch (creditCardDetail.getCreditCardType()) {
                        case VISA:
                            // For card icons, model false means grey and model true means dark.
                            // Example: VISA with model true gives ic_card_visa_dark.
                            return model == false ? R.drawable.ic_card_visa_grey : R.drawable.ic_card_visa_dark;
                        case MASTER_CARD:
                            return model == false ? R.drawable.ic_card_master_grey : R.drawable.ic_card_master_dark;
                        case DISCOVER:
                            return model == false ? R.drawable.ic_card_discover_grey : R.drawable.ic_card_discover_dark;
                        case AMEX:
                            return model == false ? R.drawable.ic_card_amex_grey : R.drawable.ic_card_amex_dark;
                        case JCB:
                            return model == false ? R.drawable.ic_card_jcb_grey : R.drawable.ic_card_jcb_dark;
                        default:
                            return model == false ? R.drawable.ic_card_default_grey : R.drawable.ic_card_default_dark;
                    }
                } else {
                    // A card with no brand gets the default card icon in the shade chosen by
                    // model.
                    return model == false ? R.drawable.ic_card_default_grey : R.drawable.ic_card_default_dark;
                }
            }
        }
        // Also reached for a non-null method that matches no branch above and has no viewable card
        // details. Such a method shows the add-card icon.
        return R.drawable.ic_add_card_small;
    }

    /**
     * bindPaymentView - function to bind selected persona information to view by active persona
     *
     * @param context
     * @param view
     * @param isProfileScreen - true if used in Profile screen
     */
    public static boolean bindPaymentView(Context context, AbstractProfilePaymentView view, boolean isProfileScreen, boolean forceShowPaymentInfo) {
         // Always passes isPersonalPaymentInfoShown false and isCardEditable true. The active
         // persona is bound, and enableCardEdit becomes true, so card icons come out dark.
         return bindPaymentViewWithFlags(context, view, isProfileScreen, forceShowPaymentInfo, false, true);
    }

    /**
     * bindPaymentView - function to bind selected persona information to view
     *
     * @param context
     * @param view
     * @param isProfileScreen - true if used in Profile screen
     * @param isPersonalPaymentInfoShown - show only default personal card
     */
    public static boolean bindPaymentViewWithFlags(Context context, AbstractProfilePaymentView view,
                                                   boolean isProfileScreen, boolean forceShowPaymentInfo,
                                                   boolean isPersonalPaymentInfoShown, boolean isCardEditable) {
        // With a single option and no forcing, the view is left untouched and false is returned.
        if (view != null && (PaymentProfileUtils.hasMultipleOptions() || forceShowPaymentInfo)) {
            PurchaseOptionsResponse accountResponser = ViaRiderApplication.getInstance().getCacheStore().getAccount();
            if (accountResponser != null) {
                if (accountResponser.getPersonas() != null
                        && accountResponser.getPersonas().getPersonas() != null
                        && !accountResponser.getPersonas().getPersonas().isEmpty()) {
                    boolean enableCardEdit;
                    logger.debug2("RIDER_PROFILE, list of profiles: " +
                            accountResponser.getPersonas().getPersonas().size());
                    Persona persona;
                    // isPersonalPaymentInfoShown switches the bound persona from the active one to
                    // the personal one.
                    if (isPersonalPaymentInfoShown) {
                        persona = getPersonaByType(PersonaType.PERSONAL);
                    } else {
                        persona = PaymentProfileUtils.getActivePersona2();
                    }
                    if (persona != null) {
                        // The default payment may be null. getPaymentMethodIconRes then returns
                        // the add-card icon.
                        PaymentMethodDetails personaDefaultPayment =
                                PaymentProfileUtils.getPaymentMethodById(persona.getDefaultPaymentMethodId());
                        // Example: two personas give false, so the header adds the card prefix and
                        // the card list is hidden; one persona gives true.
                        boolean singleProfile = (accountResponser.getPersonas().getPersonas().size() <= 1);
                        // The header sets name, profile icon and card details first. The icon call
                        // below can then overwrite the header's card icon.
                        bindProfileHeader(context, view, persona, singleProfile, isProfileScreen, isPersonalPaymentInfoShown);
                        // Personal personas always count as editable. getPersonaType must be
                        // non-null, since equals is called on it.
                        enableCardEdit = isCardEditable || persona.getPersonaType().equals(PersonaType.PERSONAL);
                        view.setCardEditable(enableCardEdit);
                        view.setCardEditable(enableCardEdit);
                        if (!(view instanceof ToolbarProfilePaymentView && PersonaType.CORPORATE_BUSINESS.equals(persona.getPersonaType()))) {  // toolbar has no CB icon
                            // The header already set this icon with the dark shade. This call
                            // replaces it with the shade from enableCardEdit and the small variant
                            // on toolbars.
                            view.setCreditCardIcon(getPaymentMethodIconRes(personaDefaultPayment, enableCardEdit, view instanceof ToolbarProfilePaymentView));
                        }
                        // The card list is visible only when the account has at most one persona.
                        view.setCreditCardsVisible(singleProfile);
                        return true;
                    } else {
                        logger.debug2("RIDER_PROFILE, active persona is NULL");
                        return false;
                    }
                } else {
                    // no personas: bind the account's default payment method when there are several payment methods
                    if (accountResponser.getRiderAccount().getPaymentMethodDetails() != null &&
                            accountResponser.getRiderAccount().getPaymentMethodDetails().size() > 1 &&
                            PaymentProfileUtils.getDefaultPaymentMethod(accountResponser.getRiderAccount()) != null) {
                        // Reached when the personas list is absent or empty but there are at least
                        // two payment methods and one is flagged default.
                        PaymentMethodDetails defaultCardPayment =
                                PaymentProfileUtils.getDefaultPaymentMethod(accountResponser.getRiderAccount());
                        if (defaultCardPayment != null ) {
                            // activePersona can be null on this branch, since no personas exist.
                            // Without personas the account is personal: a null persona counts as personal below.
                            Persona activePersona = PaymentProfileUtils.getActivePersona2();
                            // Switches on the default method's type. A null type here would throw,
                            // so cached default methods are expected to have one.
                            switch (defaultCardPayment.getPaymentMethod()) {
                                case CREDIT_CARD:
                                    if (defaultCardPayment.getViewableCardDetails() != null) {
                                        CardDetails creditCardDetail = defaultCardPayment.getViewableCardDetails();
                                        if (view instanceof ProfilePaymentView){
                                            // Unlike bindProfileHeader, the last four digits are
                                            // set here without any prefix.
                                            if (!TextUtils.isEmpty(creditCardDetail.getLastFourDigits())) {
                                                ((ProfilePaymentView) view).setCreditCardInfo(creditCardDetail.getLastFourDigits());
                                            }
                                            if (creditCardDetail.getCreditCardType() != null) {
                                                ((ProfilePaymentView) view).setCreditCardName(context.getString(
                                                        creditCardDetail.getCreditCardType().getCardNameId()));
                                                ((ProfilePaymentView) view).setCreditCardNameVisibility(true);
                                            } else {
                                                ((ProfilePaymentView) view).setCreditCardNameVisibility(false);
                                            }
                                            if (!TextUtils.isEmpty(creditCardDetail.getCCName())) {
                                                ((ProfilePaymentView) view).setCorporateCCName(creditCardDetail.getCCName());
                                            }
                                            ((ProfilePaymentView) view).updateCardVisibility(creditCardDetail.isCorporateOnly(), true);
                                        }

                                        // The icon is dark on the profile screen, when there is no
                                        // active persona, or when it is personal. Example: the
                                        // billing screen with a non-personal active persona gives
                                        // the grey card icon.
                                        view.setCreditCardIcon(getPaymentMethodIconRes(defaultCardPayment,
                                                isProfileScreen || activePersona == null || PersonaType.PERSONAL.equals(activePersona.getPersonaType()),
                                                view instanceof ToolbarProfilePaymentView));
                                        view.setCreditCardsVisible(true);
                                        return true;
                                    }
                                    // A credit card without viewable details breaks out with
                                    // nothing bound, and the method returns false.
                                    break;
                                default:
                                    view.setCreditCardIcon(getPaymentMethodIconRes(defaultCardPayment,
                                            isProfileScreen
                                                    || activePersona == null || PersonaType.PERSONAL.equals(activePersona.getPersonaType()),
                                            view instanceof ToolbarProfilePaymentView));

                                    if (view instanceof ProfilePaymentView) {
                                        ProfilePaymentView profilePaymentView = ((ProfilePaymentView) view);
                                        // Non-card methods show their user-given name, or the
                                        // type's default name, as the card name.
                                        profilePaymentView.setCreditCardName(PaymentProfileUtils.getPaymentMethodDisplayName(defaultCardPayment));
                                        profilePaymentView.setCreditCardNameVisibility(true);
                                        profilePaymentView.updateCardVisibility(false, true);
                                    }
                                    view.setCreditCardsVisible(true);
                                    // This branch ends with break, so the method returns false
                                    // even after binding. Callers get true only from the persona
                                    // path and the credit card path.
                                    break;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * bind profile part of bindPaymentView
     *
     * @param context
     * @param view
     * @param persona
     * @param singleProfile
     */
    private static void bindProfileHeader(Context context, AbstractProfilePaymentView view, Persona persona, boolean singleProfile, boolean isProfileScreen, boolean isPersonalPayment) {
        // Does nothing unless view, persona and context are all present. getPersonaType must be
        // non-null.
        if(view != null && persona != null && context != null) {
            String personName = context.getResources().getString(persona.getPersonaType().getTextId());
            view.setProfileName(personName);

            // Views other than ProfilePaymentView get the toolbar variant of the persona icon, and
            // ProfilePaymentView gets the primary-states variant.
            if(!(view instanceof ProfilePaymentView)) {
                view.setProfileIcon(persona.getPersonaType().getToolbarIconId());
            } else {
                view.setProfileIcon(persona.getPersonaType().getPrimaryStatesIconId());
            }
            // The persona's default payment method is resolved from the cached account. If it is
            // missing, only name and icon are bound.
            PaymentMethodDetails personaDefaultPayment = PaymentProfileUtils.getPaymentMethodById(persona.getDefaultPaymentMethodId());
            if (personaDefaultPayment != null) {
                switch (personaDefaultPayment.getPaymentMethod()) {
                    case CREDIT_CARD:
                        if (personaDefaultPayment.getViewableCardDetails() != null) {
                            CardDetails creditCardDetail = personaDefaultPayment.getViewableCardDetails();
                            if (view instanceof ProfilePaymentView) {
                                if (!TextUtils.isEmpty(creditCardDetail.getLastFourDigits())) {
                                    ((ProfilePaymentView) view).setCreditCardInfo(
                                            (singleProfile ? "" : context.getResources().getString(R.string.profile_cc_star)) +
                                                    creditCardDetail.getLastFourDigits());
                                }
                                if (creditCardDetail.getCreditCardType() != null) {
                                    ((ProfilePaymentView) view).setCreditCardName(context.getString(creditCardDetail.getCreditCardType().getCardNameId()));
                                    ((ProfilePaymentView) view).setCreditCardNameVisibility(true);
                                } else {
                                    ((ProfilePaymentView) view).setCreditCardNameVisibility(false);
                                }
                                if (!TextUtils.isEmpty(creditCardDetail.getCCName())) {
                                    ((ProfilePaymentView) view).setCorporateCCName(creditCardDetail.getCCName());
                                }
                                ((ProfilePaymentView) view).updateCardVisibility(creditCardDetail.isCorporateOnly(), singleProfile);
                            }
                            if (!(view instanceof ToolbarProfilePaymentView && PersonaType.CORPORATE_BUSINESS.equals(persona.getPersonaType()))) {    // avoid CB icon on toolbar
                                // Header icons always use the dark shade. bindPaymentViewWithFlags
                                // may replace this icon afterwards.
                                view.setCreditCardIcon(getPaymentMethodIconRes(personaDefaultPayment, true, view instanceof ToolbarProfilePaymentView));
                            }
                        }
                        break;
                    default:
                        if (view instanceof ProfilePaymentView) {
                            ProfilePaymentView profilePaymentView = ((ProfilePaymentView) view);
                            profilePaymentView.setCreditCardName(PaymentProfileUtils.getPaymentMethodDisplayName(personaDefaultPayment));
                            profilePaymentView.setCreditCardNameVisibility(true);
                            profilePaymentView.updateCardVisibility(false, singleProfile);
                            // On a single profile the info line is cleared. Otherwise it repeats
                            // the display name already set as the card name.
                            profilePaymentView.setCreditCardInfo(singleProfile ?
                                    "" : PaymentProfileUtils.getPaymentMethodDisplayName(personaDefaultPayment));
                        }
                        if (!(view instanceof ToolbarProfilePaymentView && PersonaType.CORPORATE_BUSINESS.equals(persona.getPersonaType()))) {  // toolbar has no CB icon
                            view.setCreditCardIcon(getPaymentMethodIconRes(personaDefaultPayment, true, view instanceof ToolbarProfilePaymentView));
                        }
                        break;
                }
            }
        }
    }

    /**
     * bind profile part of bindProposalPaymentView
     *  @param context
     * @param view
     * @param persona
     * @param singleProfile
     */
    private static void bindProposalProfile(Context context, ProposalProfilePaymentView view, Persona persona, boolean singleProfile) {
        // Only CORPORATE_BUSINESS counts as business here. SELF_BUSINESS personas get their type's
        // text and no paid-by line.
        if(view != null && persona != null && context != null) {
            final boolean isBusinessProfile = persona.getPersonaType() == PersonaType.CORPORATE_BUSINESS;
            final String displayLabel;

            if(isBusinessProfile) {
                // The corporate label comes from the default card's name, and falls back to the
                // default corporate profile name when that is empty or there is no card.
                PaymentMethodDetails cardPayment = PaymentProfileUtils.getPaymentMethodById(persona.getDefaultPaymentMethodId());
                String ccName = (cardPayment != null && cardPayment.getViewableCardDetails() != null) ?
                        cardPayment.getViewableCardDetails().getCCName() : null;
                displayLabel = TextUtils.isEmpty(ccName) ? context.getResources().getString(R.string.default_corporate_profile_name) : ccName;
            } else {
                displayLabel = context.getResources().getString(persona.getPersonaType().getTextId());
            }

            view.setPaidByVisible(isBusinessProfile);
            view.setProfileName(displayLabel);
            // Only personal personas get the personal icon. Any other type gets the business icon.
            view.setProfileIcon(PersonaType.PERSONAL.equals(persona.getPersonaType()) ?
                    R.drawable.ic_proposal_personal_profile_ic : R.drawable.ic_proposal_business_profile_ic);

            PaymentMethodDetails personaDefaultPayment = PaymentProfileUtils.getPaymentMethodById(persona.getDefaultPaymentMethodId());
            if (personaDefaultPayment != null) {
                // The paying-with label gets the single-profile flag and the method type. It gets
                // null when there is no default method below.
                view.setPayingWithLabel(singleProfile, personaDefaultPayment.getPaymentMethod());
                if (PaymentMethodType.GOOGLE_PAY.equals(personaDefaultPayment.getPaymentMethod())) {
                    view.setPrimaryPaymentMethodLogo(R.drawable.ic_google_pay);
                    // The Google Pay logo is hidden for a single profile. Info and name lines are
                    // hidden in either case.
                    view.setPrimaryPaymentLogoVisible(!singleProfile);
                    view.setPaymentMethodInfoVisible(false);
                    view.setPaymentMethodNameVisible(false);

                } else if (PaymentMethodType.CASH.equals(personaDefaultPayment.getPaymentMethod())) {
                    view.setPrimaryPaymentMethodLogo(R.drawable.ic_cash_light_grey);
                    view.setPrimaryPaymentLogoVisible(true);
                    view.setPaymentMethodInfoVisible(true);
                    // Cash shows the grey cash logo with its display name as the info line.
                    view.setPaymentMethodInfo(PaymentProfileUtils.getPaymentMethodDisplayName(personaDefaultPayment));
                    view.setPaymentMethodNameVisible(false);
                }  else if (PaymentMethodType.PAYPAL.equals(personaDefaultPayment.getPaymentMethod())
                        ||  PaymentMethodType.OPAL_PAY.equals(personaDefaultPayment.getPaymentMethod())
                        || PaymentMethodType.VOUCHER.equals(personaDefaultPayment.getPaymentMethod())
                        || PaymentMethodType.APPLE_PAY.equals(personaDefaultPayment.getPaymentMethod())
                        ) {
                    // These wallet types take their logo from getPaymentMethodIconRes with the
                    // dark, large variant.
                    view.setPrimaryPaymentMethodLogo(getPaymentMethodIconRes(personaDefaultPayment, true, false));
                    view.setPrimaryPaymentLogoVisible(true);
                    view.setPaymentMethodInfoVisible(true);
                    view.setPaymentMethodInfo(PaymentProfileUtils.getPaymentMethodDisplayName(personaDefaultPayment));
                    view.setPaymentMethodNameVisible(false);
                } else if (personaDefaultPayment.getViewableCardDetails() != null) {
                    CardDetails creditCardDetail = personaDefaultPayment.getViewableCardDetails();

                    if (!TextUtils.isEmpty(creditCardDetail.getLastFourDigits())) {
                        // Card info is the profile_cc_star prefix plus the last four digits, and
                        // the info line is hidden when the digits are empty.
                        view.setPaymentMethodInfo(context.getResources().getString(R.string.profile_cc_star) +
                                creditCardDetail.getLastFourDigits());
                        view.setPaymentMethodInfoVisible(true);
                    } else {
                        view.setPaymentMethodInfoVisible(false);
                    }

                    // The name line is hidden before the card name is set, so the name set below
                    // stays hidden until something makes it visible.
                    view.setPaymentMethodNameVisible(false);
                    view.setPrimaryPaymentMethodLogo(getPaymentMethodIconRes(personaDefaultPayment, true, false));
                    if( !TextUtils.isEmpty(creditCardDetail.getCCName())) {
                        view.setPaymentMethodName(creditCardDetail.getCCName());
                    }
                }
            } else {
                view.setPayingWithLabel(singleProfile, null);
                // No default method: the no-card icon is shown with the localized "none" text as
                // the payment name.
                view.setPrimaryPaymentMethodLogo(R.drawable.ic_no_card_small);
                view.setPrimaryPaymentLogoVisible(true);
                view.setPaymentMethodNameVisible(true);
                view.setPaymentMethodName(context.getString(R.string.none));
            }
        }
    }

    public static boolean hasPaymentMethodChoice() {
		// The cached account and its rider account must be present, since both are dereferenced
		// without checks.
		List<PaymentMethodDetails> paymentMethods =
                ViaRiderApplication.getInstance().getCacheStore().getAccount().getRiderAccount().getPaymentMethodDetails();
        // Example: zero methods give false; one card with a corporate persona gives false; one
        // card without one gives true; two methods give true.
        return !CollectionUtils.isEmpty(paymentMethods) &&
                (paymentMethods.size() != 1 || !hasCorporateBusinessPersona());
    }

    public static boolean hasCorporateBusinessPersona() {
        // Any persona of the corporate type counts, found through getPersonaByType.
        Persona business = getPersonaByType(PersonaType.CORPORATE_BUSINESS);
        return business != null;
    }

    public static boolean hasPersonalDefaultPaymentMethod() {
        // True only when a personal persona exists and has a default payment method id set.
        Persona personalPaymentProfile = getPersonaByType(PersonaType.PERSONAL);
        return personalPaymentProfile != null && personalPaymentProfile.getDefaultPaymentMethodId() != null;
    }

    public static boolean hasMultiplePersonas() {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Missing account or persona data gives false, which reads as a single persona.
        return accountResponse != null && accountResponse.getPersonas() != null &&
                accountResponse.getPersonas().getPersonas() != null && accountResponse.getPersonas().getPersonas().size() > 1;
    }

    /**
     * @return true if the user can switch between personas or has more than 1 payment method (different CCs, paypal, etc.)
     */
    public static boolean hasMultipleOptions() {
        // Example: one persona with two cards gives true through the count. Two personas where
        // business profiles are allowed give true through hasAddablePersonas.
        return hasAddablePersonas() || PaymentProfileUtils.getPaymentMethodCount() > 1;
    }

    public static boolean canAddBusinessProfile() {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        boolean isBusinessProfile = false;
        // A missing account or personas object gives false. A personas object with a null list
        // still defers to canAddNewPersona.
        if (accountResponse != null && accountResponse.getPersonas() != null) {
            if (accountResponse.getPersonas().getPersonas() != null) {
                for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                    // Self business personas count as business here as well as corporate ones. The
                    // first one found ends the scan.
                    if (persona.getPersonaType() == PersonaType.CORPORATE_BUSINESS ||
                            persona.getPersonaType() == PersonaType.SELF_BUSINESS) {
                        isBusinessProfile = true;
                        break;
                    }
                }
            }
            // True when the server allows a new persona or a business persona already exists.
            return accountResponse.getPersonas().canAddNewPersona() || isBusinessProfile;
        }
        return false;
    }

    public static boolean hasAddablePersonas() {
        // Also needs more than one persona. getPersonaCount returns 1 when data is missing, so
        // missing data gives false.
        return canAddBusinessProfile() &&
                PaymentProfileUtils.getPersonaCount() > 1;
    }

    public static int getPersonaCount() {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Defaults to 1, so an account without persona data reads as a single profile.
        int count = 1;
        if (accountResponse != null && accountResponse.getPersonas() != null
                && accountResponse.getPersonas().getPersonas() != null) {
            count = accountResponse.getPersonas().getPersonas().size();
        }
        return count;
    }

    public static int getPaymentMethodCount() {
        final PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Defaults to 0 when the account, rider account or list is missing.
        int count = 0;
        if (accountResponse != null && accountResponse.getRiderAccount() != null
                && accountResponse.getRiderAccount().getPaymentMethodDetails() != null) {
            count = accountResponse.getRiderAccount().getPaymentMethodDetails().size();
        }
        return count;
    }

    /**
     * Function that returns the persona of the given type
     *
     * @return Persona
     */
    public static Persona getPersonaByType(PersonaType personaType) {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getPersonas() != null
                && accountResponse.getPersonas().getPersonas() != null) {
            for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                // Returns the first persona of that type in list order. Each cached persona must
                // have a non-null type, since equals is called on it.
                if (persona.getPersonaType().equals(personaType)) {
                    return persona;
                }
            }
        }
        return null;
    }

    /**
     * Function that returns the persona with the given id
     *
     * @return Persona
     */
    public static Persona getPersonaById(Long personaId) {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getPersonas() != null
                && accountResponse.getPersonas().getPersonas() != null) {
            for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                // Each cached persona needs a non-null id. A null personaId matches nothing and
                // gives null.
                if (persona.getPersonaId().equals(personaId)) {
                    return persona;
                }
            }
        }
        return null;
    }

    /**
     * Function that returns Active Persona
     *
     * @return Persona
     */
    public static Persona getActivePersona2() {
        // Local logger taken from the application's bootstrap. It hides the class field of the
        // same name.
        final CompositeLogger logger = ViaRiderApplication.getInstance().getBootstrap();
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getPersonas() != null
                && accountResponse.getPersonas().getPersonas() != null) {
            // The active id comes from the personas wrapper, not from a flag on each persona.
            Long activePersonaId = (accountResponse.getPersonas()).getActivePersonaId();
            for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                // Every persona that doesn't match logs a line before the match is reached.
                // Example: an active persona in third place produces two log lines before it is
                // returned.
                if (persona.getPersonaId().equals(activePersonaId)) {
                    return persona;
                } else {
                    logger.logWithPriority(1, "Profile Utils", "getActivePersona() active persona not found");
                }
            }
		} else {
            // Logs which level of the cached data was missing, checked from the outside in.
            if (accountResponse == null) {
                logger.logWithPriority(1, "Profile Utils", "getActivePersona() GetAccountResponse is null");
            } else if (accountResponse.getPersonas() == null) {
                logger.logWithPriority(1, "Profile Utils", "getActivePersona() response.getPersonas() == null");
            } else if (accountResponse.getPersonas().getPersonas() == null){
                logger.logWithPriority(1, "Profile Utils", "getActivePersona() response.getPersonas().getPersonas() == null");
            }
        }
        // Null when data is missing or no persona has the active id. Callers such as
        // startAddPaymentMethod and the binders must handle this.
        return null;
    }

    /**
     * Function that returns other persona which isn't active
     *
     * @return Persona
     */
    public static Persona getOtherPersona() {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Needs at least two personas. With fewer, there is no other persona and null is returned.
        if (accountResponse != null && accountResponse.getPersonas() != null
                && accountResponse.getPersonas().getPersonas() != null
                && accountResponse.getPersonas().getPersonas().size() > 1) {
            Long activePersonaId = (accountResponse.getPersonas()).getActivePersonaId();
            boolean isActiveProfileFound = false;
            for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                // Returns the persona right after the active one in list order. Example: with [A,
                // B, C] and B active, C is returned.
                if (isActiveProfileFound) {
                    return persona;
                }
                // Each cached persona must have a non-null id, since equals is called on it.
                if (persona.getPersonaId().equals(activePersonaId)) {
                    isActiveProfileFound = true;
                }
            }
            // active persona is the last one or wasn't found: fall back to the first persona
            return accountResponse.getPersonas().getPersonas().get(0);
        }
        return null;
    }

    /**
     * Function that returns the active persona's default payment method
     *
     * @return PaymentMethodDetails
     */
    @Nullable
    public static PaymentMethodDetails getActivePersonaPaymentMethod() {
        // Null when there is no active persona or its default payment method isn't in the cached
        // list.
        return getPaymentMethodOfPersona(PaymentProfileUtils.getActivePersona2());
    }

    /**
     * @param isProfileScreen - whether this function is used for Profile and should not return STUB profiles, true or Payment Methods Screen, false
     */
    public static ArrayList<TripSelection> getProfileItems(boolean isProfileScreen) {
        PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        // Holds at most two entries, personal first, then business, and stays empty when no
        // account is cached.
        ArrayList<TripSelection> tripSelectionList = new ArrayList<>();
        if (accountResponse != null) {
            // Placeholders for profiles the account lacks. They carry no payment method and a
            // persona with only its type set.
            TripSelection personalProfile = new TripSelection(null, new Persona(null, null, null, PersonaType.PERSONAL, null, null));
            TripSelection businessProfile = new TripSelection(null, new Persona(null, null, null, PersonaType.SELF_BUSINESS, null, null));
            if (accountResponse.getPersonas() != null && accountResponse.getPersonas().getPersonas() != null) {
                // If several personas share a slot, the last one in the list wins. Corporate and
                // self business personas share the single business slot.
                for (Persona persona : accountResponse.getPersonas().getPersonas()) {
                    PaymentMethodDetails paymentMethod = getPaymentMethodOfPersona(persona);
                    if (persona.getPersonaType() == PersonaType.PERSONAL) {
                        personalProfile = new TripSelection(paymentMethod, persona);
                    } else if (persona.getPersonaType() == PersonaType.SELF_BUSINESS ||
                            persona.getPersonaType() == PersonaType.CORPORATE_BUSINESS) {
                        businessProfile = new TripSelection(paymentMethod, persona);
                    }
                }
            }
            // Runs when the personal profile has no payment method, whether it is a placeholder or
            // a real persona without a default method.
            if (personalProfile.getTripOption() == null && accountResponse.getRiderAccount() != null) {
                String email  = null;
                if( isProfileScreen &&
                        accountResponse.getRiderAccount().getRiderProfile() != null &&
                        accountResponse.getRiderAccount().getRiderProfile().getContact() != null) {
                    // The email is filled in only for the profile screen and stays null on the
                    // payment methods screen.
                    email = accountResponse.getRiderAccount().getRiderProfile().getContact().getEmail();
                }
                // Rebuilds the personal entry, keeping the persona id. Since this branch needs a
                // null trip option, the payment method id argument is always null here, and the
                // other persona fields are dropped.
                personalProfile = new TripSelection(personalProfile.getTripOption(),
                        new Persona(personalProfile.getTripCategory().getPersonaId(),
                                email,
                                personalProfile.getTripOption() != null ? personalProfile.getTripOption().getId() : null,
                                PersonaType.PERSONAL, null, null));
            }
            // PROFILE screen lists the personal profile only when the business profile has a payment method
            if (!isProfileScreen || businessProfile.getTripOption() != null) {
                // Example: the payment methods screen always lists personal first. The profile
                // screen leaves it out while the business entry has no payment method.
                tripSelectionList.add(personalProfile);
            }
            if (PaymentProfileUtils.canAddBusinessProfile()) {
                // The business entry can be the SELF_BUSINESS placeholder, which is how a business
                // profile that doesn't exist yet reaches the list.
                tripSelectionList.add(businessProfile);
            }
        }
        return tripSelectionList;
    }

    /**
     * @param personaConfig - ref to persona configuration
     * @return PaymentMethodDetails - object represent payment method
     */
    public static PaymentMethodDetails getPaymentMethodOfPersona(Persona personaConfig) {
        PaymentMethodDetails paymentMethod = null;
        if (personaConfig != null) {
            // A null persona, or a default id that matches no cached method, gives null.
            paymentMethod = getPaymentMethodById(personaConfig.getDefaultPaymentMethodId());
        }
        return paymentMethod;
    }

    /**
     * @param paymentMethodId - ref to payment method id
     * @return PaymentMethodDetails - object represent payment method
     */
    public static PaymentMethodDetails getPaymentMethodById(Long paymentMethodId) {
        final PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getRiderAccount() != null &&
                accountResponse.getRiderAccount().getPaymentMethodDetails() != null) {
            for (PaymentMethodDetails method : accountResponse.getRiderAccount().getPaymentMethodDetails()) {
                // Each cached method must have a non-null id. A null paymentMethodId matches
                // nothing and gives null.
                if (method.getId().equals(paymentMethodId)) {
                    return method;
                }
            }
        }
        return null;
    }

    /**
     * @param paymentMethod - payment method type to look for
     * @return true if the account has a payment method of this type
     */
    public static boolean hasPaymentMethod(@NonNull PaymentMethodType paymentMethod) {
        final PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getRiderAccount() != null &&
                accountResponse.getRiderAccount().getPaymentMethodDetails() != null) {
            for (PaymentMethodDetails method : accountResponse.getRiderAccount().getPaymentMethodDetails()) {
                // Matches by type only, so any one entry of that type is enough. A missing account
                // or list gives false.
                if (paymentMethod.equals(method.getPaymentMethod())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * tagProfileNameView - helper function used to tag the profile name text view
     * with a QA tag matching the shown profile name
     *
     * @param tvName
     */
    public static void tagProfileNameView(final @NonNull TextView tvName) {
        // Reads the view's text through SupplierUtils.getOrNull. A null or empty name clears the
        // tag.
        String personaName = SupplierUtils.getOrNull(() -> tvName.getText().toString());

        if (!TextUtils.isEmpty(personaName)) {
            String pCB = tvName.getContext().getString(R.string.default_corporate_profile_name);
            String pSB = tvName.getContext().getString(R.string.profile_business_title);
            String pDefault = tvName.getContext().getString(R.string.profile_personal_title);
            // Compared against three localized titles in this order, so the corporate tag wins if
            // two titles have the same text. Any other text clears the tag.
            if (personaName.equals(pCB)) {
                tvName.setTag("profile_name_corporate");
            } else if (personaName.equals(pSB)) {
                tvName.setTag("profile_name_business");
            } else if (personaName.equals(pDefault)) {
                tvName.setTag("profile_name_personal");
            } else {
                tvName.setTag(null);
            }
        } else {
            tvName.setTag(null);
        }
    }

    /**
     * @param payment - reference to payment method
     * @return String - return named user created or using default card type name
     */
    public static String getPaymentMethodDisplayName(PaymentMethodDetails payment) {
        // payment must be non-null. An empty user-given name falls back to the localized default
        // name of the payment method type.
        String methodName = payment.getName();
        return TextUtils.isEmpty(methodName)?
                ViaRiderApplication.getInstance().getString(payment.getPaymentMethod().getPaymentMethodName()) : methodName;
    }

    /**
     * @param paymentMethod - payment method type
     * @return String - user given name of the first payment method of this type, or the type's default name
     */
    public static String getPaymentMethodName(PaymentMethodType paymentMethod) {
        final PurchaseOptionsResponse accountResponse = ViaRiderApplication.getInstance().getCacheStore().getAccount();
        if (accountResponse != null && accountResponse.getRiderAccount() != null) {
            // Example: with two PayPal entries, where the first is unnamed and the second is
            // named, the second's name is returned. With no named entry, the type's default name
            // is returned.
            for (PaymentMethodDetails method : accountResponse.getRiderAccount().getPaymentMethodDetails()) {
                if (paymentMethod.equals(method.getPaymentMethod()) && !TextUtils.isEmpty(method.getName())) {
                    return method.getName();
                }
            }
        }
        // Also the result when no account or rider account is cached.
        return ViaRiderApplication.getInstance().getString(paymentMethod.getPaymentMethodName());
    }

    public static String getPaymentMethodName2(PaymentMethod payment) {
        // Same fallback as getPaymentMethodDisplayName, but for the PaymentMethod entity. The type
        // comes from getPaymentMethodType and is resolved through the application's resources.
        String methodName = payment.getName();
        return TextUtils.isEmpty(methodName) ?
                ViaRiderApplication.getInstance().getResources().getString(payment.getPaymentMethodType().getPaymentMethodName()):
                methodName;
    }

    /**
     * bindProposalPaymentView - function to bind selected persona information to view by active persona
     *
     * @param context
     * @param view
     */
    public static void bindProposalPaymentView(@NonNull Context context, @NonNull ProposalProfilePaymentView view) {
        // Still guards against null even though the parameter is annotated non-null.
        if (view == null)
            return;
        PurchaseOptionsResponse accountResponser = ViaRiderApplication.getInstance().getCacheStore().getAccount();

        if (accountResponser != null) {
            if ((accountResponser.getPersonas() != null &&
                    accountResponser.getPersonas().getPersonas() != null &&
                    !accountResponser.getPersonas().getPersonas().isEmpty())) {
                logger.debug2("RIDER_PROFILE, list of profiles: " +
                        accountResponser.getPersonas().getPersonas().size());
                Persona persona = PaymentProfileUtils.getActivePersona2();
                if (persona != null) {
                    // At most one persona counts as a single profile, which hides the profile row.
                    boolean isSingleProfile = accountResponser.getPersonas().getPersonas().size() <= 1;
                    bindProposalProfile(context, view, persona, isSingleProfile);
                    view.setProfileVisible(!isSingleProfile);
                } else {
                    logger.debug2("RIDER_PROFILE, active persona is NULL");
                    // With no active persona the profile row is hidden, and no payment information
                    // is bound.
                    view.setProfileVisible(false);
                }
            } else {
                // no personas: bind the account's default payment method when there are several payment methods
                if (accountResponser.getRiderAccount().getPaymentMethodDetails() != null &&
                        accountResponser.getRiderAccount().getPaymentMethodDetails().size() > 1 &&
                        PaymentProfileUtils.getDefaultPaymentMethod(accountResponser.getRiderAccount()) != null) {
                    PaymentMethodDetails personaDefaultPayment = PaymentProfileUtils.getDefaultPaymentMethod(accountResponser.getRiderAccount());
                    if (personaDefaultPayment != null) {
                        // In this branch the personas list is null or empty, so the flag is true
                        // only when the list exists but is empty. Example: a null personas object
                        // gives false and an empty list gives true.
                        view.setPayingWithLabel(accountResponser.getPersonas() != null &&
                                accountResponser.getPersonas().getPersonas() != null &&
                                accountResponser.getPersonas().getPersonas().size() <= 1, personaDefaultPayment.getPaymentMethod());
                        // The logo is shown for every method type in this branch, unlike Google
                        // Pay in bindProposalProfile.
                        view.setPrimaryPaymentLogoVisible(true);
                        if (PaymentMethodType.GOOGLE_PAY.equals(personaDefaultPayment.getPaymentMethod())) {
                            // Google Pay and cash hide both the info line and the name line here,
                            // and show only the logo.
                            view.setPrimaryPaymentMethodLogo(R.drawable.ic_google_pay);
                            view.setPaymentMethodInfoVisible(false);
                            view.setPaymentMethodNameVisible(false);
                        } else if (PaymentMethodType.CASH.equals(personaDefaultPayment.getPaymentMethod())) {
                            view.setPrimaryPaymentMethodLogo(R.drawable.ic_cash_light_grey);
                            view.setPaymentMethodInfoVisible(false);
                            view.setPaymentMethodNameVisible(false);
                        } else if (PaymentMethodType.PAYPAL.equals(personaDefaultPayment.getPaymentMethod())
                                || PaymentMethodType.OPAL_PAY.equals(personaDefaultPayment.getPaymentMethod())
                                || PaymentMethodType.VOUCHER.equals(personaDefaultPayment.getPaymentMethod())
                                || PaymentMethodType.APPLE_PAY.equals(personaDefaultPayment.getPaymentMethod())
                                ) {
                            view.setPrimaryPaymentMethodLogo(getPaymentMethodIconRes(personaDefaultPayment, true, false));
                            view.setPaymentMethodInfoVisible(false);
                            view.setPaymentMethodNameVisible(false);
                        } else if (personaDefaultPayment.getViewableCardDetails() != null) {
                            CardDetails creditCardDetail = personaDefaultPayment.getViewableCardDetails();

                            if (!TextUtils.isEmpty(creditCardDetail.getLastFourDigits())) {
                                // The info is the raw last four digits, without the
                                // profile_cc_star prefix that bindProposalProfile adds.
                                view.setPaymentMethodInfo(creditCardDetail.getLastFourDigits());
                                view.setPaymentMethodInfoVisible(true);
                            } else {
                                view.setPaymentMethodInfoVisible(false);
                            }
                            if (creditCardDetail.getCreditCardType() != null) {
                                // The brand name is shown first. A non-empty card name below
                                // replaces the text, and the line stays visible because the brand
                                // set it visible.
                                view.setPaymentMethodName(context.getString(creditCardDetail.getCreditCardType().getCardNameId()));
                                view.setPaymentMethodNameVisible(true);
                            } else {
                                view.setPaymentMethodNameVisible(false);
                            }
                            view.setPrimaryPaymentMethodLogo(getPaymentMethodIconRes(personaDefaultPayment, true, false));
                            if( !TextUtils.isEmpty(creditCardDetail.getCCName())) {
                                view.setPaymentMethodName(creditCardDetail.getCCName());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * trackProfileSwitch - logs switching from one profile to another
     *
     * @param personaFrom
     * @param personaTo
     * @param fromScreen
     * @param rideStatus
     */
    public static void trackProfileSwitch(Persona personaFrom, Persona personaTo, String fromScreen, RideStatus rideStatus) {
        // Nothing is logged unless both personas are known.
        if (personaTo == null || personaFrom == null) {
            return;
        }

        final MParticle.EventType eventType = MParticle.EventType.Other;
        // Logs the switch_selected_profile event, carrying both personas, the screen and the ride
        // status.
        AnalyticsLogger.logEvent("switch_selected_profile", eventType, new ProfileChangeParams(personaFrom, personaTo,  fromScreen, rideStatus));
    }

    /**
     * The cache is updated before the event is posted. Subscribers that read the cache when they
     * get the event then see the new personas.
     */
    public static void saveAccountPersonas(@NonNull PersonasUpdate personasUpdate) {
        // update cache store with latest personas update
        ViaRiderApplication.getInstance().getCacheStore().updatePersonas(personasUpdate.getPersonas());
        // notify interested parties of personas info update
        ViaRiderApplication.getInstance().getEventBus().post(personasUpdate.getPersonas());
    }

    /**
     * Pairs each profile flow with a persona type and a description text. Flows travel between
     * activities by ordinal, so constant order is part of the contract.
     */
    public enum ProfileFlow implements Serializable
    {
        /**
         * Every constant uses the same description text resource.
         */
        NEW_SELF_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.edit_cards_select_card),
        NEW_CORPORATE_BUSINESS_PROFILE(PersonaType.CORPORATE_BUSINESS, R.string.edit_cards_select_card),
        EDIT_PERSONAL_PROFILE(PersonaType.PERSONAL, R.string.edit_cards_select_card),
        EDIT_SELF_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.edit_cards_select_card),
        /**
         * The persona type given here is SELF_BUSINESS, not CORPORATE_BUSINESS, so
         * getPersonaType() on this flow reports SELF_BUSINESS.
         */
        EDIT_CORPORATE_BUSINESS_PROFILE(PersonaType.SELF_BUSINESS, R.string.edit_cards_select_card),
        EDIT_PERSONAL_PAYMENT_METHODS(PersonaType.PERSONAL, R.string.edit_cards_select_card),
        EDIT_SELF_BUSINESS_PAYMENT_METHODS(PersonaType.SELF_BUSINESS, R.string.edit_cards_select_card),
        EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS(PersonaType.SELF_BUSINESS, R.string.edit_cards_select_card);

        /**
         * Persona type tied to the flow. It is set once in the constructor and read through
         * getPersonaType.
         */
        private PersonaType personaType;
        /**
         * Description string resource id returned by getDescriptionTextId.
         */
        private int textId;

        private ProfileFlow(PersonaType personaType, int textId) {
            this.personaType = personaType;
            this.textId = textId;
        }

        /**
         * The same string resource for every constant, as set in the constant list.
         */
        public int getDescriptionTextId() {
            return textId;
        }

        /**
         * Reports the persona type given to the constant. Example:
         * EDIT_CORPORATE_BUSINESS_PAYMENT_METHODS reports SELF_BUSINESS.
         */
        public PersonaType getPersonaType() {
            return personaType;
        }

        /**
         * Reverses the ordinal extras written by openProfileEditor and startAddPaymentMethod. With
         * eight constants, 3 gives EDIT_SELF_BUSINESS_PROFILE and 8 or more gives null.
         */
        public static ProfileFlow fromOrdinal(final int value) {
            if (value < values().length) {
                return values()[value];
            }
            return null;
        }
    }
}
