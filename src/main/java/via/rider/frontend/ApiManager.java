/*
 * Builds the Retrofit client for the server API and turns ViaApi into a live implementation. The
 * constructor creates an OkHttpClient, wraps it in a Retrofit instance whose base URL is read from
 * PreferenceStore, and creates the ViaApi from it. Base URL and client are both fixed at
 * construction, so getNewInstance is the point where a changed base URL or a fresh client takes
 * effect. Every client built by initHttpClient reports to the same RequestStateListener, which
 * getLastStateForCall queries by request URL.
 */
package via.rider.frontend;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import via.rider.ViaRiderApplication;
import via.rider.config2.PreferenceStore;
import via.rider.frontend.interceptor.HeaderInterceptor;
import via.rider.frontend.interceptor.LoggingInterceptor;
import via.rider.util.ViaLogger;

public class ApiManager {

    private static final ViaLogger LOGGER = ViaLogger.create(ApiManager.class);

    private static ApiManager sApiManager;
    private OkHttpClient mOkHttpClient;
    /**
     * Initialised before the constructor body runs, so it already exists when initHttpClient
     * attaches it to the client.
     */
    private final RequestStateListener mEventListener = new RequestStateListener();
    private final ViaApi mViaApi;

    private ApiManager() {
        LOGGER.debug2("APIManager() - create");
        mViaApi = getRetrofit().create(ViaApi.class);
    }

    public static synchronized ApiManager getInstance() {
        if (sApiManager == null) {
            sApiManager = new ApiManager();
        }
        return sApiManager;
    }

    /**
     * References obtained earlier keep the old instance, with its old base URL and client, after
     * this replaces the singleton.
     */
    public static synchronized ApiManager getNewInstance() {
        LOGGER.debug2("APIManager - getNewInstance()");
        sApiManager = new ApiManager();
        return sApiManager;
    }

    private static ObjectMapper getObjectMapper() {
        LOGGER.debug2("prepare object mapper");
        ObjectMapper om = new ObjectMapper();
        // Enums are matched by toString() when reading, enum values the app does not know become
        // null instead of failing the whole response, and extra JSON fields are ignored.
        om.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
        // A single JSON value where a list is expected is read as a one-element list.
        om.enable(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY);
        om.enable(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL);
        om.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        om.disable(SerializationFeature.WRITE_ENUMS_USING_INDEX);
        return om;
    }

    private Retrofit getRetrofit() {
        LOGGER.debug2("prepare retrofit");

        // Always null when reached from the constructor, so each manager builds exactly one client
        // here.
        if (mOkHttpClient == null) {
            mOkHttpClient = initHttpClient(ApiConstants.DEFAULT_TIMEOUT_IN_MILLIS);
        }

        Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
        retrofitBuilder.client(mOkHttpClient);
        retrofitBuilder.baseUrl(
            PreferenceStore.getInstance(ViaRiderApplication.getInstance()).getServerBaseUrl()
        );
        // Retrofit tries converters in the order they are added, so String results, such as the
        // form-encoded payment call, come back as raw text before Jackson would parse them.
        retrofitBuilder.addConverterFactory(ScalarsConverterFactory.create());
        retrofitBuilder.addConverterFactory(JacksonConverterFactory.create(ApiManager.getObjectMapper()));
        // Enqueued callbacks run on this pool rather than the Android main thread, so UI work must
        // be posted back.
        retrofitBuilder.callbackExecutor(Executors.newCachedThreadPool());
        return retrofitBuilder.build();
    }

    @Nullable
    public CallState getLastStateForCall(final Call call) {
        // Only the URL reaches the listener, so the result cannot depend on which of several calls
        // to that URL is asked about.
        return mEventListener.getLastStateForUrl(call.request().url());
    }

    @Nullable
    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public ViaApi getViaAPI() {
        return mViaApi;
    }

    public OkHttpClient initHttpClient(final long timeoutMillis) {
        LOGGER.debug2("prepare HTTP client with timeout = " + timeoutMillis);

        try {

            // OkHttp runs application interceptors in the order they are added, so logging sees
            // the request after HeaderInterceptor has handled it. Failed connections are not
            // retried by OkHttp. The one timeout applies separately to connect, read and write:
            // for example, 10000 gives 10 s per phase, not per call.
            return new OkHttpClient
                    .Builder()
                    .addInterceptor(new HeaderInterceptor(ViaRiderApplication.getInstance()))
                    .addInterceptor(new LoggingInterceptor())
                    .retryOnConnectionFailure(false)
                    .eventListener(mEventListener)
                    .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                    .build();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
