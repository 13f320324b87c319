/*
 * Shows the rider's saved payment methods in a list and lets a concrete screen add, edit, remove
 * or choose a default. Each change goes to the backend, and the list is rebuilt from a fresh
 * account fetch. Requests follow one pattern: show the progress overlay, send, and let the
 * response or error listener hide the overlay again. While the overlay is visible, finish() is
 * refused. Adding or editing a card opens EditPaymentMethodsActivity with request code 4, and
 * onActivityResult sends its result either to a reload with a follow-up dialog or to an error
 * branch picked by exception type. Subclasses supply the flow type, header and list removal
 * through the abstract methods.
 */
package via.rider.activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.ConnectionResult;
import com.mparticle.MParticle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.ViaRiderApplication;
import via.rider.adapters.PaymentCardAdapter;
import via.rider.address.view.RideActionListener;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodDetails;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.persona.Persona;
import via.rider.frontend.entity.persona.PersonaType;
import via.rider.frontend.profile.RiderAccount;
import via.rider.frontend.error.APIError;
import via.rider.frontend.error.AuthError;
import via.rider.frontend.error.CardDoesNotBelongToRiderError;
import via.rider.frontend.error.TException;
import via.rider.frontend.requests.AutoRenewRequest;
import via.rider.frontend.requests.UpdatePersonaRequest;
import via.rider.frontend.requests.GetAccountRequest;
import via.rider.frontend.requests.CommuterBenefits;
import via.rider.frontend.requests.NetworkRequest;
import via.rider.frontend.requests.RemoveCreditCardRequest;
import via.rider.frontend.requests.AutoRefillSettingRequest;
import via.rider.frontend.responses.PurchaseOptionsResponse;
import via.rider.frontend.responses.CreditCardResponse;
import via.rider.frontend.responses.PersonasResponse;
import via.rider.frontend.listener.ErrorListener;
import via.rider.frontend.listener.ResponseListener;
import via.rider.model.CallerInfo;
import via.rider.model.payments.PaymentAmount;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.DialogUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.UiUtils;
import via.rider.util.SupplierUtils;
import com.forter.mobile.fortersdk.models.TrackType;

/**
 * Implements RideActionListener and passes itself to PaymentCardAdapter as the last constructor
 * argument; the onItemChanged, onItemSelected, onItemRemoved, onPrimaryAction and onDismiss
 * overrides below are its handlers.
 */
public abstract class BasePaymentMethodsActivity extends BaseGoogleApiActivity
    implements RideActionListener {

  static final ViaLogger LOG3 = ViaLogger.create(EditCreditCardActivity.class);
  /**
   * Last profile given to bindProfile, null until the first bind. It is forwarded to the edit
   * screen as EXTRA_USER_PROFILE and updateRiderAccount changes it in place.
   */
  private PurchaseOptionsResponse userProfile;
  private PaymentCardAdapter adapter;
  protected RecyclerView cardsRecyclerView;
  private View cardShortInfoContainer;
  protected RelativeLayout progressLayout;
  protected View paymentDefaultsLayout;
  protected View createButton;
  /**
   * Starts true and is cleared by whichever Google API callback arrives first, connected or
   * failed, so the city is fetched only once.
   */
  private boolean apiClientPending = true;
  /**
   * Null means no profile flow. onCreate forces it to null when business profiles cannot be added,
   * and the new-default dialog, the add-card extras and the corporate-only filter all branch on
   * that null.
   */
  protected PaymentProfileUtils.ProfileFlow flowType;
  /**
   * Persona read from the intent. When it is null, the dialog, default-change and tracking methods
   * fall back to PaymentProfileUtils' active persona.
   */
  protected Persona persona;
  /**
   * -1 means unset, and getDefaultPaymentId then tries the persona's stored default in edit flows.
   */
  protected long defaultPaymentId = -1;
  /**
   * Set by updatePersonaDefault to the old and new default ids. trackPaymentEvent reports them for
   * changeDefaultPaymentCard, or "N/A" while either is still -1.
   */
  protected long fromPaymentMethodId = -1;
  protected long toPaymentMethodId = -1;
  /**
   * Forwarded to the add-card screen as EXTRA_ACCESS_FROM_SCREEN; FROM_SCREEN_EXTRA in the intent
   * replaces this default.
   */
  protected String fromScreen = "Billing";
  /**
   * Card BIN list, added to the edit-screen intent only when it is non-null and non-empty.
   */
  ArrayList<String> cardBins;

  @Override
  protected int getToolbarNavIcon() {
    return R.drawable.ic_keyboard_arrow_left_white_24dp;
  }

  @Override
  public int getLayoutResId() {
    return R.layout.edit_credit_card_activity;
  }

  @Override
  public int getToolbarResId() {
    return R.id.toolbar;
  }

  /**
   * When offline this returns silently, unlike the other requests, which show an alert. The
   * commuter-benefits response goes to CbBinsCallback and failures go to AutoRenewErrorListener,
   * which also hides the overlay.
   */
  private void fetchPaymentMethods() {
    if (!NetworkUtils.isNetworkConnected(this)) {
      return;
    }
    new CommuterBenefits(getRider(), getCityId2(), getSettingsProvider(),
        new CbBinsCallback(this), new AutoRenewErrorListener(this)).send();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    cardsRecyclerView = (RecyclerView) findViewById(R.id.rvCards);
    cardShortInfoContainer = findViewById(R.id.card_short_info_container);
    progressLayout = (RelativeLayout) findViewById(R.id.progress_layout);
    // The request is sent before the overlay is made visible on the next line. Both run on the UI
    // thread, so the overlay is already up when any callback tries to hide it.
    fetchPaymentMethods();
    progressLayout.setVisibility(View.VISIBLE);
    createButton = findViewById(R.id.btnCreate);
    paymentDefaultsLayout = findViewById(R.id.includePaymentDefaultsLayout);
    // The defaults section is optional in the layout, hence the null check. It is visible only
    // when business profiles can be added.
    if (paymentDefaultsLayout != null) {
      paymentDefaultsLayout.setVisibility(
          PaymentProfileUtils.canAddBusinessProfile() ? View.VISIBLE : View.GONE);
    }
    // The flow type travels as an enum ordinal. The EDIT_PERSONAL_PROFILE default applies only if
    // the extra exists but is not readable as an int.
    if (getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA")) {
      flowType = PaymentProfileUtils.ProfileFlow.fromOrdinal(getIntent()
          .getIntExtra("via.rider.activities.BasePaymentMethodsActivity.PROFILE_FLOW_TYPE_EXTRA",
              PaymentProfileUtils.ProfileFlow.EDIT_PERSONAL_PROFILE.ordinal()));
    }
    if (getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA")) {
      persona = (Persona) getIntent()
          .getSerializableExtra("via.rider.activities.BasePaymentMethodsActivity.PERSONA_INFO_EXTRA");
    }
    if(getIntent().hasExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA")){
      fromScreen = getIntent().getStringExtra("via.rider.activities.BasePaymentMethodsActivity.FROM_SCREEN_EXTRA");
    }

    ProfileAnalyticsParams paramsMap = new ProfileAnalyticsParams(this);
    AnalyticsLogger.logEvent("addPaymentCardPageView",
        MParticle.EventType.Navigation, paramsMap);
    // Runs after the extras are read, so it overrides any flow type passed in. Without
    // business-profile support the screen always behaves as the no-flow case.
    if (!PaymentProfileUtils.canAddBusinessProfile()) {
      flowType = null;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
    // 4 is the request code used when opening the add/edit card screen
    if (requestCode == 4) {
      // A successful result with no data is ignored. A failed result is handled only when it
      // carries RESULT_EXTRA_ERROR.
      if (resultCode == Activity.RESULT_OK) {
        if (resultIntent != null) {
          CreditCardResponse updatedCardResponse =
              (CreditCardResponse) resultIntent.getSerializableExtra(
                  "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_CARD");
          onEditCardResult(resultIntent, updatedCardResponse);
        }
      } else if (resultIntent != null
          && resultIntent.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR")) {
        try {
          // The stored error is rethrown so the catch clauses pick a handler by its runtime type.
          // The more specific types are listed first because the final APIError clause takes
          // everything left.
          throw (APIError) resultIntent.getSerializableExtra(
              "via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_ERROR");
        } catch (final CardDoesNotBelongToRiderError error) {
          LOG3.errorMessage(error.getMessage());
          // For a card reported as not belonging to the rider, the profile is fetched again to see
          // whether the card is in fact there. If it is, the list is simply rebound; otherwise the
          // original error message is shown.
          if (resultIntent.hasExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD")) {
            final PaymentMethodDetails card =
                (PaymentMethodDetails) resultIntent.getSerializableExtra(
                    "via.rider.activities.EditPaymentMethodsActivity.RESULT_ORIGIN_CARD");
            if (card != null) {
              requestProfile(new ResponseListener<PurchaseOptionsResponse>() {
                @Override
                public void onResponse(PurchaseOptionsResponse response) {
                  // The fresh account is cached before matching, so the cache is updated even when
                  // the error dialog follows.
                  ViaRiderApplication.getInstance().getCacheStore().setAccount(response);
                  progressLayout.setVisibility(View.GONE);
                  if (response.getRiderAccount().getPaymentMethodDetails() != null
                      && !response.getRiderAccount().getPaymentMethodDetails()
                      .isEmpty()) {
                    for (final PaymentMethodDetails pmd : response
                        .getRiderAccount()
                        .getPaymentMethodDetails()) {
                      // && binds tighter than ||, so this matches a credit card with the same last
                      // four digits, or any method with the same id. For example, an origin card
                      // with id 12 matches a Google Pay entry whose id is 12.
                      if (PaymentMethodType.CREDIT_CARD.equals(pmd.getPaymentMethod())
                              && pmd.getViewableCardDetails().getLastFourDigits()
                              .equals(card.getViewableCardDetails().getLastFourDigits())
                              || pmd.getId().equals(card.getId())) {
                        bindProfile(response);
                        return;
                      }
                    }
                    // Reached only when the list is non-empty and nothing matched. With a null or
                    // empty list the overlay is hidden and no message appears.
                    DialogUtils.showMessage(BasePaymentMethodsActivity.this,
                        error.getMessage());
                  }
                }
              }, new CallerInfo(getClass(), "onActivityResult"));
            }
          }
        } catch (AuthError error) {
          // An auth failure logs the rider out instead of showing a dialog; every other error type
          // shows a message.
          AnalyticsLogger.logLogout("auth_error", "/account/rider/credit_card/edit");
          UiUtils.logout(BasePaymentMethodsActivity.this);
        } catch (TException error) {
          DialogUtils.showMessage(BasePaymentMethodsActivity.this, error.getMessage());
        } catch (APIError error) {
          showErrorDialog(error, null);
        }
      }
    }
    // Called for every request code, including 4, after the handling above.
    super.onActivityResult(requestCode, resultCode, resultIntent);
  }

  @CallSuper
  protected void onEditCardResult(Intent resultIntent, CreditCardResponse updatedCardResponse) {
    if (resultIntent.getBooleanExtra("via.rider.activities.EditPaymentMethodsActivity.RESULT_EXTRA_IS_EDIT", false)) {
      loadProfile(new CallerInfo(getClass(), "onEditCardResult::RESULT_EXTRA_IS_EDIT"));
      DialogUtils.showMessage(BasePaymentMethodsActivity.this, updatedCardResponse.getMessage());
    } else {
      loadProfile(new CallerInfo(getClass(), "onEditCardResult::else"));
      showNewDefaultDialog(updatedCardResponse.getPaymentMethodDetails());
    }
  }

  /**
   * Chooses the follow-up for a newly added method, and only when the flow is editable or absent.
   * No flow with 3 personas gives an informational alert. No flow with 1 persona gives a yes/no
   * question. A flow whose persona has a type gives the question with that persona's name
   * lowercased and formatted in. Commuter-benefit credit cards use the _cb string variant in every
   * case.
   */
  private void showNewDefaultDialog(final PaymentMethodDetails item) {
    final String message;
    if (PaymentProfileUtils.isProfileEditable(flowType)
            || flowType == null) {
      // With several personas the rider is only told the card was added; no request can follow
      // from this alert.
      if (flowType == null && PaymentProfileUtils.getPersonaCount() > 1) {
        final String notificationMessage =
            PaymentMethodType.CREDIT_CARD.equals(item.getPaymentMethod()) &&
                item.getViewableCardDetails() != null &&
                item.getViewableCardDetails().isCommuterBenefit() ?
                getString(R.string.edit_card_set_new_as_default_cb_notification) :
                getString(R.string.edit_card_set_new_as_default_notification);
        DialogUtils.showTitledAlert(this, null,
            notificationMessage,
            getString(R.string.got_it));
      } else {
        if (flowType == null && PaymentProfileUtils.getPersonaCount() == 1) {
          message =
              PaymentMethodType.CREDIT_CARD.equals(item.getPaymentMethod()) &&
                  item.getViewableCardDetails() != null &&
                  item.getViewableCardDetails().isCommuterBenefit() ?
                  getString(R.string.edit_card_set_new_as_default_cb) :
                  getString(R.string.edit_card_set_new_as_default);
        } else if (flowType != null && persona != null && persona.getPersonaType() != null) {
          // The string resource is chosen first and formatted next, because the profile texts need
          // the persona name inserted.
          final int res =
              PaymentMethodType.CREDIT_CARD.equals(item.getPaymentMethod()) &&
                  item.getViewableCardDetails() != null &&
                  item.getViewableCardDetails().isCommuterBenefit() ?
                  R.string.edit_card_set_new_as_default_cb_profile :
                  R.string.edit_card_set_new_as_default_profile;
          message =
              String.format(
                  getString(res),
                  getString(persona.getPersonaType().getTextId()).toLowerCase());
        } else {
          message = null;
        }
        // The message stays null with no flow and zero personas, or with a flow but no persona
        // type; then no dialog is shown.
        if (!TextUtils.isEmpty(message)) {
          // Yes hands the new item to AutoRefillYesListener2; No goes to AutoRefillNoListener.
          DialogUtils.showTwoButtonAlert(this, message,
              getString(R.string.yes),
              new AutoRefillYesListener2(this,
                  item),
              getString(R.string.no), new AutoRefillNoListener(this),
              false);
        }
      }
    }
  }

  /**
   * Offline, an alert is shown and nothing is sent. Otherwise the overlay stays up until
   * RemoveCardResponseHandler or RemoveCardErrorHandler responds.
   */
  protected void deleteCard(final PaymentMethodDetails item) {
    if (!NetworkUtils.isNetworkConnected(this)) {
      DialogUtils.showAlert(this);
      return;
    }
    progressLayout.setVisibility(View.VISIBLE);
    new RemoveCreditCardRequest(getRider(), item.getId(),
        getCityId2(), getSettingsProvider(),
        new RemoveCardResponseHandler(this, item),
        new RemoveCardErrorHandler(this, item))
        .send();
  }

  @Override
  public void finish() {
    // Leaving is refused while the overlay is visible. Every callback that ends a request must
    // hide it before a later finish() can take effect.
    if (progressLayout.getVisibility() != View.VISIBLE) {
      super.finish();
    } else {
      LOG3.debug2("Progress is shown");
    }
  }

  private boolean showAutorefillDialog() {
    // The persona is looked up again by id, so its current autorefill flag from
    // PaymentProfileUtils is checked. With no match, the active persona is used.
    final Persona personaToEdit = persona != null
        ? PaymentProfileUtils.getPersonaById(persona.getPersonaId()) : null;
    final Persona personaToCheck = personaToEdit != null
        ? personaToEdit : PaymentProfileUtils.getActivePersona2();
    if (personaToCheck != null && personaToCheck.isAutorefill()) {
      DialogUtils.showTwoButtonAlert(this,
              getString(R.string.edit_card_enable_autorefill_for_new_default),
              getString(R.string.yes),
              new AutoRefillYesListener(this),
              getString(R.string.no), new AutoRefillDeclineListener(this), false);
      // Returning true tells checkAutoSettingsDialogs that a dialog is already up.
      return true;
    }
    return false;
  }

  protected void checkAutoSettingsDialogs() {
    // Shows at most one of the two dialogs, and auto-refill takes priority. For example, a persona
    // with both flags set sees only the auto-refill question.
    if (!showAutorefillDialog()) {
      showAutorenewDialog();
    }
  }

  public void changeDefaultCard(PaymentMethodDetails item) {
    // A null cvv means no PaymentMethodInfo is sent with the update.
    updatePersonaDefault(item, null);
  }

  private void updatePersonaDefault(final PaymentMethodDetails item, String cvv) {
    if (!NetworkUtils.isNetworkConnected(this)) {
      DialogUtils.showAlert(this);
      return;
    }

    // An explicit persona wins over the active one. With neither, nothing is sent and the overlay
    // is never shown.
    Persona personaToEdit = PaymentProfileUtils.getActivePersona2();
    if (persona != null) {
      personaToEdit = persona;
    } else if (personaToEdit == null) {
      personaToEdit = null;
    }

    if (personaToEdit != null) {
      // Choosing the current default clears it. With default 42, choosing 42 sends null and
      // choosing 7 sends 7.
      final Long newDefaultId =
          item.getId().equals(personaToEdit.getDefaultPaymentMethodId()) ? null
              : item.getId();
      progressLayout.setVisibility(View.VISIBLE);
      // A new Persona is built with only the default id changed; email, type and both auto flags
      // are copied unchanged.
      final Persona updatedPersona = new Persona(personaToEdit.getPersonaId(),
          personaToEdit.getEmail(),
          newDefaultId, personaToEdit.getPersonaType(), personaToEdit.isAutorenew(),
          personaToEdit.isAutorefill());

      // The old id comes from PaymentProfileUtils' stored default for this persona, not from
      // personaToEdit's own field.
      fromPaymentMethodId = PaymentProfileUtils.getDefaultPaymentMethodIdForPersona(personaToEdit.getPersonaId());
      toPaymentMethodId = item.getId();
      final NetworkRequest<PersonasResponse, via.rider.frontend.requests.body.UpdatePersonaRequest> loadRequest =
          new UpdatePersonaRequest(getRider(),
              getCityId2(), getSettingsProvider(),
              updatedPersona, !TextUtils.isEmpty(cvv) ?
              new PaymentMethodInfo(cvv, item.getPaymentMethod()) : null,
              new ChangeDefaultCardCallback(this, item),
              new ChangeDefaultCardErrorHandler(this, item));
      loadRequest.send();
    }
  }

  /**
   * Offline, a connection-error dialog with AutoRenewFinishListener is shown. Otherwise the event
   * name follows the flag, and AccountLoadCallback or AutoRefillErrorListener ends the request.
   */
  void setRideCreditAutoRefill(boolean isAutorefill) {
    if (!NetworkUtils.isNetworkConnected(this)) {
      DialogUtils.showConnectionError(this, new AutoRenewFinishListener(this));
      return;
    }

    AnalyticsLogger.logEvent(isAutorefill
            ? "enable_ride_credit_auto_refill"
            : "disable_ride_credit_auto_refill", MParticle.EventType.Other,
        new RideIdParams(this));
    progressLayout.setVisibility(View.VISIBLE);
    new AutoRefillSettingRequest(getRider(),
        getCityId2(), isAutorefill,
        getSettingsProvider(),
        new AccountLoadCallback(this),
        new AutoRefillErrorListener(this))
        .send();
  }


  boolean showAutorenewDialog() {
    // Uses the same fresh persona lookup as showAutorefillDialog. The dialog text has the pass
    // menu name from the cache store formatted in.
    final Persona personaToEdit = persona != null
        ? PaymentProfileUtils.getPersonaById(persona.getPersonaId()) : null;
    final Persona personaToCheck = personaToEdit != null
        ? personaToEdit : PaymentProfileUtils.getActivePersona2();
    if (personaToCheck != null && personaToCheck.isAutorenew()) {
      DialogUtils.showTwoButtonAlert(this, getString(R.string.edit_card_enable_autorenew_viapass_for_new_default,
         ViaRiderApplication.getInstance().getCacheStore().getViaPassMenuName()),
              getString(R.string.yes),
              new EnableAutoRenewListener(this),
              getString(R.string.no), new AutoRenewNoListener(this), false);
      return true;
    } else if(this instanceof ChangePaymentMethodActivity){
      finish();
    }
    return false;
  }

  /**
   * Error listener for setRideCreditAutoRefill.
   */
  class AutoRefillErrorListener implements ErrorListener {

    final Activity activity;

    private AutoRefillErrorListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError error) {
      // Rethrown to branch on type. The overlay is hidden after either branch, including after
      // logout.
      try {
        throw error;
      } catch (AuthError error2) {
        AnalyticsLogger.logLogout("auth_error", "/account/rider/credit/autorefill");
        UiUtils.logout(BasePaymentMethodsActivity.this);
      } catch (APIError error2) {
        showErrorDialog(error2, new AutoRefillDismissClickListener(this));
      }
      progressLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Offline, a connection-error dialog whose listener is FinishOnClickListener is shown. Otherwise
   * the event is logged, the overlay is shown, and RiderAccountResponseListener or
   * ChangePaymentErrorListener ends the request.
   */
  void setViaPassAutoRenew(boolean isAutorenew) {
    if (!NetworkUtils.isNetworkConnected(this)) {
      DialogUtils.showConnectionError(this, new FinishOnClickListener(
          this));
      return;
    }
    AnalyticsLogger.logEvent(isAutorenew
        ? "enable_via_pass_auto_renew"
        : "disable_via_pass_auto_renew", MParticle.EventType.Other,
        new RideIdParams(
            this));
    progressLayout.setVisibility(View.VISIBLE);
    new AutoRenewRequest(getRider(), isAutorenew, getCityId2(), getSettingsProvider(),
        new RiderAccountResponseListener(this),
        new ChangePaymentErrorListener(this))
        .send();
  }

  /**
   * Error listener for requestProfile.
   */
  private class GetProfileErrorListener implements ErrorListener {

    private final Activity activity;

    private GetProfileErrorListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError error) {
      // The overlay is hidden before branching, so it is gone on both the logout and the dialog
      // paths.
      progressLayout.setVisibility(View.GONE);
      try {
        throw error;
      } catch (AuthError error2) {
        AnalyticsLogger.logLogout("auth_error", "/account/rider/get");
        UiUtils.logout(activity);
      } catch (APIError error2) {
        showErrorDialog(error2, null);
      }
    }
  }

  private class ProfileResponseListener implements
      ResponseListener<PurchaseOptionsResponse> {

    private final Context context;

    public ProfileResponseListener(Context context) {
      this.context = context;
    }

    @Override
    public void onResponse(PurchaseOptionsResponse response) {
      // The account is cached and posted on the event bus before the list is rebound, so other
      // subscribers get the same response.
      ViaRiderApplication.getInstance().getCacheStore().setAccount(
          response);
      ViaRiderApplication.getInstance().getEventBus().post(response);
      bindProfile(response);
    }
  }

  protected void loadProfile(CallerInfo callerInfo) {
    // Default reload path: cache, broadcast, then bindProfile. onActivityResult uses
    // requestProfile directly with its own listener when it must inspect the response first.
    ProfileResponseListener loadCallback = new ProfileResponseListener(this);
    requestProfile(loadCallback, callerInfo);
  }

  private void requestProfile(ResponseListener<PurchaseOptionsResponse> loadCallback,
      CallerInfo callerInfo) {
    // The overlay is shown before the connectivity check, so when offline it stays visible behind
    // the connection-error dialog.
    progressLayout.setVisibility(View.VISIBLE);
    if (NetworkUtils.isNetworkConnected(this)) {
      // The CallerInfo is attached with setFailureInvestigation, so each caller passes a label
      // naming itself.
      new GetAccountRequest(getRider(), getCityId2(), getSettingsProvider(),
          false,
          loadCallback, new GetProfileErrorListener(this))
          .setFailureInvestigation(callerInfo).send();
    } else {
      DialogUtils.showConnectionError(this, new FinishOnClickListener2(this));
    }
  }

  /**
   * A null profile is ignored, leaving the current list as it is.
   */
  protected void bindProfile(final PurchaseOptionsResponse profile) {
    if (profile == null) {
      return;
    }
    userProfile = profile;
    if (userProfile.getRiderAccount().getPaymentMethodDetails() != null
        && !userProfile.getRiderAccount().getPaymentMethodDetails().isEmpty()) {
      // Sorts the profile's own list in place with IdComparator2 before it is copied for display.
      Collections.sort(userProfile.getRiderAccount().getPaymentMethodDetails(),
          new IdComparator2(this));
    }
    // Without a resolvable default id the create button is disabled; nothing here enables it
    // again.
    if (createButton != null && getDefaultPaymentId() == -1) {
      createButton.setEnabled(false);
    }
    List<PaymentMethodDetails> detailsList = new ArrayList<>();
    // Corporate-only cards are hidden only when a personal persona is edited inside a profile
    // flow. In every other case the whole list is copied.
    if (persona != null && persona.getPersonaType() == PersonaType.PERSONAL && flowType != null
        && userProfile.getRiderAccount().getPaymentMethodDetails() != null) {
      for (PaymentMethodDetails detailItem : userProfile.getRiderAccount().getPaymentMethodDetails()) {
        if (detailItem.getViewableCardDetails() != null && detailItem.getViewableCardDetails().isCorporateOnly()) {
          continue;
        }
        detailsList.add(detailItem);
      }
    } else if (userProfile.getRiderAccount().getPaymentMethodDetails() != null) {
      detailsList.addAll(userProfile.getRiderAccount().getPaymentMethodDetails());
    }
    // Google Pay entries are moved to the front of the list
    Collections.sort(detailsList, (o1, o2) -> PaymentMethodType.GOOGLE_PAY.equals(o1.getPaymentMethod()) ? Integer.MIN_VALUE : 0);
    // A new adapter is built on every bind rather than updating the old one. It gets the
    // subclass's flow type and the resolved default id.
    adapter = new PaymentCardAdapter(this, getProfileFlowType(), detailsList, getDefaultPaymentId(), this);
    adapter.setSelectable(isDefaultToggleVisible());
    LinearLayoutManager llm = new LinearLayoutManager(this);
    cardsRecyclerView.setLayoutManager(llm);
    cardsRecyclerView.setAdapter(adapter);
    // The overlay is hidden only at the end of a successful bind, so an exception above would
    // leave it up and block finish().
    progressLayout.setVisibility(View.GONE);
    cardShortInfoContainer.setVisibility(View.VISIBLE);
    refreshHeader();
  }

  @Override
  public void onItemChanged(final PaymentMethodDetails item) {
    // Apple Pay only gets a message, Google Pay is re-verified, and a credit card opens the
    // editor; any other type does nothing.
    if (PaymentMethodType.APPLE_PAY.equals(item.getPaymentMethod())) {
      showApplePayUnsupported(item.getPaymentMethod());
    } else if (PaymentMethodType.GOOGLE_PAY.equals(item.getPaymentMethod())) {
      progressLayout.setVisibility(View.VISIBLE);
      // Requests a payment nonce for a zero USD amount. ignoreElements keeps only completion or
      // error, and both just hide the overlay.
      addSubscription(
          requestPaymentNonce(
              new PaymentAmount(0, "USD", true, false),
              item.getPaymentMethod())
              .toObservable()
              .ignoreElements()
              .subscribe(() -> {
                    LOG3.debug2("Linked to GPat card edit: nonce generated");
                    progressLayout.setVisibility(View.GONE);
                  }, error -> {
                    LOG3.debug2("Linked to GPat card edit: error or cancel");
                    progressLayout.setVisibility(View.GONE);
                  }
              ));
    } else if (PaymentMethodType.CREDIT_CARD.equals(item.getPaymentMethod())) {
      // Edit mode is signalled by EXTRA_CARD_TO_EDIT; the result returns to onActivityResult under
      // request code 4.
      Intent editCardIntent = new Intent(this, EditPaymentMethodsActivity.class);
      editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CARD_TO_EDIT", item);
      editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE", userProfile);
      if (cardBins != null && !cardBins.isEmpty()) {
        editCardIntent.putStringArrayListExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS", cardBins);
      }
      startActivityForResultWithSlide(editCardIntent, 4);
    }
  }

  @Override
  public void onItemSelected(final PaymentMethodDetails item) {
    // A selected row leads to the remove confirmation, not to a default change.
    showRemoveDialog(item);
  }

  private void showApplePayUnsupported(@NonNull final PaymentMethodType paymentMethod) {
    DialogUtils.showMessage(this, getString(R.string.pm_cant_switch_to_apple_pay));
  }

  private void showSetDefaultDialog(final PaymentMethodDetails item) {
    // In an editable flow the rider confirms a default change. The default text is replaced by a
    // warning or a persona-specific text in the cases below.
    if (PaymentProfileUtils.isProfileEditable(flowType)) {
      String defaultMessage = getString(R.string.edit_card_set_default_confirmation);
      // For a non-card method such as Google Pay, the rider is warned when the persona's
      // auto-refill or auto-renew is on but the matching Google Pay feature toggle is off.
      if (item.getPaymentMethod() != null &&
              !PaymentMethodType.CREDIT_CARD.equals(item.getPaymentMethod())) {
        Persona personaToCheck = persona != null
                ? PaymentProfileUtils.getPersonaById(persona.getPersonaId()) : null;
        if (personaToCheck == null) {
          personaToCheck = PaymentProfileUtils.getActivePersona2();
        }
        if (personaToCheck != null) {
          final String display = PaymentProfileUtils.getPaymentMethodDisplayName(item);
          // Auto-refill is checked first. With both flags on and both toggles off, only the
          // auto-refill warning is shown.
          if (personaToCheck.isAutorefill()
                  && !featureToggleRepository.isAutoRefillWithGooglePayEnabled()) {
            defaultMessage =
                    getString(R.string.pm_cant_autorefill_ride_credit_warning,
                            display);
          } else if (personaToCheck.isAutorenew()
                  && !featureToggleRepository.isAutoRenewWithGooglePayEnabled()) {
            defaultMessage =
                    getString(R.string.pm_cant_autorenew_viapass_warning,
                            display);
          }
        }
      } else if (PaymentProfileUtils.hasAddablePersonas()) {
        if (persona != null) {
          defaultMessage = getString(persona.getPersonaType() == PersonaType.PERSONAL
                  ? R.string.edit_card_set_default_personal_confirmation
                  : R.string.edit_card_set_default_business_confirmation);
        }
      }

      DialogUtils.showTwoButtonAlert(this, defaultMessage, getString(R.string.yes),
              (DialogInterface dialog, int which) -> {
                LOG3.debug2("askSetDefaultCard, Change default card confirmed: " + flowType);
                changeDefaultCard(item);
              },
              getString(R.string.no), (DialogInterface dialog, int which) ->
                LOG3.debug2("Change default card denied"), false);
    } else if(adapter != null){
      removeCardFromList(item);
    }
  }

  private void showRemoveDialog(PaymentMethodDetails item) {
    // The click is tracked before the type switch, so a credit card without viewable details is
    // logged even though no dialog follows.
    trackRemoveClick(item);
    switch (item.getPaymentMethod()) {
      case CREDIT_CARD:
        if (item.getViewableCardDetails() != null) {
          confirmRemoveCard(item,
              getString(R.string.edit_card_remove_confirmation,
                  item.getViewableCardDetails().getLastFourDigits()));
        }
        break;
      default:
        // Every non-card type gets the generic Google Pay removal text.
        confirmRemoveCard(item, getString(R.string
            .edit_card_remove_confirmation_gpay));
        break;
    }

  }

  private void trackRemoveClick(PaymentMethodDetails item) {
    PurchaseOptionsResponse userAccount = ViaRiderApplication.getInstance().getCacheStore().getAccount();
    // A null result leaves the list of linked persona types empty.
    List<Persona> personas = SupplierUtils.getOrNull(() -> userAccount.getPersonas().getPersonas());
    List<String> personaLinkedToPaymentMethod = new ArrayList<>();
    if (personas != null) {
      for (Persona persona : personas) {
        if (item.getId().equals(persona.getDefaultPaymentMethodId())) {
          // Collects the type name of each persona whose default is this method. For example, if
          // both a PERSONAL and a BUSINESS persona use it, both names are logged.
          personaLinkedToPaymentMethod.add(persona.getPersonaType().name());
        }
      }
    }
    AnalyticsLogger.logEvent("removePaymentCard_click", MParticle.EventType.Transaction,
        new PaymentMethodParamsMap(this, item, personaLinkedToPaymentMethod));
  }

  private void confirmRemoveCard(PaymentMethodDetails item, String message) {
    DialogUtils.showTwoButtonAlert(this,
        message,
        getString(R.string.yes),
        (DialogInterface dialog, int which) -> {
          LOG3.debug2("Remove card confirmed");
          deleteCard(item);
        },
        getString(R.string.no), (DialogInterface dialog, int which) -> {
          LOG3.debug2("Remove card denied");
        }, false);
  }

  /**
   * Error listener for the commuter-benefits fetch in fetchPaymentMethods. The logout it records
   * uses the auto-renew path.
   */
  private class AutoRenewErrorListener implements ErrorListener {

    private final Activity activity;

    private AutoRenewErrorListener(Activity activity) {
      this.activity = activity;
    }

    @Override
    public void onErrorResponse(APIError error) {
      // The overlay is hidden after either branch, which clears the one onCreate shows.
      try {
        throw error;
      } catch (AuthError error2) {
        AnalyticsLogger.logLogout("auth_error", "/account/rider/subscription/auto_renew");
        UiUtils.logout(BasePaymentMethodsActivity.this);
      } catch (APIError error2) {
        showErrorDialog(error2, null);
      }
      progressLayout.setVisibility(View.GONE);
    }
  }

  void updateRiderAccount(RiderAccount riderAccount) {
    // Ignored until a profile has been bound or when the account is null. The list is re-sorted
    // with IdComparator, but the adapter is not rebuilt, so the screen does not change until
    // bindProfile runs.
    if (userProfile != null && riderAccount != null) {
      userProfile.setRiderAccount(riderAccount);
      if (riderAccount.getPaymentMethodDetails() != null) {
        Collections.sort(userProfile.getRiderAccount().getPaymentMethodDetails(),
            new IdComparator(this));
      }
    }
  }

  @Override
  public void onItemRemoved(final PaymentMethodDetails item) {
    // Apple Pay again only gets the unsupported message; every other type goes to the set-default
    // flow.
    if (PaymentMethodType.APPLE_PAY.equals(item.getPaymentMethod())) {
      showApplePayUnsupported(item.getPaymentMethod());
    } else {
      showSetDefaultDialog(item);
    }
  }

  @Override
  public void onConnected2(Bundle connectionHint) {
    super.onConnected2(connectionHint);
    LOG3.debug2("onConnected()");
    // The flag is cleared before fetching, so a later connected or failed callback does not fetch
    // again.
    if (apiClientPending) {
      apiClientPending = false;
      fetchCityAsync(new ApiClientConnectionListener(this),
          new CallerInfo(getClass(), "onApiClientConnected"));
    }
  }

  @Override
  public void onConnectionFailed2(ConnectionResult result) {
    super.onConnectionFailed2(result);
    LOG3.errorMessage("onConnectionFailed()");
    // A resolution is attempted with request code 9000. Either way the city fetch below still runs
    // once.
    if (result.hasResolution()) {
      try {
        result.startResolutionForResult(this, 9000);
      } catch (IntentSender.SendIntentException e) {
        LOG3.errorMessage("connection failed: " + e);
      }
    } else {
      LOG3.errorMessage("onConnectionFailed() with error: " + result.getErrorCode());
    }

    if (apiClientPending) {
      apiClientPending = false;
      fetchCityAsync(new ConnectionFailedHandler(this),
          new CallerInfo(getClass(), "onApiClientConnectionFailed"));
    }
  }

  /**
   * Passed to PaymentCardAdapter on each bind.
   */
  public abstract PaymentProfileUtils.ProfileFlow getProfileFlowType();

  /**
   * Decides whether adapter rows are selectable.
   */
  public abstract boolean isDefaultToggleVisible();

  /**
   * Called by removeCardFromList with the method's id.
   */
  public abstract void removePaymentMethodById(final long id);

  /**
   * Called as the last step of bindProfile, after the list is shown.
   */
  public abstract void refreshHeader();

  @Override
  public void onDismiss() {
    // Dismissing opens the promo codes screen with the slide transition.
    startActivityWithSlide(new Intent(this, PromoCodesActivity.class));
  }

  @Override
  public void onPrimaryAction() {
    AnalyticsLogger.logForterEvent(TrackType.TAP, "ADD_PAYMENT_METHOD");
    // Add mode: no EXTRA_CARD_TO_EDIT is sent, which is how this intent differs from the edit
    // intent in onItemChanged.
    final Intent editCardIntent = new Intent(this, EditPaymentMethodsActivity.class);
    editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_USER_PROFILE", userProfile);
    if (cardBins != null && !cardBins.isEmpty()) {
      editCardIntent.putStringArrayListExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_CC_BINS", cardBins);
    }
    editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_ACCESS_FROM_SCREEN", fromScreen);
    // Persona id and type go along only in a profile flow with a persona. A
    // ChangePaymentMethodActivity outside that case gets SELF_BUSINESS.
    if (flowType != null && persona != null) {
      editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PROFILE_ID", persona.getPersonaId());
      editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE", persona.getPersonaType());
    } else if (this instanceof ChangePaymentMethodActivity ) {
      editCardIntent.putExtra("via.rider.activities.EditPaymentMethodsActivity.EXTRA_PERSONA_TYPE", PersonaType.SELF_BUSINESS);
    }
    startActivityForResultWithSlide(editCardIntent, 4);
  }

  private long getDefaultPaymentId() {
    // Trace: defaultPaymentId 5 returns 5. At -1 in an edit-profile or edit-payment-methods flow
    // with a persona, the persona's stored default is returned. Otherwise -1 is returned.
    if (defaultPaymentId == -1
        && (PaymentProfileUtils.isEditProfileFlow(flowType)
        || PaymentProfileUtils.isEditPaymentMethodsFlow(flowType))) {
      if (persona != null) {
        return PaymentProfileUtils.getDefaultPaymentMethodIdForPersona(persona.getPersonaId());
      }
    }
    return defaultPaymentId;
  }

  protected void trackPaymentEvent(String eventType,
                                   String binNumber,
                                   boolean isCorporate,
                                   String displayName,
                                   String status) {
    final Map<String, String> params = new HashMap<>();
    // A true isCorporate flag is reported as "Commuter Benefits" and false as "Non Commuter
    // Benefits". binnumber is left out when empty.
    params.put("cardtype", isCorporate ? "Commuter Benefits"
        : "Non Commuter Benefits");
    params.put("status", status);
    if (!TextUtils.isEmpty(binNumber)) {
      params.put("binnumber", binNumber);
    }
    params.put("displayname", displayName);
    final Persona personaToCheck = persona != null ? persona
        : PaymentProfileUtils.getActivePersona2();

    // Only changeDefaultPaymentCard gets the profile type and the ids recorded by
    // updatePersonaDefault. Any non-personal type is reported as "Business".
    if ("changeDefaultPaymentCard".equals(eventType)) {
      params.put("profile_type", personaToCheck != null ?
              (personaToCheck.getPersonaType() == PersonaType.PERSONAL ? "Personal" : "Business")
              : "N/A");
      params.put("from_payment_method_id", fromPaymentMethodId != -1 ? String.valueOf(fromPaymentMethodId) : "N/A");
      params.put("to_payment_method_id", toPaymentMethodId != -1 ? String.valueOf(toPaymentMethodId) : "N/A");
    }
    AnalyticsLogger.logEvent(eventType,
        MParticle.EventType.UserPreference, params);
  }

  protected void removeCardFromList(final PaymentMethodDetails item) {
    // The subclass removes the row first. The adapter, if one exists, then gets the removed id as
    // its selected id.
    removePaymentMethodById(item.getId());
    if (adapter != null) {
      adapter.setSelectedId(item.getId());
    }
  }
}
