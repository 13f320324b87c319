/*
 * Notified when an animation starts and again when it finishes.
 */
package via.rider.address.view;

public interface AnimationListener {
    void onStart();

    void onFinish();
}
