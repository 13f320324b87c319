/*
 * Listener told through onShow and onHide when something becomes visible or hidden.
 */
package via.rider.callbacks;

public interface VisibilityCallback
{
  void onShow();

  void onHide();
}
