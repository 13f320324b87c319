/*
 * Requests a Boolean that is handed back through a NullableCallback and may be null.
 */
package via.rider.address.view;

public interface BooleanRequester {
    void request(NullableCallback<Boolean> callback);
}
