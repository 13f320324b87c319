/*
 * Receives one boolean value each time something is toggled.
 */
package via.rider.address.view;

public interface BooleanListener {
    void onToggle(boolean value);
}
