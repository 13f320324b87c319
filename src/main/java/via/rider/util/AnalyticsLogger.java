/*
 * Sends analytics events to mParticle and action or location events to Forter. Every mParticle
 * helper ends in logEventWithAttributes. That method copies the attributes, adds a client
 * timestamp and session id, logs the event, and echoes it to the local log. When no mParticle
 * instance exists, the event is dropped and the absence is reported only once, guarded by the
 * static loggedMissingInstance flag. The error helpers build attribute maps that contain only the
 * non-empty fields passed in.
 */
package via.rider.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.forter.mobile.fortersdk.ForterSDK;
import com.forter.mobile.fortersdk.models.TrackType;

import com.mparticle.MPEvent;
import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import via.rider.ViaRiderApplication;

public class AnalyticsLogger {
    private static final ViaLogger log = ViaLogger.create(AnalyticsLogger.class);

    /**
     * Set on the first event dropped for lack of an mParticle instance so later drops stay silent;
     * nothing resets it.
     */
    private static boolean loggedMissingInstance;

    public static void logEvent(String eventName, MParticle.EventType eventType, Map<String, String> errorDetails) {
        logEventWithAttributes(eventName, eventType, errorDetails);
    }

    /**
     * Null or empty arguments are omitted rather than sent as blank attributes. Domain "X" with an
     * empty code and description yields only {errordomain=X}.
     */
    public static void logError(String eventName, String errorDomain, String errorCode, String errorDescription) {
        Map<String, String> errorDetails = new HashMap<>();
        if (!TextUtils.isEmpty(errorDomain)) {
            errorDetails.put("errordomain", errorDomain);
        }

        if (!TextUtils.isEmpty(errorDescription)) {
            errorDetails.put("errordescription", errorDescription);
        }

        if (!TextUtils.isEmpty(errorCode)) {
            errorDetails.put("errorcode", errorCode);
        }

        logEvent(eventName, MParticle.EventType.Other, errorDetails);
    }

    public static void logErrorWithPlace(String eventName, String errorDomain, String errorCode, String errorDescription, String placeId) {
        Map<String, String> errorDetails = new HashMap<>();
        if (!TextUtils.isEmpty(errorDomain)) {
            errorDetails.put("errordomain", errorDomain);
        }

        if (!TextUtils.isEmpty(errorDescription)) {
            errorDetails.put("errordescription", errorDescription);
        }

        if (!TextUtils.isEmpty(errorCode)) {
            errorDetails.put("errorcode", errorCode);
        }

        // The place id is sent under place_id; lookupPlaceDetails passes the search label here.
        if (!TextUtils.isEmpty(placeId)) {
            errorDetails.put("place_id", placeId);
        }

        logEvent(eventName, MParticle.EventType.Other, errorDetails);
    }

    /**
     * api_call is added only for the reason "auth_error", and may then be null. logoutReason must
     * be non-null because equals is called on it.
     */
    public static void logLogout(@NonNull String logoutReason, @Nullable String clientLocation) {
        HashMap<String, String> reasonMap = new HashMap<>();
        reasonMap.put("logout_reason", logoutReason);
        if(logoutReason.equals("auth_error")){
            reasonMap.put("api_call", clientLocation);
        }

        logEvent("logout_success", MParticle.EventType.Other, reasonMap);
    }

    public static void logTypedKeyValueEvent(String eventName, String key, String value, MParticle.EventType eventType) {
        Map<String, String> keyValueMap = new HashMap<>();
        keyValueMap.put(key, value);
        AnalyticsLogger.logEvent(eventName, eventType, keyValueMap);
    }

    public static void logKeyValueEvent(String eventName, String key, String value) {
        logTypedKeyValueEvent(eventName, key, value, MParticle.EventType.Other);
    }

    public static void logEventName(String eventName){
        logTypedEvent(eventName,MParticle.EventType.Other);
    }

    public static void logTypedEvent(String eventName, MParticle.EventType type) {
        logEventWithAttributes(eventName, type, null);
    }

    public static void logEventWithAttributes(String eventName, MParticle.EventType eventType, @Nullable Map<String, String> attrs) {
        // The attributes are copied before the fixed keys are added, so the caller's map is left
        // unchanged.
        Map<String, String> eventAttributes = attrs == null ? new HashMap<>() : new HashMap<>(attrs);
        MParticle mSharedInstance = MParticle.getInstance();

        if (mSharedInstance != null) {
            // Milliseconds since the epoch, put after the copy so it replaces any caller value
            // under the same key.
            eventAttributes.put("client_ts", String.valueOf(System.currentTimeMillis()));
            eventAttributes.put("session_id", SupplierUtils.getOrNull(() -> {
                return  mSharedInstance.getCurrentSession().getSessionUUID();
            }));
            mSharedInstance.logEvent(new MPEvent.Builder(eventName, eventType).info(eventAttributes).build());
            log.info2(eventName + ": " + eventAttributes.toString());
        } else {
            if(!loggedMissingInstance){
                loggedMissingInstance = true;
                ViaRiderApplication.getInstance().getBootstrap().logMessage("MParticle instance is null");
                log.errorMessage("MParticle instance is null");
            }
        }
    }

    /**
     * Acts only when currentRequest is true. The event name goes only to the debug log, not to
     * mParticle, and the fetched location is passed to Forter.
     */
    public static void logLocationEvent(String locationEventName, boolean currentRequest) {
        if(currentRequest) {
            log.debug2(locationEventName);
            AppConfig.getInstance().requestLocation((AppConfig.LocationConsumer) location -> ForterSDK.getInstance().onLocationChanged(location));
        }
    }

    /**
     * A JSONObject is sent as structured data; any other object is sent as its toString().
     */
    public static void logForterEvent(@NonNull TrackType triggerType, @NonNull Object details){
        if(details instanceof JSONObject) {
            ForterSDK.getInstance().trackAction(triggerType, (JSONObject) details);
        }
        else{
            ForterSDK.getInstance().trackAction(triggerType, details.toString());
        }
        log.debug2("Forter event: type = " + triggerType.name() + "; event = " + details.toString());
    }

    /**
     * PlaceSearchParams is itself a String map, so it serves directly as the attribute map.
     */
    public static void logPlaceSearchEvent(String eventName, MParticle.EventType eventType, String source, int length, String type, String place_id  ) {
        AnalyticsLogger.logEventWithAttributes(eventName, eventType, new PlaceSearchParams(source, length, type, place_id));
    }
}
