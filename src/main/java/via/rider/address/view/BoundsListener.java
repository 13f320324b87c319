/*
 * Receives new left, top, right and bottom bounds when they change.
 */
package via.rider.address.view;

public interface BoundsListener {
    void onBoundsChanged(int left, int top, int right, int bottom);
}
