/*
 * Receives a single boolean flag value on each notification.
 */
package via.rider.address.view;

public interface FlagListener {
    void onFlag(boolean flag);
}
