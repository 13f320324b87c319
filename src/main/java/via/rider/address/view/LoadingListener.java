/*
 * Receives loading on/off changes and a separate notice when work finishes.
 */
package via.rider.address.view;

public interface LoadingListener {
    void setLoading(boolean loading);

    void onFinished();
}
