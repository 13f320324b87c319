/*
 * Generic callback interface with a single method that receives a value of type T.
 */
package via.rider.frontend.listener;

public interface ResponseListener<T> {
    void onResponse(T response);
}
