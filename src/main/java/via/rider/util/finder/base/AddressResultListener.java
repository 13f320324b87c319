package via.rider.util.finder.base;

import via.rider.util.finder.AddressResult;

/**
 * Callback that receives the address found for a request, or a default one.
 */
public interface AddressResultListener {

    void onResult(AddressResult result);
}
