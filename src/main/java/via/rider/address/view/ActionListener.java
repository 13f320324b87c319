/*
 * Callback with no arguments, run when an action occurs.
 */
package via.rider.address.view;

public interface ActionListener {
    void onAction();
}
