/*
 * Single-method callback that receives one AddressInfo model to act on.
 */
package via.rider.address.view;

import via.rider.model.AddressInfo;

public interface ModelListener {
    void onModel(AddressInfo addressInfo);
}
