package via.rider.util.finder.base;

/**
 * Receives finder failures; here these are no-network, request and non-OK status errors.
 */
public interface AddressErrorListener {

    void onError(Throwable error);
}
