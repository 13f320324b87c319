/*
 * Single-method callback that receives one DrawerItem for the caller to act on.
 */
package via.rider.address.view;

import via.rider.model.DrawerItem;

public interface ProfileListener {
    void onProfile(DrawerItem item);
}
