package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import c.d.a.a.d.g_2;

import f.c.b.b_2;
import f.c.i_2;
import f.c.u;
import f.c.x;
import f.c.y;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.controllers.PaymentMethodManager;
import via.rider.frontend.entity.card.CardDetails2;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.PaymentMethod2;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethod3;
import via.rider.frontend.entity.payment.PaymentMethodForInit;
import via.rider.frontend.account.AccountSession;
import via.rider.frontend.requests.PaymentMethodsRequest;
import via.rider.frontend.requests.CreatePaymentSession;
import via.rider.frontend.requests.body.CreatePaymentSessionRequest;
import via.rider.frontend.responses.PaymentMethodsResponse;
import via.rider.model.payments.PaymentAmount;
import via.rider.util.PermissionHelper;
import via.rider.util.PaymentProfileUtils;
import via.rider.util.TimeoutUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;
import via.rider.util.KeyboardUtils;
import via.rider.util.UiUtils;
import via.rider.util.Optional;

/**
 * Base activity for payment flows: card scanning, payment-method loading and nonce requests, built
 * as Rx chains.
 */
public abstract class BaseGoogleApiActivity extends BaseActivity {

    private PermissionHelper permissionHelper = new PermissionHelper();
    protected PaymentMethodManager paymentProvider;
    private b_2 paymentSubscription;
    private static final ViaLogger LOG = ViaLogger.create(BaseGoogleApiActivity.class);

    /**
     * Builds the payment-session request body. It blocks inside the emitter until both the
     * credentials and the client data arrive.
     */
    private u<CreatePaymentSessionRequest> getPaymentClientDataRequest(String savePaymentMethodTokenId, boolean isForLogin) {
        return u.a((x<CreatePaymentSessionRequest>) emitter ->  {
            i_2<Optional<AccountSession>> credsOrLoginSingle = getAuthCredentialsOrGoToLogin(isForLogin);
            u<ClientData> paymentsRequest = paymentProvider.fetchPaymentMethod(this, savePaymentMethodTokenId);
            // If the credentials single completes empty (logout path), the zipped value never
            // arrives and the blocking get fails or waits.
            CreatePaymentSessionRequest paymentClientDataReq = u.a(credsOrLoginSingle.d(), paymentsRequest, (creds, clientData) -> {
                // Missing credentials are sent as null, so a request without a login is still
                // possible when isForLogin is false.
                CreatePaymentSessionRequest paymentClientDataReq2 = new CreatePaymentSessionRequest(creds.orElse(null), getCityId(), getTenantId(), paymentProvider.getPaymentProviderType(), clientData);
                LOG.debug2("getPaymentClientReqBody paymentClientDataReq=" + paymentClientDataReq2.obtainString());
                return paymentClientDataReq2;
            }).b();
            emitter.onSuccess(paymentClientDataReq);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 has to match the code used in startForResult in scanCardWithPermission.
        if (requestCode == 3 && data!= null &&
                data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            onCardScanned(card);

        }
        // The super call runs for every result, scanned or not, so subclasses still receive all of
        // them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        paymentProvider = new PaymentMethodManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null until addSubscription is first called; disposing then cancels every tracked payment
        // subscription together.
        if (paymentSubscription != null) {
            paymentSubscription.d();
        }
    }


    /**
     * Called with the card scanned by card.io. Does nothing by default.
     *
     * @param card the credit card scanned and parsed
     */
    protected void onCardScanned(CreditCard card) {
        // Do nothing
    }


    /**
     * Asks for camera permission with request code 8 and then starts card.io with manual entry and
     * confirmation turned off.
     */
    protected void scanCardWithPermission() {
        permissionHelper.requestPermissions2(this,
                8,
                granted -> {
                    if (Boolean.TRUE.equals(granted)) {
                        AnalyticsLogger.logForterEvent(g_2.TAP, "SCAN_CARD");
                        KeyboardUtils.hideKeyboard(this);
                        Intent scanIntent = new Intent(this, CardIOActivity.class);
                        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                        startForResult(scanIntent, 3);
                    } else if (permissionHelper.getPermissionStatus(PermissionHelper.cameraPermissions)) {
                        PermissionHelper.askToGrantPermissionsThroughSettings(this,
                                getString(R.string.permission_camera_prompt), positiveButtonClicked -> {
                            if (positiveButtonClicked) {
                                PermissionHelper.openPermissionsSettings(this);
                            }
                        });
                    }
                }, PermissionHelper.cameraPermissions);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results must reach the permission helper, or the callback in scanCardWithPermission
        // never runs.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Chain order: credentials, then the payment-methods request, then the config is applied, then
     * method infos are built. The config must be applied before the infos are requested.
     */
    protected u<List<PaymentMethod2>> getAvailablePaymentMethods(@Nullable String savePaymentMethodTokenId, boolean isForLogin) {
        return getAuthCredentialsOrGoToLogin(isForLogin)
                .a((producer, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "credentials", producer, throwable))
                .a(auth1Opt -> saveCityIfNotOnRide(auth1Opt.orElse(null)))
                .a((producer, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "paymentMethodsResponse", producer, throwable))
                .a((f.c.c.g_2<PaymentMethodsResponse, y>) paymentMethodsResponse -> {
                    paymentProvider.applyPaymentConfig(paymentMethodsResponse);
                    return u.a(paymentMethodsResponse);
                })
                .a((next, throwable) -> TimeoutUtils.logResult(LOG, "handlePaymentMethodResponse", "paymentMethodsResponse", next, throwable))
                .a((f.c.c.g_2<PaymentMethodsResponse, y>) paymentMethodsResponse ->
                        paymentProvider.getPaymentMethodInfos(this, paymentMethodsResponse,
                                getPaymentClientDataRequest(savePaymentMethodTokenId, isForLogin)
                                        .a( request -> this.getPaymentClientDataResponse(request))))
                .a((paymentMethodInfos, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "paymentMethodInfos", paymentMethodInfos, throwable));
    }

    /**
     * Returns an empty Optional when there is no method or no nonce is needed. If the provider is
     * unset, the config is loaded first, without credentials.
     */
    protected u<Optional<PaymentMethodInfo>> requestPaymentNonce(PaymentAmount amount, PaymentMethod3 paymentMethodData) {
        if (paymentMethodData != null && paymentMethodData.isNoncePaymentRequired()) {
            // The provider check runs when the chain is built, not when it is subscribed.
            return u.a(paymentProvider.getPaymentProviderType() == null)
                    .a((isProviderNull, throwable) -> TimeoutUtils.logResult(LOG, "requestPaymentNonce", "isProviderNull", isProviderNull, throwable))
                    .b(isProviderNull -> {
                                if (isProviderNull) {
                                    return saveCityIfNotOnRide((AccountSession) null)
                                            .b(paymentMethodsResponse -> {
                                                paymentProvider.applyPaymentConfig(paymentMethodsResponse);
                                                return f.c.b_2.b();
                                            });
                                }
                                return f.c.b_2.b();
                            }
                    )
                    .a(u.a(() -> paymentProvider.requestPaymentNonce(this, amount, paymentMethodData,
                            getPaymentClientDataRequest(null, true)
                                    .a( req -> getPaymentClientDataResponse(req))))
                            .a((paymentNonce, throwable) -> TimeoutUtils.logResult(LOG, "requestPaymentNonce", "PaymentNonce", paymentNonce, throwable)));
        } else {
            return u.a(Optional.empty());
        }
    }

    /**
     * With stored credentials, they are always emitted. Without them and with isForLogin true, the
     * user is logged out and the result completes empty. Otherwise an empty Optional is emitted.
     */
    protected i_2<Optional<AccountSession>> getAuthCredentialsOrGoToLogin(boolean isForLogin) {
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        LOG.debug2("getAuthCredentialsOrGoToLogin isCredentialsRequired = " + isForLogin + " credentials.isPresent() = " + credentials.isPresent());
        if (credentials.isPresent()) {
            return i_2.b(credentials);
        } else {
            LOG.debug2("auth credentials not found");
            if (isForLogin) {
                UiUtils.logout(this);
                return i_2.a();
            } else {
                return i_2.b(credentials);
            }
        }
    }

    /**
     * Uses the active persona's method when one exists; with no persona, null is passed and the
     * result is an empty Optional.
     */
    protected u<Optional<PaymentMethodInfo>> getPaymentMethodForRide(PaymentAmount amount) {
        PaymentMethod3 paymentMethod = null;
        if (PaymentProfileUtils.getActivePersonaPaymentMethod() != null) {
            paymentMethod = PaymentProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod();
        }
        return requestPaymentNonce(amount, paymentMethod);
    }

    /**
     * Wraps PaymentMethodsRequest in a single; auth may be null, and request errors go to the
     * emitter.
     */
    private u<PaymentMethodsResponse> saveCityIfNotOnRide(@Nullable AccountSession auth) {
        return u.a(emitter -> {
            new PaymentMethodsRequest(auth, getCityId(), getTenantId(),
                    emitter::onSuccess,
                    emitter::a).send();
        });
    }

    protected u<PaymentMethodForInit> getPaymentMethodForInit(PaymentMethod3 paymentProfileId,
                                                                 CreditCard2 paymentMethodFromCardIO,
                                                                 String newPaymentMethodId,
                                                                 String savePaymentMethodTokenId,
                                                                 boolean wasAuthorizedWithToken,
                                                                 Long activePersonaId,
                                                                 CardDetails2 personaCardDetails,
                                                                 boolean shouldUpdatePaymentMethodForPersona) {

        return paymentProvider.getPaymentMethodForInit(this, paymentProfileId, paymentMethodFromCardIO,
                newPaymentMethodId,
                activePersonaId, personaCardDetails, shouldUpdatePaymentMethodForPersona,
                getPaymentClientDataRequest(savePaymentMethodTokenId, wasAuthorizedWithToken)
                        .a(this::getPaymentClientDataResponse))
                .a((paymentForInit, throwable) -> TimeoutUtils.logResult(LOG, "getPaymentMethodForInit", "paymentMethodForInit", paymentForInit, throwable));
    }


    /**
     * Wraps CreatePaymentSession and emits only the client-data result; a null request is logged
     * as "null" and still sent.
     */
    private u<ClientConfig> getPaymentClientDataResponse(CreatePaymentSessionRequest paymentClientDataReq) {
        return u.a(emitter -> {
            LOG.debug2("getPaymentClientDataResponse paymentClientDataReq=" + (paymentClientDataReq == null ? "null" : paymentClientDataReq.obtainString()));
            new CreatePaymentSession(paymentClientDataReq, response -> emitter.onSuccess(response.getPaymentClientDataResult()), emitter::a).send();
        });
    }

    /**
     * The container is created lazily on first use and owns every disposable passed in, until
     * onDestroy.
     */
    protected void addSubscription(f.c.b.c_2 disposable) {
        if (paymentSubscription == null) {
            paymentSubscription = new b_2();
        }
        paymentSubscription.b(disposable);
    }


}
