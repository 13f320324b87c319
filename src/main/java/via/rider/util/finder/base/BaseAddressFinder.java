/*
 * Shared base for address finders. It holds the application context and options, checks the
 * network before a lookup, and supplies per-type default addresses when geocoding fails. It also
 * keeps the newest used request time for each saved-place type. Subclasses implement find, and
 * their response handlers call shouldIgnoreResult before delivering anything. When the option is
 * on, an older request's result is therefore dropped once a newer result for the same type has
 * been used.
 */
package via.rider.util.finder.base;

import android.content.Context;

import java.util.HashMap;

import tours.tpmr.R;

import via.rider.model.SavedPlaceType;
import via.rider.util.MapUtils;
import via.rider.util.NetworkUtils;
import via.rider.util.ViaLogger;
import via.rider.util.finder.AddressOption;
import via.rider.util.finder.AddressRequest;
import via.rider.util.finder.AddressResult;

public abstract class BaseAddressFinder {

    public static final ViaLogger LOG = ViaLogger.create(BaseAddressFinder.class);

    private final Context context;
    private final AddressOption options;

    /**
     * Maps each saved-place type to the creation time of the newest request whose result was used.
     * It is read and written only through synchronized methods.
     */
    private HashMap<SavedPlaceType, Long> cache;

    public BaseAddressFinder(Context context, AddressOption option) {

        cache = new HashMap<>();
        // The application context is kept rather than the one passed in, so the finder does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.options = option;
    }

    private synchronized void cacheResult(AddressRequest request) {

        cache.put(request.getLocation(), request.getTimestamp());
    }

    public Context getContext() {
        return context;
    }

    /**
     * When offline, reports an error to the listener if one is given, then returns false. The
     * request argument is not used.
     */
    protected boolean checkNetwork(AddressRequest r, AddressErrorListener errorListener) {

        boolean connected = NetworkUtils.isNetworkConnected(this.context);
        if(!connected && errorListener != null) {
            errorListener.onError(new RuntimeException("Network is unavailable"));
        }
        return connected;
    }

    /**
     * Maps the request type to a default address string: pickup; dropoff and prescheduled dropoff;
     * favorite. Any other type leaves the result null, and the listener still receives that null.
     * A null type would throw in the switch, so the caller checks for it first.
     */
    public void resolveDefault(Context context, AddressRequest request, AddressResultListener listener) {

        SavedPlaceType type = request.getLocation();

        AddressResult result = null;

        switch (type) {
            case PICKUP:
                result = new AddressResult(context.getString(R.string.pickup_default_address));
                break;
            case DROPOFF:
            case PRESCHEDULED_DROPOFF:
                result = new AddressResult(context.getString(R.string.dropoff_default_address));
                break;
            case FAVORITE:
                result = new AddressResult(context.getString(R.string.favorites_marker_location));
                break;
        }

        listener.onResult(result);
    }

    public abstract void find(AddressRequest request, AddressResultListener result, AddressErrorListener error);

    /**
     * Called when a response arrives; records the time of a request whose result is kept, so a
     * later-arriving older response compares against it.
     */
    public boolean shouldIgnoreResult(AddressRequest request) {

        boolean dropOldAddress = options.getEnabled();
        if(dropOldAddress) {

            // With no recorded time the default is 0, so the first result for a type is always
            // kept. For example, requests A at 100 and B at 200 for PICKUP: if B answers first,
            // 200 is stored; A then arrives with 100, which is below 200, and is dropped.
            long then = getCachedTime(request.getLocation());

            // this result was requested before the latest request for the same location,
            // we shouldn't show it, to avoid displaying stale results.
            if(request.getTimestamp() < then) {
                LOG.debug2("shouldIgnoreResult: Dropping AddressFinder result that was requested at "  + request.getTimestamp());
                return true;
            }
            // Only a result that is shown is recorded, so an older one can't replace a newer time.
            cacheResult(request);
        }

        // Also reached when the option is off, in which case every result is used and nothing is
        // recorded. An equal timestamp is not older, so it is kept too.
        LOG.debug2("shouldIgnoreResult: AddressFinder should use the newest result");
        return false;
    }

    /**
     * Shares the cache lock with cacheResult.
     */
    private synchronized long getCachedTime(SavedPlaceType type) {

        return MapUtils.getOrDefault(cache, type, 0L);
    }
}
