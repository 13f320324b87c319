/*
 * Base activity for payment screens that wraps the server's payment-method, payment-session and
 * credential calls in RxJava chains around a payment provider object, and scans cards with card.io
 * behind a camera permission. The provider is created in onCreate, so the Single-returning methods
 * must run after it. Each chain either fetches payment-method config and applies it to the
 * provider before asking for methods, nonces or details, or hands the provider a lazily built
 * payment-session call. Subscriptions passed to addSubscription are disposed together in
 * onDestroy.
 */
package via.rider.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.forter.mobile.fortersdk.models.TrackType;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import java.util.List;

import tours.tpmr.R;

import via.rider.components.payment.creditcard.CreditCard2;
import via.rider.controllers.PaymentMethodManager;
import via.rider.frontend.entity.card.CardDetails;
import via.rider.frontend.entity.payment.ClientConfig;
import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.ClientData;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.payment.PaymentMethodResult;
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
import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;

public abstract class BaseGoogleApiActivity extends BaseActivity {

    /**
     * Gets permission results through onRequestPermissionsResult; scanCardWithPermission passes
     * its callback to this helper.
     */
    private PermissionHelper permissionHelper = new PermissionHelper();
    protected PaymentMethodManager paymentProvider;
    /**
     * Created on the first addSubscription call and null until then, which is why onDestroy checks
     * it.
     */
    private CompositeDisposable paymentSubscription;
    private static final ViaLogger LOG = ViaLogger.create(BaseGoogleApiActivity.class);

    /**
     * Lazily builds the payment-session request body. On subscription it reads credentials and
     * fetches client data from the provider, zips the two and blocks the subscribing thread with
     * blockingGet until both finish. Errors thrown there, including no credentials with isForLogin
     * true (an empty Maybe turned into a failing Single), reach the emitter through Single.create.
     */
    private Single<CreatePaymentSessionRequest> getPaymentClientDataRequest(String savePaymentMethodTokenId, boolean isForLogin) {
        return Single.create((SingleOnSubscribe<CreatePaymentSessionRequest>) emitter ->  {
            Maybe<Optional<AccountSession>> credsOrLoginSingle = getAuthCredentialsOrGoToLogin(isForLogin);
            Single<ClientData> paymentsRequest = paymentProvider.fetchPaymentMethod(this, savePaymentMethodTokenId);
            CreatePaymentSessionRequest paymentClientDataReq = Single.zip(credsOrLoginSingle.toSingle(), paymentsRequest, (creds, clientData) -> {
                // The session is null when credentials are missing and isForLogin is false.
                CreatePaymentSessionRequest paymentClientDataReq2 = new CreatePaymentSessionRequest(creds.orElse(null), getCityId2(), getSettingsProvider(), paymentProvider.getPaymentProviderType(), clientData);
                LOG.debug2("getPaymentClientReqBody paymentClientDataReq=" + paymentClientDataReq2.obtainString());
                return paymentClientDataReq2;
            }).blockingGet();
            emitter.onSuccess(paymentClientDataReq);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the one scanCardWithPermission uses to start card.io; results without
        // the scan extra go only to super.
        if (requestCode == 3 && data!= null &&
                data.hasExtra(CardIOActivity.EXTRA_SCAN_RESULT)) {
            CreditCard card = data.getParcelableExtra(CardIOActivity.EXTRA_SCAN_RESULT);
            onCardScanned(card);

        }
        // super runs for every result, scanned or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate; the payment chains below call paymentProvider and depend on
        // this having run.
        paymentProvider = new PaymentMethodManager();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when addSubscription was never called.
        if (paymentSubscription != null) {
            paymentSubscription.dispose();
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
     * Asks for the camera permission under request code 8 and opens card.io once it is granted;
     * the scan comes back through onActivityResult with code 3.
     */
    protected void scanCardWithPermission() {
        permissionHelper.requestPermissions2(this,
                8,
                granted -> {
                    if (Boolean.TRUE.equals(granted)) {
                        AnalyticsLogger.logForterEvent(TrackType.TAP, "SCAN_CARD");
                        KeyboardUtils.hideKeyboard(this);
                        Intent scanIntent = new Intent(this, CardIOActivity.class);
                        // Card.io skips manual entry and the confirmation screen, reads the expiry
                        // date and hides its logo.
                        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_MANUAL_ENTRY, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_SUPPRESS_CONFIRMATION, true);
                        scanIntent.putExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true);
                        scanIntent.putExtra("io.card.payment.intentSenderIsPayPal", false);
                        startActivityForResult(scanIntent, 3);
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
        // The helper gets the results after the framework's own handling.
        permissionHelper.handleRequestResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Chain: credentials, then a payment-methods request with the session or null, then the
     * response applied to the provider, then the method list built with a payment-session Single.
     * That Single is lazy and runs only when subscribed. getAuthCredentialsOrGoToLogin runs at
     * call time, not on subscription. With isForLogin true and no credentials the rider is logged
     * out, the Maybe is empty, and flatMapSingle fails with NoSuchElementException.
     */
    protected Single<List<PaymentMethod>> getAvailablePaymentMethods(@Nullable String savePaymentMethodTokenId, boolean isForLogin) {
        return getAuthCredentialsOrGoToLogin(isForLogin)
                .doOnEvent((producer, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "credentials", producer, throwable))
                .flatMapSingle(auth1Opt -> saveCityIfNotOnRide(auth1Opt.orElse(null)))
                .doOnEvent((producer, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "paymentMethodsResponse", producer, throwable))
                .flatMap(paymentMethodsResponse -> {
                    // Applied before getPaymentMethodList so the provider holds this response's
                    // config when the list is built.
                    paymentProvider.applyPaymentConfig(paymentMethodsResponse);
                    return Single.just(paymentMethodsResponse);
                })
                .doOnEvent((next, throwable) -> TimeoutUtils.logResult(LOG, "handlePaymentMethodResponse", "paymentMethodsResponse", next, throwable))
                .flatMap(paymentMethodsResponse ->
                        paymentProvider.getPaymentMethodList(this, paymentMethodsResponse,
                                getPaymentClientDataRequest(savePaymentMethodTokenId, isForLogin)
                                        .flatMap( request -> this.getPaymentClientDataResponse(request))))
                .doOnEvent((paymentMethodInfos, throwable) -> TimeoutUtils.logResult(LOG, "getAvailablePaymentMethods", "paymentMethodInfos", paymentMethodInfos, throwable));
    }

    /**
     * Returns an empty Optional at once unless a method type is given and needs a nonce.
     * Otherwise, while the provider type is still null, payment-method config is fetched without a
     * session and applied first. Then the provider is asked for the nonce, using a session call
     * that logs out and fails if credentials are missing.
     */
    protected Single<Optional<PaymentMethodInfo>> requestPaymentNonce(PaymentAmount amount, PaymentMethodType paymentMethodData) {
        if (paymentMethodData != null && paymentMethodData.isNoncePaymentRequired()) {
            // The null check runs when this method is called, not on subscription. Single.defer
            // below holds back the requestPaymentNonce call until the config step completes, so
            // the provider sees the applied config.
            return Single.just(paymentProvider.getPaymentProviderType() == null)
                    .doOnEvent((isProviderNull, throwable) -> TimeoutUtils.logResult(LOG, "requestPaymentNonce", "isProviderNull", isProviderNull, throwable))
                    .flatMapCompletable(isProviderNull -> {
                                if (isProviderNull) {
                                    return saveCityIfNotOnRide((AccountSession) null)
                                            .flatMapCompletable(paymentMethodsResponse -> {
                                                paymentProvider.applyPaymentConfig(paymentMethodsResponse);
                                                return Completable.complete();
                                            });
                                }
                                return Completable.complete();
                            }
                    )
                    .andThen(Single.defer(() -> paymentProvider.requestPaymentNonce(this, amount, paymentMethodData,
                            getPaymentClientDataRequest(null, true)
                                    .flatMap( req -> getPaymentClientDataResponse(req))))
                            .doOnEvent((paymentNonce, throwable) -> TimeoutUtils.logResult(LOG, "requestPaymentNonce", "PaymentNonce", paymentNonce, throwable)));
        } else {
            return Single.just(Optional.empty());
        }
    }

    /**
     * Three outcomes: stored credentials give a Maybe holding them; none with isForLogin true logs
     * the rider out and gives an empty Maybe; none with isForLogin false gives a Maybe holding an
     * empty Optional. The read and any logout happen at call time.
     */
    protected Maybe<Optional<AccountSession>> getAuthCredentialsOrGoToLogin(boolean isForLogin) {
        Optional<AccountSession> credentials = credentialsRepository.getCredentials();
        LOG.debug2("getAuthCredentialsOrGoToLogin isCredentialsRequired = " + isForLogin + " credentials.isPresent() = " + credentials.isPresent());
        if (credentials.isPresent()) {
            return Maybe.just(credentials);
        } else {
            LOG.debug2("auth credentials not found");
            if (isForLogin) {
                UiUtils.logout(this);
                return Maybe.empty();
            } else {
                return Maybe.just(credentials);
            }
        }
    }

    /**
     * Uses the active persona's payment method, or null when there is none, in which case
     * requestPaymentNonce yields an empty Optional.
     */
    protected Single<Optional<PaymentMethodInfo>> getPaymentMethodForRide(PaymentAmount amount) {
        PaymentMethodType paymentMethod = null;
        if (PaymentProfileUtils.getActivePersonaPaymentMethod() != null) {
            paymentMethod = PaymentProfileUtils.getActivePersonaPaymentMethod().getPaymentMethod();
        }
        return requestPaymentNonce(amount, paymentMethod);
    }

    /**
     * Turns the payment-methods request's success and error callbacks into a Single; a request is
     * sent on each subscription, and a null session is allowed.
     */
    private Single<PaymentMethodsResponse> saveCityIfNotOnRide(@Nullable AccountSession auth) {
        return Single.create(emitter -> {
            new PaymentMethodsRequest(auth, getCityId2(), getSettingsProvider(),
                    emitter::onSuccess,
                    emitter::onError).send();
        });
    }

    /**
     * The token id only feeds the payment-session request, and wasAuthorizedWithToken becomes its
     * isForLogin flag, so with that flag true and no login the rider is logged out and the session
     * step fails.
     */
    protected Single<PaymentMethodResult> getPaymentMethodForInit(PaymentMethodType paymentProfileId,
                                                                 CreditCard2 paymentMethodFromCardIO,
                                                                 String newPaymentMethodId,
                                                                 String savePaymentMethodTokenId,
                                                                 boolean wasAuthorizedWithToken,
                                                                 Long activePersonaId,
                                                                 CardDetails personaCardDetails,
                                                                 boolean shouldUpdatePaymentMethodForPersona) {

        return paymentProvider.fetchPaymentMethodDetails(this, paymentProfileId, paymentMethodFromCardIO,
                newPaymentMethodId,
                activePersonaId, personaCardDetails, shouldUpdatePaymentMethodForPersona,
                getPaymentClientDataRequest(savePaymentMethodTokenId, wasAuthorizedWithToken)
                        .flatMap(this::getPaymentClientDataResponse))
                .doOnEvent((paymentForInit, throwable) -> TimeoutUtils.logResult(LOG, "getPaymentMethodForInit", "paymentMethodForInit", paymentForInit, throwable));
    }


    /**
     * Sends one payment-session request per subscription and emits the client config from the
     * response; a null request is logged as "null" and still sent.
     */
    private Single<ClientConfig> getPaymentClientDataResponse(CreatePaymentSessionRequest paymentClientDataReq) {
        return Single.create(emitter -> {
            LOG.debug2("getPaymentClientDataResponse paymentClientDataReq=" + (paymentClientDataReq == null ? "null" : paymentClientDataReq.obtainString()));
            new CreatePaymentSession(paymentClientDataReq, response -> emitter.onSuccess(response.getPaymentClientDataResult()), emitter::onError).send();
        });
    }

    /**
     * Creates the composite on first use; once onDestroy has disposed it, RxJava disposes any
     * newly added item at once.
     */
    protected void addSubscription(Disposable disposable) {
        if (paymentSubscription == null) {
            paymentSubscription = new CompositeDisposable();
        }
        paymentSubscription.add(disposable);
    }


}
